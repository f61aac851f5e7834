/*
 * Decides whether to show the truck-info confirmation dialog from guide data held by
 * UcConfigDataUtil. If it does not show it, it reports onDismiss so the caller's flow can go on as
 * if the dialog had closed.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import android.content.Context;

import com.lorvonix.biz.verify.datasource.impl.data.ConfirmTruckInfoRespon;
import com.lorvonix.biz.verify.datasource.impl.dialog.ConfirmTruckDialog;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

public class ConfirmTruckInfoChecker extends BaseAuthStateChecker {

    /**
     * 货车确认
     * @param context
     * @param referPageName
     * @param proxyDialogListener
     * @return
     */
    public static boolean check(Context context, String referPageName, final VerifyDialogListener proxyDialogListener) {
        // The dialog opens only if the context is active, the data exists and isPopUp is true. If
        // any of these fails, onDismiss is called instead, when a listener is given.
        ConfirmTruckInfoRespon responseInfo = UcConfigDataUtil.getInstance().getGuideTruckData();
        // 这里的context必须为Activity
        if (LifecycleUtils.isActivate(context) && responseInfo != null && responseInfo.isPopUp()) {
            showConfirmTruckDialog(context, referPageName, responseInfo, proxyDialogListener);
        } else if (proxyDialogListener != null){
            proxyDialogListener.onDismiss();
        }
        // Returns false on both paths, so the return value tells nothing about whether the dialog
        // appeared.
        return false;
    }

    private static void showConfirmTruckDialog(Context context, String referPageName, ConfirmTruckInfoRespon responseInfo, final VerifyDialogListener proxyDialogListener) {
        // Fills the dialog from the response fields and hands over the caller's listener
        // unwrapped, so the dialog's own events reach the caller directly.
        new ConfirmTruckDialog.Builder(context)
                .setTitle(responseInfo.getPopUpTitle())
                .setContent(responseInfo.getPopUpText())
                .setReferPageName(referPageName)
                .setTruckLength(responseInfo.getTruckLength())
                .setTruckType(responseInfo.getTruckType(), responseInfo.getTruckTypeName())
                .setOnVerifyDialogListener(proxyDialogListener).show();

    }
}
