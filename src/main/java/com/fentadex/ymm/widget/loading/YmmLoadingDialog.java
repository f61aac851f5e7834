/*
 * Keeps the message in a field and pushes it to the TextView only once that view exists. onCreate
 * inflates the layout and applies whatever was set before it ran. changeMessage updates an already
 * created dialog in place.
 */
package com.fentadex.ymm.widget.loading;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;

/**
 * Modal loading indicator with an optional message under it.
 */
public class YmmLoadingDialog extends BaseDialog {

    private CharSequence message;
    private TextView tvMessage;

    public YmmLoadingDialog(Context context) {
        super(context, R.style.YmmProgressDialog);
        // Only outside taps are blocked here; the back key can still cancel unless a caller also
        // calls setCancelable(false).
        setCanceledOnTouchOutside(false);
        setDialogName("ymmLoadingDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ymm_progress);
        tvMessage = findViewById(R.id.tv_msg);
        applyMessage();
    }

    /**
     * Takes effect when the dialog is next created; use changeMessage on a shown dialog.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void changeMessage(CharSequence message) {
        this.message = message;
        applyMessage();
    }

    private void applyMessage() {
        // Before onCreate the view isn't inflated yet, so the message waits in the field and
        // onCreate applies it.
        if (tvMessage == null) {
            return;
        }
        tvMessage.setText(message);
        // A null or empty message hides the line, so the spinner stands alone.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
