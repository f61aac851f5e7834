/*
 * Shows a real-name authentication prompt made of a title, body text, an image fetched from a
 * fixed remote address and two buttons, and does not close on outside touches. Builder.show()
 * builds the dialog, ties exposure tracking and the VerifyDialogListener's onShow and onDismiss to
 * the dialog's show and dismiss events, then displays it. Either button dismisses the dialog,
 * records a tap under PAGE_NAME, then calls onCancel or onSubmit, so every button path also
 * reaches onDismiss through the dismiss listener.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.loader.ImageLoader;

/**
 * 货主渠道个人身份证认证干预
 */

public class ConsignorAuthShortStyleDialog extends BaseDialog {

    /**
     * Page name shared by every tracking call here, for both taps and exposures.
     */
    private static String PAGE_NAME = "Real_name_authentication_popup";
    private final String mContent;
    private final String mTitle;
    private final String referPageName;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mBtnNoAuth;
    private TextView mBtnAuth;
    private VerifyDialogListener verifyDialogListener;
    private Context mContext;

    /**
     * Uses the NobackDialog2 style and copies the builder's values. The window feature is
     * requested here because it must come before setContentView in onCreate.
     */
    public ConsignorAuthShortStyleDialog(final ConsignorAuthShortStyleDialog.Builder builder) {
        super(builder.context, R.style.NobackDialog2);
        mContext = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = builder.content;
        mTitle = builder.title;
        referPageName = builder.referPageName;
        verifyDialogListener = builder.verifyDialogListener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initView must run first, because initEvent and initData both use the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_consignor_short_style_dialog);
        initView();
        initEvent();
        initData();
    }


    /**
     * A null or empty title or content leaves the layout's default text in place.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            mTvContent.setText(mContent);
        }

    }


    private void initEvent() {
        // Dismisses first, then tracks, then notifies the listener, so the dialog is closing no
        // matter what onCancel does.
        mBtnNoAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
                //点击“不认证”按钮时点击埋点
                UcModuleHelper.getTracker().tap(PAGE_NAME, "click_Not_certified")
                        .region("Main")
                        .track();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onCancel();
                }
            }
        });
        // Follows the same order as the other button but records "click_certified" and calls
        // onSubmit.
        mBtnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
                UcModuleHelper.getTracker().tap(PAGE_NAME, "click_certified")
                        .region("Main")
                        .track();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onSubmit();
                }
            }
        });
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnNoAuth = findViewById(R.id.btn_no_auth);
        mBtnAuth = findViewById(R.id.btn_auth);

        // The image is loaded through ImageLoader using the dialog's context and fills the card
        // image view.
        ImageView imgHead = findViewById(R.id.img_card_id);
        ImageLoader.with(getContext())
                .load("https://images.example/static/resource/0bd315d7-aebb-45ef-ad11-015aafb60280.webp")
                .into(imgHead);
    }


    /**
     * Every field is optional. A missing listener only skips the callbacks, and missing texts keep
     * the layout defaults.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String referPageName;
        private VerifyDialogListener verifyDialogListener;


        public Builder(final Context context) {
            this.context = context;
        }

        public ConsignorAuthShortStyleDialog.Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public ConsignorAuthShortStyleDialog.Builder setContent(final String content) {
            this.content = content;
            return this;
        }

        public ConsignorAuthShortStyleDialog.Builder setReferPageName(final String referPageName) {
            this.referPageName = referPageName;
            return this;
        }

        public ConsignorAuthShortStyleDialog.Builder setOnVerifyDialogListener(final VerifyDialogListener verifyDialogListener) {
            this.verifyDialogListener = verifyDialogListener;
            return this;
        }


        /**
         * Each call creates a new dialog. On show, it tracks a page view referred from
         * "user_center" and a "Main"-region exposure, then calls onShow. On dismiss, it tracks a
         * stay-duration exposure before onDismiss.
         */
        public void show() {
            ConsignorAuthShortStyleDialog dialog = new ConsignorAuthShortStyleDialog(this);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    UcModuleHelper.getTracker().exposure(PAGE_NAME, "pageview").refer("user_center").track();
                    UcModuleHelper.getTracker().exposure(PAGE_NAME, "exposure_Realname_authentication").region("Main")
                            .track();
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    UcModuleHelper.getTracker().exposure(PAGE_NAME, "pageview_stay_duration").track();
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onDismiss();
                    }
                }
            });
            dialog.show();
        }
    }
}
