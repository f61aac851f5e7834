/*
 * Builds the header of the user's "mine" page as a vertical LinearLayout. It shows an avatar with
 * an optional frame, the name or a masked phone number, a row of tags, a verification prompt, an
 * edit-info entry, and a notice strip that takes the place of the capacity and block modules. On
 * construction it inflates its layout, binds the child views and renders once from the auth result
 * and driver profile cached in UserProfileCache. The fields result, authStatus, isOldUser and
 * mIsGrayNewShipper are shared state read by nearly every method, so getAuthVerify must run before
 * the renderers. Callers re-render through refreshUserInfo and onUserInfoChange, and drive the
 * scrolling notice with startAuthScroll and stopAuthScroll.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.lorvonix.biz.maintab.MaintabService;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.data.DriverUserProfile;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.common.utils.ConfigUtil;
import com.lorvonix.biz.verify.impl.common.utils.VerifyStringUtil;
import com.lorvonix.biz.verify.ui.TagContainer;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.common_service.IEnvironmentService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpannableStringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.tracker.service.tracker.ViewTracker;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoHeader extends LinearLayout implements View.OnClickListener {

    private String TAG = "UserInfoHeader";
    /**
     * Capacity module; refreshed when no notice strip is shown and hidden when the older notice
     * strip is filled in.
     */
    private CapacityView mCapacityCv;
    /**
     * Block module; it follows the same show and refresh rules as mCapacityCv.
     */
    private BlockView mBlockBv;
    /**
     * Round avatar, used only when the profile carries a frame URL; mImgAvatar is used otherwise.
     */
    private RoundImageView avatarRound;
    private ImageView mIvAvatarFrame;
    /**
     * Frame drawn around avatarRound; its size depends on which frame URL was supplied.
     */
    private ImageView avatarFrameRound;
    private ImageView mPartTag;
    private FrameLayout avatarContainer;
    private RoundImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvInfo;
    private TextView mFailureTv;
    /**
     * Tag row; setAuthStatus clears and rebuilds it on each call, with mTvName always first.
     */
    private FlowLayout mInfoTopLl;
    private TagContainer mTagContainerTc;
    private TextView mTvAuth;
    private TextView mEditInfoBtn;

    private View headerTop;
    private View mRlName;
    private View rlEditContainer;
    private LinearLayout eidtBtnContainer;

    /**
     * Older single-line notice strip; it shares the click target mTvFocusUrl with
     * newFocusContainer.
     */
    private View mTvFocusContainer;
    private TextView mTvFocus;
    private ImageView iconFocus;
    /**
     * Route opened when a notice strip is clicked; it keeps the last value set until a later
     * profile sets a new one.
     */
    private String mTvFocusUrl;
    /**
     * Set after the first exposure event, so the certificate-failure strip is reported at most
     * once per header instance.
     */
    private boolean isExpored;

    private String pageName = "user_center";
    /**
     * Audit status from the cached auth result; it stays 1 until a result exists. -1 and 4 show a
     * failure text, 1 shows the verify prompt, 2 (or an old user) shows the info line and edit
     * entry, and 3 or 4 disable the avatar click.
     */
    private int authStatus = 1;
    /**
     * Cached auth result; null until the cache holds one, so every reader checks it first.
     */
    private AuthenticateResult result;
    private boolean isOldUser = false;
    /**
     * Read from the account only in refreshUserInfo, so it is false for the initial render done in
     * initView.
     */
    private boolean mIsGrayNewShipper;

    /**
     * Preferences file that counts how many days the green edit subscript has been shown.
     */
    private final static String PREFER_NAME = "edit_style_prefer";
    /**
     * Key prefix, suffixed with the account's user id; the stored value has the form
     * "yyyy-MM-dd#count", or is an empty string after a reset.
     */
    private final static String PREFER_KEY = "edit_style_date_";
    private TextView newEidtTagView;

    private RelativeLayout mainContainer;
    /**
     * Scrolling notice container used for new-style drivers; its auto-scroll is driven by
     * startAuthScroll and stopAuthScroll.
     */
    private SearchTitleBarView2 newFocusContainer;
    /**
     * Edit-info entry used when the profile has edit style info but is not new-style gray.
     */
    private View llInfoContainer;
    /**
     * Edit-info entry used for new-style gray drivers.
     */
    private View llInfoContainer2;
    private ImageView imgEditIcon;
    private ImageView imEditIcon;

    public UserInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls in initView can reach them.
        LayoutInflater.from(context).inflate(R.layout.verify_mine_header_user_info_new, this, true);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Every id looked up here must exist in the inflated layout; the later setters do not
        // check for null.
        headerTop = findViewById(R.id.header_top);
        mIvAvatarFrame = findViewById(R.id.iv_avatarFrame);
        mTvName = findViewById(R.id.tv_name);
        mTvInfo = findViewById(R.id.tv_info);
        avatarContainer = findViewById(R.id.user_avatar_iv_layout);
        mImgAvatar = findViewById(R.id.user_avatar_iv);
        mRlName = findViewById(R.id.rlayout_name);
        mPartTag = (ImageView) findViewById(R.id.iv_party_tag);
        avatarRound = findViewById(R.id.user_avatar_round);
        avatarFrameRound = findViewById(R.id.iv_avatarFrame_round);

        mTvAuth = findViewById(R.id.tv_auth);
        mEditInfoBtn = findViewById(R.id.btn_edit_info);
        eidtBtnContainer = findViewById(R.id.eidt_text_container);
        ImageView verifyEditIcon = findViewById(R.id.verify_edit_icon);
        String verifyEditIconUrl = "https://imagecdn.ymm56.com/ymmfile/static/resource/31db9548-4713-4f5d-a59f-84f06adc38cb.webp";
        ImageLoader.with(getContext()).load(verifyEditIconUrl).into(verifyEditIcon);

        View viewSpace = findViewById(R.id.view_space);
        // On scaled displays the text and avatar are shrunk and margins tightened; for example,
        // the avatar becomes 49dp square and the name text 14dp.
        if (ScaleDisplayUtils.isScaled()) {//缩放适配
            mTvInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F);
            ViewGroup.LayoutParams layoutParamsEditIcon = verifyEditIcon.getLayoutParams();
            layoutParamsEditIcon.width = DensityUtil.dip2px(getContext(), 4F);
            layoutParamsEditIcon.height = DensityUtil.dip2px(getContext(), 6F);
            verifyEditIcon.setLayoutParams(layoutParamsEditIcon);

            ViewGroup.LayoutParams layoutParamsEidtTextContainer = eidtBtnContainer.getLayoutParams();
            // The margin is changed only when the parent is a RelativeLayout; with another parent
            // the container keeps its layout margin.
            if (layoutParamsEidtTextContainer instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams eidtTextContainerParams = (RelativeLayout.LayoutParams) layoutParamsEidtTextContainer;
                eidtTextContainerParams.topMargin = DensityUtil.dip2px(getContext(), 2F);
                eidtBtnContainer.setLayoutParams(eidtTextContainerParams);
            }

            int paddingLeftAndRight = DensityUtil.dip2px(getContext(), 4F);
            int paddingtTopAndBottom = DensityUtil.dip2px(getContext(), 2F);
            eidtBtnContainer.setPadding(paddingLeftAndRight, paddingtTopAndBottom, paddingLeftAndRight, paddingtTopAndBottom);

            ViewGroup.LayoutParams layoutParamsViewSpace = viewSpace.getLayoutParams();
            layoutParamsViewSpace.height = DensityUtil.dip2px(getContext(), 6F);
            viewSpace.setLayoutParams(layoutParamsViewSpace);

            ViewGroup.LayoutParams layoutParamsRlName = mRlName.getLayoutParams();
            if (layoutParamsRlName instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlNameParams = (RelativeLayout.LayoutParams) layoutParamsRlName;
                rlNameParams.topMargin = DensityUtil.dip2px(getContext(), 18F);
                mRlName.setLayoutParams(rlNameParams);
            }

            ViewGroup.LayoutParams layoutParamsImgAvatar = mImgAvatar.getLayoutParams();
            layoutParamsImgAvatar.width = DensityUtil.dip2px(getContext(), 49F);
            layoutParamsImgAvatar.height = DensityUtil.dip2px(getContext(), 49F);
            mImgAvatar.setLayoutParams(layoutParamsImgAvatar);

            mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
            mEditInfoBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7F);

        }

        mBlockBv = findViewById(R.id.bv_block);
        mInfoTopLl = findViewById(R.id.info_top);
        mTagContainerTc = findViewById(R.id.tc_tag_container);
        // Limits the profile tag container to two rows.
        mTagContainerTc.setMaxRowCount(2);
        mFailureTv = findViewById(R.id.tv_failure);
        mCapacityCv = findViewById(R.id.cv_capacity);


        mainContainer = findViewById(R.id.main_container);
        iconFocus = findViewById(R.id.img_icon_focus);
        mTvFocus = findViewById(R.id.tv_focus_content);
        mTvFocusContainer = findViewById(R.id.container_focus);
        newFocusContainer = findViewById(R.id.new_focus_container);

        rlEditContainer = findViewById(R.id.rl_edit_container);
        llInfoContainer = findViewById(R.id.ll_edit_info_container);
        imgEditIcon = findViewById(R.id.img_edit_icon);

        ImageView editInfoNarrow = findViewById(R.id.edit_info_narrow);
        ImageLoader.with(getContext()).load("https://imagecdn.ymm56.com/ymmfile/static/resource/6ee8fd88-dd6d-4877-b7cd-bc35506f563e.webp").into(editInfoNarrow);

        newEidtTagView = findViewById(R.id.new_edit_tag);


        llInfoContainer2 = findViewById(R.id.ll_edit_info_container2);
        imEditIcon = findViewById(R.id.im_edit_icon);

        // All four listeners go to onClick, which dispatches on view id; the auth prompt and tag
        // views set their own listeners.
        mImgAvatar.setOnClickListener(this);
        avatarRound.setOnClickListener(this);
        mainContainer.setOnClickListener(this);
        mTvFocusContainer.setOnClickListener(this);

        // The order matters: getAuthVerify fills result and authStatus, which setAuthStatus and
        // setAuthInfo then read. The cached profile is rendered last, and if the cache has none,
        // onUserInfoChange returns without changing anything.
        getAuthVerify();
        setAuthStatus();
        setAuthInfo("");
        DriverUserProfile userProfile = UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
        onUserInfoChange(userProfile, false);
    }

    private void getAuthVerify() {
        // If the cache has no result, authStatus and isOldUser keep their previous values.
        result = UserProfileCache.getInstance().getAuthResult();
        if (result != null) {
            authStatus = result.getAuditStatus();
            // Only getOldUser() == 1 counts as an old user; every other value, including 0, does
            // not.
            isOldUser = result.getOldUser() == 1 ? true : false;
        }
        // 关注入口均未展示时刷新运力/拉黑模块
        if (mTvFocusContainer.getVisibility() == VISIBLE || newFocusContainer.getVisibility() == VISIBLE) {
            // At construction both containers still have their visibility from the layout, so
            // whether the modules refresh here depends on that layout.
            return;
        }
        mBlockBv.refresh();
        mCapacityCv.refresh();
    }

    private void setAuthStatus() {
        // Removing all views and re-adding mTvName keeps repeated calls from piling up duplicate
        // tags.
        mInfoTopLl.removeAllViews();
        mInfoTopLl.addView(mTvName);
        if (result != null && CollectionUtil.isNotEmpty(result.getTagNameList())) {
            for (int i = 0; i < result.getTagNameList().size(); i++) {
                TextView panel = getPanel(result.getTagNameList().get(i), false);
                // Inserting at i + 1 keeps the name at index 0 and the name tags in list order
                // right after it.
                mInfoTopLl.addView(panel, i + 1);
            }
            // The steels tag is appended only when the name tag list is non-empty, and it uses the
            // rounded common style.
            if (!TextUtils.isEmpty(result.getSteelsTag())) {
                mInfoTopLl.addView(getPanel(result.getSteelsTag(), true));
            }
        }

        if (result != null && CollectionUtil.isNotEmpty(result.getTagDetailList())) {
            for (AuthenticateResult.BaseTagDTO baseTagDTO : result.getTagDetailList()) {
                // Type 0 produces the business tag with icon, text and arrow, and type 1 produces
                // the plain tag; any other type is skipped.
                if (baseTagDTO.type == 0) {
                    mInfoTopLl.addView(getSpecialType(baseTagDTO.tagName, baseTagDTO.icon, baseTagDTO.linkUrl, true));
                } else if (baseTagDTO.type == 1) {
                    mInfoTopLl.addView(getSpecialType(baseTagDTO.tagName, baseTagDTO.icon, baseTagDTO.linkUrl, false));
                }
            }
        }
        // 账号标签
        DriverUserProfile driverUserProfile = UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
        if (driverUserProfile != null && CollectionUtil.isNotEmpty(driverUserProfile.getAccountTags())) {
            for (BaseUserProfile.AccountTag accountTag : driverUserProfile.getAccountTags()) {
                // Each account tag is an image loaded from its URL into an 18dp-high slot.
                mInfoTopLl.addView(getImagePanel(accountTag.tagUrl));
            }
        }

        // For gray new shippers the verify prompt is hidden whatever the audit status is.
        if (mIsGrayNewShipper) {
            mTvAuth.setVisibility(GONE);
        } else {
            mTvAuth.setVisibility((authStatus == -1 ||
                    authStatus == 1) ? VISIBLE : GONE);
        }
        if (result != null) {
            result.getAuditMsg();
            // The text is the audit message with ">" appended; if the message is null, Java string
            // concatenation gives "null>".
            mTvAuth.setText(result.getAuditMsg() + ">");
        }

        // A new listener replaces the old one on each rebuild, so clicks always reach
        // identityCheck exactly once.
        mTvAuth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                identityCheck();
            }
        });
    }

    private void identityCheck() {
        // The tap is tracked before navigating, so the event is recorded even when navigation
        // fails.
        UcModuleHelper.getTracker().tap("user_center", "verify_ptofile").region("userInfo").track();
        gotoVerifyProfile();
    }

    private void gotoVerifyProfile() {
        // A simple-auth flag of 0 selects the native verify flow; any other value, or a null
        // result, opens the web register page.
        if (result != null && result.getSimpleAuthUser() == 0) {
            // With no server URL, a fixed verify scheme URI carrying refer parameters is built.
            // With one, the server URL is used and only amh-rpn and amh-refer-spm are appended to
            // it.
            Uri uri = StringUtil.isEmpty(result.getAuthUrl())
                    ? Uri.parse("ymm://rn.ymmverify/drivercerify?contenttype=1&refer-page-name=user_center&amh-refer-spm=" + SpmUtil.spm("user_center", "userInfo", "verify_ptofile"))
                            .buildUpon().appendQueryParameter("amh-rpn", "user_center").build()
                    : Uri.parse(result.getAuthUrl()).buildUpon().appendQueryParameter("amh-rpn", "user_center")
                            .appendQueryParameter("amh-refer-spm", SpmUtil.spm("user_center", "userInfo", "verify_ptofile"))
                            .build();
            Intent routerIntent = Router.route(getContext(), uri);
            String critVerfyTip = result.getFailureMsg();
            // The failure message, which may be null, goes to the verify page as the "arg_msg"
            // extra.
            routerIntent.putExtra("arg_msg", critVerfyTip);
            getContext().startActivity(routerIntent);
        } else {
            // The register page is resolved against the static URL base from IEnvironmentService
            // and opened as a web page.
            Intent routerIntentRouter = Router.route(getContext(), UriFactory.web(ApiManager.getImpl(IEnvironmentService.class).getStaticUrl() + "/ymm-personal-center/register?amh-refer-spm=" + SpmUtil.spm("user_center", "userInfo", "verify_ptofile"), ""));
            getContext().startActivity(routerIntentRouter);
        }
    }

    public void refreshProfile(boolean isDriverInfoChange) {
        // Does nothing until an auth result is cached.
        if (result == null) {
            return;
        }
        // Old users and audit status 2 keep the name set by onUserInfoChange; all other users get
        // the account phone number, masked.
        if (result.getOldUser() == 1 || result.getAuditStatus() == 2) {
        } else {
            UserProfile userProfile =
                    ApiManager.getImpl(AccountService.class).getAccount();
            if (userProfile != null) {
                mTvName.setText(VerifyStringUtil.hidePhoneNo(userProfile.getTelephone()));
            }
        }
    }

    private void setAuthInfo(String info) {
        // Branches are tried in order: -1, 4, 1, then old user or 2. For example, an old user with
        // authStatus 1 still gets the prompt branch, and a non-old user with authStatus 3 changes
        // nothing here.
        if (mTvInfo != null) {
            if (authStatus == -1) {
                if (result != null) {
                    mFailureTv.setVisibility(VISIBLE);
                    // A status of -1 with a null result leaves the views untouched, because the
                    // whole branch depends on result.
                    mFailureTv.setText("失败原因:" + result.getFailureMsg());
                    eidtBtnContainer.setVisibility(GONE);
                    rlEditContainer.setVisibility(GONE);
                    mTvInfo.setText("");
                }
            } else if (authStatus == 4) {
                if (result != null) {
                    mFailureTv.setVisibility(View.VISIBLE);
                    mFailureTv.setText(result.getAuditMsg());

                    eidtBtnContainer.setVisibility(GONE);
                    rlEditContainer.setVisibility(GONE);
                    mTvInfo.setText("");
                }
            } else if (authStatus == 1) {
                SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
                // The prompt is drawn in the orange color resource and replaces any earlier
                // failure text.
                builder.append("认证后享受更多服务").setForegroundColor(ContextCompat.getColor(getContext(), R.color.verify_ff7000));
                mFailureTv.setVisibility(VISIBLE);
                mFailureTv.setText(builder.create());

                eidtBtnContainer.setVisibility(GONE);
                rlEditContainer.setVisibility(GONE);
                mTvInfo.setText("");
            } else if (isOldUser || authStatus == 2) {
                // Only in this branch is the info text (the profile's user tag view) shown, kept
                // to one line.
                mTvInfo.setSingleLine(true);
                mFailureTv.setVisibility(View.GONE);
                mTvInfo.setText(info);

                DriverUserProfile driverUserProfile = UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
                // The newer edit container is chosen only on the driver client when the profile is
                // new-style gray or its edit style info is in the edit gray group; otherwise the
                // older edit button is shown.
                if (ClientUtil.isDriverClient() && driverUserProfile != null && (driverUserProfile.isDriverInfoNewStyleGray() || (driverUserProfile.getEditStyleInfo() != null && driverUserProfile.getEditStyleInfo().inEditGray))) {
                    rlEditContainer.setVisibility(VISIBLE);
                    eidtBtnContainer.setVisibility(GONE);
                } else {
                    eidtBtnContainer.setVisibility(VISIBLE);
                    rlEditContainer.setVisibility(GONE);
                }
            }
        }
        // This runs after the status branches, so for gray new shippers it overrides them: the
        // failure text is hidden and an edit entry is shown even for statuses -1, 1 and 4.
        if (mIsGrayNewShipper) {
            mFailureTv.setVisibility(GONE);
            DriverUserProfile driverUserProfile = UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
            if (ClientUtil.isDriverClient() && driverUserProfile != null && (driverUserProfile.isDriverInfoNewStyleGray() || (driverUserProfile.getEditStyleInfo() != null && driverUserProfile.getEditStyleInfo().inEditGray))) {
                rlEditContainer.setVisibility(VISIBLE);
                eidtBtnContainer.setVisibility(GONE);
            } else {
                eidtBtnContainer.setVisibility(VISIBLE);
                rlEditContainer.setVisibility(GONE);
            }
        }
    }

    public void refreshUserInfo(boolean isDriverInfoChange) {//加载用户数据

        // The account is fetched three times; the flag changes only when both the service and the
        // account are present, otherwise it keeps its previous value.
        if (ApiManager.getImpl(AccountService.class) != null
                && ApiManager.getImpl(AccountService.class).getAccount() != null) {
            mIsGrayNewShipper = ApiManager.getImpl(AccountService.class).getAccount().isGrayNewShipper();
        }

        // Refreshes the auth state, the name and the tag row in that order. The avatar, the info
        // line and the notice strip change only through onUserInfoChange.
        getAuthVerify();
        refreshProfile(isDriverInfoChange);
        setAuthStatus();
    }


    public void setAvatarInfo(BaseUserProfile data) {
        // A null profile leaves the avatar as it is.
        if (data == null) {
            return;
        }
        String avatarPicture = data.getAvatarPicture();

        String avatarFrame = data.getCreditV6RoundAvatarPicFrame();
        // With neither frame URL set, the plain avatar layout is used; if either URL is set, the
        // round avatar with a frame is used instead.
        if (TextUtils.isEmpty(avatarFrame) && TextUtils.isEmpty(data.getFrameUrl())) {
            mImgAvatar.setVisibility(View.VISIBLE);
            avatarRound.setVisibility(GONE);
            avatarFrameRound.setVisibility(GONE);

            // The plain layout adds 10dp of left padding and 5dp of bottom padding to the header
            // top and clears its bottom margin.
            headerTop.setPadding(DensityUtil.dip2px(getContext(), 10F), 0, 0, DensityUtil.dip2px(getContext(), 5F));
            ViewGroup.LayoutParams layoutParamsHeaderTop = headerTop.getLayoutParams();
            if (layoutParamsHeaderTop instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) layoutParamsHeaderTop;
                headParams.bottomMargin = 0;
                headerTop.setLayoutParams(headParams);
            }
            avatarContainer.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 4F));
            ViewGroup.LayoutParams layoutParams = avatarContainer.getLayoutParams();
            // The avatar container is 67dp high on scaled displays and 88dp otherwise; the framed
            // layout uses 76dp in both cases.
            if (ScaleDisplayUtils.isScaled()) {
                layoutParams.height = DensityUtil.dip2px(getContext(), 67F);
            } else {
                layoutParams.height = DensityUtil.dip2px(getContext(), 88F);
            }
            avatarContainer.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParamsRlName = mRlName.getLayoutParams();
            if (layoutParamsRlName instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlNameParams = (RelativeLayout.LayoutParams) layoutParamsRlName;
                rlNameParams.topMargin = DensityUtil.dip2px(getContext(), 24F);
                mRlName.setLayoutParams(rlNameParams);
            }

            // The plain avatar can still have its own round frame image; without one, the frame
            // view is hidden.
            if (!TextUtils.isEmpty(data.getRoundAvatarPicFrame())) {
                mIvAvatarFrame.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext())
                        .load(data.getRoundAvatarPicFrame())
                        .into(mIvAvatarFrame);
            } else {
                mIvAvatarFrame.setVisibility(View.GONE);
            }


            // The real avatar is loaded only for old users or audit status 2, with the default
            // portrait shown while loading and on error.
            if (result != null &&
                    (result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
                ImageLoader.with(getContext()).load(ConfigUtil.getFileServerUrl(avatarPicture))
                        .placeHolder(R.drawable.icon_portrait)
                        .errorPlaceHolder(R.drawable.icon_portrait)
                        .centerCrop()
                        .into(mImgAvatar);
            } else {
                // 重置
                mImgAvatar.setImageResource(R.drawable.icon_portrait);
            }
        } else {
            mImgAvatar.setVisibility(View.GONE);
            mIvAvatarFrame.setVisibility(View.GONE);
            avatarRound.setVisibility(View.VISIBLE);
            avatarFrameRound.setVisibility(View.VISIBLE);
            // The framed layout drops the container padding and pulls the name block up to an 8dp
            // top margin, down from 24dp.
            avatarContainer.setPadding(0, 0, 0, 0);

            ViewGroup.LayoutParams layoutParams = avatarContainer.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 76F);
            avatarContainer.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParamsRlName = mRlName.getLayoutParams();
            if (layoutParamsRlName instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlNameParams = (RelativeLayout.LayoutParams) layoutParamsRlName;
                rlNameParams.topMargin = DensityUtil.dip2px(getContext(), 8F);
                mRlName.setLayoutParams(rlNameParams);
            }

            // The credit frame takes priority over the generic frame URL.
            if (!TextUtils.isEmpty(avatarFrame)) {
                ImageLoader.with(getContext())
                        .load(avatarFrame)
                        .into(avatarFrameRound);

                // The cast requires avatarRound's parent to be a FrameLayout; any other parent
                // would throw ClassCastException here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarRound.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = DensityUtil.dip2px(getContext(), 2F);
                avatarRound.setLayoutParams(params);

                // The credit frame is 60 by 70dp with the avatar at the bottom and 2dp above the
                // edge; the generic frame is 70 by 74dp with the avatar centered at the bottom and
                // 8dp above the edge.
                ViewGroup.LayoutParams layoutParamsAvatarFrameRound = avatarFrameRound.getLayoutParams();
                layoutParamsAvatarFrameRound.width = DensityUtil.dip2px(getContext(), 60F);
                layoutParamsAvatarFrameRound.height = DensityUtil.dip2px(getContext(), 70F);
                avatarFrameRound.setLayoutParams(layoutParamsAvatarFrameRound);
            } else {
                ImageLoader.with(getContext())
                        .load(data.getFrameUrl())
                        .into(avatarFrameRound);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarRound.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                params.bottomMargin = DensityUtil.dip2px(getContext(), 8F);
                avatarRound.setLayoutParams(params);

                ViewGroup.LayoutParams layoutParamsAvatarFrameRound = avatarFrameRound.getLayoutParams();
                layoutParamsAvatarFrameRound.width = DensityUtil.dip2px(getContext(), 70F);
                layoutParamsAvatarFrameRound.height = DensityUtil.dip2px(getContext(), 74F);
                avatarFrameRound.setLayoutParams(layoutParamsAvatarFrameRound);
            }

            // Uses the same status rule as the plain layout, but fills or resets avatarRound
            // instead.
            if (result != null &&
                    (result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
                ImageLoader.with(getContext()).load(ConfigUtil.getFileServerUrl(avatarPicture))
                        .placeHolder(R.drawable.icon_portrait)
                        .errorPlaceHolder(R.drawable.icon_portrait)
                        .centerCrop()
                        .into(avatarRound);
            } else {
                avatarRound.setImageResource(R.drawable.icon_portrait);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar views and the main container share one action.
        if (id == R.id.user_avatar_iv || id == R.id.user_avatar_round || id == R.id.main_container) {
            // Verified, old or gray-new-shipper users go to the profile page, and the tap records
            // authStatus. Other users go to verification, except at statuses 3 and 4, where the
            // click does nothing.
            if (isOldUser || authStatus == 2 || mIsGrayNewShipper) {
                ((ViewTracker) UcModuleHelper.getTracker().tap("user_center", "profile").region("userInfo")
                        .param("vehicle_identificationc", authStatus))
                        .track();
                XRouter.resolve(getContext(), "ymm://verify/profile?source=user_center")
                        .start(getContext());
            } else {
                if (authStatus != 4 && authStatus != 3) {
                    identityCheck();
                }
            }
        } else if (id == R.id.container_focus || id == R.id.new_focus_container) {
            DriverUserProfile userProfile = UserProfileCache.getInstance().getUserProfile(DriverUserProfile.class);
            // The tracking event mirrors the branch setFocusContainer took: a complete
            // certificate-failure item (hint and url both set) means the certificate strip is
            // showing.
            if (userProfile != null && userProfile.getCertificateFailItem() != null
                    && !TextUtils.isEmpty(userProfile.getCertificateFailItem().hint) && !TextUtils.isEmpty(userProfile.getCertificateFailItem().url)) {
                UcModuleHelper.getTracker().tap("user_center", "My_team").region("Navigation").track();
            } else {
                UcModuleHelper.getTracker().tap("user_center", "attention_goods").region("resource").track();
            }
            // The spm is built from the attention event names even when the certificate strip was
            // clicked.
            String spm = SpmUtil.spm("user_center", "resource", "attention_goods");
            // With no stored URL the click is only tracked and nothing opens.
            if (!TextUtils.isEmpty(mTvFocusUrl)) {
                String url = Uri.parse(mTvFocusUrl).buildUpon().appendQueryParameter("amh-refer-spm", spm).build().toString();
                XRouter.resolve(getContext(), url).start(getContext());
            }
        }
    }

    /**
     * Builds an 18dp-high, one-line text tag with a 5dp left margin; common selects the rounded
     * style used for the steels tag, and the rectangle style is used otherwise.
     */
    private TextView getPanel(String info, boolean common) {
        TextView panelTv = new TextView(getContext());
        // LayoutParams here resolves to LinearLayout.LayoutParams because this class extends
        // LinearLayout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 18F));
        params.setMargins(DensityUtil.dip2px(getContext(), 5F), 0, 0, 0);
        panelTv.setLayoutParams(params);
        panelTv.setGravity(Gravity.CENTER);
        panelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
        panelTv.setMaxLines(1);
        panelTv.setEllipsize(TextUtils.TruncateAt.END);
        if (common) {
            panelTv.setBackgroundResource(R.drawable.verify_mine_tag_round);
            panelTv.setTextColor(getContext().getResources().getColor(R.color.color_e5d1be));
        } else {
            panelTv.setBackgroundResource(R.drawable.verify_mine_bkg_rectangle_round);
            panelTv.setTextColor(getContext().getResources().getColor(R.color.text_666666));
        }
        panelTv.setPadding(DensityUtil.dip2px(getContext(), 2F), 0, DensityUtil.dip2px(getContext(), 2F), 0);
        panelTv.setText(info);
        return panelTv;
    }

    /**
     * Builds an 18dp-high image tag whose width wraps the loaded image, stretched with FIT_XY.
     */
    private ImageView getImagePanel(String info) {
        ImageView panelTv = new ImageView(getContext());
        panelTv.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 18F));
        params.setMargins(DensityUtil.dip2px(getContext(), 5F), 0, 0, 0);
        panelTv.setLayoutParams(params);
        ImageLoader.with(getContext())
                .load(info)
                .into(panelTv);
        return panelTv;
    }

    /**
     * Inflates with attachToRoot false, so the view is returned unattached and setAuthStatus adds
     * it to the tag row.
     */
    private View getSpecialType(String info, String icon, String linkUrl, boolean isBusiness) {
        View containerView;
        if (isBusiness) {
            containerView = LayoutInflater.from(getContext()).inflate(R.layout.verify_mine_shipper_business_tag_layout, this, false);
            ImageView imageView = containerView.findViewById(R.id.img);
            // The business tag hides its icon slot when no icon URL is given, so the text moves up
            // against the left edge.
            if (!TextUtils.isEmpty(icon)) {
                imageView.setVisibility(VISIBLE);
                ImageLoader.with(getContext())
                        .load(icon)
                        .into(imageView);
            } else {
                imageView.setVisibility(GONE);
            }

            ImageView imageNarrow = containerView.findViewById(R.id.iv_narrow);
            String narrowUrl = "https://imagecdn.ymm56.com/ymmfile/static/resource/31db9548-4713-4f5d-a59f-84f06adc38cb.webp";
            ImageLoader.with(getContext()).load(narrowUrl).into(imageNarrow);

            TextView textView = containerView.findViewById(R.id.text_content);
            textView.setText(info);
        } else {
            // The non-business tag uses its layout as inflated, without setting info or icon on
            // it.
            containerView = LayoutInflater.from(getContext()).inflate(R.layout.verify_mine_shipper_tag_layout, this, false);
        }

        // Both tag kinds track the same entrance tap; navigation happens only when linkUrl is
        // non-empty.
        containerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap("user_center", "select_identityposition_entrance").region("Main").track();
                if (!TextUtils.isEmpty(linkUrl)) {
                    XRouter.resolve(getContext(), linkUrl).start(getContext());
                }
            }
        });
        return containerView;
    }

    public void onUserInfoChange(final BaseUserProfile userProfile, final boolean isDriverInfoChange) {
        // A null profile leaves the whole header unchanged.
        if (userProfile == null) {
            return;
        }
        // The avatar is done first; the name, info line, tags and notice strip follow, all using
        // the result and authStatus already loaded.
        setAvatarInfo(userProfile);
        if (result != null &&
                (result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
            // Old users or audit status 2 see their user name; everyone else sees the masked phone
            // number.
            mTvName.setText(userProfile.getUserName());
        } else {
            mTvName.setText(VerifyStringUtil.hidePhoneNo(userProfile.getTelephone()));
        }
        setAuthInfo(userProfile.getUserTagView());
        mTagContainerTc.initTags(userProfile.getTagBeanList());
        // The new notice container is hidden first, and setFocusContainer shows it again only for
        // new-style gray drivers.
        newFocusContainer.setVisibility(GONE);
        if (userProfile instanceof DriverUserProfile) {
            final DriverUserProfile driverUserProfile = (DriverUserProfile) userProfile;
            // The member badge image is shown only when the member info equals "1".
            if (TextUtils.equals(driverUserProfile.getMemberInfo(), "1")) {
                mPartTag.setVisibility(View.VISIBLE);
                String partTagUrl = "https://imagecdn.ymm56.com/ymmfile/static/resource/c88db33c-0fb7-4232-ac57-5a95b1e95060.webp";
                ImageLoader.with(getContext())
                        .load(partTagUrl)
                        .into(mPartTag);
            } else {
                mPartTag.setVisibility(View.GONE);
            }

            // New-style gray drivers get the second edit container and no subscript, which takes
            // priority over any edit style info.
            if (driverUserProfile.isDriverInfoNewStyleGray()) {
                llInfoContainer.setVisibility(GONE);
                newEidtTagView.setVisibility(GONE);
                llInfoContainer2.setVisibility(VISIBLE);
                String editTagUrl = "https://imagecdn.ymm56.com/ymmfile/static/resource/cb0c48db-e6fe-4740-823d-e47297200cb9.png";
                ImageLoader.with(getContext()).load(editTagUrl).into(imEditIcon);

            } else if (driverUserProfile.getEditStyleInfo() != null) {
                llInfoContainer.setVisibility(VISIBLE);
                llInfoContainer2.setVisibility(GONE);
                String imgEditIconUrl = "https://imagecdn.ymm56.com/ymmfile/static/resource/42c49a90-eec1-4153-a1d3-569e302b8348.webp";
                ImageLoader.with(getContext()).load(imgEditIconUrl).into(imgEditIcon);
                DriverUserProfile.DditStyleInfo editStyleInfo = driverUserProfile.getEditStyleInfo();
                // While the edit is not completed, a red hint is shown if hint text exists, and
                // the stored day counter is reset to an empty string, so counting starts again
                // after completion.
                if (editStyleInfo.inSubscriptGray && !editStyleInfo.completed) {
                    ViewGroup.LayoutParams layoutParamsEditTag = newEidtTagView.getLayoutParams();
                    if (layoutParamsEditTag instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParamsEditTag;
                        // Negative left margins move the subscript to overlap the edit entry: 50dp
                        // for the red hint, 46dp for the green one.
                        params.leftMargin = -1 * DensityUtil.dip2px(getContext(), 50F);
                        newEidtTagView.setLayoutParams(params);
                    }

                    newEidtTagView.setVisibility(!TextUtils.isEmpty(editStyleInfo.subscriptHint) ? VISIBLE : GONE);
                    newEidtTagView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_edit_info_status_tag));
                    newEidtTagView.setTextColor(getContext().getResources().getColor(R.color.color_FF3333));
                    newEidtTagView.setText(editStyleInfo.subscriptHint);
                    SharedPreferenceUtil.put(getContext(), PREFER_NAME, PREFER_KEY + ApiManager.getImpl(AccountService.class).getUserId(), "");
                } else if (editStyleInfo.inSubscriptGray) {
                    // A completed edit shows the green subscript on at most showDay distinct days,
                    // tracked by the stored "date#count" value.
                    String editInfo = SharedPreferenceUtil.get(getContext(), PREFER_NAME, PREFER_KEY + ApiManager.getImpl(AccountService.class).getUserId(), "");
                    if (!TextUtils.isEmpty(editInfo)) {
                        String[] editInfos = editInfo.split("#");
                        // A stored value that does not split into exactly two parts leaves the
                        // subscript as it was.
                        if (editInfos.length == 2) {
                            String time = editInfos[0];
                            String showNum = editInfos[1];
                            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            boolean isToday = TextUtils.equals(today, time);
                            // On the day already recorded, the tag shows while count <= showDay
                            // and the count is not incremented, so repeat renders that day are
                            // free.
                            if (isToday) {
                                // The count must be an integer string; any other text makes
                                // Integer.parseInt throw NumberFormatException.
                                if (Integer.parseInt(showNum) <= editStyleInfo.showDay) {
                                    newEidtTagView.setVisibility(VISIBLE);
                                    newEidtTagView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_edit_info_status_ing_tag));
                                    newEidtTagView.setTextColor(getContext().getResources().getColor(R.color.color_1FB080));
                                    newEidtTagView.setText(editStyleInfo.subscriptHint);
                                } else {
                                    newEidtTagView.setVisibility(GONE);
                                }
                            } else {
                                // On a new day the tag shows only while count < showDay, and the
                                // count goes up by one. For example, with showDay 3 the days are
                                // written as #1, #2 and #3, and on the fourth day 3 >= 3 hides the
                                // tag.
                                if (Integer.parseInt(showNum) >= editStyleInfo.showDay) {
                                    newEidtTagView.setVisibility(GONE);
                                } else {
                                    newEidtTagView.setVisibility(VISIBLE);
                                    newEidtTagView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_edit_info_status_ing_tag));
                                    newEidtTagView.setTextColor(getContext().getResources().getColor(R.color.color_1FB080));
                                    newEidtTagView.setText(editStyleInfo.subscriptHint);
                                    SharedPreferenceUtil.put(getContext(), PREFER_NAME, PREFER_KEY + ApiManager.getImpl(AccountService.class).getUserId(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "#" + (Integer.parseInt(showNum) + 1));
                                }
                            }
                        }
                    } else {
                        // With no record, a positive showDay shows the tag and writes today's date
                        // with count 1; a showDay of 0 or less never shows it.
                        if (editStyleInfo.showDay > 0) {
                            newEidtTagView.setVisibility(!TextUtils.isEmpty(editStyleInfo.subscriptHint) ? VISIBLE : GONE);
                            newEidtTagView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_edit_info_status_ing_tag));
                            newEidtTagView.setTextColor(getContext().getResources().getColor(R.color.color_1FB080));
                            newEidtTagView.setText(editStyleInfo.subscriptHint);
                            SharedPreferenceUtil.put(getContext(), PREFER_NAME, PREFER_KEY + ApiManager.getImpl(AccountService.class).getUserId(), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "#1");
                        } else {
                            newEidtTagView.setVisibility(GONE);
                        }
                    }

                    ViewGroup.LayoutParams layoutParamsEditTag = newEidtTagView.getLayoutParams();
                    if (layoutParamsEditTag instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParamsEditTag;
                        params.leftMargin = -1 * DensityUtil.dip2px(getContext(), 46F);
                        newEidtTagView.setLayoutParams(params);
                    }
                } else {
                    newEidtTagView.setVisibility(GONE);
                }
            } else {
                // A driver without edit style info gets the older edit button in the states where
                // setAuthInfo shows an edit entry.
                if (mIsGrayNewShipper || ((isOldUser || authStatus == 2)
                        && authStatus != -1 && authStatus != 4 && authStatus != 1)) {
                    rlEditContainer.setVisibility(GONE);
                    eidtBtnContainer.setVisibility(VISIBLE);
                }
            }

            // The notice strip runs only for driver profiles; other profile types leave both
            // notice containers as they were.
            setFocusContainer(driverUserProfile, isDriverInfoChange);
        }
    }

    public void stopAuthScroll() {
        // The null checks cover calls made before the view has been bound.
        if (newFocusContainer != null) {
            newFocusContainer.stopAutoScroll();
        }
    }

    public void startAuthScroll() {
        if (newFocusContainer != null) {
            newFocusContainer.startAutoScroll();
        }
    }


    public void setFocusContainer(DriverUserProfile userProfile, boolean isDriverInfoChange) {
        // A null profile leaves the notice containers unchanged.
        if (userProfile == null) {
            return;
        }
        // New-style gray drivers use the scrolling container when certificate alerts exist;
        // otherwise showFocusShipper decides, and for these drivers it hides both containers.
        if (userProfile.isDriverInfoNewStyleGray()) {
            mTvFocusContainer.setVisibility(GONE);
            newFocusContainer.setVisibility(VISIBLE);
            if (CollectionUtil.isNotEmpty(userProfile.getDriverCertificateAlert())) {
                newFocusContainer.setIconData(userProfile.getDriverCertificateAlert(), userProfile.getDriverCertificateAlertJumpLink(), isDriverInfoChange);
            } else {
                showFocusShipper(userProfile);
            }
        } else if (userProfile.getCertificateFailItem() != null
                && !TextUtils.isEmpty(userProfile.getCertificateFailItem().hint) && !TextUtils.isEmpty(userProfile.getCertificateFailItem().url)) {
            newFocusContainer.setVisibility(GONE);
            mTvFocusContainer.setVisibility(VISIBLE);
            mTvFocusContainer.setPadding(0, DensityUtil.dip2px(getContext(), 5F), 0, DensityUtil.dip2px(getContext(), 5F));
            // 当前处于“我的”Tab时只曝光一次
            if (!isExpored && ApiManager.getImpl(MaintabService.class) != null
                    && ApiManager.getImpl(MaintabService.class).getMainTabPos("com.solnorix.phantom.plugin.ymm.verify/MineService", "mineFragment")
                    == ApiManager.getImpl(MaintabService.class).getMainTabCurrentPos()) {
                isExpored = true;
                UcModuleHelper.getTracker().exposure("user_center", "My_team", "", "user_center_My_team").region("Navigation").track();
            }
            mCapacityCv.setVisibility(GONE);
            mBlockBv.setVisibility(GONE);
            // The certificate strip uses a 35 by 26dp icon with no right margin, while the
            // attention strip uses 22dp square with a 6dp margin.
            ViewGroup.LayoutParams layoutParams = iconFocus.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.width = DensityUtil.dip2px(getContext(), 35F);
                params.height = DensityUtil.dip2px(getContext(), 26F);
                params.rightMargin = 0;
                iconFocus.setLayoutParams(params);
            }

            // The icon comes from the failure item, and its url becomes the click target handled
            // in onClick.
            ImageLoader.with(getContext())
                    .load(userProfile.getCertificateFailItem().icon)
                    .into(iconFocus);

            mTvFocus.setText(userProfile.getCertificateFailItem().hint);
            mTvFocusUrl = userProfile.getCertificateFailItem().url;
        } else {
            showFocusShipper(userProfile);
        }
    }

    private void showFocusShipper(DriverUserProfile userProfile) {
        String userAttentionDesc = userProfile.getUserAttentionDesc();
        String userAttentionUrl = userProfile.getUserAttentionUrl();
        // Missing attention text or URL, or audit status -1 or 1, hides both strips and refreshes
        // the capacity and block modules in their place.
        if (TextUtils.isEmpty(userAttentionDesc) || TextUtils.isEmpty(userAttentionUrl)
                || authStatus == -1 || authStatus == 1) {
            mTvFocusContainer.setVisibility(GONE);
            newFocusContainer.setVisibility(GONE);
            mBlockBv.refresh();
            mCapacityCv.refresh();
        } else {
            // New-style gray drivers with attention data get no strip here and no module refresh,
            // so the modules keep their earlier state.
            if (userProfile.isDriverInfoNewStyleGray()) {
                mTvFocusContainer.setVisibility(GONE);
                newFocusContainer.setVisibility(GONE);
            } else {
                newFocusContainer.setVisibility(GONE);
                mTvFocusContainer.setVisibility(VISIBLE);
                mTvFocusContainer.setPadding(0, DensityUtil.dip2px(getContext(), 7F), 0, DensityUtil.dip2px(getContext(), 7F));
                mCapacityCv.setVisibility(GONE);
                mBlockBv.setVisibility(GONE);
                ViewGroup.LayoutParams layoutParams = iconFocus.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.width = DensityUtil.dip2px(getContext(), 22F);
                    params.height = DensityUtil.dip2px(getContext(), 22F);
                    params.rightMargin = DensityUtil.dip2px(getContext(), 6F);
                    iconFocus.setLayoutParams(params);
                }
                // The attention strip always uses the same bundled icon; only the text and target
                // come from the profile.
                String focusIconUrl = "https://imagecdn.ymm56.com/ymmfile/static/resource/e8cf4417-fe87-44bd-8736-562bee97333b.webp";
                ImageLoader.with(getContext())
                        .load(focusIconUrl)
                        .into(iconFocus);

                // The text and URL come from the profile's attention fields, and onClick opens the
                // URL with the attention spm appended.
                mTvFocus.setText(userAttentionDesc);
                mTvFocusUrl = userAttentionUrl;
            }
        }
    }
}
