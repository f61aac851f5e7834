/*
 * Shows a modal dialog with a title, a body text, an optional close icon and a row of equally wide
 * action buttons built from a list of BtnOption values. Builder collects the settings. Its show()
 * attaches the listener's onShow and onDismiss hooks before displaying, while build() returns the
 * dialog without them. onCreate inflates the layout and then runs initView, initEvent and initData
 * in that order, because the last two use the view fields that initView binds. A button either
 * cancels (empty action) or routes its action as a web page or a scheme URI, and reports onSubmit
 * or onCancel to the listener depending on whether routing produced an Intent.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.scheme.Router;

import java.util.List;

public class ProtocolDialog extends BaseDialog {


    private static final String PAGE_NAME = "auth_identity_dialog";

    private Context mContext;

    private String mTitle;

    private String mContent;

    /**
     * Only the value 1 shows the close icon; any other value, including the Builder's default 0,
     * hides it.
     */
    private int mCloseEnable;

    /**
     * A null or empty list hides the whole button row instead of leaving an empty strip.
     */
    private List<BtnOption> mBtnOptions;

    private TextView mTvTitle;

    private TextView mTvContent;

    private ImageView mIvClose;

    private LinearLayout mLlBtn;

    private Button mBtn;

    private VerifyDialogListener verifyDialogListener;

    /**
     * Private, so instances come only from Builder. requestWindowFeature has to run before any
     * content view is set, which happens later in onCreate. Touches outside the window do not
     * dismiss the dialog.
     */
    private ProtocolDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        mContext = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mTitle = builder.title;
        mContent = builder.content;
        mBtnOptions = builder.options;
        mCloseEnable = builder.closeEnable;
        verifyDialogListener = builder.verifyDialogListener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initEvent and initData dereference views that initView looks up, so
        // calling them first would throw NullPointerException.
        setContentView(LayoutInflater.from(ContextUtil.get()).inflate(R.layout.verify_dialog_protocol, null));
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mLlBtn = (LinearLayout) findViewById(R.id.ll_btn);

        // The title background drawable depends on AppClientUtil.isHCBApp(); the title text itself
        // is set later in initData.
        if(AppClientUtil.isHCBApp()){
            mTvTitle.setBackgroundResource(R.drawable.verify_protocol_title_bg_hcb);
        }else {
            mTvTitle.setBackgroundResource(R.drawable.verify_protocol_title_bg_ymm);
        }

        if (mCloseEnable == 1) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is ignored while mContext is not active per LifecycleUtils. Otherwise
                // the dialog is dismissed first and the listener then gets onCancel, the same
                // outcome as a button with an empty action.
                if (LifecycleUtils.isActive(mContext)) {
                    dismiss();
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onCancel();
                    }
                }
            }
        });
    }

    private void initData() {
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        if (CollectionUtil.isEmpty(mBtnOptions)) {
            mLlBtn.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < mBtnOptions.size(); i++) {
                BtnOption options = mBtnOptions.get(i);

                // Each button has width 0 and weight 1, so all buttons split the row's free width
                // evenly. For example, two buttons with one 1px divider each get half of the width
                // that remains.
                Button button = new Button(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                button.setLayoutParams(layoutParams);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // color must be a string that Color.parseColor accepts, such as "#FF8800";
                // otherwise it throws IllegalArgumentException while onCreate runs.
                button.setTextColor(Color.parseColor(options.color));
                button.setText(options.text);
                button.setBackground(null);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (LifecycleUtils.isActive(mContext)) {
                            String action = options.action;
                            // An empty or null action turns the button into a plain close button
                            // that reports onCancel.
                            if (TextUtils.isEmpty(action)) {
                                dismiss();
                                if (verifyDialogListener != null) {
                                    verifyDialogListener.onCancel();
                                }
                                return;
                            }
                            Intent intent = null;
                            // Actions that begin with "http:" or "https:" are wrapped by
                            // UriFactory.web with an empty second argument. Anything else is
                            // parsed directly as a URI, so a scheme string is routed as is.
                            if (action.startsWith("http:") || action.startsWith("https:")) {
                                intent = Router.route(mContext, UriFactory.web(action, ""));
                            } else {
                                intent = Router.route(mContext,Uri.parse(action));
                            }
                            // On a successful route, onSubmit is called before the activity starts
                            // and before the dismiss. If Router returns null, the click is
                            // reported as onCancel instead.
                            if (intent != null) {
                                if (verifyDialogListener != null) {
                                    verifyDialogListener.onSubmit();
                                }
                                mContext.startActivity(intent);
                                dismiss();
                            } else {
                                dismiss();
                                if (verifyDialogListener != null) {
                                    verifyDialogListener.onCancel();
                                }
                            }
                        }
                    }
                });
                mLlBtn.addView(button);
                // Dividers go only between buttons, so three options give three buttons and two
                // 1px dividers, with none after the last one.
                if (i != mBtnOptions.size() - 1) {
                    View view = new View(mContext);
                    LinearLayout.LayoutParams layoutParamsDivider = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_e8e8e8));
                    view.setLayoutParams(layoutParamsDivider);
                    mLlBtn.addView(view);
                }
            }
        }
    }

    /**
     * One action button: its label, a text color string for Color.parseColor, and an action that
     * is empty, a web URL or a routable URI.
     */
    public static class BtnOption {
        public String text;
        public String color;
        public String action;

        public BtnOption(String text, String color, String action) {
            this.text = text;
            this.color = color;
            this.action = action;
        }
    }


    /**
     * Collects the dialog settings. Nothing is checked here; null title or content just produce
     * empty text views.
     */
    public static class Builder{
        private Context context;

        private String title;

        private String content;

        private int closeEnable;

        private List<BtnOption> options;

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

        public Builder setBtnOptions(List<BtnOption> options) {
            this.options = options;
            return this;
        }

        public Builder setCloseEnable(int enable) {
            this.closeEnable = enable;
            return this;
        }

        public Builder setVerifyDialogListener(VerifyDialogListener verifyDialogListener) {
            this.verifyDialogListener = verifyDialogListener;
            return this;
        }

        /**
         * Returns a dialog without the show and dismiss hooks. The caller is responsible for
         * showing it, and onShow and onDismiss are never delivered to the listener.
         */
        public ProtocolDialog build() {
            ProtocolDialog protocolDialog = new ProtocolDialog(this);
            return protocolDialog;
        }

        /**
         * Creates a new dialog on each call. Every dismissal path (close icon or any button) also
         * produces onDismiss, in addition to onCancel or onSubmit.
         */
        public void show() {
            ProtocolDialog protocolDialog = new ProtocolDialog(this);
            protocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onDismiss();
                    }
                }
            });
            protocolDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                }
            });
           protocolDialog.show();
        }
    }

}
