package com.lorvonix.lib.ui.loading;

import android.content.Context;
import android.util.TypedValue;

/**
 * Default sizes of LoadingView, in pixels for the given context's screen.
 */
public class ParamsCreator {

    private static final float DEFAULT_TEXT_SIZE_SP = 14;

    private final Context context;

    public ParamsCreator(Context context) {
        this.context = context;
    }

    public int getDefaultTextSize() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
    }
}
