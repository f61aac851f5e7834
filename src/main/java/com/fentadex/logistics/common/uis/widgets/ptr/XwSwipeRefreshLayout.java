/*
 * Adapts a PtrFrameLayout-based layout to the SwipeRefreshLayout vocabulary. Callers use
 * setRefreshing, setOnRefreshListener and setEnabled, which map to autoRefresh or refreshComplete,
 * a PtrDefaultHandler, and setRefreshable.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import app.R;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class XwSwipeRefreshLayout extends CommonSwipeRefreshLayout {
    public XwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Uses post so the change runs later on the UI thread instead of during the current call.
     */
    public void postRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    public void postStop() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }

    /**
     * True starts a refresh programmatically; false ends the current one.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh(false);
        } else {
            refreshComplete();
        }
    }

    /**
     * Replaces any earlier handler. A null listener fails only when a refresh begins.
     */
    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }
        });
    }

    /**
     * Does not call View.setEnabled, so only the refresh gesture is turned on or off.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setRefreshable(enabled);
    }

    public void setColorSchemeColors(int color) {

    }
}
