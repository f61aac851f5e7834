/*
 * Frame layout that lays a loading indicator and an error message over its own children, both
 * filling it and painted in one cover colour. XML attributes pick the initial loading state, the
 * cover colour and the error text. showLoading and hideLoading toggle the indicator with a fade
 * and always hide the error. Tapping the error shows loading again and calls the Requestable set
 * through setRequestSource.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import app.config.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentadex.ymm.widget.LoadingView;

public class LoadingFrameLayout extends FrameLayout implements ILoadingView {
    private LoadingView mLoadingView;
    private boolean initialLoading = true;
    private int bgColor = Color.WHITE;//loading被遮挡的区域颜色，默认白色
    private String errorMsg;
    private TextView errorText;
    private Requestable mRequestable;

    /**
     * The only constructor; the two overlays are added here, before any children declared in XML.
     */
    public LoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the content inflated after the constructor stays under the loading and error views
        mLoadingView.bringToFront();
        errorText.bringToFront();
    }

    protected void initialize(Context context, AttributeSet attrs) {
        // Each attribute falls back to the same default the fields start with: loading shown and a
        // white cover.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.LoadingFrameLayout);
        initialLoading = typedArray.getBoolean(R.styleable.LoadingFrameLayout_lfl_initial_loading, true);
        bgColor = typedArray.getColor(R.styleable.LoadingFrameLayout_lfl_loading_bg_color, Color.WHITE);
        errorMsg = typedArray.getString(R.styleable.LoadingFrameLayout_lfl_error_msg);
        // An absent or empty error attribute falls back to the built-in failure message.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "加载失败";
        }
        typedArray.recycle();

        mLoadingView = new LoadingView(context);
        mLoadingView.setBackgroundColor(bgColor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mLoadingView.setLayoutParams(layoutParams);
        // Added before errorText, so the error draws above the loading indicator when both are
        // visible.
        addView(mLoadingView);
        errorText = new TextView(context);
        errorText.setBackgroundColor(bgColor);
        errorText.setVisibility(GONE);
        errorText.setText(errorMsg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        errorText.setLayoutParams(params);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextColor(ContextCompat.getColor(context,R.color.textColorThirdary));
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Tapping the error does nothing until setRequestSource is called. With a source set, it
        // switches to loading, which also hides the error, and then starts the request.
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mRequestable){
                    showLoading();
                    mRequestable.onRequest();
                }
            }
        });
        addView(errorText);

        // The first state is set with a plain show or hide, without the fade used later.
        if (initialLoading) {
            mLoadingView.show();
        } else {
            mLoadingView.hide();
        }
    }

    /**
     * 设置遮罩背景色，默认白色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        mLoadingView.setBackgroundColor(bgColor);
        errorText.setBackgroundColor(bgColor);
    }

    /**
     * 是否需要进入加载view时立即显示loading
     */
    public void setInitialLoading(boolean initialLoading) {
        // Only initialize reads this field, and it runs in the constructor, so calling this
        // afterwards shows or hides nothing.
        this.initialLoading = initialLoading;
    }

    @Override
    public void showLoading() {
        // The error is hidden first so the indicator is not left under a visible error message.
        hideError();
        UiTransitionPerformer.fadeIn(mLoadingView);
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        // Hiding loading also hides the error, so call showError after hideLoading, not before, or
        // the message disappears.
        hideError();
        UiTransitionPerformer.fadeOut(mLoadingView);
        mLoadingView.hide();
    }

    @Override
    public void showLoading(boolean pullToFresh) {
        // The pull-to-refresh flag is ignored; both forms behave the same.
        showLoading();
    }

    public void showError(CharSequence errorMsg) {
        // Shows the error above the loading indicator without hiding it; the new text stays for
        // later calls to showError().
        errorText.setText(errorMsg);
        errorText.setVisibility(VISIBLE);
    }

    public void showError() {
        // Shows whatever text was set last, at first the attribute or default message.
        errorText.setVisibility(VISIBLE);
    }

    public void hideError(){
        errorText.setVisibility(GONE);
    }

    public void setRequestSource(Requestable requestable){
        this.mRequestable = requestable;
    }

    public interface Requestable{
        void onRequest();
    }
}
