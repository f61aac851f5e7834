/*
 * Supplies the loading status to StatusView, which finds providers by KEY and calls createView
 * once, on the first show of that key.
 */
package com.fentadex.ymm.widget.statusview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.ymm.widget.R;

/**
 * The "status_loading" status: a progress spinner over the content.
 */
public class LoadingViewProvider implements StatusView.Provider {

    public static final String KEY = "status_loading";

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false because StatusView adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_status_loading, parent, false);
    }
}
