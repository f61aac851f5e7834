/*
 * Shows a modal loading dialog with an optional message over a transparent window background.
 * Every constructor chains through the style constructor, which loads the default message, keeps
 * the context and turns off cancelling on an outside touch. The message view is only built in
 * onCreate. Because of that, setMessage takes effect only before the first show, and changeMessage
 * updates the visible text afterwards. show and dismiss act only while LifecycleUtils reports the
 * context as active, and they swallow any exception from the base dialog.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import resources.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

@Deprecated
public class YmmProgressDialog extends BaseDialog {
    private String message;
    private TextView tvMsg;
    private Context context;

    public YmmProgressDialog(Context context) {
        this(context, R.style.YmmProgressDialog);
    }

    public YmmProgressDialog(Context context, String message) {
        this(context);
        // Replaces the default message the chained constructor loaded; an empty string hides the
        // text.
        this.message = message;
        setCanceledOnTouchOutside(false);
    }

    public YmmProgressDialog(Context context, int style) {
        super(context, style);
        message = context.getString(R.string.text_dialog_ymm_progress);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ymm_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            getWindow().setWindowAnimations(0);
        }

        tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(message);
        // A null or empty message sets the text view to GONE, so it takes no space in the dialog.
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
        setDialogName("ymmProgressDialog");
    }

    /**
     * Needs onCreate to have run, because tvMsg is only looked up there.
     */
    public void changeMessage(String msg) {
        message = msg;
        tvMsg.setText(message);
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // When the context is not active the call is ignored, and failures from the base show are
        // printed rather than thrown.
        if (LifecycleUtils.isActive(context)) {
            try {
                super.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        if (LifecycleUtils.isActive(context)) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
