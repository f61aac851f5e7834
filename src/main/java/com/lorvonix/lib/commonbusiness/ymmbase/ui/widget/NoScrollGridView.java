package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.ExpandGridView;

/**
 * A grid that takes the height of all its rows instead of scrolling, for use inside a scrolling
 * list: ExpandGridView under the name the service tab uses.
 */
public class NoScrollGridView extends ExpandGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
