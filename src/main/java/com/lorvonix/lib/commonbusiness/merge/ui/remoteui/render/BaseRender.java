package com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Turns server data into a view or dialog builder.
 */
public abstract class BaseRender {

    private static final Pattern HEX_COLOR = Pattern.compile("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");

    protected Context context;

    public BaseRender(Context context) {
        this.context = context;
    }

    public abstract Object render(Object o);

    /**
     * True for "#RRGGBB" and "#AARRGGBB".
     */
    protected boolean isValidHexColor(String color) {
        return !TextUtils.isEmpty(color) && HEX_COLOR.matcher(color).matches();
    }
}
