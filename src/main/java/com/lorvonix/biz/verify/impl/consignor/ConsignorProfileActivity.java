/*
 * Shows a consignor's personal profile screen and routes taps on its cards to other pages. On each
 * resume it asks a ProfilePresenter, which is built with this activity as its view, for the
 * consignor data. setConsignorInfoData fills the header (name, avatar, tags) and the phone, role,
 * ID card, work, invoice and company cards. It also stores the data in mShipperInfo and sets
 * mIsUnVerified, and the click handlers read both. Several handlers first show the status-4 tips
 * dialog, then the unverified dialog, before opening a URL from the data through Router or
 * XRouter. The driver-only IProfileView callbacks are left empty.
 */
package com.lorvonix.biz.verify.impl.consignor;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fentadex.logistics.common.uis.widgets.MaskRoundImageView;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.verify.toolkit.invoke.ImageCropInvoke;
import com.lorvonix.biz.configcenter.service.ConfigCenterService;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.TagBean;
import com.lorvonix.biz.verify.datasource.impl.chooser.ImagePickAvatarChooser;
import com.lorvonix.biz.verify.datasource.impl.chooser.PreHandleInvokeCallback;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.common.invoke.InvokeClick;
import com.lorvonix.biz.verify.impl.common.utils.VerifyStringUtil;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.consignor.widget.CompanyNewVerifyCardView;
import com.lorvonix.biz.verify.impl.consignor.widget.InvoiceCardView;
import com.lorvonix.biz.verify.impl.consignor.widget.WorkInfoCardView;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;
import com.lorvonix.biz.verify.impl.driver.contract.ProfilePresenter;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.biz.verify.impl.driver.widget.CurrentRoleView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfileIDCardView;
import com.lorvonix.biz.verify.impl.driver.widget.DriverProfilePhoneCardView;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.ChooserInvoke;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StatusBarUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.ui.button.DelayClickLayout;
import com.lorvonix.biz.verify.impl.common.ui.mine.view.FlowLayout;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

/**
 * 货主个人资料
 */
public class ConsignorProfileActivity extends CommonActivity
        implements View.OnClickListener,
        WorkInfoCardView.OnWorkInfoListener,
        IProfileContract.IProfileView,
        CurrentRoleView.OnCurrentRoleListener, DriverProfileIDCardView.OnDriverIDCardListener,
        DriverProfilePhoneCardView.OnDriverPhoneListener {
    /**
     * Keeps the first 23 characters of the 24-character simple name "ConsignorProfileActivity".
     */
    private static final String TAG = ConsignorProfileActivity.class.getSimpleName().substring(0, 23);

    private XwTitlebar mTitleBar;
    private TextView mTvTopHint;
    private MaskRoundImageView mIvAvatar;
    private ImageView mIvAvatarPicker;
    private TextView mTvUserName;
    private FlowLayout mFlTag;
    private ImagePickAvatarChooser mPickChooser;
    private DriverProfilePhoneCardView mDriverProfilePhoneCardView;
    private CurrentRoleView mCurrentRoleView;
    private DriverProfileIDCardView mDriverProfileIdCardView;
    private WorkInfoCardView mWorkInfoCardView;
    private InvoiceCardView mInvoiceCardView;
    private CompanyNewVerifyCardView mCompanyNewVerifyCardView;
    private IProfileContract.IProfilePresenter mPresenter;
    /**
     * True when the last userInfo had an accountStatus other than 1. It is false until data
     * arrives, so taps made before the first load are not gated by it.
     */
    private boolean mIsUnVerified;

    /**
     * The latest data passed to setConsignorInfoData, which may be null. Every click handler that
     * builds a route reads its URLs from here, so those handlers do nothing or fall back until
     * data has loaded.
     */
    private ShipperInfo mShipperInfo;

    private final String PAGENAME = "profile";

    /**
     * The referPage extra is only put into the Intent here; nothing in this class reads it back.
     */
    public static Intent buildIntent(Context context, String referPage) {
        Intent intent = new Intent(context, ConsignorProfileActivity.class);
        intent.putExtra("referPage", referPage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_consignor_profile_activity);
        // The presenter must exist before onResume, which is the first place it is asked for data.
        mPresenter = new ProfilePresenter(this);
        initView();
    }

    @Override
    protected void onResume() {
        // The status bar view is added before super.onResume, so the window flag and the colored
        // view are in place before the screen becomes active.
        setStatusBar();
        super.onResume();
        if (mPresenter != null) {
            // Runs on every resume, including the return from any page started from here, so the
            // profile is requested again each time.
            mPresenter.getConsignorProfileData();
        }
    }

    private void initView() {
        ((DelayClickLayout) findViewById(R.id.view_content)).setDelayMillis(500);
        mTitleBar = (XwTitlebar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.driver_person_profile));
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setLeftImage(R.drawable.nav_btn_back_white);

        mTvTopHint = (TextView) findViewById(R.id.tv_topHint);
        //头像
        mIvAvatar = (MaskRoundImageView) findViewById(R.id.iv_avatar);
        mIvAvatarPicker = (ImageView) findViewById(R.id.iv_avatarPick);
        //用户名
        mTvUserName = (TextView) findViewById(R.id.tv_userName);
        //标签
        mFlTag = (FlowLayout) findViewById(R.id.fl_tag);
        //手机号修改
        mDriverProfilePhoneCardView = (DriverProfilePhoneCardView) findViewById(R.id.view_profilePhone);
        //身份角色
        mCurrentRoleView = (CurrentRoleView) findViewById(R.id.view_crrent_role_view);
        //身份证信息
        mDriverProfileIdCardView = (DriverProfileIDCardView) findViewById(R.id.view_profileIDCard);
        //企业认证
        mCompanyNewVerifyCardView = (CompanyNewVerifyCardView) findViewById(R.id.view_new_company);
        //工作资料
        mWorkInfoCardView = (WorkInfoCardView) findViewById(R.id.view_workInfo);
        //开票资料
        mInvoiceCardView = (InvoiceCardView) findViewById(R.id.view_invoice);

        mDriverProfilePhoneCardView.setOnDriverPhoneListener(this);
        mCurrentRoleView.setOnEidtRoleListener(this);
        mDriverProfileIdCardView.setOnDriverIdCardModifyListener(this);
        mWorkInfoCardView.setWorkInfoListener(this);
        mCompanyNewVerifyCardView.setOnClickListener(this);
        // Builds the avatar picker once. The avatar click chain created in setConsignorInfoData
        // reuses it on every data load.
        mPickChooser = ImagePickAvatarChooser.GENERATOR_4_ID
                .generate(getLayoutInflater(), null);
        mInvoiceCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker()
                        .tap(PAGENAME, "fapiao_click")
                        .track();
                // A status-4 user gets only the tips dialog. Unverified users get the real-name
                // dialog instead of the receipt list.
                if (showCertificationTipsDialog()) {
                    return;
                }
                if (mIsUnVerified) {
                    showUnVerifiedDialog();
                } else {
                    // The receipt-list route carries PAGENAME as referpagename. A null Intent from
                    // Router means no route matched, so nothing is started.
                    Intent intent = Router.route(ConsignorProfileActivity.this, Uri.parse("ymm://rn.ymmverify/receiptlist?referpagename=" + PAGENAME));
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * An empty or null tip hides the banner entirely rather than showing a blank bar.
     */
    @Override
    public void showTopHint(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mTvTopHint.setVisibility(View.VISIBLE);
            mTvTopHint.setText(tips);
        } else {
            mTvTopHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        UiTools.showToast(this, message);
    }

    /**
     * On a failed upload the loading indicator is hidden before the message shows. The success
     * path only shows the toast.
     */
    @Override
    public void submitAvatarError(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void submitAvatarSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void setConsignorInfoData(ShipperInfo shipperInfo) {
        // Data can arrive after the activity is gone; it is then dropped without touching any
        // view.
        if (!LifecycleUtils.isActive(this)) {
            Log.e("TAG", "activity is destroy.");
            return;
        }
        mShipperInfo = shipperInfo;
        // mShipperInfo is assigned before this null check, so a null result clears the stored data
        // and every later click handler bails out.
        if (shipperInfo == null) {
            return;
        }
        ShipperInfo.UserInfo userInfo = shipperInfo.getUserInfo();
        ShipperInfo.InvoiceInfo invoiceInfo = shipperInfo.getInvoiceInfo();
        DriverProfileResponse.ContactNumInfo contactNumInfo = shipperInfo.getContactNumInfo();
        if (userInfo != null) {
            // Copies the contact number and URL onto userInfo so the phone card, which gets only
            // userInfo, can show them.
            if (contactNumInfo != null) {
                userInfo.setContactNum(contactNumInfo.getTelephone());
                userInfo.setContactUrl(contactNumInfo.getUrl());
            }
            //显示用户名
            AuthenticateResult resultInfo = ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).getAuthResult();
            // The real user name is shown only when the auth result reports oldUser 1 or
            // auditStatus 2. Any other case, including a null result, shows the mobile number
            // through hidePhoneNo.
            if (resultInfo != null && (resultInfo.getOldUser() == 1 || resultInfo.getAuditStatus() == 2)) {
                mTvUserName.setText(userInfo.getUserName());
            } else {
                mTvUserName.setText(VerifyStringUtil.hidePhoneNo(userInfo.getMobile()));
            }
            //显示头像
            int hw = DensityUtil.dip2px(this, 68);
            // The same oldUser/auditStatus test as for the name also decides whether the avatar
            // URL is loaded.
            boolean hasAvatar = !TextUtils.isEmpty(userInfo.getAvatarUrl());

            // The Glide target is sized to 68dp on each side, for example 204 px at density 3.0,
            // and sets the drawable directly on the masked view.
            if (hasAvatar && resultInfo != null && (resultInfo.getOldUser() == 1 || resultInfo.getAuditStatus() == 2)) {
                Glide.with(this)
                        .load(userInfo.getAvatarUrl())
                        .centerCrop()
                        .override(hw, hw)
                        .centerCrop()
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                mIvAvatar.setImageDrawable(resource);
                            }
                        });
            } else {
                // Otherwise ImageLoader loads with the default avatar drawable as placeholder.
                ImageLoader
                        .with(this)
                        .load("")
                        .placeHolder(R.drawable.icon_avatar_default)
                        .centerCrop()
                        .into(mIvAvatar);
            }
            // Any accountStatus other than 1 counts as unverified.
            mIsUnVerified = userInfo.getAccountStatus() != 1;
            if (mIsUnVerified) {
                // For unverified accounts a tap never opens the picker. It shows the tips dialog
                // for status 4, or else the real-name dialog.
                mIvAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (showCertificationTipsDialog()) {
                            return;
                        }
                        showUnVerifiedDialog();
                    }
                });
            } else {
                // Verified accounts get a chain: pick an image, crop it through the set4ID crop at
                // 640 by 640, then pass the resulting Uri to the presenter's uploadImage.
                mIvAvatar.setOnClickListener(new InvokeClick(getActivity(),
                        new ChooserInvoke(mPickChooser)
                                .choice()
                                //裁剪
                                .combine(new ImageCropInvoke().set4ID().setSize(640, 640).asRoute()),
                        new PreHandleInvokeCallback() {
                            @Override
                            public void onPreHandledResult(Invoke<?, Uri> invoke, Uri result) {
                                mPresenter.uploadImage(result);
                            }
                        }) {
                    @Override
                    public void onClick(View v) {
                        if (showCertificationTipsDialog()) {
                            return;
                        }
                        // The super call runs the pick-and-crop chain; it is skipped whenever the
                        // tips dialog was shown.
                        super.onClick(v);
                    }
                });
            }

            if (userInfo.showAvatarMask()) {
                mIvAvatar.showMask(userInfo.getAvatarStatusStr());
                mIvAvatarPicker.setVisibility(View.GONE);
                // This must follow setOnClickListener, which makes a view clickable again; with
                // the mask shown, the avatar stays untappable and its picker icon is hidden.
                mIvAvatar.setClickable(false);
            } else {
                mIvAvatar.removeMask();
                mIvAvatarPicker.setVisibility(View.VISIBLE);
                mIvAvatar.setClickable(true);
            }
            //个人标签
            genUserTagView(userInfo.getTagNameList());
            // Both cards receive the same userInfo, including the contact number copied onto it
            // above.
            mDriverProfilePhoneCardView.setData(userInfo);
            mDriverProfileIdCardView.setData(userInfo);
        }
        // mShipperInfo equals shipperInfo here and is known to be non-null, so this runs even when
        // userInfo is null.
        mCurrentRoleView.setData(mShipperInfo.getCurrentIdentityTagName(), mShipperInfo.getModifyIdentityUrl());

        // The work card gets data only when the config value is 1. With the default of 0 or any
        // other value it receives null.
        if (((ConfigCenterService) ApiManager.getImpl(ConfigCenterService.class))
                .getNjConfig("ShipperPersonalProfileWorkingDataOpenABSwitch_isSwitchOpen", 0)
                == 1) {
            mWorkInfoCardView.setData(shipperInfo.getWorkMaterial(), PAGENAME);
        } else {
            mWorkInfoCardView.setData(null, PAGENAME);
        }
        // Without invoiceInfo the invoice card keeps whatever company name it showed before.
        if (invoiceInfo != null) {
            mInvoiceCardView.setCompanyName(invoiceInfo.getInvoiceTitle());
        }
        // The company card is visible only when a company auth URL is present; its description is
        // set either way.
        mCompanyNewVerifyCardView.setVisibility(!TextUtils.isEmpty(shipperInfo.getCompanyAuthUrl()) ? View.VISIBLE : View.GONE);
        mCompanyNewVerifyCardView.setDesc(shipperInfo.getCompanyAuthTip());
    }

    /**
     * This and the following empty overrides satisfy IProfileView callbacks that this screen does
     * not display.
     */
    @Override
    public void setDriverBaseInfoData(IProfileContract.IBaseInfoData baseInfoData) {
    }

    @Override
    public void setDriverLicenseData(IProfileContract.IDriverLicenseData driverLicenseData) {
    }

    @Override
    public void setDrivingLicenseData(IProfileContract.IDrivingLicenseData drivingLicenseData) {
    }

    @Override
    public void setDrivingTrailerLicenseData(IProfileContract.IDrivingLicenseData drivingTrailerLicenseData) {
    }

    @Override
    public void setCarrierQualificationData(IProfileContract.ICarrierQualificationData carrierQualificationData) {
    }

    @Override
    public void setRoadTransportOperationPermitVOData(IProfileContract.IDriverRoadLicense data) {
    }

    @Override
    public void setUrlData(DriverProfileResponse.UrlData data) {
    }

    @Override
    public void setCapacityInfoData(DriverProfileResponse.CapacityInfo capacityInfoData) {
    }

    @Override
    public void onModifyTelephoneNo(View view) {
        // Same gate order as the invoice card: the tips dialog first, then the unverified dialog.
        if (showCertificationTipsDialog()) {
            return;
        }
        if (mIsUnVerified) {
            showUnVerifiedDialog();
        } else {
            // A server-provided change-mobile URL takes priority; otherwise the fixed modify-phone
            // route is used. Both start from the application context from ContextUtil.
            if (mShipperInfo != null && !TextUtils.isEmpty(mShipperInfo.getChangeMobileUrl())) {
                XRouter.resolve(ContextUtil.get(), mShipperInfo.getChangeMobileUrl()).start(ContextUtil.get());
            } else {
                XRouter.resolve(ContextUtil.get(), "ymm://rn.ymmverify/modifyphoneverifycurrent").start(ContextUtil.get());
            }
        }
    }

    @Override
    public void onModifyContactPhone(View view) {
        UcModuleHelper.getTracker()
                .tap(PAGENAME, "aqh_tel_click")
                .track();
        // Tracking fires on every tap, but navigation happens only when a non-empty contact URL
        // exists.
        if (mShipperInfo != null && mShipperInfo.getContactNumInfo() != null) {
            String contactUrl = mShipperInfo.getContactNumInfo().getUrl();
            if (!TextUtils.isEmpty(contactUrl)) {
                Intent intent = Router.route(this, Uri.parse(contactUrl));
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Adding goes straight to the certify URL, without the status or verification checks that
     * editing applies.
     */
    @Override
    public void onAddIdCard(View view) {
        modifyIdCardInfo(true);
    }

    @Override
    public void onEditIdCard(View view) {
        if (showCertificationTipsDialog()) {
            return;
        }
        if (mIsUnVerified) {
            showUnVerifiedDialog();
            return;
        }
        // The null check comes after the dialogs, but modifyIdCardInfo repeats it too.
        if (mShipperInfo == null) {
            return;
        }
        modifyIdCardInfo(false);
    }

    /**
     * 修改沉浸式状态栏，并设置状态栏背景颜色
     */
    private void setStatusBar() {
        // The status bar is made translucent and a bar-high view in #FFA61B is added to the decor
        // view. The layout root then uses fitsSystemWindows and clipToPadding so content sits
        // below that colored strip.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusBarView = createStatusBarView(this, Color.parseColor("#FFA61B"));
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        decorView.addView(statusBarView);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        // If the content view has no child yet, the colored bar is still added but no insets are
        // applied.
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        if (null == rootView) {
            return;
        }
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    /**
     * 创建状态栏的View
     */
    private static View createStatusBarView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        // The rectangle's height comes from StatusBarUtil, so it matches the device's status bar
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    /**
     * A null or empty tag list hides the tag row. It returns before removeAllViews, so any earlier
     * tag views stay attached inside the hidden layout.
     */
    private void genUserTagView(List<TagBean> tagNameList) {
        if (CollectionUtil.isEmpty(tagNameList)) {
            mFlTag.setVisibility(View.GONE);
            return;
        }
        // Old tags are cleared first so repeated loads on each resume do not stack duplicates.
        mFlTag.removeAllViews();
        mFlTag.setVisibility(View.VISIBLE);
        for (TagBean item : tagNameList) {
            ImageView imageView = new ImageView(this);
            // Each tag's size comes from its own width and height in dp. For example, 40 by 16 at
            // density 3.0 gives 120 by 48 px, plus a 4dp left margin.
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                    DensityUtil.dip2px(this, item.width), DensityUtil.dip2px(this, item.height));
            layoutParams.leftMargin = DensityUtil.dip2px(this, 4);
            mFlTag.addView(imageView, layoutParams);
            ImageLoader.with(this).load(item.imgUrl).into(imageView);
        }
    }

    /**
     * Offers a cancel button and a complete button. The positive color is orange when
     * ClientUtil.isYMMApp() is true and blue otherwise.
     */
    protected void showUnVerifiedDialog() {
        new XWAlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_real_name_auth_dialog))
                .setDialogName("showUnVerifiedDialog")
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissal is skipped while the activity is finishing.
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        })
                .setPositiveTextColor(ClientUtil.isYMMApp() ?
                        getResources().getColor(R.color.verify_old_ColorPrimary_orange) :
                        getResources().getColor(R.color.verify_old_ColorPrimary_blue))
                .setPositiveButton(getString(R.string.go_complete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                    // Completing sends the user to the add-ID-card certify URL,
                                    // the same path as onAddIdCard.
                                    modifyIdCardInfo(true);
                                }
                            }
                        })
                .show();
    }

    /**
     * 审核中的提示
     */
    private boolean showCertificationTipsDialog() {
        //显示审核中
        if (mShipperInfo != null && mShipperInfo.getUserInfo() != null
                && mShipperInfo.getUserInfo().getStatus() == 4) {
            // Shown only when userInfo.getStatus() is 4. Any missing data means no dialog and a
            // false return.
            new XWAlertDialog.Builder(this)
                    .setMessage(getString(R.string.msg_dialog_checking_tips))
                    .setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }
                                }
                            })
                    .show();
            // Returning true tells the caller the tap was consumed, so callers return without
            // further navigation.
            return true;
        }
        return false;
    }

    @Override
    public void setRoleAndEidtUrl(String role, String editRoleUrl) {
    }

    @Override
    public void onEditIdRole(View view) {
        // Does nothing without data or without a modify-identity URL, so no tracking event is sent
        // in that case.
        if (mShipperInfo == null || TextUtils.isEmpty(mShipperInfo.getModifyIdentityUrl())) {
            return;
        }
        //点击身份编辑进入角色修改页面
        UcModuleHelper.getTracker()
                .tap(PAGENAME, "audit_identity")
                .region("audit_identity")
                .track();
        XRouter.resolve(this, mShipperInfo.getModifyIdentityUrl()).start(this);
    }

    /**
     * 添加或修改身份证信息
     */
    private void modifyIdCardInfo(boolean isAdd) {
        // Needs both the data and its urlData; otherwise nothing happens.
        if (mShipperInfo == null || mShipperInfo.getUrlData() == null) {
            return;
        }
        // isAdd picks the certify URL and false picks the update-certify URL. An empty or
        // unroutable URL silently does nothing.
        String url = isAdd ? mShipperInfo.getUrlData().getCertify()
                : mShipperInfo.getUrlData().getUpdateCertify();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = Router.route(this, Uri.parse(url));
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onEditWorkInfo(View view) {
        addOrEditWorkInfo(false);
    }

    @Override
    public void onAddWorkInfo(View view) {
        addOrEditWorkInfo(true);
    }

    /**
     * 编辑或者增加工作信息
     *
     * @param isAdd true 表示添加否则为编辑
     */
    private void addOrEditWorkInfo(boolean isAdd) {
        // Without work material neither the add nor the edit route can be built, so the tap is
        // ignored.
        if (mShipperInfo == null || mShipperInfo.getWorkMaterial() == null) {
            return;
        }
        // Only the add path sends a tracking event before routing to addUrl; editing routes to
        // editUrl directly.
        if (isAdd) {
            UcModuleHelper.getTracker()
                    .tap(PAGENAME, "jobclick_gerenziliao")
                    .track();
            XRouter.resolve(this, mShipperInfo.getWorkMaterial().addUrl).start(this);
        } else {
            XRouter.resolve(this, mShipperInfo.getWorkMaterial().editUrl).start(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the company card is registered with this listener; it is ignored until data has
        // loaded.
        if (mShipperInfo == null) {
            return;
        }
        // Routes to the company auth URL. The card is shown only when that URL is non-empty, per
        // setConsignorInfoData.
        if (v.getId() == R.id.view_new_company) {
            XRouter.resolve(this, mShipperInfo.getCompanyAuthUrl()).start(this);
        }
    }

    @Override
    public void onModifyRelationshipInfo(View view) {
    }

    @Override
    public Context getCtx() {
        // Gives callers this activity itself as the Context.
        return this;
    }
}
