/*
 * Draws a TextView's text with a horizontal colour gradient when setGradient(true) is called, and
 * draws it as a normal TextView otherwise. The gradient is rebuilt on every draw from the current
 * width and text.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinearGradientTextView extends TextView {

    private boolean isGradient;
    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradient(boolean isGradient) {
        this.isGradient = isGradient;
        // Forces a redraw so the change shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (isGradient) {
            mViewWidth = getMeasuredWidth();
            mPaint = getPaint();
            String mTipText = getText().toString();
            mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
            // The gradient runs between two fixed colours across the full measured width, so the
            // colours follow the view's width rather than the text's width.
            mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0,
                    new int[]{0xFFFFE7CC, 0xFFE6AF6B},
                    null, Shader.TileMode.REPEAT);
            mPaint.setShader(mLinearGradient);
            // Replaces super.onDraw and paints the text once, centred by its bounds. Example:
            // width 200 with text 80 wide gives x 60, and height 40 with text 20 high gives
            // baseline 30.
            canvas.drawText(mTipText,
                    getMeasuredWidth() / 2 - mTextBound.width() / 2,
                    getMeasuredHeight() / 2 + mTextBound.height() / 2,
                    mPaint);
        } else {
            Paint paint = getPaint();
            if (paint != null) {
                // getPaint returns the view's own paint, so the gradient shader set above would
                // stay on it and tint normal drawing unless it is cleared here.
                paint.setShader(null);
            }
            super.onDraw(canvas);
        }
    }
}
