/*
 * Renders a small white-on-red badge in one of two modes. showRedDot clears the text for an 8dp
 * dot, and setBadgerNumber sets the count with a 16dp minimum. Both end in setMinSize, which reads
 * the text just set.
 */
package com.fentadex.ymm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.fentadex.ymm.widget.toolkit.DensityTools;

/**
 * Red badge: a plain dot, or a count (more than 99 shows "99+"). Callers show and hide it.
 */
public class NumberBadger extends AppCompatTextView {

    private static final int MAX_NUMBER = 99;

    public NumberBadger(Context context) {
        this(context, null);
    }

    public NumberBadger(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setBackgroundResource(R.drawable.bg_number_badger);
    }

    public void showRedDot() {
        setText(null);
        setMinSize(8);
    }

    public void setBadgerNumber(int number) {
        // A count of 120 shows "99+" and a count of 7 shows "7".
        setText(number > MAX_NUMBER ? MAX_NUMBER + "+" : String.valueOf(number));
        setMinSize(16);
    }

    private void setMinSize(int dp) {
        int px = DensityTools.dip2px(getContext(), dp);
        // This must run after setText. A single character such as "7" gets no side padding, so the
        // badge stays round. "12" or "99+" get 4dp on each side and stretch into a pill.
        int padding = getText().length() > 1 ? DensityTools.dip2px(getContext(), 4) : 0;
        setPadding(padding, 0, padding, 0);
        setMinWidth(px);
        setMinHeight(px);
    }
}
