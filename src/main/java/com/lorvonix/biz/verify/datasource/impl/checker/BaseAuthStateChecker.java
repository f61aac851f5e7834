/*
 * Shared base for the checkers, holding showErrorAlert: a single-button alert that the back key
 * cannot cancel and that reports its show, button and dismiss events to an optional
 * VerifyDialogListener.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

public class BaseAuthStateChecker {

    /**
     * 注意：VerifyDialogListener 的 onDismiss 跟随 Dialog dismiss 监听回调
     *
     * @param context
     * @param message
     */
    static void showErrorAlert(Context context, String message, final VerifyDialogListener proxyDialogListener) {
        // If LifecycleUtils reports the context as inactive, nothing is shown and no listener
        // method is called.
        if (LifecycleUtils.isActive(context)) {
           XWAlertDialog mAlertDialog =  new XWAlertDialog.Builder(context)
                    .setMessage(message)
                    .setMessageGravity(Gravity.CENTER)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing here also triggers the dismiss listener set below, so one
                            // tap produces both onCancel and onDismiss for the caller.
                            dialog.dismiss();
                            if (null != proxyDialogListener) {
                                proxyDialogListener.onCancel();
                            }
                        }
                    })
                    .setCancelable(false).show();
           // The listeners are attached after show() has already been called, so they cover later
           // events on this dialog.
           mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
               @Override
               public void onDismiss(DialogInterface dialog) {

                   if (proxyDialogListener != null) {
                       proxyDialogListener.onDismiss();
                   }
               }
           });
           mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
               @Override
               public void onShow(DialogInterface dialog) {
                   if (null != proxyDialogListener) {
                       proxyDialogListener.onShow();
                   }
               }
           });
           // The dialog may already be showing before its show listener was attached, so onShow is
           // reported directly in that case.
           if (mAlertDialog.isShowing() && null != proxyDialogListener) {
               proxyDialogListener.onShow();
           }
        }
    }
}
