/*
 * Draws the rounded image through the superclass first, then, while the mask text is non-empty,
 * paints a translucent black band over the lower third and centres the text on it in white.
 * showMask and removeMask only swap the text and call invalidate, so each change shows on the next
 * onDraw.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A rounded image with an optional dark band over its lower part that carries a short state text
 * (an avatar under review, for instance).
 */
public class MaskRoundImageView extends RoundImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mMaskText;

    public MaskRoundImageView(Context context) {
        this(context, null);
    }

    public MaskRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 10sp: scaledDensity makes it follow the user's font-size setting as well as
        // screen density.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void showMask(String text) {
        mMaskText = text;
        invalidate();
    }

    public void removeMask() {
        mMaskText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mMaskText)) {
            return;
        }
        // The band starts at two thirds of the height; a 90px-tall view gets a band from 60 to 90.
        float top = getHeight() * 2 / 3f;
        canvas.drawRect(0, top, getWidth(), getHeight(), mMaskPaint);
        // The band's centre minus half of (descent + ascent) centres the glyphs vertically, since
        // ascent is negative; with a band from 60 to 90, ascent -10 and descent 3, the baseline is
        // 75 + 3.5 = 78.5.
        float baseline = (top + getHeight()) / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mMaskText, getWidth() / 2f, baseline, mTextPaint);
    }
}
