/*
 * An ImageSpan that centres its drawable vertically within a line of text. getSize reports line
 * metrics built around the drawable's height and returns its width, and draw shifts the canvas so
 * the drawable sits midway between the line's top and bottom.
 */
package com.lorvonix.biz.verify.impl.user.privacy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterVeticalImageSpan extends ImageSpan {

    public CenterVeticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontCenterY = fontHeight / 4;
            // Worked example: a 40 px drawable and a 32 px font give centerY 20 and fontCenterY 8,
            // so ascent is -28 and descent 12. That spans exactly 40 px, with the image's middle a
            // quarter of the font height above the baseline.
            int top = centerY + fontCenterY;
            int bottom = centerY - fontCenterY;

            fm.ascent = -top;
            fm.descent = bottom;
            fm.top = fm.ascent;
            fm.bottom = bottom;
        }
        // The width is rect.right, which equals the drawable's width when its bounds start at x 0.
        return rect.right;
    }

    /**
     * 在行内纵向居中绘制图片
     */
    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For example, top 0, bottom 50 and a drawable bottom of 40 give transY 5, leaving 5 px
        // above and below the image.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
