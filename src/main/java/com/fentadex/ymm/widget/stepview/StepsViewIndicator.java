/*
 * Draws a horizontal step track: the width is split into one equal slot per step, an icon sits at
 * each slot centre, and line segments join neighbouring centres. setStepNum sets the count and
 * setmComplectingPosition sets the current step. On each onDraw the centres are recomputed,
 * segments before the current step get the completed colour, and each icon is chosen by index as
 * finished, current or next. The computed centres and slot width are exposed to other views, and
 * an optional listener is called on size changes and at the start of each draw.
 */
package com.fentadex.ymm.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fentadex.ymm.widget.R;

import java.util.ArrayList;
import java.util.List;

public class StepsViewIndicator extends View {
    private List<StepStateBean> steps;
    private List<Float> circleCenterPoints;

    /**
     * Number of Steps
     */
    private int stepNum = 0;


    /**
     * UnFinished Color
     */
    private int uncompletedLineColor = ContextCompat.getColor(getContext(), R.color.uncompleted_color);
    /**
     * This uses the same colour resource as the uncompleted line, so both kinds of segment look
     * alike until setCompletedLineColor is called.
     */
    private int completedLineColor = ContextCompat.getColor(getContext(), R.color.uncompleted_color);
    private Paint uncompletedPaint;
    private Paint completedPaint;

    /**
     * Height of Completed Icon
     */
    private int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
    /**
     * Height of Finished Line
     */
    private float lineStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

    /**
     * Position of the current step
     */

    private int currentPosition;

    /**
     * Vertical positions of the line
     */
    private float lineStartY;
    private float lineEndY;
    private float lineCenterY;

    /**
     * Step icons
     */
    private Drawable finishedIcon = ContextCompat.getDrawable(getContext(), R.drawable.indicator_finished_icon);
    private Drawable currentIcon = ContextCompat.getDrawable(getContext(), R.drawable.indicator_current_icon);
    private Drawable nextIcon = ContextCompat.getDrawable(getContext(), R.drawable.indicator_next_icon);
    /**
     * Step Compent Width
     */
    private float stepWidth;
    /**
     * Set only by onMeasure when the width spec is not UNSPECIFIED, and 0 until then; onDraw
     * divides it into step slots.
     */
    private int measuredWidth;

    /**
     * Step Compent CircleRadius
     */
    private float circleRadius = iconHeight / 2;
    public StepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public StepsViewIndicator(Context context) {
        this(context, null);
    }

    public StepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Only stores the index, which is read on the next onDraw: indices below it are finished, the
     * equal index is current, and higher indices are next.
     */
    public void setmComplectingPosition(int mComplectingPosition) {
        this.currentPosition = mComplectingPosition;
    }
    public float getmCircleRadius() {
        return circleRadius;
    }

    /**
     * Returns the per-step slot width from the last onDraw, or 0 before the first draw.
     */
    public float getLineWidth() {
        return stepWidth;
    }

    /**
     * The step and centre lists are created here as well, so neither is null before setStepNum is
     * called.
     */
    private void initPaints() {
        steps = new ArrayList<>();
        circleCenterPoints = new ArrayList<>();


        uncompletedPaint = new Paint();
        completedPaint = new Paint();

        uncompletedPaint.setAntiAlias(true);
        uncompletedPaint.setColor(uncompletedLineColor);
        uncompletedPaint.setStyle(Paint.Style.STROKE);
        uncompletedPaint.setStrokeWidth(2);

        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedLineColor);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(2);

        // These later calls leave both paints in FILL style; the stroke width of 2 px set above
        // stays in place.
        completedPaint.setStyle(Paint.Style.FILL);
        uncompletedPaint.setStyle(Paint.Style.FILL);

    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        // This uses integer division: an icon height of 15 gives a radius of 7, so icons are drawn
        // in a 14px square. The field default derives the radius the same way.
        this.circleRadius = iconHeight / 2;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width constraint the view asks for twice the icon height; in every case the
        // height never exceeds one icon height.
        int desiredWidth = iconHeight * 2;
        int desiredHeight = iconHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        // EXACTLY and AT_MOST both take the full offered width, and only this branch updates
        // measuredWidth for onDraw.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
            measuredWidth = widthSize;

        } else {
            width = desiredWidth;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            // Capped at one icon height: with a 42 px icon and 100 px offered, the height is 42
            // px.
            height = Math.min(desiredHeight, heightSize);

        } else {
            height = desiredHeight;
        }
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This vertical centre is the y used for every segment and every icon centre in onDraw.
        lineCenterY = getHeight() * 0.5f;

        lineStartY = lineCenterY - lineStrokeWidth / 2;
        lineEndY = lineCenterY + lineStrokeWidth / 2;

        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener runs before the centres are rebuilt below, so a listener that reads
        // getCircleCenterPointPositionList sees the previous draw's values, or an empty list on
        // the first draw.
        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }

        circleCenterPoints.clear();
        // Both operands are int, so the slot width is truncated before it becomes a float: 1000 px
        // over 3 steps gives 333, with centres at 166.5, 499.5 and 832.5. The zero check avoids
        // dividing by zero when no steps are set.
        stepWidth = measuredWidth / (stepNum == 0 ? 1 : stepNum);
        float cx = stepWidth / 2;
        for (int i = 0; i < stepNum; i++) {
            circleCenterPoints.add(i * stepWidth + cx);
        }
        // Colours are reapplied on every draw, so changes made through the setters take effect on
        // the next draw.
        uncompletedPaint.setColor(uncompletedLineColor);
        completedPaint.setColor(completedLineColor);

        // Segment i joins centres i and i+1 and is completed when i is below the current position;
        // at position 1 of 3 steps, segment 0 is completed and segment 1 is not.
        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {
            float stopX = circleCenterPoints.get(i);
            float startX = circleCenterPoints.get(i + 1);
            if (i < currentPosition) {
                canvas.drawLine(stopX, lineCenterY, startX, lineCenterY, completedPaint);
            } else {
                canvas.drawLine(stopX, lineCenterY, startX, lineCenterY, uncompletedPaint);
            }
        }

        for (int i = 0; i < circleCenterPoints.size(); i++) {
            float circleCenterX = circleCenterPoints.get(i);
            // Each icon is fitted into a square of side twice the radius, centred on its slot and
            // the line; the float edges are truncated to int.
            Rect rect = new Rect((int) (circleCenterX - circleRadius), (int) (lineCenterY - circleRadius), (int) (circleCenterX + circleRadius), (int) (lineCenterY + circleRadius));
            if (i < currentPosition) {
                finishedIcon.setBounds(rect);
                finishedIcon.draw(canvas);
            } else if (i == currentPosition) {
                currentIcon.setBounds(rect);
                currentIcon.draw(canvas);
            } else {
                nextIcon.setBounds(rect);
                nextIcon.draw(canvas);
            }

        }


    }

    /**
     * Returns the live list, which each onDraw clears and refills.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenterPoints;
    }

    /**
     * Keeps the list and its size, then requestLayout asks for a new measure pass.
     */
    public void setStepNum(List<StepStateBean> list) {
        this.steps = list;
        this.stepNum = list.size();
        requestLayout();
    }


    public void setUnCompletedLineColor(int unCompletedLineColor) {
        this.uncompletedLineColor = unCompletedLineColor;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }



    public interface OnDrawIndicatorListener {
        void ondrawIndicator();
    }

    /**
     * Optional; while it is null, onSizeChanged and onDraw make no callback.
     */
    private OnDrawIndicatorListener mOnDrawListener;

    public void setmOnDrawListener(OnDrawIndicatorListener mOnDrawListener) {
        this.mOnDrawListener = mOnDrawListener;
    }

}
