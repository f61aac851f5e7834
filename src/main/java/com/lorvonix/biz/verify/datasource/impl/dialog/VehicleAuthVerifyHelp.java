/*
 * Builds and shows the vehicle-license verification dialogs. showProgressDialog builds a
 * CommonDialog from a server alert box and hides any button the response omits. It also wraps the
 * caller's listener so the wrapper records the shown time and re-queries the block state.
 * showForceDialog, showAuthIngDialog and showBufferDialog instead build a DriverLicenseTipDialog
 * through createBuilder, add one positive button, and hand it to showDialog. The shared
 * isShowDialog flag, set on show and cleared on dismiss by createBuilder's listeners, stops a
 * second tip dialog from opening while one is visible. The flag does not cover the CommonDialog
 * path.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.mb.lib.network.util.UiUtils;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.datasource.impl.AuthRetrofitService;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.data.ResendNoticeReq;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockResponse;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.scheme.Router;

/**
 * <p>
 * 描  述：行驶证认证弹窗工具类
 */
public class VehicleAuthVerifyHelp {

    /**
     * Static, so it is shared by all callers and contexts; only the DriverLicenseTipDialog
     * listeners change it.
     */
    private static boolean isShowDialog = false;

    /**
     * Page name used by the view, click and close logs of the tip dialogs.
     */
    public static final String pageName = "vehicle_license_block_dialog";

    public static void showProgressDialog(final Context context, VehicleLicenseBlockResponse.VehicleLicenseBlock vlbr, final VerifyDialogListener listener) {
        // Returns without calling the listener when the context is inactive or the response has no
        // alert box.
        if (!LifecycleUtils.isActive(context) || vlbr == null || vlbr.alertBox == null) {
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setTitle(vlbr.alertBox.title)
                .setContent(vlbr.alertBox.content);
        if (vlbr.alertBox.leftBtn != null) {
            builder.setCancelTxt(vlbr.alertBox.leftBtn.btnText);
            builder.setCancelTxtColor(vlbr.alertBox.leftBtn.fontColor);
        } else {
            builder.hideCancelBtn();
        }

        if (vlbr.alertBox.rightBtn != null) {
            builder.setConfirmTxt(vlbr.alertBox.rightBtn.btnText);
            builder.setConfirmTxtColor(vlbr.alertBox.rightBtn.fontColor);
        } else {
            builder.hideConfrimBtn();
        }

        builder.setVerifyDialogListener(new VerifyDialogListener() {
            @Override
            public void onDismiss() {
                super.onDismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onShow() {
                super.onShow();
                if (listener != null) {
                    listener.onShow();
                }
                // Recorded on every show, whether or not a caller listener was passed.
                AuthenticateManager.get().saveLastShownTime();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancel starts a fresh block query before notifying the caller.
                ApiManager.getImpl(AuthVerifyService.class).queryForBlock();
                if (listener != null) {
                    listener.onCancel();
                }

            }

            @Override
            public void onSubmit() {
                super.onSubmit();
                // Only action 1 on the right button resends a notice with its relation log id; any
                // other action just notifies the listener.
                if (vlbr.alertBox.rightBtn != null && vlbr.alertBox.rightBtn.action == 1) {
                    // The block state is re-queried only on business success; failures pass
                    // through the silent callback with no further action here.
                    ServiceManager.getService(AuthRetrofitService.class).reSendNotice(new ResendNoticeReq(vlbr.alertBox.rightBtn.relationLogId)).enqueue(ContextUtil.get(), new YmmSilentCallback<BaseResponse>() {
                        @Override
                        public void onBizSuccess(BaseResponse response) {
                            super.onBizSuccess(response);
                            ApiManager.getImpl(AuthVerifyService.class).queryForBlock();
                        }
                    });
                }

                if (listener != null) {
                    listener.onSubmit();
                }
            }

            @Override
            public void onNoNeedShow() {
                super.onNoNeedShow();
                if (listener != null) {
                    listener.onNoNeedShow();
                }
            }
        }).show();
    }

    /**
     * Does nothing unless the context is an Activity; the build and show are posted through
     * UiUtils.runOnUiThread.
     */
    public static void showForceDialog(final Context activity, final String message, final boolean isAuthenticating,
                                       final int licenseStep, final int userResource, final VerifyDialogListener verifyDialogListener) {
        if (activity instanceof Activity) {
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isAuthenticating selects the acknowledge-only dialog; otherwise the dialog
                    // gets a button that opens license verification.
                    if (isAuthenticating) {
                        showAuthIngDialog(activity, message, verifyDialogListener);
                    } else {
                        DriverLicenseTipDialog.Builder builder = createBuilder(activity, message, licenseStep, userResource, verifyDialogListener);
                        createSecondButton(activity, builder, verifyDialogListener, "去认证", licenseStep, userResource);
                        showDialog(builder);
                    }
                }
            });
        }
    }

    private static void showDialog(DriverLicenseTipDialog.Builder builder) {
        // A null builder comes from createBuilder when the context is inactive. A true flag means
        // a tip dialog is already showing, so this request is dropped, not queued.
        if (!isShowDialog && builder != null) {
            builder.showClose();
            builder.show();
        }
    }

    /**
     * 展示认证中弹层
     */
    public static void showAuthIngDialog(Context context, String message, VerifyDialogListener listener) {
        if (context instanceof Activity) {
            // Passing -1 as licenseStep turns off all three log events in createBuilder, so this
            // dialog sends no common log.
            DriverLicenseTipDialog.Builder builder = createBuilder(context, message, -1, -1,  listener);
            createFirstButton(builder, listener,"知道了");
            showDialog(builder);
        }
    }

    public static void showBufferDialog(Context context, String message, int licenseStep, int userResource, VerifyDialogListener verifyDialogListener) {
        if (context instanceof Activity) {
            // Same as the non-authenticating branch of showForceDialog, but runs on the calling
            // thread without posting.
            DriverLicenseTipDialog.Builder builder = createBuilder(context, message, licenseStep, userResource, verifyDialogListener);
            createSecondButton(context, builder, verifyDialogListener, "去认证", licenseStep, userResource);
            showDialog(builder);
        }
    }

    /**
     * 去认证
     *
     * @param builder
     * @param verifyDialogListener
     * @param text
     */
    private static void createSecondButton(final Context activity, DriverLicenseTipDialog.Builder builder, final VerifyDialogListener verifyDialogListener, String text, final int licenseStep, final int userResource) {
        if (builder != null) {
            // A click routes to the license verification page and then reports onSubmit; the click
            // log is sent only when licenseStep is not -1.
            builder.setPositiveButton(text, (dialog, which) -> {
                activity.startActivity(Router.route(activity, Uri.parse("ymm://view/verifyvehiclelicence")));
                if (verifyDialogListener != null) {
                    verifyDialogListener.onSubmit();
                }
                if (licenseStep != -1) {
                    YmmLogger.commonLog().page(pageName).elementId("click").tap().param("license_supplement", licenseStep).enqueue();
                }
            });
        }
    }

    /**
     * 知道了
     *
     * @param builder
     * @param verifyDialogListener
     * @param text
     */
    private static void createFirstButton(DriverLicenseTipDialog.Builder builder, final VerifyDialogListener verifyDialogListener, String text) {
        if (builder != null) {
            // The acknowledge button reports onCancel, as the close button does, not onSubmit.
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onCancel();
                    }
                }
            });
        }
    }

    private static DriverLicenseTipDialog.Builder createBuilder(final Context context, String message, final int licenseStep, final int userResource,  final VerifyDialogListener verifyDialogListener) {
        // Returns null when the context is inactive or is not an Activity; showDialog treats that
        // as nothing to show.
        if (LifecycleUtils.isActive(context) && context instanceof Activity) {
            return new DriverLicenseTipDialog.Builder(context)
                    .setContent(message)
                    .setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Set in the show listener and cleared in the dismiss listener, so the
                            // flag follows the visible dialog.
                            isShowDialog = true;
                            if (licenseStep != -1) {
                                YmmLogger.commonLog().page(pageName).elementId("view").view().param("license_supplement", licenseStep).enqueue();
                            }
                            if (verifyDialogListener != null) {
                                verifyDialogListener.onShow();
                            }
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Cleared on every dismiss, whichever button or path closed the
                            // dialog.
                            isShowDialog = false;
                            if (verifyDialogListener != null) {
                                verifyDialogListener.onDismiss();
                            }
                        }
                    })
                    .setCloseClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Close logs and reports onCancel; whether it also dismisses is up to
                            // DriverLicenseTipDialog.
                            if (licenseStep != -1) {
                                YmmLogger.commonLog().page(pageName).elementId("close").tap().param("license_supplement", licenseStep).enqueue();
                            }

                            if (verifyDialogListener != null) {
                                verifyDialogListener.onCancel();
                            }
                        }
                    });
        }
        return null;
    }
}
