/*
 * Shows a themed real-name authentication prompt with a title, body text, an image fetched from a
 * fixed remote address and two buttons, and does not close on outside touches. Builder.show()
 * builds the dialog, ties page-view tracking and the VerifyDialogListener's onShow and onDismiss
 * to the dialog's show and dismiss events, then displays it. Either button dismisses the dialog,
 * records a tap under PAGE_NAME, then calls onCancel or onSubmit. The button backgrounds and text
 * color come from ThemeUtil instead of the layout.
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
import com.lorvonix.biz.verify.datasource.impl.utils.ThemeUtil;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.loader.ImageLoader;

/**
 * 货主渠道个人身份证认证干预
 */

public class ConsignorAuthVerifyDialog extends BaseDialog {

    /**
     * Page name shared by the tap, page-view and duration tracking calls.
     */
    private static String PAGE_NAME="Real_name_authentication_popup";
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
     * Uses the NobackDialog style and keeps the builder's context, which initView needs to resolve
     * the themed drawables. The window feature is requested before onCreate sets the content view.
     */
    public ConsignorAuthVerifyDialog(final Builder builder) {
        super(builder.context, R.style.NobackDialog);
        mContext=builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContent = builder.content;
        mTitle = builder.title;
        referPageName = builder.referPageName;
        verifyDialogListener = builder.verifyDialogListener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // initView runs first because initEvent and initData both use the views it finds, and it
        // needs mContext set in the constructor.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_consignor_auth_dialog);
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
        // Dismisses first, then tracks, then notifies the listener, so the dialog is closing
        // whatever onCancel does.
        mBtnNoAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
                //点击“不认证”按钮时点击埋点
                UcModuleHelper.getTracker().tap(PAGE_NAME,"click_Not_certified")
                        .region("Main")
                        .track();
                if(verifyDialogListener!=null){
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
                UcModuleHelper.getTracker().tap(PAGE_NAME,"click_certified")
                        .region("Main")
                        .track();
                if(verifyDialogListener!=null){
                    verifyDialogListener.onSubmit();
                }
            }
        });
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnNoAuth=findViewById(R.id.btn_no_auth);
        mBtnAuth=findViewById(R.id.btn_auth);
        // ThemeUtil returns drawable resource ids for the two button backgrounds and a color for
        // the no-auth text, which override what the layout sets.
        mBtnNoAuth.setBackground(mContext.getResources().getDrawable(ThemeUtil.getDottedLineBgColor()));
        mBtnAuth.setBackground(mContext.getResources().getDrawable(ThemeUtil.getButtonBgColor()));
        mBtnNoAuth.setTextColor(ThemeUtil.getButtonTextColor());

        // The image is loaded through ImageLoader using the dialog's context and fills the card
        // image view.
        ImageView imgHead = findViewById(R.id.img_card_id);
        ImageLoader.with(getContext())
                .load("https://images.example/static/resource/1a18945e-ec14-4f98-89f2-8cae3123288b.webp")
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


        public Builder(final Context context){
            this.context=context;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(final String content) {
            this.content = content;
            return this;
        }

        public Builder setReferPageName(final String referPageName) {
            this.referPageName = referPageName;
            return this;
        }

        public Builder setOnVerifyDialogListener(final VerifyDialogListener verifyDialogListener){
            this.verifyDialogListener=verifyDialogListener;
            return this;
        }


        /**
         * Each call creates a new dialog. On show, it tracks a page view referred from
         * "user_center" and a "Main"-region exposure, then calls onShow. On dismiss, it tracks a
         * page duration with a fixed 2000L argument before onDismiss.
         */
        public void show() {
            ConsignorAuthVerifyDialog dialog = new ConsignorAuthVerifyDialog(this);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    UcModuleHelper.getTracker().pv(PAGE_NAME).refer("user_center").track();
                    UcModuleHelper.getTracker().exposure(PAGE_NAME,"exposure_Realname_authentication").region("Main")
                            .track();
                    if(verifyDialogListener!=null){
                        verifyDialogListener.onShow();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    UcModuleHelper.getTracker().pvDuration(PAGE_NAME,2000L).track();
                    if(verifyDialogListener!=null){
                        verifyDialogListener.onDismiss();
                    }
                }
            });
            dialog.show();

        }
    }
}
