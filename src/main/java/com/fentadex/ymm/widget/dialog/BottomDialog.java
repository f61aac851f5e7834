/*
 * Builds dialogs anchored to the bottom of the screen. The constructor strips the title and makes
 * the window background transparent, so only the content view's own background shows. The nested
 * Builder collects the cancel flag and a tracking name, then applies them to a fresh dialog in
 * create.
 */
package com.fentadex.ymm.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;

/**
 * A dialog that sits at the bottom of the screen, as wide as its content.
 */
public class BottomDialog extends BaseDialog {

    public BottomDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // requestFeature has to come before any content view is set, which is why it runs here
            // in the constructor.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private String dialogName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        public BottomDialog create() {
            BottomDialog dialog = new BottomDialog(context);
            dialog.setCancelable(cancelable);
            // One flag drives both back-key and outside-touch cancelling, so a dialog built as
            // non-cancelable can't be dismissed either way.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setDialogName(dialogName);
            return dialog;
        }
    }
}
