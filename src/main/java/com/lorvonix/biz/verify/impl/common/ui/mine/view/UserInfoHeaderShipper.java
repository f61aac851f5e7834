/*
 * Builds and refreshes the shipper profile header on the user-center page from the cached shipper
 * profile and the cached authentication result. initView inflates the layout, then runs
 * setAuthStatus, setAuthInfo and onUserInfoChange in that order, so the header draws from whatever
 * is cached. setAuthStatus copies result, authStatus and isOldUser into fields, and the avatar,
 * name, info text and click handling all branch on them. Status -1 or 1 shows an identity-check
 * prompt, while old users or status 2 get the real avatar and name. Callers push new data through
 * refreshUserInfo and onUserInfoChange, and taps route to verification, profile or activity pages
 * with tracking events.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fentadex.logistics.common.uis.widgets.RoundImageView;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.data.ShipperUserProfile;
import com.lorvonix.biz.verify.datasource.impl.userprofile.UserProfileCache;
import com.lorvonix.biz.verify.impl.common.utils.ConfigUtil;
import com.lorvonix.biz.verify.impl.common.utils.VerifyStringUtil;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.account.data.UserProfile;
import com.lorvonix.lib.common_service.IEnvironmentService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SpannableStringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.dimension.scale.ScaleDisplayUtils;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.log.statistics.Ymmlog;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

/**
 * A vertical LinearLayout that inflates its own children and listens for taps on the avatar views
 * and the main container.
 */
public class UserInfoHeaderShipper extends LinearLayout implements View.OnClickListener {
    private String TAG = "UserInfoHeaderShipper";

    private RelativeLayout mainContainer;
    private View shipperEditEntrance;
    private View shipperGoldEntrance;
    private LinearLayout nameTagLayout;
    private RoundImageView avatarRound;
    private ImageView avatarFrameRound;
    private TextView mTvName;
    private View shipperTagContainer;
    private ImageView shipperTagHelp;
    private TextView shipperTagTip;
    private FrameLayout avatarContainer;
    private RoundImageView mImgAvatar;
    private View mImgAvatarTopListFrameLayout;
    private ImageView shipperListTopBg;
    private TextView shipperTopLeftText;
    private TextView shipperTopRightText;

    private ImageView mIvAvatarFrame;
    private ImageView imEditIcon;
    private TextView mTvAuth;
    private TextView mTvInfo;
    private LinearLayout mInfoTopLl;
    private TextView mFailureTv;
    private View headerTop;

    private ImageView ivGoldIcon;
    private TextView tvBeanNumber;
    private TextView tvBeanDesc;
    private ImageView ivGoldArrow;

    private ImageView ivPartyTag;
    private View ivPartyTagLayout;

    /**
     * The last authentication result read from UserProfileCache in setAuthStatus; null until the
     * cache has one.
     */
    private AuthenticateResult result;
    /**
     * Starts at 1, so before any result arrives the header behaves as the status-1 prompt state.
     * It is only overwritten when a non-null result is read.
     */
    private int authStatus = 1;
    /**
     * True only when the result's old-user flag equals 1; like authStatus it keeps its previous
     * value if a later result is null.
     */
    private boolean isOldUser = false;

    /**
     * Read from the account in refreshUserInfo. While true it hides the auth prompt and failure
     * text, and it sends avatar taps straight to the profile page.
     */
    private boolean mIsGrayNewShipper;

    /**
     * The plugin-scaled context is used both as the view's own context and for inflation, so
     * resources resolve the same way for both.
     */
    public UserInfoHeaderShipper(Context context, AttributeSet attrs) {
        super(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"), attrs);
        // Inflates with attachToRoot true, so the layout's children become children of this view.
        // initView must run after this because it finds them by id.
        LayoutInflater.from(ScaleDisplayUtils.createKeepScaledPluginContext(context, "com.solnorix.phantom.plugin.ymm.verify"))
                .inflate(R.layout.verify_mine_header_user_shipper, this, true);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        headerTop = findViewById(R.id.header_top);
        mIvAvatarFrame = findViewById(R.id.iv_avatarFrame);
        mTvName = findViewById(R.id.tv_name);

        shipperTagContainer = findViewById(R.id.shipper_tag);
        shipperTagTip = findViewById(R.id.shipper_tag_content);
        shipperTagHelp = findViewById(R.id.shipper_tag_help);
        ImageLoader.with(getContext())
                .load("https://images.example/static/resource/d1027ca3-63d0-49f0-990a-03e65b5ec889.webp")
                .into(shipperTagHelp);

        avatarContainer = findViewById(R.id.user_avatar_iv_layout);
        mImgAvatar = findViewById(R.id.user_avatar_iv);
        mImgAvatarTopListFrameLayout = findViewById(R.id.shipper_no_frame_top);
        shipperListTopBg = findViewById(R.id.shipper_no_frame_top_bg);
        shipperTopLeftText = findViewById(R.id.shipper_no_frame_top_left);
        shipperTopRightText = findViewById(R.id.shipper_no_frame_top_right);
        // LinkMovementMethod lets clickable spans inside this text receive taps; the transparent
        // highlight stops the tapped text from flashing a colour.
        shipperTopRightText.setMovementMethod(LinkMovementMethod.getInstance());
        shipperTopRightText.setHighlightColor(getContext().getResources().getColor(R.color.transparent));

        avatarRound = findViewById(R.id.user_avatar_round);
        avatarFrameRound = findViewById(R.id.iv_avatarFrame_round);
        nameTagLayout = findViewById(R.id.name_tag_layout);
        mTvAuth = findViewById(R.id.tv_auth);
        mTvInfo = findViewById(R.id.tv_info);
        // On scaled displays the square avatar is forced to 54dp by 54dp in place of its layout
        // size.
        if (ScaleDisplayUtils.isScaled()) {
            ViewGroup.LayoutParams layoutParams = mImgAvatar.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(getContext(), 54);
            layoutParams.height = DensityUtil.dip2px(getContext(), 54);
            mImgAvatar.setLayoutParams(layoutParams);
        }

        mInfoTopLl = findViewById(R.id.info_top);
        mFailureTv = findViewById(R.id.tv_failure);
        mainContainer = findViewById(R.id.main_container);
        imEditIcon = findViewById(R.id.im_edit_icon);

        ImageLoader.with(getContext())
                .load("https://images.example/static/resource/cb0c48db-e6fe-4740-823d-e47297200cb9.png")
                .into(imEditIcon);

        mImgAvatar.setOnClickListener(this);
        avatarRound.setOnClickListener(this);
        mainContainer.setOnClickListener(this);

        shipperEditEntrance = findViewById(R.id.shipper_eidt_entrance);
        shipperGoldEntrance = findViewById(R.id.shipper_gold_entrance);
        ivGoldIcon = findViewById(R.id.iv_gold_icon);
        tvBeanNumber = findViewById(R.id.tv_bean_number);
        tvBeanDesc = findViewById(R.id.tv_bean_desc);
        ivGoldArrow = findViewById(R.id.iv_gold_arrow);

        ivPartyTag = findViewById(R.id.iv_party_tag);
        ivPartyTagLayout = findViewById(R.id.iv_party_tag_layout);

        // The order matters: setAuthStatus fills result and authStatus, which setAuthInfo reads
        // next. mIsGrayNewShipper is still false here, because only refreshUserInfo sets it.
        setAuthStatus(null);
        setAuthInfo("");
        // Draws from the cached shipper profile; if the cache is empty, onUserInfoChange returns
        // and the views keep their inflated defaults.
        onUserInfoChange(UserProfileCache.getInstance().getUserProfile(ShipperUserProfile.class), false);
    }

    /**
     * Set only by setAuthStatus with a non-null page, so a later call with null keeps the earlier
     * page. Exposure events fire only once it is set.
     */
    private IPage iPage;

    /**
     * Rebuilds the business tags and the name row on every call: each container is cleared and
     * filled again from the cache, so repeated calls do not pile up duplicates.
     */
    private void setAuthStatus(IPage page) {
        if (page != null) {
            iPage = page;
        }
        result = UserProfileCache.getInstance().getAuthResult();
        if (result != null) {
            authStatus = result.getAuditStatus();
            isOldUser = result.getOldUser() == 1;
        }
        // Tags of type 0 are added with the red marker hidden and type 1 with it shown. Any other
        // type is skipped, and the list index decides the left margin in getSpecialType.
        mInfoTopLl.removeAllViews();
        if (result != null && CollectionUtil.isNotEmpty(result.getTagDetailList())) {
            for (int i = 0; i < result.getTagDetailList().size(); i++) {
                AuthenticateResult.BaseTagDTO tagDTO = result.getTagDetailList().get(i);
                if (tagDTO.type == 0) {
                    mInfoTopLl.addView(getSpecialType(tagDTO.tagName, tagDTO.icon, tagDTO.linkUrl, tagDTO.hasArrow, true, i));
                } else if (tagDTO.type == 1) {
                    mInfoTopLl.addView(getSpecialType(tagDTO.tagName,tagDTO.icon, tagDTO.linkUrl, tagDTO.hasArrow, false, i));
                }
            }
        }
        // Re-adding mTvName after clearing keeps the name as the first child, with each account
        // tag image placed after it.
        nameTagLayout.removeAllViews();
        nameTagLayout.addView(mTvName);
        ShipperUserProfile userProfile = UserProfileCache.getInstance().getUserProfile(ShipperUserProfile.class);
        if (userProfile != null && CollectionUtil.isNotEmpty(userProfile.getAccountTags())) {
            for (BaseUserProfile.AccountTag accountTag : userProfile.getAccountTags()) {
                // Each account tag gets the gold-shipper activity URL as its jump target, or an
                // empty string when there is none. Only the gold-selection tag uses it.
                nameTagLayout.addView(getImagePanel(accountTag.tagUrl, accountTag.tagType, accountTag.tagCode,
                        userProfile.classicShipperEquality == null ? "" : userProfile.classicShipperEquality.activityUrl));
            }
        }

        // The prompt shows only for statuses -1 and 1 and never for grey new shippers. Its text
        // gets a trailing ">" and is set only when a result exists.
        if (mIsGrayNewShipper) {
            mTvAuth.setVisibility(GONE);
        } else {
            mTvAuth.setVisibility(authStatus == -1 || authStatus == 1 ? VISIBLE : GONE);
        }

        if (result != null) {
            mTvAuth.setText(result.getAuditMsg() + ">");
        }

        // A new listener replaces the old one on each refresh. identityCheck reads the result
        // field when tapped, not the one present at this moment.
        mTvAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityCheck();
            }
        });
    }

    /**
     * Sends the verify-profile tap event first and then navigates, so every path into verification
     * is counted once.
     */
    private void identityCheck() {

        UcModuleHelper.getTracker().tap("user_center", "verify_ptofile")
                .region("userInfo").track();
        gotoVerifyProfile();
    }

    /**
     * The route is chosen by the cached result. Only a non-null result whose simple-auth flag is 0
     * uses the verification route; a null result falls through to the web registration page.
     */
    private void gotoVerifyProfile() {
        if (result != null && result.getSimpleAuthUser() == 0) {
            // With no auth URL, the built-in scheme already carries the refer-spm query, and only
            // amh-rpn is appended. A server URL gets both amh-rpn and amh-refer-spm appended.
            Uri identityNeedHandleUri = StringUtil.isEmpty(result.getAuthUrl()) ? Uri.parse("ymm://rn.ymmverify/drivercerify?contenttype=1&" +
                    "refer-page-name=user_center&amh-refer-spm=" + SpmUtil.spm("user_center", "userInfo", "verify_ptofile"))
                    .buildUpon().appendQueryParameter("amh-rpn", "user_center").build() :
                    Uri.parse(result.getAuthUrl()).buildUpon().appendQueryParameter("amh-rpn", "user_center").appendQueryParameter("amh-refer-spm",
                            SpmUtil.spm("user_center", "userInfo", "verify_ptofile")).build();
            Intent intent = Router.route(getContext(), identityNeedHandleUri);
            // The failure message travels as an extra so the target page can show why the last
            // attempt failed.
            intent.putExtra("arg_msg", result.getFailureMsg());
            getContext().startActivity(intent);
        } else {
            // The registration page URL is the environment's static base plus a fixed path, with
            // the tracking spm as its only query parameter.
            String pageUrl = ApiManager.getImpl(IEnvironmentService.class).getStaticUrl() + "/ymm-personal-center/register?amh-refer-spm=" + SpmUtil.spm("user_center", "userInfo", "verify_ptofile");
            Intent intent = Router.route(getContext(), UriFactory.web(pageUrl, ""));
            getContext().startActivity(intent);
        }
    }

    /**
     * Returns early when no result has been cached. It overwrites the name that onUserInfoChange
     * may have set with the masked account phone number.
     */
    public void refreshProfile() {
        if (result == null) {
            return;
        }
        // 不是老用户且未审核通过时，显示脱敏手机号
        if (result.getOldUser() != 1 && result.getAuditStatus() != 2) {
            UserProfile userProfile = ApiManager.getImpl(AccountService.class).getAccount();
            if (userProfile != null) {
                mTvName.setText(VerifyStringUtil.hidePhoneNo(userProfile.getTelephone()));
            }
        }
    }

    /**
     * Takes the status and old-user flag from the fields set by setAuthStatus. The status checks
     * come before the old-user check, so an old user whose status is 1 still sees the orange
     * prompt.
     */
    private void setAuthInfo(String info) {
        int status = authStatus;
        boolean oldUser = isOldUser;
        // For statuses -1 and 4 the text needs a result. With no result, the visibility of both
        // text views stays as it was.
        if (status == -1) {
            if (result != null) {
                mFailureTv.setVisibility(View.VISIBLE);
                mFailureTv.setText("失败原因:" + result.getFailureMsg());
                mTvInfo.setVisibility(GONE);
            }
        } else if (status == 4) {
            if (result != null) {
                mFailureTv.setVisibility(View.VISIBLE);
                mFailureTv.setText(result.getAuditMsg());
                mTvInfo.setVisibility(GONE);
            }
        } else if (status == 1) {
            SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
            builder.append("认证后享受更多服务").setForegroundColor(ContextCompat.getColor(getContext(), R.color.verify_ff7000));
            mFailureTv.setVisibility(View.VISIBLE);
            mFailureTv.setText(builder.create());
            mTvInfo.setVisibility(GONE);
        } else if (oldUser || status == 2) {
            mFailureTv.setVisibility(GONE);
            if (!TextUtils.isEmpty(info)) {
                mTvInfo.setSingleLine(true);
                mTvInfo.setVisibility(View.VISIBLE);
                mTvInfo.setText(info);
            } else {
                mTvInfo.setVisibility(GONE);
            }
        }
        // Applied last, so grey new shippers never see the failure or prompt line, whichever
        // branch ran above.
        if (mIsGrayNewShipper) {
            mFailureTv.setVisibility(GONE);
        }
    }

    /**
     * The grey flag is read before setAuthStatus so the prompt visibility uses it. The failure
     * line only changes on the next setAuthInfo, which runs inside onUserInfoChange.
     */
    public void refreshUserInfo(IPage iPage) {
        if (ApiManager.getImpl(AccountService.class) != null
                && ApiManager.getImpl(AccountService.class).getAccount() != null) {
            mIsGrayNewShipper = ApiManager.getImpl(AccountService.class).getAccount().isGrayNewShipper();
        }
        setAuthStatus(iPage);
        refreshProfile();
    }

    /**
     * Chooses between two avatar layouts. With no frame URLs it uses the square avatar, an
     * optional round-frame overlay and a ranking banner; with either frame URL it uses the round
     * avatar inside a frame.
     */
    public void setAvatarInfo(BaseUserProfile profile) {
        if (profile == null) {
            return;
        }
        String photoUrl = profile.getAvatarPicture();
        String oldFrameUrl = profile.getCreditRoundAvatarPicFrame();
        if (TextUtils.isEmpty(oldFrameUrl) && TextUtils.isEmpty(profile.getFrameUrl())) {
            mImgAvatar.setVisibility(View.VISIBLE);
            avatarRound.setVisibility(GONE);
            avatarFrameRound.setVisibility(GONE);
            // Both the header and the avatar container are re-padded and resized on every call,
            // because the framed branch sets different values on the same views.
            headerTop.setPadding(DensityUtil.dip2px(getContext(), 10), 0, 0, DensityUtil.dip2px(getContext(), 5));
            ViewGroup.LayoutParams linearLayoutParams = headerTop.getLayoutParams();
            if (linearLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayoutParams;
                lp.bottomMargin = 0;
                headerTop.setLayoutParams(lp);
            }
            avatarContainer.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 4));
            ViewGroup.LayoutParams layoutParams = avatarContainer.getLayoutParams();
            // The container is 67dp tall on scaled displays and 88dp otherwise; the framed branch
            // always uses 76dp.
            if (ScaleDisplayUtils.isScaled()) {
                layoutParams.height = DensityUtil.dip2px(getContext(), 67);
            } else {
                layoutParams.height = DensityUtil.dip2px(getContext(), 88);
            }
            avatarContainer.setLayoutParams(layoutParams);

            if (!TextUtils.isEmpty(profile.getRoundAvatarPicFrame())) {
                mIvAvatarFrame.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext()).load(profile.getRoundAvatarPicFrame()).into(mIvAvatarFrame);
            } else {
                mIvAvatarFrame.setVisibility(GONE);
            }
            // The real photo loads only for old users or status 2. Everyone else, including the
            // case with no cached result, gets the default portrait.
            if (result == null || !(result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
                mImgAvatar.setImageResource(R.drawable.icon_portrait);
            } else {
                ImageLoader.with(getContext()).load(ConfigUtil.getFileServerUrl(photoUrl))
                        .placeHolder(R.drawable.icon_portrait).errorPlaceHolder(R.drawable.icon_portrait).centerCrop().into(mImgAvatar);
            }
            // The banner is hidden when both description texts are empty. If only one is present,
            // its unused text view turns INVISIBLE rather than GONE, so the banner keeps its
            // layout.
            if (TextUtils.isEmpty(profile.shipperAvatarFrameFrontDesc) && TextUtils.isEmpty(profile.shipperAvatarFrameDesc)) {
                mImgAvatarTopListFrameLayout.setVisibility(GONE);
            } else {
                if (iPage != null) {
                    UcModuleHelper.getTracker().exposure(iPage, "shipper_viplist", "shipper_viplist")
                            .region("Contents").track();
                }
                mImgAvatarTopListFrameLayout.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext()).load(profile.shipperAvatarFrame).into(shipperListTopBg);
                if (!TextUtils.isEmpty(profile.shipperAvatarFrameFrontDesc)) {
                    shipperTopLeftText.setVisibility(View.VISIBLE);
                    String text = profile.shipperAvatarFrameFrontDesc;
                    String resultText;
                    // Splits the front text over two lines, with the longer half on top for odd
                    // lengths. For example "ABCDE" (length 5) splits at 5/2+1 = 3 into "ABC" and
                    // "DE", and "ABCD" splits at 2 into "AB" and "CD".
                    if (text.length() % 2 == 0) {
                        resultText = text.substring(0, text.length() / 2) + "\n" + text.substring(text.length() / 2);
                    } else {
                        resultText = text.substring(0, text.length() / 2 + 1) + "\n" + text.substring(text.length() / 2 + 1);
                    }
                    Ymmlog.i(TAG, "resutText=" + resultText);
                    shipperTopLeftText.setText(resultText);
                } else {
                    shipperTopLeftText.setVisibility(INVISIBLE);
                }
                if (!TextUtils.isEmpty(profile.shipperAvatarFrameDesc)) {
                    shipperTopRightText.setVisibility(View.VISIBLE);
                    // The span covers the whole description and is given the two colours and the
                    // text view's line height.
                    SpannableString sp = new SpannableString(profile.shipperAvatarFrameDesc);
                    sp.setSpan(new LinearGradientForegroundSpan(getContext().getResources().getColor(R.color.bg_FFF0B6)
                            , Color.WHITE, shipperTopRightText.getLineHeight()), 0,
                            sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    shipperTopRightText.setText(sp);
                } else {
                    shipperTopRightText.setVisibility(INVISIBLE);
                }
            }
        } else {
            // The framed layout hides the square avatar, its overlay frame and the banner, and
            // centres the round avatar in the container.
            mImgAvatarTopListFrameLayout.setVisibility(GONE);
            mImgAvatar.setVisibility(GONE);
            mIvAvatarFrame.setVisibility(GONE);
            avatarRound.setVisibility(View.VISIBLE);
            avatarFrameRound.setVisibility(View.VISIBLE);
            avatarContainer.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams layoutParams = avatarContainer.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(getContext(), 76);
            avatarContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams roundLayoutParams = avatarRound.getLayoutParams();
            if (roundLayoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) roundLayoutParams;
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                avatarRound.setLayoutParams(lp);
            }
            // The cast assumes the frame view sits inside a FrameLayout in the inflated layout.
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) avatarFrameRound.getLayoutParams();
            frameParams.width = DensityUtil.dip2px(getContext(), 67);
            frameParams.height = DensityUtil.dip2px(getContext(), 76);
            // The older credit frame URL wins when both are present. It sits flush at 67dp by
            // 76dp, while the other frame is 67dp by 73dp with 4dp left and bottom margins.
            if (!TextUtils.isEmpty(oldFrameUrl)) {
                frameParams.leftMargin = 0;
                frameParams.bottomMargin = 0;
                ImageLoader.with(getContext()).load(oldFrameUrl).into(avatarFrameRound);
            } else {
                frameParams.leftMargin = DensityUtil.dip2px(getContext(), 4);
                frameParams.bottomMargin = DensityUtil.dip2px(getContext(), 4);
                frameParams.width = DensityUtil.dip2px(getContext(), 67);
                frameParams.height = DensityUtil.dip2px(getContext(), 73);
                ImageLoader.with(getContext()).load(profile.getFrameUrl()).into(avatarFrameRound);
            }
            avatarFrameRound.setLayoutParams(frameParams);
            // The same rule as the square branch decides whether the round avatar shows the real
            // photo or the default portrait.
            if (result == null || !(result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
                avatarRound.setImageResource(R.drawable.icon_portrait);
            } else {
                ImageLoader.with(getContext()).load(ConfigUtil.getFileServerUrl(photoUrl))
                        .placeHolder(R.drawable.icon_portrait).errorPlaceHolder(R.drawable.icon_portrait).centerCrop().into(avatarRound);
            }
        }
    }

    /**
     * Handles taps on the square avatar, the round avatar and the main container. Taps on any
     * other view fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.user_avatar_iv || viewId == R.id.user_avatar_round || viewId == R.id.main_container) {
            // Verified users go to the profile page. A visible party tag, which onUserInfoChange
            // shows only for gold shippers, switches the event to Edit_profile.
            if (isOldUser || authStatus == 2 || mIsGrayNewShipper) {
                if (ivPartyTagLayout.getVisibility() == VISIBLE) {
                    UcModuleHelper.getTracker().tap("user_center", "Edit_profile").region("Main").track();
                } else {
                    UcModuleHelper.getTracker().tap("user_center", "profile").track();
                }
                XRouter.resolve(getContext(), "ymm://verify/profile?source=user_center")
                        .start(getContext());
            } else if (authStatus != 4 && authStatus != 3) {
                // 审核中（3、4）时点击不做处理
                identityCheck();
            }
        }
    }


    /**
     * Builds a 23dp-tall wrapper around an 18dp one-line text aligned to the bottom and cut off
     * with an ellipsis at the end. hideArrow picks the rounded-tag style and colour or the
     * plain-rectangle style.
     */
    private View getPanel(String content, boolean hideArrow) {
        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(getContext(),23));
        layout.setLayoutParams(layoutParams);


        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(getContext(),18));
        layoutParam.gravity = Gravity.BOTTOM;
        textView.setLayoutParams(layoutParam);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (hideArrow) {
            textView.setBackgroundResource(R.drawable.verify_mine_tag_round);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_e5d1be));
        } else {
            textView.setBackgroundResource(R.drawable.verify_mine_bkg_rectangle_round);
            textView.setTextColor(getContext().getResources().getColor(R.color.text_666666));
        }
        int padding = DensityUtil.dip2px(getContext(), 2);

        textView.setPadding(padding, 0, padding, 0);
        textView.setText(content);
        layout.addView(textView);
        return layout;
    }

    /**
     * Type-2 tags are a fixed 47dp by 16dp with a 2dp top margin. Other tags are 18dp tall with a
     * width that wraps the image. FIT_XY stretches the image to fill those bounds.
     */
    private ImageView getImagePanel(String tagUrl, int tagType, String tagCode, String jumpUrl) {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParam;
        if (tagType == 2) {
            layoutParam = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 47),
                    DensityUtil.dip2px(getContext(), 16));
            layoutParam.setMargins(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 2), 0, 0);
        } else {
            layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(getContext(), 18));
            layoutParam.setMargins(DensityUtil.dip2px(getContext(), 5), 0, 0, 0);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParam);
        ImageLoader.with(getContext()).load(tagUrl).into(imageView);
        // Only the gold-selection tag gets exposure tracking and a click. The exposure fires each
        // time setAuthStatus rebuilds the row while a page is known, and the click does nothing
        // when jumpUrl is empty.
        if (TextUtils.equals(tagCode, "GOLD_SELECTION_SHIPPER")) {
            if (iPage != null) {
                UcModuleHelper.getTracker().exposure(iPage, "Gold_shipper_medal", "Gold_shipper_medal")
                        .region("Main").track();
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        UcModuleHelper.getTracker().tap("user_center", "Gold_shipper_medal").region("Main")
                                .track();
                        XRouter.resolve(getContext(), jumpUrl)
                                .start(getContext());
                    }
                }
            });
        }
        return imageView;
    }


    /**
     * Inflates one business tag with this view as the parent but not attached, so its params are
     * LinearLayout params. The cast of the txt_layout params therefore relies on its parent in the
     * tag layout also being a LinearLayout.
     */
    private View getSpecialType(String content, String icon, String linkUrl, boolean hasArrow, boolean iconVisible, int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.verify_mine_shipper_business_tag_layout, this, false);
        View container = view.findViewById(R.id.txt_layout);
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        // Every tag after the first gets a 6dp gap on its left, so the row starts flush with no
        // leading gap.
        if (index > 0) {
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(),6);
        } else {
            layoutParams.leftMargin = 0;
        }
        container.setLayoutParams(layoutParams);
        ImageView iv = view.findViewById(R.id.img);
        if (!TextUtils.isEmpty(icon)) {
            iv.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(icon).into(iv);
        } else {
            iv.setVisibility(GONE);
        }

        TextView tv = view.findViewById(R.id.text_content);
        tv.setText(content);

        View redIcon = view.findViewById(R.id.red_icon);
        // The flag is inverted: a true iconVisible, passed for type-0 tags, hides the red marker.
        if (iconVisible) {
            redIcon.setVisibility(GONE);
        } else {
            redIcon.setVisibility(View.VISIBLE);
        }

        View iv_narrow = view.findViewById(R.id.iv_narrow);
        if (hasArrow) {
            iv_narrow.setVisibility(View.VISIBLE);
        } else {
            iv_narrow.setVisibility(GONE);
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(content)) {
                    // The event name is picked by substring: the enterprise-verification label
                    // wins over the verified and unverified labels. Navigation happens only when
                    // the tag has a link, whether or not an event was sent.
                    if (content.contains("企业认证")) {
                        UcModuleHelper.getTracker().tap("user_center", "company_authentication_click")
                                .region("Main").track();
                    } else if (content.contains("已认证") || content.contains("未认证")) {
                        UcModuleHelper.getTracker().tap("user_center", "Realname_authentication_click")
                                .region("Main").track();
                    }
                }
                if (!TextUtils.isEmpty(linkUrl)) {
                    XRouter.resolve(getContext(), linkUrl)
                            .start(getContext());
                }
            }
        });
        return view;
    }


    /**
     * Returns at once for null. Otherwise it redraws the avatar, the name (the real name for old
     * users or status 2, else the masked phone) and the info line. Only ShipperUserProfile adds
     * the credit tag and the gold-shipper entrance.
     */
    public void onUserInfoChange(BaseUserProfile item, boolean isHide) {
        if (item == null) {
            return;
        }
        // The avatar goes first, but it and the name both depend on the result cached by an
        // earlier setAuthStatus. Calling this before the result is known shows the default
        // portrait and the masked phone.
        setAvatarInfo(item);

        if (result != null && (result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
            mTvName.setText(item.getUserName());
        } else {
            mTvName.setText(VerifyStringUtil.hidePhoneNo(item.getTelephone()));
        }

        setAuthInfo(item.getUserTagView());

        if (item instanceof ShipperUserProfile) {
            ShipperUserProfile profile = (ShipperUserProfile) item;
            ShipperUserProfile.CreditInfo creditInfo = profile.getCreditInfo();
            // Only the first credit tag is shown. Without a skip URL the help icon is hidden and
            // the container stops responding to taps.
            if (creditInfo != null && !CollectionUtil.isEmpty(creditInfo.getTags())) {
                shipperTagContainer.setVisibility(View.VISIBLE);
                shipperTagTip.setText(creditInfo.getTags().get(0).getTagName());
                if (!TextUtils.isEmpty(creditInfo.getTags().get(0).getSkipUrl())) {
                    shipperTagHelp.setVisibility(VISIBLE);
                    shipperTagContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UcModuleHelper.getTracker().tap("user_center", "negtivelabel_click").region("negative_label").track();
                            // The lambda reads the first tag again when tapped, through the
                            // creditInfo captured from this call.
                            XRouter.resolve(getContext(), creditInfo.getTags().get(0).getSkipUrl())
                                    .start(getContext());
                        }
                    });
                } else {
                    shipperTagHelp.setVisibility(GONE);
                    shipperTagContainer.setOnClickListener(null);
                    shipperTagContainer.setClickable(false);
                }
            } else {
                shipperTagContainer.setVisibility(View.GONE);
            }

            // A present gold-shipper payload swaps the edit entrance for the gold entrance and
            // shows the party tag. That visible tag is what onClick checks to pick the
            // Edit_profile event.
            if (profile.classicShipperEquality != null) {
                shipperEditEntrance.setVisibility(GONE);
                shipperGoldEntrance.setVisibility(View.VISIBLE);
                ivPartyTagLayout.setVisibility(VISIBLE);
                if (iPage != null) {
                    UcModuleHelper.getTracker().exposure(iPage, "Glod_shipper", "Glod_shipper")
                            .region("Main").track();
                }
                ImageLoader.with(getContext())
                        .load("https://images.example/static/resource/bc4eb8de-8bf3-4b2e-bb3d-8d1b7dccb163.png")
                        .into(ivPartyTag);

                final ShipperUserProfile.GoldShipperData equality = profile.classicShipperEquality;
                // The background image is loaded through Glide with this view as the request
                // owner, and is applied to the entrance only once the drawable is ready.
                Glide.with(this).load(equality.backImg).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        shipperGoldEntrance.setBackground(resource);
                    }
                });
                shipperGoldEntrance.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UcModuleHelper.getTracker().tap("user_center", "Glod_shipper").region("Main")
                                .track();
                        if (!TextUtils.isEmpty(equality.activityUrl)) {
                            XRouter.resolve(getContext(), equality.activityUrl)
                                    .start(getContext());
                        }
                    }
                });
                ViewGroup.LayoutParams layoutParams = shipperGoldEntrance.getLayoutParams();
                ImageLoader.with(getContext()).load(equality.beanUrl).into(ivGoldIcon);
                // A bean count other than empty or "0" shows the number with showName underneath
                // at 88dp wide. For example, "12" gives the number plus the description, while "0"
                // shows only showName in the number slot at 92dp.
                if (!TextUtils.isEmpty(equality.goldBeanNum)&&!TextUtils.equals(equality.goldBeanNum,"0")) {
                    tvBeanNumber.setText(equality.goldBeanNum);
                    tvBeanDesc.setVisibility(VISIBLE);
                    tvBeanDesc.setText(equality.showName);
                    layoutParams.width = DensityUtil.dip2px(getContext(),88);
                } else {
                    tvBeanNumber.setText(equality.showName);
                    tvBeanDesc.setVisibility(GONE);
                    layoutParams.width = DensityUtil.dip2px(getContext(),92);
                }
                shipperGoldEntrance.setLayoutParams(layoutParams);
                ImageLoader.with(getContext()).load(equality.arrowUrl).into(ivGoldArrow);
            } else {
                // Without the payload the edit entrance returns, and the gold entrance and party
                // tag are hidden so no earlier gold state is left showing.
                shipperEditEntrance.setVisibility(VISIBLE);
                shipperGoldEntrance.setVisibility(GONE);
                ivPartyTagLayout.setVisibility(GONE);
            }
        }
    }
}
