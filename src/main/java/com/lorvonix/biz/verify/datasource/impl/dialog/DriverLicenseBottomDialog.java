/*
 * Shows a bottom-anchored dialog that cannot be cancelled by the user. It has a title, a hint and
 * up to two selectable rows, driver and co-driver, filled from a VehicleLicenseBlock popup, and on
 * submit it opens the chosen row's link. The fluent setters must be called before the first
 * show(), because onCreate runs init() and then refreshData(), and refreshData() reads
 * mSubdriverShown only at that point. show() refuses to open when the block is null and saves a
 * last-shown time. dismiss() clears the block, so a dismissed instance never shows again. Showing,
 * dismissing and each handled tap log an event under PAGE_NAME with mReferPageName.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockResponse;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.util.DensityUtil;

public class DriverLicenseBottomDialog extends Dialog implements View.OnClickListener {

    private ImageView mDriverAvatarIv;
    private ImageView mSubDriverAvatarIv;
    private ImageView mDriverSelectorIv;
    private ImageView mSubDriverSelectorIv;
    private TextView mTitleTv;
    private TextView mDriverTitleTv;
    private TextView mDriverSubTitleTv;

    private TextView mSubDriverTitleTv;
    private TextView mSubDriverSubTitleTv;

    private TextView mHintTv;

    private TextView mPerfectTv;
    private TextView mWaitTv;
    /**
     * Page name sent with every log event this dialog enqueues, for show, dismiss and all four tap
     * targets.
     */
    private String PAGE_NAME = "sfsmrz";
    private String mReferPageName = "";

    private VehicleLicenseBlockResponse.VehicleLicenseBlock mVlbr;
    private VerifyDialogListener mVerifyDialogListener;
    /**
     * Defaults to true. Only refreshData() reads it, during onCreate, so calling hideSubDriver()
     * after the first show does not change the layout.
     */
    private boolean mSubdriverShown = true;

    /**
     * The window is configured here, before any content view is set; requestFeature fails once
     * content has been added. Zero decor padding and a transparent background let the MATCH_PARENT
     * width reach both screen edges at the bottom. With cancel and outside-touch disabled, the
     * dialog closes only through dismiss(), from the two buttons or the caller.
     */
    public DriverLicenseBottomDialog(Context context, VehicleLicenseBlockResponse.VehicleLicenseBlock vlbr) {
        super(context);
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.BottomInAndOutStyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mVlbr = vlbr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_dialog_bottom_license);
        // init() must come first because refreshData() writes into the views that init() looks up.
        init();
        refreshData();
    }

    public DriverLicenseBottomDialog setVerifyListener(VerifyDialogListener verifyListener) {
        mVerifyDialogListener = verifyListener;
        return this;
    }

    public DriverLicenseBottomDialog setReferPageName(String referPageName) {
        mReferPageName = referPageName;
        return this;
    }

    public DriverLicenseBottomDialog hideSubDriver(boolean hide) {
        mSubdriverShown = !hide;
        return this;
    }

    /**
     * Each section is guarded separately, so a missing popup or a missing item leaves the layout's
     * default text and images in place instead of throwing.
     */
    private void refreshData() {
        if (mVlbr.blockPopUp != null) {
            mTitleTv.setText(mVlbr.blockPopUp.popUpTitle);
            mHintTv.setText(mVlbr.blockPopUp.popUpTips);
        }
        if (mVlbr.blockPopUp != null && mVlbr.blockPopUp.driverPopUpItem != null) {
            ImageLoader.with(getContext()).load(mVlbr.blockPopUp.driverPopUpItem.picUrl).into(mDriverAvatarIv);
            mDriverTitleTv.setText(mVlbr.blockPopUp.driverPopUpItem.title);
            mDriverSubTitleTv.setText(mVlbr.blockPopUp.driverPopUpItem.content);
        }

        // The co-driver row is removed when the caller hid it, when there is no popup, or when the
        // popup has no copilot item. In any of those cases only the driver row can be selected.
        if (!mSubdriverShown || mVlbr.blockPopUp == null || mVlbr.blockPopUp.copilotPopUpItem == null) {
            findViewById(R.id.ll_sub_driver_container).setVisibility(View.GONE);
        } else {
            ImageLoader.with(getContext()).load(mVlbr.blockPopUp.copilotPopUpItem.picUrl).into(mSubDriverAvatarIv);
            mSubDriverTitleTv.setText(mVlbr.blockPopUp.copilotPopUpItem.title);
            mSubDriverSubTitleTv.setText(mVlbr.blockPopUp.copilotPopUpItem.content);
            // In this branch mSubdriverShown is true, so the row ends up VISIBLE.
            findViewById(R.id.ll_sub_driver_container).setVisibility(mSubdriverShown ? View.VISIBLE : View.GONE);
        }
    }

    private void init() {
        mTitleTv = findViewById(R.id.tv_title);
        mDriverAvatarIv = findViewById(R.id.iv_driver_avatar);
        mSubDriverAvatarIv = findViewById(R.id.iv_sub_driver_avatar);
        mDriverTitleTv = findViewById(R.id.tv_driver_title);
        mDriverSubTitleTv = findViewById(R.id.tv_driver_sub_title);
        mDriverSelectorIv = findViewById(R.id.iv_driver_selector);

        mSubDriverTitleTv = findViewById(R.id.tv_sub_driver_title);
        mSubDriverSubTitleTv = findViewById(R.id.tv_sub_driver_sub_title);
        mSubDriverSelectorIv = findViewById(R.id.iv_sub_driver_selector);

        mHintTv = findViewById(R.id.tv_hint);
        mPerfectTv = findViewById(R.id.tv_perfect);
        mWaitTv = findViewById(R.id.tv_wait);
        mWaitTv.setBackground(getWaitBackground());
        mWaitTv.setOnClickListener(this);
        mPerfectTv.setBackground(getPerfectBackground());
        mPerfectTv.setOnClickListener(this);
        findViewById(R.id.ll_driver_container).setOnClickListener(this);
        // The driver row starts selected. onClick keeps the two selectors mutually exclusive, and
        // submit reads mDriverSelectorIv to decide which item's link to open.
        mDriverSelectorIv.setSelected(true);
        findViewById(R.id.ll_sub_driver_container).setOnClickListener(this);
        mSubDriverSelectorIv.setSelected(false);
        // Fires on each display. It logs a page view and then forwards to the listener, if one was
        // set.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                YmmLogger.commonLog()
                        .page(PAGE_NAME)
                        .elementId("pageview")
                        .param("refer_page_name", mReferPageName)
                        .view()
                        .enqueue();
                if (mVerifyDialogListener != null) {
                    mVerifyDialogListener.onShow();
                }
            }
        });

        // Runs for every dismissal, whether from the wait button, the submit button or the caller.
        // It logs the stay-duration event and forwards onDismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                YmmLogger.commonLog()
                        .page(PAGE_NAME)
                        .elementId("pageview_stay_duration")
                        .param("refer_page_name", mReferPageName)
                        .view()
                        .enqueue();
                if (mVerifyDialogListener != null) {
                    mVerifyDialogListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        if (mVlbr == null) {
            return;
        }
        // The time is saved only when the dialog will actually open, because a null block returns
        // above.
        AuthenticateManager.get().saveLastShownTime();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the block makes any later show() on this instance return early.
        mVlbr = null;
    }


    /**
     * A 1px light-gray outline with 4dp corners and no fill.
     */
    private GradientDrawable getWaitBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, Color.LTGRAY);
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4));
        return drawable;
    }

    /**
     * A solid fill from a color resource, with the same 4dp corners as the wait button.
     */
    private GradientDrawable getPerfectBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getContext().getResources().getColor(R.color.text_fa871e));
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4));
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Row taps only move the selection and log; the dialog stays open.
        if (v.getId() == R.id.ll_driver_container) {
            YmmLogger.commonLog()
                    .page(PAGE_NAME)
                    .elementId("tk_driver")
                    .param("refer_page_name", mReferPageName)
                    .tap()
                    .enqueue();
            mDriverSelectorIv.setSelected(true);
            mSubDriverSelectorIv.setSelected(false);

        } else if (v.getId() == R.id.ll_sub_driver_container) {
            YmmLogger.commonLog()
                    .page(PAGE_NAME)
                    .elementId("tk_shotgun")
                    .param("refer_page_name", mReferPageName)
                    .tap()
                    .enqueue();
            mDriverSelectorIv.setSelected(false);
            mSubDriverSelectorIv.setSelected(true);
        }
        // This is a separate if rather than an else: the row branches above match by id, these
        // match by view reference, and a tap hits only one of them.
        if (v == mWaitTv) {
            YmmLogger.commonLog()
                    .page(PAGE_NAME)
                    .elementId("btn_cancel")
                    .param("refer_page_name", mReferPageName)
                    .tap()
                    .enqueue();
            // The dialog closes first, then the caller hears onCancel. No link is opened.
            dismiss();
            if (mVerifyDialogListener != null) {
                mVerifyDialogListener.onCancel();
            }
        } else if (v == mPerfectTv) {
            YmmLogger.commonLog()
                    .page(PAGE_NAME)
                    .elementId("tk_submit_click")
                    .param("refer_page_name", mReferPageName)
                    .tap()
                    .enqueue();
            // The link comes from whichever row is selected at tap time. It is read before
            // dismiss(), because dismiss() clears mVlbr.
            // Without a popup or without the selected item there is no link, and the dialog only
            // closes.
            if (mVlbr.blockPopUp != null && (mDriverSelectorIv.isSelected() ?
                    mVlbr.blockPopUp.driverPopUpItem : mVlbr.blockPopUp.copilotPopUpItem) != null) {
                // Router.route turns the parsed link into the Intent started from the dialog's
                // context. Which link is used depends on mDriverSelectorIv at tap time; for
                // example, after tapping the co-driver row it is
                // copilotPopUpItem.improveIdentityUrl.
                getContext().startActivity(
                        Router.route(
                                getContext(),
                                Uri.parse(
                                        mDriverSelectorIv.isSelected() ?
                                                mVlbr.blockPopUp.driverPopUpItem.improveIdentityUrl :
                                                mVlbr.blockPopUp.copilotPopUpItem.improveIdentityUrl
                                )
                        )
                );
            }
            // The dialog closes and onSubmit fires whether or not a link was opened.
            dismiss();
            if (mVerifyDialogListener != null) {
                mVerifyDialogListener.onSubmit();
            }
        }
    }
}
