/*
 * Shows a dialog only while its host activity can still display it, and dismisses it when that
 * activity is destroyed. Non-activity contexts skip every check and show the dialog at once.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.lorvonix.lib.lifecycle.Lifecycle;
import com.lorvonix.lib.lifecycle.interface_.ACTIVITIES;

public class DialogHelper {

    public static void show(Context context, Dialog dialog) {
        if (!(context instanceof Activity)) {
            dialog.show();
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        // Activity.isDestroyed exists only from API 17, so older devices rely on the finishing
        // check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        if (dialog.isShowing()) {
            return;
        }

        dialog.show();
        // Registered only after a show that passed every check; the isShowing guard above keeps a
        // repeated call from adding another listener.
        Lifecycle.activity(activity).with(new DismissOnDestroy(dialog)).listen();

    }

    public static class DismissOnDestroy implements ACTIVITIES.OnDestroy {
        private Dialog dialog;

        public DismissOnDestroy(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onDestroy(Activity activity) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
