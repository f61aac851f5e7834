/*
 * Builds an Android AlertDialog from the settings the Builder has stored, and wraps it in one
 * MBDialog that every button tap and both listeners receive. Content gravity is applied in the
 * show callback, where the message view is looked up. The default of -1 leaves the dialog's own
 * gravity unchanged.
 */
package com.mb.lib.dialog.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mb.lib.dialog.common.button.DialogButton;
import com.mb.lib.dialog.common.button.PositiveButton;
import com.mb.lib.dialog.common.core.MBDialog;
import com.mb.lib.dialog.common.core.OnDismissListener;
import com.mb.lib.dialog.common.core.OnShowListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's common dialog builder: an Android alert dialog with a title, a content
 * text and its buttons (a PositiveButton on the positive side, any other on the negative side); a
 * tap runs the button's onClick.
 */
public final class MBCommonDialogHelper {

    private MBCommonDialogHelper() {
    }

    public static Builder info() {
        return new Builder();
    }

    public static final class Builder {
        private CharSequence title;
        private CharSequence content;
        private int contentGravity = -1;
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = true;
        private final List<DialogButton> buttons = new ArrayList<>();
        private OnShowListener onShowListener;
        private OnDismissListener onDismissListener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder addButton(DialogButton button) {
            buttons.add(button);
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            this.onShowListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public MBDialog build(Context context) {
            final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setCancelable(cancelable).create();
            final MBDialog mbDialog = new MBDialog(dialog);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            for (final DialogButton button : buttons) {
                dialog.setButton(button instanceof PositiveButton ? DialogInterface.BUTTON_POSITIVE
                        : DialogInterface.BUTTON_NEGATIVE, button.buttonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        button.onClick(mbDialog);
                    }
                });
            }
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    TextView message = dialog.findViewById(android.R.id.message);
                    if (message != null && contentGravity != -1) {
                        message.setGravity(contentGravity);
                    }
                    if (onShowListener != null) {
                        onShowListener.onShow(mbDialog);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(mbDialog);
                    }
                }
            });
            return mbDialog;
        }
    }
}
