/*
 * Builds and shows a dialog from DlgData, choosing the renderer by style: style 0 goes to
 * NormalDlgRender and every other style goes to SpecialDlgRender. Each renderer returns a builder,
 * or null when it cannot render. Every overload forwards to the seven-argument form, with null for
 * missing logs, listener or callback and 0 for a missing request code. The boolean result tells
 * whether a dialog was created and shown.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.merge.bean.data.DlgData;
import com.lorvonix.lib.commonbusiness.merge.ui.vip.XWSpecialAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

public class RemoteUIHelper {

    public static boolean showDlg(Activity activity, DlgData dlgData) {
        // Passes null for both logs. The four-argument overload then passes a null listener and a
        // request code of 0.
        return showDlg(activity, dlgData, null, null);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, ExeActionListener listener) {
        return showDlg(activity, dlgData, null, null, listener, 0);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, ExeActionListener listener, int requestCode) {
        return showDlg(activity, dlgData, null, null, listener, requestCode);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, CommonLogBuilder titleLog, CommonLogBuilder clickLog) {
        return showDlg(activity, dlgData, titleLog, clickLog, null, 0);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, CommonLogBuilder titleLog, CommonLogBuilder clickLog, ExeActionListener listener, int requestCode) {
        return showDlg(activity, dlgData, titleLog, clickLog, listener, requestCode, null);
    }

    public static boolean showDlg(Activity activity, DlgData dlgData, CommonLogBuilder titleLog, CommonLogBuilder clickLog, ExeActionListener listener, int requestCode, ExecuteCallback callback) {
        boolean isSuccess;
        // An inactive activity or null data fails without rendering, and no title log is sent.
        if (dlgData == null || !LifecycleUtils.isActive(activity)) {
            isSuccess = false;
        } else {
            // style 0: horizontal dialog, otherwise special dialog
            if (dlgData.getStyle() == 0) {
                NormalDlgRender render = new NormalDlgRender(activity, listener, requestCode, callback);
                render.setClickLogBuilder(clickLog);
                XWAlertDialog.Builder builder = render.render(dlgData);
                if (builder != null) {
                    builder.create().show();
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            } else {
                // The special renderer receives only the click log. The listener, request code and
                // callback are not passed on, so its buttons can only route schemes.
                SpecialDlgRender render = new SpecialDlgRender(activity);
                render.setClickLogBuilder(clickLog);
                // SpecialDlgRender returns a builder only for style 1, so a style such as 2 ends
                // here with null and a false result.
                XWSpecialAlertDialog.Builder builder = render.render(dlgData);
                if (builder != null) {
                    builder.create().show();
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        }

        // The title is logged as dlg_title only after a dialog has been shown. That also
        // guarantees dlgData is non-null at this point.
        if (isSuccess && titleLog != null) {
            titleLog.param("dlg_title", dlgData.getTitle()).enqueue();
        }
        return isSuccess;
    }
}
