/*
 * Shows a modal confirm/cancel dialog. The nested Builder collects its texts, button visibility,
 * button colors and callback listener, and the dialog reads them only when it is first created.
 * Builder.show constructs a CommonDialog, whose constructor keeps the builder and its listener and
 * blocks closing by back press or outside touch. On show, onCreate inflates the layout, and init
 * binds every view from the builder fields and registers the click, show and dismiss handlers.
 * Each button click reports onSubmit or onCancel to the listener and then dismisses, which in turn
 * reports onDismiss.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mConfirmTv;
    private TextView mCancelTv;
    private View mDividerView;
    private Builder builder;
    private VerifyDialogListener mListener;

    public CommonDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        // This must run before setContentView in onCreate, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, the dialog closes only through its two buttons or a dismiss call
        // from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.builder = builder;
        mListener = builder.verifyDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_dialog_common);

        init();
    }

    private void init() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mDividerView = findViewById(R.id.view_divider);

        mTitleTv.setText(builder.title);
        mContentTv.setText(builder.content);
        mConfirmTv.setText(builder.confirmTxt);
        mCancelTv.setText(builder.cancelTxt);
        mCancelTv.setVisibility(builder.hideCancelBtn ? View.GONE : View.VISIBLE);
        mConfirmTv.setVisibility(builder.hideConfrimBtn ? View.GONE : View.VISIBLE);

        // The divider separates the two buttons, so it shows only when both are visible, and
        // hiding either one removes it.
        mDividerView.setVisibility(
                builder.hideCancelBtn || builder.hideConfrimBtn ? View.GONE : View.VISIBLE);

        // A color such as "0xFF3366" is rewritten to "#FF3366" for Color.parseColor. Both colors
        // share one try block, so a malformed confirm color throws before the cancel color is
        // applied, and the cancel button keeps its default color as well.
        try {
            if (!StringUtil.isEmpty(builder.confirmTxtColor)) {
                mConfirmTv.setTextColor(Color.parseColor(
                        builder.confirmTxtColor.contains("0x") ? builder.confirmTxtColor.replace("0x", "#") : builder.confirmTxtColor));
            }
            if (!StringUtil.isEmpty(builder.cancelTxtColor)) {
                mCancelTv.setTextColor(Color.parseColor(
                        builder.cancelTxtColor.contains("0x") ? builder.cancelTxtColor.replace("0x", "#") : builder.cancelTxtColor));
            }
        } catch (Exception e) {
            // malformed color string: keep the default text color
        }

        mConfirmTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);

        // init runs from onCreate, which Dialog.show triggers before the window appears, so this
        // listener is already in place for the first onShow.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Either button notifies its own callback and the dialog is then dismissed, so the
        // listener sees onSubmit or onCancel followed by onDismiss.
        if (v == mConfirmTv) {
            if (mListener != null) {
                mListener.onSubmit();
            }
        }
        if (v == mCancelTv) {
            if (mListener != null) {
                mListener.onCancel();
            }
        }
        dismiss();
    }

    /**
     * Collects display options through chainable setters. Both buttons stay visible unless a hide
     * method is called.
     */
    public static class Builder {
        private Context context;
        public String title;
        private String content;
        private String confirmTxt;
        private String cancelTxt;

        private boolean hideCancelBtn = false;  // 隐藏取消按钮
        private boolean hideConfrimBtn = false; // 隐藏确定按钮
        /**
         * Null or empty keeps the layout's default text color. Otherwise the value must be
         * accepted by Color.parseColor once any "0x" is turned into "#".
         */
        private String confirmTxtColor = null;
        private String cancelTxtColor = null;
        private String referPageName;
        private VerifyDialogListener verifyDialogListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmTxt(String confirmTxt) {
            this.confirmTxt = confirmTxt;
            return this;
        }

        public Builder setCancelTxt(String cancelTxt) {
            this.cancelTxt = cancelTxt;
            return this;
        }

        public Builder hideCancelBtn() {
            this.hideCancelBtn = true;
            return this;
        }

        public Builder hideConfrimBtn() {
            this.hideConfrimBtn = true;
            return this;
        }

        public Builder setConfirmTxtColor(String confirmTxtColor) {
            this.confirmTxtColor = confirmTxtColor;
            return this;
        }

        public Builder setCancelTxtColor(String cancelTxtColor) {
            this.cancelTxtColor = cancelTxtColor;
            return this;
        }

        public Builder setReferPageName(String referPageName) {
            this.referPageName = referPageName;
            return this;
        }

        public Builder setVerifyDialogListener(VerifyDialogListener verifyDialogListener) {
            this.verifyDialogListener = verifyDialogListener;
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the builder's current state, so calling it
         * twice shows two dialogs.
         */
        public void show() {
            new CommonDialog(this).show();
        }
    }
}
