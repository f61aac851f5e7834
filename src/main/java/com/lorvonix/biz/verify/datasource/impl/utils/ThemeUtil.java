/*
 * Picks branding resources by app: when ClientUtil.isHCBApp is true the HCB variant is returned,
 * otherwise the YMM one, without any check of isYMMApp.
 */
package com.lorvonix.biz.verify.datasource.impl.utils;

import android.graphics.Color;

import com.lorvonix.biz.verify.datasource.impl.R;

public class ThemeUtil {

    public static int getButtonTextColor() {
        return ClientUtil.isHCBApp() ? Color.parseColor("#649EF4") : Color.parseColor("#FE850D");
    }

    /**
     * Returns a drawable resource id rather than a color int, as getDottedLineBgColor also does.
     */
    public static int getButtonBgColor() {
        return ClientUtil.isHCBApp() ?
                R.drawable.verify_hcb_btn_bg : R.drawable.verify_ymm_btn_bg;
    }

    public static int getDottedLineBgColor() {
        return ClientUtil.isHCBApp() ?
                R.drawable.verify_hcb_dotted_line_btn_bg : R.drawable.verify_ymm_dotted_line_btn_bg;
    }
}
