package com.lorvonix.lib.ui.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class ColorUtil {

    /**
     * Text colours for a selectable label: selected first, normal otherwise. Both 0 means unset,
     * and null is returned so the label keeps its own colour.
     */
    public static ColorStateList getTextColor(int normal, int selected) {
        if (normal == 0 && selected == 0) {
            return null;
        }
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selected, normal});
    }

    /**
     * Mixes two colours channel by channel: ratio 1 gives color1, ratio 0 gives color2.
     */
    public static int blendColor(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse);
        int r = (int) (Color.red(color1) * ratio + Color.red(color2) * inverse);
        int g = (int) (Color.green(color1) * ratio + Color.green(color2) * inverse);
        int b = (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse);
        return Color.argb(a, r, g, b);
    }
}
