/*
 * Pull-to-refresh container built on PtrFrameLayout. The constructor chain ends in init, which
 * sets the timing, resistance and trigger values and installs a CommonSwipeRefreshHeader as both
 * the header view and a UI handler. autoRefresh waits until the header has a measured height
 * before starting. The refreshable flag decides on every touch whether events go through the
 * pull-aware dispatch.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonSwipeRefreshLayout extends PtrFrameLayout {

    private CommonSwipeRefreshHeader header;
    /**
     * Defaults to true; setRefreshable(false) takes effect on the next dispatched touch event.
     */
    private boolean refreshable = true;

    public CommonSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    private void init() {
        setEnabledNextPtrAtOnce(true);
        setDurationToClose(300);
        setDurationToCloseHeader(600);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setResistance(1.7f);
        setLoadingMinTime(1000);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        setPinContent(false);
        header = new CommonSwipeRefreshHeader(getContext());
        setHeaderView(header);
        // Registering the same header as a UI handler lets it react to the pull and refresh states
        // it displays.
        addPtrUIHandler(header);
    }

    public void setRefreshTextConfig(RefreshTextConfig refreshTextConfig) {
        if (header != null) {
            header.setRefreshTextConfig(refreshTextConfig);
        }
    }

    /**
     * 头部尚未测量时，等主线程空闲后再自动刷新
     */
    @Override
    public void autoRefresh(final boolean atOnce, final int duration) {
        // A header height of 0 means layout has not run yet, so the refresh is deferred instead of
        // being started against an unmeasured header.
        if (getHeaderHeight() == 0) {//还没测量完成，设置延时自动刷新
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    CommonSwipeRefreshLayout.super.autoRefresh(atOnce, duration);
                    // Returning false removes this idle handler, so the deferred refresh runs only
                    // once.
                    return false;
                }
            });
        } else {//可以直接刷新
            super.autoRefresh(atOnce, duration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (refreshable) { //具备下拉刷新能力
            return super.dispatchTouchEvent(e);
        }
        // When not refreshable, events go to dispatchTouchEventSupper instead of
        // super.dispatchTouchEvent, so pulling does not start a refresh.
        return dispatchTouchEventSupper(e);
    }
}
