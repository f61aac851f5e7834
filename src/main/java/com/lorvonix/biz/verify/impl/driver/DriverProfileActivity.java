/*
 * Shows the driver's personal profile screen and routes each edit action to its own screen.
 * onCreate creates a ProfilePresenter with this activity as its view, and every onResume asks it
 * to load the profile again. The IProfileView setters fill the avatar, name, tag strip and the
 * card widgets, and they keep the URL data, verification flag, ID-card status and base info in
 * fields. The card listener callbacks read those fields later. Most of them log a tap and pass a
 * route string to startRouter, which checks the ID-card status and the verification flag before it
 * opens anything. Taps that need URL data do nothing until setUrlData has run.
 */
package com.lorvonix.biz.verify.impl.driver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mb.framework.MBModule;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.fentadex.logistics.common.uis.widgets.MaskRoundImageView;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.verify.toolkit.invoke.ImageCropInvoke;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.biz.verify.UcService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.data.TagBean;
import com.lorvonix.biz.verify.datasource.impl.chooser.ImagePickAvatarChooser;
import com.lorvonix.biz.verify.datasource.impl.chooser.PreHandleInvokeCallback;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.common.invoke.InvokeClick;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.biz.verify.impl.common.utils.VerifyStringUtil;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;
import com.lorvonix.biz.verify.impl.driver.contract.ProfilePresenter;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.biz.verify.impl.driver.widget.CapacityCardView;
import com.lorvonix.biz.verify.impl.driver.widget.CurrentRoleView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverCarrierQualificationCardView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfileDrivingLicenseCardView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfileDrivingRoadLicenseCardView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfileIDCardView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfileLicenseCardView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfilePhoneCardView;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StatusBarUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.tracker.service.pub.IPVTrack;
import com.lorvonix.lib.tracker.service.tracker.ViewTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.FlowLayout;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

/**
 * 个人资料页
 */
public class DriverProfileActivity extends CommonActivity implements IProfileContract.IProfileView,
        CapacityCardView.OnCapacityCardEditListner, CurrentRoleView.OnCurrentRoleListener,
        DriverCarrierQualificationCardView.OnCarrierQualificationListener,
        DriverProfileDrivingLicenseCardView.OnDrivingLicenseListener,
        DriverProfileDrivingLicenseCardView.OnDrivingTrailerListener,
        DriverProfileDrivingRoadLicenseCardView.OnDrivingRoadLicenseListener,
        DriverProfileIDCardView.OnDriverIDCardListener, DriverProfileLicenseCardView.OnDriverLicenseListener,
        DriverProfilePhoneCardView.OnDriverPhoneListener, IPVTrack {
    /**
     * Page identifier for this screen. It is set on the avatar chooser, used as the tracker page
     * in onEditIdRole, and returned by getPageAlias, whose value startRouter appends as both
     * referPage and refer.
     */
    public static final String PAGE_NAME = "sj_grzl";

    private XwTitlebar mTitleBar;
    private TextView mTvTopHint;
    private MaskRoundImageView mIvAvatar;
    private ImageView mIvAvatarFrame;
    private ImageView mIvAvatarPicker;
    private TextView mTvUserName;
    private FlowLayout mFlTag;
    private DriverProfilePhoneCardView mDriverProfilePhoneCardView;
    private DriverProfileDrivingLicenseCardView mDriverProfileDrivingLicenseCardView;
    private CurrentRoleView roleView;
    private DriverProfileLicenseCardView mDriverProfileLicenseCardView;
    private DriverProfileIDCardView mDriverProfileIdCardView;
    private CapacityCardView mCapacityCcv;
    private DriverCarrierQualificationCardView mDriverCarrierQualificationCardView;
    private DriverProfileDrivingRoadLicenseCardView mDriverProfileDrivingRoadLicenseCardView;
    /**
     * Created in onCreate with this activity passed in. onResume and the avatar upload callback
     * call it only after that, so it is non-null by the time any tap arrives.
     */
    private IProfileContract.IProfilePresenter mPresenter;
    /*头像图片选择*/
    private ImagePickAvatarChooser mPickChooser;
    /*是否未认证*/
    private boolean mIsUnVerified;
    /*身份证认证状态*/
    private int mIdCardStatus;
    /**
     * Holds the route strings for every add and edit action. It stays null until setUrlData runs.
     * Each handler that reads it skips when it is null, showUnVerifiedDialog treats null as an
     * empty schema, and getTruckManageUrl returns an empty string.
     */
    private DriverProfileResponse.UrlData mUrlData;

    /**
     * Set by setRoleAndEidtUrl; onEditIdRole does nothing while it is null or empty.
     */
    private String mEidtRoleUrl;
    /**
     * Read from the launch intent's referPage extra. It stays null when the extra is absent, and
     * doTapLog sends it as-is in two parameters.
     */
    private String mReferPageName;
    /**
     * The last base info given to setDriverBaseInfoData, stored even when the views were not
     * updated. onModifyContactPhone reads its contact URL.
     */
    private IProfileContract.IBaseInfoData mUserInfoData;

    public static final String MODULE_USER_CENTER = "user_center";

    /**
     * Returns the shared verify module info from PluginUtil as this page's tracker module.
     */
    public TrackerModuleInfo getModuleInfo() {
        return PluginUtil.VERIFY_MODULE;
    }

    /**
     * fromPageName goes into the referPage extra, which initData reads back into mReferPageName
     * for tap logging.
     */
    public static Intent buildIntent(Context context, String fromPageName) {
        // Every AppMethodBeat.i in this class is closed by a matching AppMethodBeat.o in reverse
        // order before each return, so any new early return must close both markers.
        AppMethodBeat.i(407935);
        AppMethodBeat.i(408697);
        Intent intent = new Intent(context, DriverProfileActivity.class);
        intent.putExtra("referPage", fromPageName);
        AppMethodBeat.o(408697);
        AppMethodBeat.o(407935);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(407936);
        AppMethodBeat.i(408698);
        // setContentView must come before initView, because initView looks up every widget by id
        // and would get nulls otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_driver_profile_activity);
        mPresenter = new ProfilePresenter(this);
        initData();
        initView();

        // The living-authentication check runs only when a UcService implementation is registered.
        // The lookup is repeated for the call itself.
        if (ApiManager.getImpl(UcService.class) != null) {
            ApiManager.getImpl(UcService.class).showLivingAuthenticationDialogIfNeed(this, null);
        }
        AppMethodBeat.o(408698);
        AppMethodBeat.o(407936);
    }

    private void setStatusBar() {
        AppMethodBeat.i(407937);
        AppMethodBeat.i(408699);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        View statusMock = createStatusBarView(this, Color.parseColor("#FFA61B"));

        ViewGroup decorView = (ViewGroup) window.getDecorView();
        decorView.addView(statusMock);

        ViewGroup rootView = (ViewGroup) (
                (ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // If the content frame has no child yet, the coloured view has already been added but no
        // padding is applied.
        if (rootView == null) {
            AppMethodBeat.o(408699);
            AppMethodBeat.o(407937);
            return;
        }

        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
        AppMethodBeat.o(408699);
        AppMethodBeat.o(407937);
    }

    /**
     * Builds a plain View with full width and the height reported by StatusBarUtil. The colour
     * arrives as a packed ARGB int, such as the one Color.parseColor produces in setStatusBar.
     */
    private static View createStatusBarView(Activity activity, int color) {
        AppMethodBeat.i(407938);
        AppMethodBeat.i(408700);
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        AppMethodBeat.o(408700);
        AppMethodBeat.o(407938);
        return statusBarView;
    }

    /**
     * Binds every widget, makes the back arrow finish the activity, and registers this activity as
     * the listener on each card view. It also builds the avatar chooser once here, so the click
     * chain set up later in setDriverBaseInfoData can reuse it.
     */
    private void initView() {
        AppMethodBeat.i(407939);
        AppMethodBeat.i(408701);
        mTitleBar = (XwTitlebar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.driver_person_profile));
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(407926);
                AppMethodBeat.i(408688);
                finish();
                AppMethodBeat.o(408688);
                AppMethodBeat.o(407926);
            }
        });
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_white);

        mTvTopHint = (TextView) findViewById(R.id.tv_topHint);

        mIvAvatar = (MaskRoundImageView) findViewById(R.id.iv_avatar);
        mIvAvatarFrame = (ImageView) findViewById(R.id.iv_avatarFrame);
        mIvAvatarPicker = (ImageView) findViewById(R.id.iv_avatarPick);
        mTvUserName = (TextView) findViewById(R.id.tv_userName);
        mFlTag = (FlowLayout) findViewById(R.id.fl_tag);
        mDriverProfilePhoneCardView = (DriverProfilePhoneCardView) findViewById(R.id.view_profilePhone);
        roleView = (CurrentRoleView) findViewById(R.id.view_crrent_role_view);
        mDriverProfileIdCardView = (DriverProfileIDCardView) findViewById(R.id.view_profileIDCard);
        mDriverProfileLicenseCardView = (DriverProfileLicenseCardView) findViewById(R.id.view_profileLicense);
        mDriverProfileDrivingLicenseCardView = (DriverProfileDrivingLicenseCardView) findViewById(R.id.view_profileDrivingLicense);
        mDriverCarrierQualificationCardView = (DriverCarrierQualificationCardView) findViewById(R.id.view_carrier_qualification);
        mDriverProfileDrivingRoadLicenseCardView = (DriverProfileDrivingRoadLicenseCardView) findViewById(R.id.view_profileDriverRoadLicense);
        mCapacityCcv = (CapacityCardView) findViewById(R.id.ccv_power_helper);

        mDriverProfilePhoneCardView.setOnDriverPhoneListener(this);
        roleView.setOnEidtRoleListener(this);
        mDriverProfileIdCardView.setOnDriverIdCardModifyListener(this);
        mDriverProfileLicenseCardView.setOnDriverLicenseListener(this);
        mDriverProfileDrivingLicenseCardView.setOnDrivingLicenseListener(this);
        mDriverProfileDrivingLicenseCardView.setOnDrivingTrailerLicenseListener(this);
        mDriverCarrierQualificationCardView.setOnCarrierQualificationListener(this);
        mDriverProfileDrivingRoadLicenseCardView.setOnDrivingLoadLicense(this);
        mCapacityCcv.setEditCapacityyListner(this);
        // The chooser is inflated with no parent view. Its page name is set right after so it
        // carries this screen's identifier.
        mPickChooser = ImagePickAvatarChooser.GENERATOR_4_ID.generate(getLayoutInflater(), null);
        mPickChooser.mPageName = PAGE_NAME;
        AppMethodBeat.o(408701);
        AppMethodBeat.o(407939);
    }

    private void initData() {
        AppMethodBeat.i(407940);
        AppMethodBeat.i(408702);
        Intent intent = getIntent();
        // A missing intent or a missing extra leaves mReferPageName null rather than an empty
        // string.
        if (intent != null && intent.hasExtra("referPage")) {
            mReferPageName = intent.getStringExtra("referPage");
        }
        AppMethodBeat.o(408702);
        AppMethodBeat.o(407940);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(407941);
        AppMethodBeat.i(408703);
        // setStatusBar runs on every resume, before super.onResume.
        setStatusBar();
        super.onResume();
        // The profile is requested on each resume, not only on creation, so the page reloads
        // whenever the user comes back from any screen opened by startRouter.
        if (mPresenter != null) {
            mPresenter.getDriverProfileData();
        }
        AppMethodBeat.o(408703);
        AppMethodBeat.o(407941);
    }

    @Override
    public void showTopHint(String hint) {
        AppMethodBeat.i(407942);
        AppMethodBeat.i(408704);
        // Both null and empty hints hide the banner entirely instead of showing a blank bar.
        if (!TextUtils.isEmpty(hint)) {
            mTvTopHint.setVisibility(View.VISIBLE);
            mTvTopHint.setText(hint);
        } else {
            mTvTopHint.setVisibility(View.GONE);
        }
        AppMethodBeat.o(408704);
        AppMethodBeat.o(407942);
    }

    @Override
    public void showToast(String toast) {
        AppMethodBeat.i(407943);
        AppMethodBeat.i(408705);
        UiTools.showToast(this, toast);
        AppMethodBeat.o(408705);
        AppMethodBeat.o(407943);
    }

    @Override
    public void submitAvatarError(String errorMsg) {
        AppMethodBeat.i(407944);
        AppMethodBeat.i(408706);
        // Hides the loading indicator before showing the error text. The success path below only
        // shows the message.
        hideLoading();
        showToast(errorMsg);
        AppMethodBeat.o(408706);
        AppMethodBeat.o(407944);
    }

    @Override
    public void submitAvatarSuccess(String msg) {
        AppMethodBeat.i(407945);
        AppMethodBeat.i(408707);
        showToast(msg);
        AppMethodBeat.o(408707);
        AppMethodBeat.o(407945);
    }

    /**
     * Stores the base info, then fills the avatar, avatar frame, name, tag strip, ID card and
     * phone card. It also decides what an avatar tap does, based on whether the account is
     * verified and whether the avatar is masked.
     */
    @Override
    public void setDriverBaseInfoData(IProfileContract.IBaseInfoData baseInfoData) {
        AppMethodBeat.i(407946);
        AppMethodBeat.i(408708);
        // Assigned before the lifecycle check, so the contact-phone handler sees the newest data
        // even when the views are skipped.
        mUserInfoData = baseInfoData;
        // Stops before touching any view or image loader once the activity is no longer active.
        // Glide.with would reject a destroyed activity.
        if (!LifecycleUtils.isActive(this)) {
            Log.e("TAG", "activity is destroy.");
            AppMethodBeat.o(408708);
            AppMethodBeat.o(407946);
            return;
        }

        // Null data leaves every view as it was; only the stored field changes.
        if (baseInfoData != null) {
            // The auth result is read once and drives two choices. The real avatar and real user
            // name appear only when the result is non-null and either getOldUser() is 1 or
            // getAuditStatus() is 2. Otherwise the default avatar and the masked phone number are
            // shown.
            AuthenticateResult result = ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
            // Converts 80 dp to a pixel size for both edges. At a density of 2.0 this gives a 160
            // by 160 px request.
            int avatarSize = DensityUtil.dip2px(this, 80);
            if (!TextUtils.isEmpty(baseInfoData.getAvatarUrl()) && result != null && (result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
                // Glide loads into a SimpleTarget, and the drawable is set on the avatar view by
                // hand in onResourceReady.
                Glide.with(this).load(baseInfoData.getAvatarUrl())
                        .centerCrop()
                        .override(avatarSize,avatarSize)
                        .centerCrop().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        AppMethodBeat.i(407927);
                        AppMethodBeat.i(408689);
                        mIvAvatar.setImageDrawable(resource);
                        AppMethodBeat.o(408689);
                        AppMethodBeat.o(407927);
                    }
                });
            } else {
                // With no allowed avatar URL, the default avatar drawable is shown as a
                // placeholder.
                ImageLoader.with(this)
                        .load("")
                        .placeHolder(R.drawable.icon_avatar_default)
                        .centerCrop()
                        .into(mIvAvatar);
            }

            // The frame comes from the cached driver profile, not from baseInfoData. When that
            // profile is null, the frame view's visibility is left unchanged.
            BaseUserProfile driverProfile = ApiManager.getImpl(IUserProfileService.class).getDriverProfile();
            if (driverProfile != null) {
                String userImgUrl = driverProfile.getRoundAvatarPicFrame();
                if (!TextUtils.isEmpty(userImgUrl)) {
                    mIvAvatarFrame.setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(userImgUrl).into(mIvAvatarFrame);
                } else {
                    mIvAvatarFrame.setVisibility(View.GONE);
                }
            }
            // Both values are refreshed on every load and read later by startRouter and the avatar
            // click handlers.
            mIsUnVerified = !baseInfoData.hasVerifiedAccount();
            mIdCardStatus = baseInfoData.getStatus();
            // Unverified accounts get a click handler that only shows dialogs. It shows the
            // under-review tip when mIdCardStatus is 4, and otherwise offers the real-name
            // verification dialog.
            if (mIsUnVerified) {
                mIvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(407929);
                        AppMethodBeat.i(408691);
                        if (showCertificationTipsDialog()) {
                            AppMethodBeat.o(408691);
                            AppMethodBeat.o(407929);
                            return;
                        }
                        showUnVerifiedDialog();
                        AppMethodBeat.o(408691);
                        AppMethodBeat.o(407929);
                    }
                });
            } else {
                // Verified accounts get a chain: the chooser's choice is combined with an
                // ImageCropInvoke sized 640 by 640. The Uri handed to onPreHandledResult is logged
                // and then uploaded through the presenter.
                mIvAvatar.setOnClickListener(new InvokeClick(getActivity(),
                        new ChooserInvoke(mPickChooser)
                                .choice()
                                .combine(
                                        new ImageCropInvoke()
                                                .set4ID()
                                                .setSize(640, 640)
                                                .asRoute()),
                        new PreHandleInvokeCallback() {
                            @Override
                            public void onPreHandledResult(Invoke<?, Uri> parentInvoke, Uri preData) {
                                AppMethodBeat.i(407930);
                                AppMethodBeat.i(408692);
                                doTapLog("xgtx");
                                mPresenter.uploadImage(preData);
                                AppMethodBeat.o(408692);
                                AppMethodBeat.o(407930);
                            }
                        }) {
                    // The under-review check runs before super.onClick, so the picker never opens
                    // while mIdCardStatus is 4.
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(407931);
                        AppMethodBeat.i(408693);
                        if (showCertificationTipsDialog()) {
                            AppMethodBeat.o(408693);
                            AppMethodBeat.o(407931);
                            return;
                        }
                        super.onClick(view);
                        AppMethodBeat.o(408693);
                        AppMethodBeat.o(407931);
                    }
                });
            }

            // Setting an OnClickListener makes a view clickable, so these setClickable calls must
            // stay after the listener setup above. A masked avatar hides the picker icon and
            // ignores taps.
            if (baseInfoData.showAvatarMask()) {
                mIvAvatar.showMask(baseInfoData.getAvatarStatusStr());
                mIvAvatarPicker.setVisibility(View.GONE);
                mIvAvatar.setClickable(false);
            } else {
                mIvAvatar.removeMask();
                mIvAvatarPicker.setVisibility(View.VISIBLE);
                mIvAvatar.setClickable(true);
            }
            // Uses the same auth condition as the avatar load, so the real name and the real photo
            // are always shown together.
            if (result != null && (result.getOldUser() == 1 || result.getAuditStatus() == 2)) {
                mTvUserName.setText(baseInfoData.getUserName());
            } else {
                mTvUserName.setText(VerifyStringUtil.hidePhoneNo(baseInfoData.getTelephoneNo()));
            }
            // A null or empty tag list hides the tag strip (see genUserTagView).
            genUserTagView(baseInfoData.getTagList());
            mDriverProfileIdCardView.setData(baseInfoData);
            mDriverProfilePhoneCardView.setData(baseInfoData);
        }
        AppMethodBeat.o(408708);
        AppMethodBeat.o(407946);
    }

    @Override
    public void setDriverLicenseData(IProfileContract.IDriverLicenseData driverLicenseData) {
        AppMethodBeat.i(407947);
        AppMethodBeat.i(408709);
        mDriverProfileLicenseCardView.setDriverLicenseData(driverLicenseData);
        AppMethodBeat.o(408709);
        AppMethodBeat.o(407947);
    }

    @Override
    public void setDrivingLicenseData(IProfileContract.IDrivingLicenseData drivingLicenseData) {
        AppMethodBeat.i(407948);
        AppMethodBeat.i(408710);
        mDriverProfileDrivingLicenseCardView.setDrivingLicenseData(drivingLicenseData);
        AppMethodBeat.o(408710);
        AppMethodBeat.o(407948);
    }

    @Override
    public void setDrivingTrailerLicenseData(IProfileContract.IDrivingLicenseData trailerLicenseData) {
        AppMethodBeat.i(407949);
        AppMethodBeat.i(408711);
        // The trailer licence uses the same card view as the driving licence, through its own
        // setter.
        mDriverProfileDrivingLicenseCardView.setDrivingTrailerLicenseData(trailerLicenseData);
        AppMethodBeat.o(408711);
        AppMethodBeat.o(407949);
    }

    @Override
    public void setUrlData(DriverProfileResponse.UrlData urlData) {
        // Only stores the routes. Nothing on screen changes until a handler reads them.
        mUrlData = urlData;
    }

    @Override
    public void setRoleAndEidtUrl(String role, String eidtRole) {
        AppMethodBeat.i(407950);
        AppMethodBeat.i(408712);
        // The URL is kept both here, for onEditIdRole, and in the role view, for its own display.
        mEidtRoleUrl = eidtRole;
        roleView.setData(role, eidtRole);
        AppMethodBeat.o(408712);
        AppMethodBeat.o(407950);
    }

    @Override
    public void setCapacityInfoData(DriverProfileResponse.CapacityInfo capacityInfo) {
        AppMethodBeat.i(407951);
        AppMethodBeat.i(408713);
        mCapacityCcv.refresh(capacityInfo);
        AppMethodBeat.o(408713);
        AppMethodBeat.o(407951);
    }

    @Override
    public void setConsignorInfoData(ShipperInfo shipperInfo) {

    }

    @Override
    public void setCarrierQualificationData(IProfileContract.ICarrierQualificationData carrierQualificationData) {
        AppMethodBeat.i(407952);
        AppMethodBeat.i(408714);
        // Null data hides the whole qualification card. The card is made visible again before
        // binding, so a later non-null load brings it back.
        if (carrierQualificationData == null) {
            mDriverCarrierQualificationCardView.setVisibility(View.GONE);
            AppMethodBeat.o(408714);
            AppMethodBeat.o(407952);
            return;
        }
        mDriverCarrierQualificationCardView.setVisibility(View.VISIBLE);
        mDriverCarrierQualificationCardView.setData(carrierQualificationData);
        AppMethodBeat.o(408714);
        AppMethodBeat.o(407952);
    }

    @Override
    public void setRoadTransportOperationPermitVOData(IProfileContract.IDriverRoadLicense roadLicenseResponse) {
        AppMethodBeat.i(407953);
        AppMethodBeat.i(408715);
        // The road-licence card is shown only when data exists and its getIsShow flag is true;
        // both other cases hide it.
        if (roadLicenseResponse != null && roadLicenseResponse.getIsShow()) {
            mDriverProfileDrivingRoadLicenseCardView.setVisibility(View.VISIBLE);
            mDriverProfileDrivingRoadLicenseCardView.setDrivingLicenseData(roadLicenseResponse);
        } else {
            mDriverProfileDrivingRoadLicenseCardView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(408715);
        AppMethodBeat.o(407953);
    }

    @Override
    public void onModifyTelephoneNo(View view) {
        AppMethodBeat.i(407954);
        AppMethodBeat.i(408716);
        doTapLog("bj_sjh");
        if (mUrlData != null) {
            // Passing true means an unverified account sees the verification dialog instead of
            // this screen.
            startRouter(mUrlData.getModifyTelephoneNoSchema(), true);
        }
        AppMethodBeat.o(408716);
        AppMethodBeat.o(407954);
    }

    @Override
    public void onModifyRelationshipInfo(View view) {
        AppMethodBeat.i(407955);
        AppMethodBeat.i(408717);
        doTapLog("check_Main_assistant_detail");
        if (mUrlData != null) {
            // Passing false lets unverified accounts open the relationship screen. It is still
            // blocked while mIdCardStatus is 4.
            startRouter(mUrlData.getRelationshipSchema(), false);
        }
        AppMethodBeat.o(408717);
        AppMethodBeat.o(407955);
    }

    /**
     * Skips startRouter entirely. There is no under-review or verification check and no referPage
     * or refer parameters; the contact URL is routed exactly as received.
     */
    @Override
    public void onModifyContactPhone(View view) {
        AppMethodBeat.i(407956);
        AppMethodBeat.i(408718);
        MBModule.of(this).tracker(this).tap("aqh_tel_click").track();
        if (mUserInfoData != null) {
            String contactUrl = mUserInfoData.getContactUrl();
            if (!TextUtils.isEmpty(contactUrl)) {
                Intent intent = Router.route(this, Uri.parse(contactUrl));
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
        AppMethodBeat.o(408718);
        AppMethodBeat.o(407956);
    }

    @Override
    public void onAddDrivingLicense(View view) {
        AppMethodBeat.i(407957);
        AppMethodBeat.i(408719);
        doTapLog("tj_xsz");
        if (mUrlData != null) {
            startRouter(mUrlData.getAddDrivingLicenseSchema(), true);
        }
        AppMethodBeat.o(408719);
        AppMethodBeat.o(407957);
    }

    @Override
    public void onEditDrivingLicense(View view) {
        AppMethodBeat.i(407958);
        AppMethodBeat.i(408720);
        doTapLog("bj_xsz");
        if (mUrlData != null) {
            startRouter(mUrlData.getModifyDrivingLicenseSchema(), true);
        }
        AppMethodBeat.o(408720);
        AppMethodBeat.o(407958);
    }

    @Override
    public void onManagerMoreCars(View view) {
        AppMethodBeat.i(407959);
        AppMethodBeat.i(408721);
        doTapLog("manage_vehicles");
        if (mUrlData != null) {
            startRouter(mUrlData.getTruckMaganerUrl(), true);
        }
        AppMethodBeat.o(408721);
        AppMethodBeat.o(407959);
    }

    @Override
    public String getTruckManageUrl() {
        AppMethodBeat.i(407960);
        AppMethodBeat.i(408722);
        // Returns an empty string before URL data arrives. Once data arrives it returns whatever
        // the data holds, which may itself be null.
        if (mUrlData == null) {
            AppMethodBeat.o(408722);
            AppMethodBeat.o(407960);
            return "";
        }
        String truckMaganerUrl = mUrlData.getTruckMaganerUrl();
        AppMethodBeat.o(408722);
        AppMethodBeat.o(407960);
        return truckMaganerUrl;
    }

    @Override
    public void onAddIdCard(View view) {
        AppMethodBeat.i(407961);
        AppMethodBeat.i(408723);
        doTapLog("tj_sfz");
        if (mUrlData != null) {
            // Passes false so unverified users can reach the add-ID-card screen.
            // showUnVerifiedDialog also routes to this same schema.
            startRouter(mUrlData.getAddIdCardSchema(), false);
        }
        AppMethodBeat.o(408723);
        AppMethodBeat.o(407961);
    }

    @Override
    public void onEditIdCard(View view) {
        AppMethodBeat.i(407962);
        AppMethodBeat.i(408724);
        doTapLog("bj_sfz");
        if (mUrlData != null) {
            startRouter(mUrlData.getModifyIdCardSchema(), true);
        }
        AppMethodBeat.o(408724);
        AppMethodBeat.o(407962);
    }

    @Override
    public void onEditDriverLicense(View view) {
        AppMethodBeat.i(407963);
        AppMethodBeat.i(408725);
        doTapLog("bj_jsz");
        if (mUrlData != null) {
            startRouter(mUrlData.getModifyDriverLicenseSchema(), true);
        }
        AppMethodBeat.o(408725);
        AppMethodBeat.o(407963);
    }

    @Override
    public void onAddDriverLicense(View view) {
        AppMethodBeat.i(407964);
        AppMethodBeat.i(408726);
        doTapLog("tj_jsz");
        if (mUrlData != null) {
            startRouter(mUrlData.getAddDriverLicenseSchema(), true);
        }
        AppMethodBeat.o(408726);
        AppMethodBeat.o(407964);
    }

    @Override
    public void onCarrierCertificateEdit(View view) {
        AppMethodBeat.i(407965);
        AppMethodBeat.i(408727);
        doTapLog("bj_cyzz");
        if (mUrlData != null) {
            startRouter(mUrlData.getModifyCarrierCertificateSchema(), true);
        }
        AppMethodBeat.o(408727);
        AppMethodBeat.o(407965);
    }

    @Override
    public void onCarrierCertificateAdd(View view) {
        AppMethodBeat.i(407966);
        AppMethodBeat.i(408728);
        // Here the tap is logged only when URL data exists, whereas the edit handler above logs
        // before its check.
        if (mUrlData != null) {
            doTapLog("tj_cyzz");
            startRouter(mUrlData.getAddCarrierCertificateSchema(), true);
        }
        AppMethodBeat.o(408728);
        AppMethodBeat.o(407966);
    }

    /**
     * First shows the under-review tip and stops when mIdCardStatus is 4, whatever
     * needCertification is. Next, an unverified account with needCertification true gets the
     * verification dialog. Otherwise it appends referPage and refer, both set to the page alias,
     * and keeps any existing query. For example, a schema with ?a=1 ends with
     * ?a=1&referPage=sj_grzl&refer=sj_grzl.
     */
    private void startRouter(String schema, boolean needCertification) {
        AppMethodBeat.i(407967);
        AppMethodBeat.i(408729);
        if (showCertificationTipsDialog()) {
            AppMethodBeat.o(408729);
            AppMethodBeat.o(407967);
            return;
        }

        if (mIsUnVerified && needCertification) {
            showUnVerifiedDialog();
        } else {
            // An empty or null schema, or a route that resolves to no intent, quietly does
            // nothing.
            if (!TextUtils.isEmpty(schema)) {
                Intent intent = Router.route(this, Uri.parse(schema).buildUpon()
                        .appendQueryParameter("referPage", getPageAlias())
                        .appendQueryParameter("refer", getPageAlias()).build());
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
        AppMethodBeat.o(408729);
        AppMethodBeat.o(407967);
    }

    /**
     * Rebuilds the tag strip from scratch, one ImageView per tag, sized from the tag's dp width
     * and height with a 4 dp left margin. A 40 by 16 dp tag at density 2.0 becomes 80 by 32 px
     * with an 8 px margin.
     */
    private void genUserTagView(List<TagBean> tagBeans) {
        AppMethodBeat.i(407968);
        AppMethodBeat.i(408730);
        if (CollectionUtil.isEmpty(tagBeans)) {
            mFlTag.setVisibility(View.GONE);
            AppMethodBeat.o(408730);
            AppMethodBeat.o(407968);
            return;
        }
        // Old tag views are removed first, so the reload on each resume does not pile up duplicate
        // tags.
        mFlTag.removeAllViews();
        mFlTag.setVisibility(View.VISIBLE);
        int imgHeight;
        int imgWidth;
        for (TagBean bean : tagBeans) {
            ImageView view = new ImageView(this);
            imgWidth = DensityUtil.dip2px(this, bean.width);
            imgHeight = DensityUtil.dip2px(this, bean.height);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(imgWidth, imgHeight);
            layoutParams.leftMargin = DensityUtil.dip2px(this, 4);
            mFlTag.addView(view, layoutParams);
            ImageLoader.with(this).load(bean.imgUrl).into(view);
        }
        AppMethodBeat.o(408730);
        AppMethodBeat.o(407968);
    }

    /**
     * Offers a dialog that leads to the add-ID-card screen, but only when that schema is known.
     * Without it the tap gives no feedback at all.
     */
    protected void showUnVerifiedDialog() {
        AppMethodBeat.i(407969);
        AppMethodBeat.i(408731);
        // Read into a local, so an open dialog keeps the schema it was built with even if mUrlData
        // is replaced later.
        String schema = mUrlData == null ? "" : mUrlData.getAddIdCardSchema();
        if (!TextUtils.isEmpty(schema)) {
            XWAlertDialog.Builder builder = new XWAlertDialog.Builder(this);
            builder
                    .setMessage(getString(R.string.msg_real_name_auth_dialog))
                    .setDialogName("showUnVerifiedDialog")
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppMethodBeat.i(407933);
                            AppMethodBeat.i(408695);
                            // Both buttons skip dismissing, and the positive one skips routing,
                            // once the activity is finishing.
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                            AppMethodBeat.o(408695);
                            AppMethodBeat.o(407933);
                        }
                    })
                    .setPositiveTextColor(ClientUtil.isYMMApp()
                            ? getResources().getColor(R.color.verify_old_ColorPrimary_orange)
                            : getResources().getColor(R.color.verify_old_ColorPrimary_blue))
                    .setPositiveButton(getString(R.string.go_complete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppMethodBeat.i(407932);
                            AppMethodBeat.i(408694);
                            if (!isFinishing()) {
                                dialog.dismiss();
                                Intent intent = Router.route(getActivity(), Uri.parse(schema));
                                if (intent != null) {
                                    startActivity(intent);
                                }
                            }
                            AppMethodBeat.o(408694);
                            AppMethodBeat.o(407932);
                        }
                    })
                    .show();
        }
        AppMethodBeat.o(408731);
        AppMethodBeat.o(407969);
    }

    /**
     * Returns true after showing the tip, and every caller stops its action on true. mIdCardStatus
     * is 0 until the first base info arrives, so the tip never appears before data loads.
     */
    private boolean showCertificationTipsDialog() {
        AppMethodBeat.i(407970);
        AppMethodBeat.i(408732);
        // 状态 4：资料审核中
        if (mIdCardStatus == 4) {
            new XWAlertDialog.Builder(this)
                    .setMessage(getString(R.string.msg_dialog_checking_tips))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppMethodBeat.i(407934);
                            AppMethodBeat.i(408696);
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                            AppMethodBeat.o(408696);
                            AppMethodBeat.o(407934);
                        }
                    })
                    .show();
            AppMethodBeat.o(408732);
            AppMethodBeat.o(407970);
            return true;
        }
        AppMethodBeat.o(408732);
        AppMethodBeat.o(407970);
        return false;
    }

    /**
     * Sends the tap with source and refer_page_name both set to mReferPageName. Both are null when
     * the page was opened without the referPage extra.
     */
    private void doTapLog(String tag) {
        AppMethodBeat.i(407971);
        AppMethodBeat.i(408733);
        ((ViewTracker) ((ViewTracker) MBModule.of(this).tracker(this)
                .tap(tag)
                .param("source", mReferPageName))
                .param("refer_page_name", mReferPageName))
                .track();
        AppMethodBeat.o(408733);
        AppMethodBeat.o(407971);
    }

    /**
     * isAdd does double duty. It picks the tap name and is passed as needCertification, so adding
     * capacity requires verification and editing does not. The route comes from capacityInfo, not
     * mUrlData.
     */
    @Override
    public void onCapacityEdit(View v, DriverProfileResponse.CapacityInfo capacityInfo, boolean isAdd) {
        AppMethodBeat.i(407972);
        AppMethodBeat.i(408734);
        MBModule.of(this).tracker(this).tap(isAdd ? "ylxzs_grzl_sctj" : "ylxzs_grzl_bj").track();
        startRouter(capacityInfo.getCapacityRnUrl(), isAdd);
        AppMethodBeat.o(408734);
        AppMethodBeat.o(407972);
    }

    @Override
    public void onAddDrivingRoadLicense(View view) {
        AppMethodBeat.i(407973);
        AppMethodBeat.i(408735);
        // Logs the tap through the module tracker directly, so unlike doTapLog it carries no
        // referPage-based parameters.
        MBModule.of(this).tracker(this).tap("sctj_dlysjyxkz").track();
        if (mUrlData != null) {
            startRouter(mUrlData.getRoadTransportOperationPermitAdd(), true);
        }
        AppMethodBeat.o(408735);
        AppMethodBeat.o(407973);
    }

    @Override
    public void onEditDrivingRoadLicense(View view) {
        AppMethodBeat.i(407974);
        AppMethodBeat.i(408736);
        MBModule.of(this).tracker(this).tap("bj_dlysjyxkz").track();
        if (mUrlData != null) {
            startRouter(mUrlData.getRoadTransportOperationPermitEdit(), true);
        }
        AppMethodBeat.o(408736);
        AppMethodBeat.o(407974);
    }

    @Override
    public void onAddDrivingTrailerLicense(View view) {
        AppMethodBeat.i(407975);
        AppMethodBeat.i(408737);
        // The trailer handlers log no tap, but otherwise follow the same checks as the
        // driving-licence handlers.
        if (mUrlData != null) {
            startRouter(mUrlData.getAddDrivingTrailerLicenseSchema(), true);
        }
        AppMethodBeat.o(408737);
        AppMethodBeat.o(407975);
    }

    @Override
    public void onEditDrivingTrailerLicense(View view) {
        AppMethodBeat.i(407976);
        AppMethodBeat.i(408738);
        if (mUrlData != null) {
            startRouter(mUrlData.getModifyDrivingTrailerLicenseSchema(), true);
        }
        AppMethodBeat.o(408738);
        AppMethodBeat.o(407976);
    }

    /**
     * Opens the role editor through XRouter and skips startRouter. Neither the under-review tip
     * nor the verification check applies, and the tap is tracked only when a URL exists.
     */
    @Override
    public void onEditIdRole(View view) {
        AppMethodBeat.i(407977);
        AppMethodBeat.i(408739);
        if (!TextUtils.isEmpty(mEidtRoleUrl)) {
            UcModuleHelper.getTracker().tap(PAGE_NAME, "edit_identity").region("edit_identity").track();
            XRouter.resolve(this, mEidtRoleUrl).start(this);
        }
        AppMethodBeat.o(408739);
        AppMethodBeat.o(407977);
    }

    @Override
    public Context getCtx() {
        return this;
    }

    /**
     * Returns PAGE_NAME, which startRouter appends to every routed schema.
     */
    public String getPageAlias() {
        return PAGE_NAME;
    }
}
