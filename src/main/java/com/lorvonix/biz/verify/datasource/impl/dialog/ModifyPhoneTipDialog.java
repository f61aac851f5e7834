/*
 * Tip dialog configured through its Builder, which collects title, content, button texts with
 * their listeners, a close-icon flag and a refer page name, then constructs and shows the dialog.
 * onCreate inflates the layout and runs initView, initEvent and initData in that order; the last
 * two use the view fields that initView assigns. Buttons without text are hidden, and each control
 * dismisses the dialog before calling its listener, if any.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class ModifyPhoneTipDialog extends BaseDialog {

    /**
     * The builder is read again in initData and in click handling, not copied field by field, so
     * its values at onCreate and click time are the ones used.
     */
    private final Builder mBuilder;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnCancel;
    private Button mBtnOK;
    private final String referPageName;
    private ImageView mImClose;

    ///使用建造者模式
    public ModifyPhoneTipDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        mBuilder = builder;
        // Window features must be requested before content is set, which is why this runs in the
        // constructor ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        referPageName = builder.referPageName;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the application context from ContextUtil and no parent view.
        setContentView(LayoutInflater.from(ContextUtil.get()).inflate(R.layout.verify_modify_phone_tip_dialog, null));
        initView();
        initEvent();
        initData();
    }

    private void initData() {

        // Empty content or title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mBuilder.content)) {
            mTvContent.setText(mBuilder.content);
        }
        if (!TextUtils.isEmpty(mBuilder.title)) {
            mTvTitle.setText(mBuilder.title);
        }
        // The close icon is hidden unless showClose() was called on the builder.
        mImClose.setVisibility(mBuilder.isShowClose ? View.VISIBLE : View.GONE);

        // A button shows only when it has text; a listener given with empty text never runs
        // because its button is gone.
        if (!TextUtils.isEmpty(mBuilder.negText)) {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setText(mBuilder.negText);
        } else {
            mBtnCancel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBuilder.posText)) {
            mBtnOK.setVisibility(View.VISIBLE);
            mBtnOK.setText(mBuilder.posText);
        } else {
            mBtnOK.setVisibility(View.GONE);
        }


    }

    private void initEvent() {
        mBtnCancel.setOnClickListener(new MyClickListener());
        mBtnOK.setOnClickListener(new MyClickListener());
        mImClose.setOnClickListener(new MyClickListener());
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        mImClose = findViewById(R.id.img_close);
        // isHCBApp selects one of two fixed OK text colors.
        if (AppClientUtil.isHCBApp()) {
            mBtnOK.setTextColor(Color.parseColor("#649EF4"));
        } else {
            mBtnOK.setTextColor(Color.parseColor("#FE850D"));
        }
    }

    /**
     * One listener class serves all three controls and branches on the clicked view id.
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                dismiss();
                if (mBuilder.negClickL != null) {
                    // Both buttons pass -1 as the which argument, so callers tell them apart only
                    // by which listener was called.
                    mBuilder.negClickL.onClick(ModifyPhoneTipDialog.this, -1);
                }

            } else if (id == R.id.btn_ok) {
                dismiss();
                if (mBuilder.posClickL != null) {
                    mBuilder.posClickL.onClick(ModifyPhoneTipDialog.this, -1);
                }

            } else if (id == R.id.img_close) {
                // The close icon calls no listener.
                dismiss();

            }
        }
    }

    /**
     * Setters return this for chaining; show() is the only path here that turns a builder into a
     * dialog.
     */
    public static class Builder {
        private String content;
        public String title;
        private DialogInterface.OnClickListener negClickL;
        private DialogInterface.OnClickListener posClickL;
        private Context context;
        private String negText;
        private String posText;
        private boolean isShowClose;
        private String referPageName;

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

        public Builder setNegativeButton(String negText, DialogInterface.OnClickListener negClickL) {
            this.negText = negText;
            this.negClickL = negClickL;
            return this;
        }

        public Builder setPositiveButton(String posText, DialogInterface.OnClickListener posClickL) {
            this.posText = posText;
            this.posClickL = posClickL;
            return this;
        }

        public Builder showClose() {
            this.isShowClose = true;
            return this;
        }

        public Builder setReferPageName(String referPageName) {
            this.referPageName = referPageName;
            return this;
        }

        /**
         * Each call creates and shows a new dialog, so calling it twice shows two.
         */
        public void show() {
            new ModifyPhoneTipDialog(this).show();
        }
    }
}
