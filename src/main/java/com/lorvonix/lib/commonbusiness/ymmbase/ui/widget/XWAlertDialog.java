/*
 * Builds an alert from the settings gathered in its Builder. The constructor applies
 * cancelability, the dialog name and the show and dismiss listeners at once, while onCreate fills
 * the views from the same Builder. Each view hides itself when its text is empty or its flag is
 * off, so the dialog shows only what was set. Button clicks pass BUTTON_NEGATIVE or
 * BUTTON_POSITIVE to their listener, and the close button cancels.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;

import res.R;

/**
 * The app's alert: optional title, message, up to two buttons and a close button. A button click
 * tells its listener, then dismisses the dialog.
 */
public class XWAlertDialog extends BaseDialog {

    /**
     * The Builder itself is kept; onCreate reads its fields when the dialog is first shown, so
     * later setter calls made before then still show up.
     */
    private final Builder builder;

    private XWAlertDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        this.builder = builder;
        setCancelable(builder.cancelable);
        setDialogName(builder.dialogName);
        // Null listeners are skipped rather than set.
        if (builder.onShowListener != null) {
            setOnShowListener(builder.onShowListener);
        }
        if (builder.onDismissListener != null) {
            setOnDismissListener(builder.onDismissListener);
        }
    }

    /**
     * A message with one "确定" button that only closes it.
     */
    public static XWAlertDialog simpleAlert(Context context, String message, String dialogName) {
        return new Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .setDialogName(dialogName)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xw_alert);
        TextView title = findViewById(R.id.tv_alert_title);
        TextView message = findViewById(R.id.tv_alert_message);
        title.setText(builder.title);
        // TextUtils.isEmpty treats null and "" alike, so an unset title is GONE and takes no
        // space.
        title.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        message.setText(builder.message);
        message.setGravity(builder.messageGravity);
        message.setVisibility(TextUtils.isEmpty(builder.message) ? View.GONE : View.VISIBLE);
        // Negative is bound with BUTTON_NEGATIVE and positive with BUTTON_POSITIVE, so one shared
        // listener can tell them apart by its which argument.
        bindButton(findViewById(R.id.btn_alert_negative), builder.negativeText, builder.negativeColor,
                builder.negativeListener, BUTTON_NEGATIVE);
        bindButton(findViewById(R.id.btn_alert_positive), builder.positiveText, builder.positiveColor,
                builder.positiveListener, BUTTON_POSITIVE);
        View close = findViewById(R.id.iv_alert_close);
        close.setVisibility(builder.showCloseBtn ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss() runs the dialog's cancel path before it closes;
                // it works even after setCancelable(false), which only stops the back key and
                // outside touches.
                cancel();
            }
        });
    }

    /**
     * A button without text is hidden.
     */
    private void bindButton(TextView button, CharSequence text, Integer color,
                            final DialogInterface.OnClickListener listener, final int which) {
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        // A null color leaves the button with its layout's text color.
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing; a null
                // listener means the click only dismisses.
                if (listener != null) {
                    listener.onClick(XWAlertDialog.this, which);
                }
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * The message starts at Gravity.START unless setMessageGravity changes it.
         */
        private int messageGravity = Gravity.START;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Boxed so that no color set (null) differs from every int color, including 0.
         */
        private Integer positiveColor;
        private Integer negativeColor;
        /**
         * Dialogs can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private boolean showCloseBtn;
        private String dialogName;
        private DialogInterface.OnShowListener onShowListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowCloseBtn(boolean showCloseBtn) {
            this.showCloseBtn = showCloseBtn;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.onShowListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /**
         * Builds without showing; the views are filled when the dialog is first shown and onCreate
         * runs.
         */
        public XWAlertDialog create() {
            return new XWAlertDialog(this);
        }

        /**
         * Creates and shows in one step and returns the dialog so the caller can dismiss it later.
         */
        public XWAlertDialog show() {
            XWAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
