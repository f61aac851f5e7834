/*
 * Runs the action of a dialog button, chosen by its type. Types 0 and 1 with a non-empty action
 * route a scheme URI to an activity. Type 2 with dialog data opens a nested dialog through
 * RemoteUIHelper. Type 3 hands the button to the listener. Every overload forwards to the
 * six-argument form, with null for a missing log, listener or callback and 0 for a missing request
 * code. The checks run in a fixed order, and a button that matches one check never reaches a later
 * one.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.commonbusiness.merge.bean.data.ButtonData;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.scheme.Router;

public class RemoteActionHelper {

    public static void exeBtnAction(Activity activity, ButtonData buttonData, ExeActionListener listener) {
        exeBtnAction(activity, buttonData, null, listener, 0, null);
    }

    public static void exeBtnAction(Activity activity, ButtonData buttonData, ExeActionListener listener, int requestCode) {
        exeBtnAction(activity, buttonData, null, listener, requestCode, null);
    }


    public static void exeBtnAction(Activity activity, ButtonData buttonData, CommonLogBuilder clickLog) {
        exeBtnAction(activity, buttonData, clickLog, null, 0, null);
    }

    public static void exeBtnAction(Activity activity, ButtonData buttonData, CommonLogBuilder clickLog, ExeActionListener listener) {
        exeBtnAction(activity, buttonData, clickLog, listener, 0, null);
    }

    public static void exeBtnAction(Activity activity, ButtonData buttonData, CommonLogBuilder clickLog, ExeActionListener listener, int requestCode) {
        exeBtnAction(activity, buttonData, clickLog, listener, requestCode, null);
    }

    /**
     * The callback fires first, even when the activity is inactive or buttonData is null, so it
     * sees every click, including clicks that then do nothing.
     */
    public static void exeBtnAction(Activity activity, ButtonData buttonData, CommonLogBuilder clickLog, ExeActionListener listener, int requestCode, ExecuteCallback callback) {
        if (callback != null) {
            callback.onExecute(buttonData);
        }
        if (!LifecycleUtils.isActive(activity)) {
            return;
        }
        if (buttonData == null) {
            return;
        }
        if (clickLog != null) {
            // Logged only after the activity and button checks pass, with the button text as
            // btn_text.
            clickLog.param("btn_text", buttonData.getText()).enqueue();
        }

        if (isScheme(buttonData)) {
            // When Router gives no intent, nothing starts, but the return still skips the dialog
            // and listener checks.
            Intent intent = Router.route(activity, Uri.parse(buttonData.getAction()));
            if (intent != null) {
                activity.startActivityForResult(intent, requestCode);
            }
            return;
        }

        if (isShowDialog(buttonData)) {
            // This overload passes null for both logs and the callback, so the nested dialog keeps
            // only the listener and the request code.
            RemoteUIHelper.showDlg(activity, buttonData.getDialogData(), listener, requestCode);
            return;
        }

        if (isExeAction(buttonData)) {
            if (listener != null) {
                // A type 3 button with no listener does nothing. Types other than 0 to 3 fall
                // through with no effect.
                listener.exeAction(buttonData);
            }
            return;
        }
    }

    private static boolean isScheme(ButtonData buttonData) {
        if (buttonData == null) {
            return false;
        }

        // types 0 and 1 route to a scheme
        if ((buttonData.getType() == 0 || buttonData.getType() == 1) && !StringUtil.isEmpty(buttonData.getAction())) {
            return true;
        }

        return false;
    }

    private static boolean isShowDialog(ButtonData buttonData) {
        if (buttonData == null) {
            return false;
        }

        // type 2 opens another dialog
        if (buttonData.getType() == 2 && buttonData.getDialogData() != null) {
            return true;
        }

        return false;
    }

    private static boolean isExeAction(ButtonData buttonData) {
        if (buttonData == null) {
            return false;
        }

        // type 3 is handled by the listener
        if (buttonData.getType() == 3) {
            return true;
        }

        return false;
    }
}
