/*
 * Shows a bottom-sheet chooser for the vehicle license front page, with camera, album and cancel
 * buttons and an example image taken from remote config. A camera or album tap requests the
 * matching permission and logs the choice. When the permission is granted, it passes an Invoke
 * that captures or picks the image to setChosen. The show listener, the click handler and the
 * dismiss listener share isCancel so that only a dismissal without a pick reports onChooseCancel.
 * onCreateDialog must run before any click, since it stores the Context used for permission
 * requests.
 */
package com.lorvonix.biz.verify.impl.picker;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.verify.toolkit.invoke.ImageCropVehicleLicenseInvoke;
import com.fentadex.logistics.verify.toolkit.invoke.ImagePickInvoke;
import com.fentadex.ymm.widget.dialog.BottomDialog;
import com.lorvonix.biz.configcenter.impl.NJABTestPrefManager;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.chooser.DialogChooserHolder;
import com.lorvonix.lib.commonbusiness.ymmbase.invoke.Invoke;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.PermissionItem;
import com.lorvonix.lib.permission.RequestResult;
import com.lorvonix.lib.permission.helper.HintFormatter;
import com.lorvonix.lib.picker.picture.OnChooseCallback;

import java.util.List;

public class VehicleLicenseChooser extends DialogChooserHolder<Invoke<Context, DetectVehicleLicenseInfo>> {

    /**
     * Ties this holder class to the layout that holds the three buttons, the tip text and the
     * sample image the constructor looks up.
     */
    public static final Generator<VehicleLicenseChooser> GENERATOR_4_VEHICLE_LICENSE =
            new Generator.RFL<VehicleLicenseChooser>(VehicleLicenseChooser.class, R.layout.verify_verify_choose_4_driver_vehicle_with_example_layout);
    private String supplier;
    private String pageName;
    private String referPageName;
    private String chooseName;
    private OnChooseCallback mOnChooseCallback;
    /**
     * Set true on each show and cleared by camera or album taps, then read on dismiss to decide
     * whether to report a cancel.
     */
    private boolean isCancel;
    /**
     * Forwarded to whichever invoke a click builds, so it must be set before the user taps.
     */
    private boolean enableOcrService = true;

    /**
     * Assigned only in onCreateDialog and used by the click handler as the permission-request
     * context.
     */
    private Context mContext;

    protected VehicleLicenseChooser(View holderView) {
        super(holderView);

        findViewById(R.id.btn_camera).setOnClickListener(clickL);
        findViewById(R.id.btn_album).setOnClickListener(clickL);
        findViewById(R.id.btn_cancel).setOnClickListener(clickL);

        ImageView ivSample = (ImageView) findViewById(R.id.iv_sample);
        // The config value is a JSON string parsed into PicChooseBean, and only its front-page
        // sample URL is used. If the string is empty or fails to parse, the layout's own image
        // stays.
        String sampleUrl = UcConfigDataUtil.getInstance().getOptionValueByKey("samplePhotoUrl");
        if (!TextUtils.isEmpty(sampleUrl)) {
            PicChooseBean sampleUrlBean = JsonUtil.fromJson(sampleUrl, PicChooseBean.class);
            if (sampleUrlBean != null) {
                // The bundled example drawable serves as both placeholder and error image, so the
                // user still sees an example when the URL fails to load.
                ImageLoader.with(getContext())
                        .load(sampleUrlBean.vehicleLicenseFrontSampleUrl)
                        .placeHolder(com.lorvonix.lib.picker.R.drawable.picker_verify_image_vehicle_license_example)
                        .errorPlaceHolder(com.lorvonix.lib.picker.R.drawable.picker_verify_image_vehicle_license_example)
                        .into(ivSample);
            }
        }
        this.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every button click also ends in dismiss(), so this flag separates real picks
                // from the cancel button, back or an outside tap.
                if (isCancel && mOnChooseCallback != null) {
                    mOnChooseCallback.onChooseCancel();
                }
            }
        });
        this.addOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reset on each show so that a holder shown again after an earlier pick still
                // reports cancels.
                isCancel = true;
                YmmLogger.commonLog().page(pageName)
                        .elementId("example_vehicle_license")
                        .refer(referPageName)
                        .view()
                        .enqueue();
            }
        });
    }

    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_camera) {
                // Cleared before the permission request starts, because dismiss() at the end of
                // onClick fires the dismiss listener before the permission result arrives. A later
                // denial is therefore reported through onPermissionDenied, not onChooseCancel.
                isCancel = false;
                // When HintFormatter returns an empty hint, the hard-coded rationale text is shown
                // instead.
                String mRequestBottomHint = HintFormatter.getHint(Manifest.permission.CAMERA, null);
                MbPermission.with(mContext)
                        .rationale(TextUtils.isEmpty(mRequestBottomHint) ? "为使您可以正常使用扫码、人脸识别、拍照、拍摄视频等功能，APP需申请相机权限。" : mRequestBottomHint)
                        .requestWithTopHint(new RequestResult() {
                            public void onGranted(List<String> grantedPermission) {
                                chooseName = "take_picture";

                                // The tap event is logged only when a page name was set;
                                // chooseName is recorded either way.
                                if (!TextUtils.isEmpty(pageName)) {
                                    CommonLogBuilder truckBuilder = YmmLogger.commonLog().page(pageName)
                                            .elementId("choose_layer")
                                            .refer(referPageName)
                                            .tap()
                                            .param("upload_way", chooseName);
                                    truckBuilder.enqueue();
                                }

                                // The camera path always uses DetectVehicleLicenseInvoke, with a
                                // fixed hint and the current OCR flag.
                                setChosen(new DetectVehicleLicenseInvoke().setHint("行驶证正页（第一页）")
                                        .enableOcrService(enableOcrService));

                            }

                            public void onDenied(List<String> deniedPermission, List<String> permanentDeniedPermission) {
                                if (mOnChooseCallback != null) {
                                    mOnChooseCallback.onPermissionDenied();
                                }
                            }
                        }, new PermissionItem[]{new PermissionItem(Manifest.permission.CAMERA, null)});
            } else if (id == R.id.btn_album) {
                isCancel = false;
                String mRequestBottomHint = HintFormatter.getHint(Manifest.permission.READ_EXTERNAL_STORAGE, null);
                MbPermission.with(mContext)
                        .rationale(TextUtils.isEmpty(mRequestBottomHint) ? "为使您可以访问或保存照片、视频、文件、录音等各类内容，APP需申请存储权限。" : mRequestBottomHint)
                        .requestWithTopHint(new RequestResult() {
                            public void onGranted(List<String> grantedPermission) {
                                chooseName = "upload_photo";
                                if (!TextUtils.isEmpty(pageName)) {
                                    CommonLogBuilder truckBuilder = YmmLogger.commonLog().page(pageName)
                                            .elementId("choose_layer")
                                            .refer(referPageName)
                                            .tap()
                                            .param("upload_way", chooseName);
                                    truckBuilder.enqueue();
                                }
                                // The experiment value defaults to "1", and only exactly "0"
                                // selects the crop invoke with a fixed 960x672 output. Any other
                                // value, including the default, goes to UcVehicleHeadImgInvoke
                                // with size 600.
                                String cutPhotoSwitch = NJABTestPrefManager.getExperimentValue("mb_userphoto_cut", "switch", "1");
                                if (TextUtils.equals("0", cutPhotoSwitch)) {
                                    setChosen(new ImagePickInvoke()
                                            .combine(new ImageCropVehicleLicenseInvoke()
                                                    .set4Card()
                                                    .setSize(960, 672)
                                                    .enableOcrService(enableOcrService)
                                                    .asRoute()));
                                } else {
                                    setChosen(new ImagePickInvoke()
                                            .combine(new UcVehicleHeadImgInvoke()
                                                    .setSize(600)
                                                    .enableOcrService(enableOcrService)
                                                    .asRoute()));
                                }
                            }

                            public void onDenied(List<String> deniedPermission, List<String> permanentDeniedPermission) {
                                if (mOnChooseCallback != null) {
                                    mOnChooseCallback.onPermissionDenied();
                                }
                            }
                        }, new PermissionItem[]{new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, null)});
            }
            // This runs for all three buttons right after the permission request is started, not
            // after its result, so the dialog is already gone when onGranted or onDenied is
            // called.
            dismiss();
        }
    };

    public void setOnChooseCallback(OnChooseCallback onChooseCallback) {
        mOnChooseCallback = onChooseCallback;
    }

    public String getChooseName() {
        return chooseName;
    }

    public void setReferPageName(String referPageName) {
        this.referPageName = referPageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void enableOcrService(boolean enable) {
        enableOcrService = enable;
    }


    /**
     * Hides the tip when the view is missing or the supplier name is empty; otherwise it shows the
     * supplier name as the tip text.
     */
    public void setSupplier(String supplierName) {
        supplier = supplierName;
        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        if (tvTip == null || TextUtils.isEmpty(supplier)) {
            if (tvTip != null) {
                tvTip.setVisibility(View.GONE);
            }
            return;
        }
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(supplier);
    }

    @Override
    protected Dialog onCreateDialog(Context context) {
        mContext = context;
        BottomDialog dialog = new BottomDialog
                .Builder(context)
                .setCancelable(true)
                .setDialogName("vehicleLicenseChooser")
                .create();
        dialog.setContentView(getView());
        // Stretches the content to the full display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen. This relies on setContentView having given the view layout
        // params.
        getView().getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels;

        return dialog;
    }
}
