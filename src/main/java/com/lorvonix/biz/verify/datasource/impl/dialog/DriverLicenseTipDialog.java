/*
 * Shows a tip dialog that cannot be cancelled by the user, built through a nested Builder. The
 * Builder collects a title, HTML content, positive button text and listener, a close listener, a
 * close-icon flag and show/dismiss listeners. Its show() creates a new dialog from itself, wraps
 * those listeners and displays it. The dialog keeps the Builder and reads its fields in onCreate
 * to fill the views. On taps it reads the Builder again to find the button and close listeners.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.utils.ThemeUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class DriverLicenseTipDialog extends BaseDialog {
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnOK;
    private ImageView mImClose;
    private final String referPageName;
    private final Builder mBuilder;

    /**
     * The title feature is removed before any content view is set, and cancel and outside-touch
     * are disabled. The dialog closes only through its two click targets or a caller's dismiss().
     */
    public DriverLicenseTipDialog(final Builder builder) {
        super(builder.context, R.style.NobackDialog);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        referPageName = builder.referPageName;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found in order, then click handlers are attached, then data is filled.
        // initData() depends on the views found by initView().
        setContentView(LayoutInflater.from(ContextUtil.get()).inflate(R.layout.verify_driver_license_tip_dialog, null));
        initView();
        initEvent();
        initData();
    }

    /**
     * A null or empty title or content leaves the layout's own text. Content is parsed as HTML, so
     * markup such as bold tags renders instead of showing literally.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mBuilder.content)) {
            mTvContent.setText(Html.fromHtml(mBuilder.content));
        }

        if (!TextUtils.isEmpty(mBuilder.title)) {
            mTvTitle.setText(mBuilder.title);
        }

        // The close icon shows only when showClose() was called on the Builder; the flag defaults
        // to false.
        mImClose.setVisibility(mBuilder.isShowClose ? View.VISIBLE : View.GONE);

        // With no positive text the button is hidden, so the positive listener can never fire.
        if (!TextUtils.isEmpty(mBuilder.posText)) {
            mBtnOK.setVisibility(View.VISIBLE);
            mBtnOK.setText(mBuilder.posText);
        } else {
            mBtnOK.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // Each view gets its own MyClickListener, which dispatches on the view id.
        mBtnOK.setOnClickListener(new MyClickListener());
        mImClose.setOnClickListener(new MyClickListener());
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnOK = findViewById(R.id.btn_ok);
        mImClose = findViewById(R.id.img_close);
        mBtnOK.setBackgroundResource(ThemeUtil.getButtonBgColor());
    }

    public static class Builder {
        private Context context;
        private String content;
        public String title;
        private String posText;
        private String negText;
        private DialogInterface.OnClickListener posClickL;
        private DialogInterface.OnClickListener negClickL;
        private DialogInterface.OnShowListener onShowListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private View.OnClickListener closeClickL;
        private String referPageName;
        private boolean isShowClose;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negText = text;
            negClickL = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.posText = text;
            posClickL = listener;
            return this;
        }

        public Builder setCloseClickListener(View.OnClickListener listener) {
            closeClickL = listener;
            return this;
        }

        public Builder showClose() {
            isShowClose = true;
            return this;
        }

        public Builder setReferPageName(String referPageName) {
            this.referPageName = referPageName;
            return this;
        }

        public DialogInterface.OnShowListener getOnShowListener() {
            return onShowListener;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        public DialogInterface.OnDismissListener getOnDismissListener() {
            return onDismissListener;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Each call creates a new dialog. The wrappers read onShowListener and onDismissListener
         * when the event fires, not when show() runs. A listener set on the Builder after show()
         * but before the event is still called, and a null listener is skipped.
         */
        public void show() {
            final DriverLicenseTipDialog mDialog = new DriverLicenseTipDialog(Builder.this);
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (onShowListener != null) {
                        onShowListener.onShow(dialog);
                    }
                }
            });

            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(dialog);
                    }
                }
            });

            mDialog.show();

        }
    }

    class MyClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_ok) {
                // The dialog is dismissed first, then the positive listener runs with
                // BUTTON_POSITIVE and this dialog as its argument.
                dismiss();
                if (mBuilder.posClickL != null) mBuilder.posClickL.onClick(DriverLicenseTipDialog.this, BUTTON_POSITIVE);
            } else if (id == R.id.img_close) {
                // The order is the reverse of the OK button: the close listener runs while the
                // dialog is still showing, and the dialog is dismissed afterwards.
                if (mBuilder.closeClickL != null) {
                    mBuilder.closeClickL.onClick(v);
                }
                dismiss();
            }
        }
    }
}
