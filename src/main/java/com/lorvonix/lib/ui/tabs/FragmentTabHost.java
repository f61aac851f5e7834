package com.lorvonix.lib.ui.tabs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab host of TabsView: each tab shows a fragment in the content container.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
