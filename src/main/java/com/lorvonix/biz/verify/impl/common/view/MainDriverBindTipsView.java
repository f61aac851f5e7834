/*
 * Bind prompt with a tips text and a confirm button. A tap on the button goes to the listener
 * registered last, and does nothing if no listener is set.
 */
package com.lorvonix.biz.verify.impl.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvonix.biz.verify.impl.R;

/**
 * Description: 主司机绑定提示视图
 */
public class MainDriverBindTipsView extends FrameLayout {

    private OnMainDriverBindListener mOnMainDriverBindListener;

    private TextView mTvTips;

    public MainDriverBindTipsView(@NonNull Context context) {
        this(context, null);
    }

    public MainDriverBindTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainDriverBindTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the returned view is this container, so the lookups search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.verify_view_main_driver_bind_tips, this,true);
        mTvTips = view.findViewById(R.id.tv_tips);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnMainDriverBindListener != null){
                    // The listener receives the tapped confirm button, not this container, because
                    // the click parameter shadows the outer view.
                    mOnMainDriverBindListener.onBind(view);
                }
            }
        });
    }

    /**
     * A null or empty string keeps the text the tips view already shows.
     */
    public void setTips(String tipStr){
        if (!TextUtils.isEmpty(tipStr)){
            mTvTips.setText(tipStr);
        }
    }

    /**
     * 绑定按钮点击监听
     */
    public void setOnMainDriverBindListener(OnMainDriverBindListener onMainDriverBindListener) {
        // Each call replaces the previous listener, and passing null turns taps into no-ops.
        mOnMainDriverBindListener = onMainDriverBindListener;
    }

    public interface OnMainDriverBindListener {
        void onBind(View view);
    }

}
