package com.lorvonix.lib.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-down header of PullToRefreshView: the classic arrow, state text and last-update time.
 */
public class PullToRefreshDefaultHeader extends PtrClassicDefaultHeader {

    public PullToRefreshDefaultHeader(Context context) {
        super(context);
    }

    public PullToRefreshDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
