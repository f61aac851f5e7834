package com.lorvonix.biz.verify.datasource.impl.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.util.DensityUtil;

/** Backgrounds drawn in code; every length is in dp. */
public class DrawableUtil {

    public static final DrawableUtil INSTANCE = new DrawableUtil();

    public static DrawableUtil getInstance() {
        return INSTANCE;
    }

    /** A rounded rectangle filled with color. */
    public GradientDrawable getGradientDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(px(radius));
        return drawable;
    }

    /** A rounded rectangle outlined in color, clear inside. */
    public GradientDrawable setDrawableBgWithRadius(int color, float strokeWidth, float radius) {
        GradientDrawable drawable = getGradientDrawable(Color.TRANSPARENT, radius);
        drawable.setStroke(px(strokeWidth), color);
        return drawable;
    }

    /** A rectangle of the given size outlined in color, clear inside. */
    public GradientDrawable setDrawableBgWithSize(int color, float strokeWidth, float width, float height) {
        GradientDrawable drawable = setDrawableBgWithRadius(color, strokeWidth, 0);
        drawable.setSize(px(width), px(height));
        return drawable;
    }

    private static int px(float dp) {
        return DensityUtil.dip2px(ContextUtil.get(), dp);
    }
}
