/*
 * Linear layout whose flag, while set, takes every touch event away from its children, so they get
 * no touches or clicks and the layout's own touch handling receives the gesture.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可控制拦截子View点击的LinearLayout
 */

public class InterceptLinearLayout extends LinearLayout {

    private boolean intercept;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 是否拦截子View事件
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is true, each event goes to this layout's onTouchEvent. Setting it in the
        // middle of a gesture sends the child ACTION_CANCEL on the next event. When it is false,
        // LinearLayout's default decision applies.
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
