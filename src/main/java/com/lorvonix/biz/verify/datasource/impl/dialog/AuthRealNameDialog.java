/*
 * Shows a non-cancelable dialog whose title, content and buttons come from a Builder, and reports
 * its outcomes to an optional VerifyDialogListener. Builder.show creates the dialog, connects
 * onShow and onDismiss to the listener, and shows it. onCreate then inflates the layout, and
 * initView fills in the text and adds one equal-width button for each non-null BtnOption. A
 * button's action decides the outcome: an empty action, or one that routes to no Intent, dismisses
 * and calls onCancel, while a routable action calls onSubmit, starts the activity and dismisses.
 * Each of these paths ends in dismiss, so onDismiss follows every button outcome when the dialog
 * was shown through Builder.show.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.scheme.UriFactory;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.util.DensityUtil;

import java.util.List;

public class AuthRealNameDialog extends BaseDialog {

    /**
     * Context taken from the Builder; it is used to create buttons, resolve routes and start
     * activities, and clicks are checked against it with LifecycleUtils.isActive.
     */
    private Context mContext;
    private List<BtnOption> mBtnOptions;
    /**
     * Kept so click handlers read the listener from the builder when a button is tapped.
     */
    private Builder mBuilder;
    private LinearLayout mLayoutBtns;
    private TextView mContent;
    private TextView mTvTitle;

    private void initClick(Button btn, final BtnOption options) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When LifecycleUtils.isActive reports the context inactive, the click does
                // nothing at all: the dialog is not dismissed and no listener call is made.
                if (LifecycleUtils.isActive(mContext)) {
                    String action = options.action;

                    // A null or empty action turns the button into a plain cancel button: the
                    // dialog is dismissed first, then onCancel is called.
                    if (TextUtils.isEmpty(action)) {
                        dismiss();
                        if (mBuilder.verifyDialogListener != null) {
                            mBuilder.verifyDialogListener.onCancel();
                        }
                        return;
                    }
                    Intent intent;
                    // Only the lowercase prefixes http: and https: are wrapped as a web page
                    // through UriFactory.web; any other string, such as a custom scheme, is parsed
                    // as a Uri and routed directly.
                    if (action.startsWith("http:") || action.startsWith("https:")) {
                        intent = Router.route(mContext, UriFactory.web(action, ""));
                    } else {
                        intent = Router.route(mContext, Uri.parse(action));
                    }
                    // A null intent is handled like an empty action, so the listener sees onCancel
                    // rather than onSubmit.
                    if (intent == null) {
                        dismiss();
                        if (mBuilder.verifyDialogListener != null) {
                            mBuilder.verifyDialogListener.onCancel();
                        }
                        return;
                    }
                    // onSubmit fires before the activity starts and before dismiss, so the
                    // listener sees onSubmit first and then onDismiss.
                    if (mBuilder.verifyDialogListener != null) {
                        mBuilder.verifyDialogListener.onSubmit();
                    }
                    mContext.startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        mLayoutBtns = findViewById(R.id.layout_btns);
        mContent = findViewById(R.id.tv_content);
        mTvTitle = findViewById(R.id.tv_title);
        // An empty title or content leaves whatever text the layout already defines.
        if (!TextUtils.isEmpty(mBuilder.content)) {
            mContent.setText(mBuilder.content);
        }
        if (!TextUtils.isEmpty(mBuilder.title)) {
            mTvTitle.setText(mBuilder.title);
        }

        if (mBtnOptions != null) {
            for (int i = 0; i < mBtnOptions.size(); i++) {
                BtnOption btnOptions = mBtnOptions.get(i);
                if (btnOptions != null) {
                    // Only the last option is marked as right. With two options, index 0 gets the
                    // left background and index 1 the right one; a single option gets the right
                    // background.
                    Button btn = createBtn(btnOptions, i == (mBtnOptions.size() - 1));
                    if (btn != null) {
                        mLayoutBtns.addView(btn);
                    }
                }
            }
        }
    }

    private Button createBtn(BtnOption options, boolean isRight) {
        Button btn = new Button(mContext);
        // A width of 0 with weight 1 splits the row equally among all the buttons.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParam.weight = 1F;
        btn.setLayoutParams(layoutParam);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // color must be a string that Color.parseColor accepts, such as #RRGGBB; otherwise it
        // throws while the dialog is being created.
        btn.setTextColor(Color.parseColor(options.color));
        btn.setText(options.text);
        btn.setBackgroundResource(isRight ? R.drawable.verify_confirm_truck_right_btn_bg : R.drawable.verify_confirm_truck_left_btn_bg);
        initClick(btn, options);
        return btn;
    }

    public AuthRealNameDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);

        this.mContext = builder.getContext();
        this.mBuilder = builder;
        this.mBtnOptions = builder.getOptions();
        // This runs in the constructor because requestWindowFeature must be called before the
        // content view is set in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so it closes only through its
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Adds 30dp of padding on the left and right of the window's decor view, converted to
        // pixels for the device density.
        getWindow().getDecorView().setPadding(DensityUtil.dip2px(getContext(), 30), 0, DensityUtil.dip2px(getContext(), 30), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(ContextUtil.get()).inflate(R.layout.verify_auth_realname_dialog, null));
        initView();
    }

    /**
     * Collects the dialog's inputs. Each setter returns this so calls can be chained, and show
     * builds a new dialog from the values set at that moment.
     */
    public static class Builder {

        private List<BtnOption> options;
        private VerifyDialogListener verifyDialogListener;
        private String content;
        private String title;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public List<BtnOption> getOptions() {
            return options;
        }

        public Builder setBtnOptions(List<BtnOption> options) {
            this.options = options;
            return this;
        }

        public VerifyDialogListener getVerifyDialogListener() {
            return verifyDialogListener;
        }

        public Builder setVerifyDialogListener(VerifyDialogListener listener) {
            this.verifyDialogListener = listener;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call creates and shows a new dialog instance, so calling it twice shows two
         * dialogs.
         */
        public void show() {
            AuthRealNameDialog dialog = new AuthRealNameDialog(this);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onDismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Describes one button: text is its label, color is its text color string, and action is a URL
     * or Uri string, or empty for a cancel button.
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

}
