/*
 * Shows a centred tip dialog with an optional title, a scrollable message and up to two buttons,
 * and reports which button was tapped. The constructors only store the texts and the layout
 * choice. onCreate picks one of two layouts by isReverseBtn, then initView binds the views and
 * setData fills them, so the views exist only once the dialog has been created. show() sets the
 * window height after super.show(), and onClick dismisses the dialog before notifying the optional
 * CheckCommonDialogListener.
 */
package com.lorvonix.biz.verify.impl.user.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.DensityUtil;

/**
 * ClassName: VerifyCommontipsDialog
 * Package: com.lorvonix.biz.verify.impl.user.privacy
 */
public class VerifyCommontipsDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvNegative;
    private TextView mTvPositive;
    private ScrollView scrollView;
    private String title;
    private String content;
    private String leftBtn;
    private String rightBtn;

    /**
     * Optional and may stay null, in which case a button tap only dismisses the dialog. onClick
     * reads it at tap time, so it can be set before or after show().
     */
    private CheckCommonDialogListener dialogListener;


    /**
     * Read only in onCreate to choose the reverse layout; it stays false when the five-argument
     * constructor is used.
     */
    private boolean isReverseBtn;

    public void setDialogListener(CheckCommonDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Only stores the texts for setData to apply later; any of them may be null or empty, which
     * hides the matching view or, for the content, shows a placeholder.
     */
    public VerifyCommontipsDialog(Context context, String title, String content, String leftBtn, String rightBtn) {
        super(context, R.style.NobackDialog);
        this.title = title;
        this.content = content;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
    }


    public VerifyCommontipsDialog(Context context, String title, String content, String leftBtn, String rightBtn, boolean isReverseBtn) {
        super(context, R.style.NobackDialog);
        this.title = title;
        this.content = content;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.isReverseBtn = isReverseBtn;
    }


    @Override
    public void show() {
        // super.show() comes first, so the dialog has been created and has its content before the
        // window height is changed.
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The height is half the display height, truncated to int; for example, 1920 px gives
            // 960 px. If no WindowManager is available, the window keeps its size.
            lp.height = (int) (outMetrics.heightPixels * 0.5); // 高度设置为屏幕的0.5
            window.setAttributes(lp);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Together with the line above, this means touches outside the dialog and the back key
        // cannot close it; the buttons dismiss it.
        setCancelable(false);
        if (isReverseBtn) {
            setContentView(R.layout.verify_tips_dialog_reverse_layout);
        } else {
            setContentView(R.layout.verify_tips_dialog_layout);
        }


        // The order matters: setData writes into the views that initView looks up.
        initView();
        setData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvNegative = findViewById(R.id.tv_negative);
        mTvPositive = findViewById(R.id.tv_positive);
        scrollView = findViewById(R.id.view_scroll);

        // The positive button's text colour depends on ClientUtil.isYMMApp(): color_ff871e when it
        // returns true, otherwise color_ff4ffb.
        if (ClientUtil.isYMMApp()) {
            mTvPositive.setTextColor(getContext().getResources().getColor(R.color.color_ff871e));
        } else {
            mTvPositive.setTextColor(getContext().getResources().getColor(R.color.color_ff4ffb));
        }

        // Both buttons send taps to this dialog's onClick, which tells them apart by view id.
        mTvNegative.setOnClickListener(this);
        mTvPositive.setOnClickListener(this);
    }

    private void setData() {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        // The scroll area's top margin is 8 dp below a visible title and 24 dp when the title is
        // hidden, converted to pixels. It is only changed when the parent uses LinearLayout
        // params; otherwise the margin from the layout stays.
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            if (!TextUtils.isEmpty(title)) {
                params.topMargin = DensityUtil.dip2px(ContextUtil.get(), 8f);
            } else {
                params.topMargin = DensityUtil.dip2px(ContextUtil.get(), 24f);
            }
            scrollView.setLayoutParams(params);
        }

        // Null or empty content shows a fixed placeholder text, so the body is never blank.
        mTvContent.setText(TextUtils.isEmpty(content) ? "内容不见了" : content);

        // Each button is shown only when its text is non-empty, so passing null or "" for one side
        // gives a single-button dialog.
        if (!TextUtils.isEmpty(leftBtn)) {
            mTvNegative.setVisibility(View.VISIBLE);
            mTvNegative.setText(leftBtn);
        } else {
            mTvNegative.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightBtn)) {
            mTvPositive.setVisibility(View.VISIBLE);
            mTvPositive.setText(rightBtn);
        } else {
            mTvPositive.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // dismiss() runs before the callback, so any UI the listener opens comes after this dialog
        // has been told to close.
        if (id == R.id.tv_negative) {
            dismiss();
            if (null != dialogListener) {
                dialogListener.clickNegative(view);
            }
        } else if (id == R.id.tv_positive) {
            dismiss();
            if (null != dialogListener) {
                dialogListener.clickPositive(view);
            }
        }
    }


    /**
     * Button callbacks, each given the tapped view: clickPositive for tv_positive and
     * clickNegative for tv_negative, both called after dismiss().
     */
    public interface CheckCommonDialogListener {
        /**
         * 点击确定按钮的回调
         */
        void clickPositive(View view);

        /**
         * 点击取消按钮的回调
         */
        void clickNegative(View view);
    }
}
