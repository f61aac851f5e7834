/*
 * Draws a pill-shaped progress bar: a full-width rounded background and a rounded foreground whose
 * width is the current progress as a share of maxScore. XML attributes give the colors, the
 * maximum, the starting score and the animation flag. setScore either redraws at once or hands the
 * target to AnimationTask, which reposts itself and moves the shared progress field one step per
 * run until it reaches the target.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class YmmRatingBar extends View {

    private static final int DEFAULT_MAX_SCORE = 100;
    private static final int MIN_SCORE = 0;

    private static final int DEFAULT_BOTTOM_LAYER_COLOR = 0xfff5f5f5;
    private static final int DEFAULT_TOP_LAYER_COLOR = 0xfffdc78e;

    /**
     * Number of steps an animated change is split into, so a change from 0 to 72 moves 2 per step.
     */
    private static final int DRAWING_TIMES = 36;

    private int mW, mH;
    private int mCornerRadius;
    private Paint bottomLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG), topLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Progress as currently drawn, in score units; onDraw reads only this, and both setScore and
     * AnimationTask write it.
     */
    private float mCurrentDrawingProgress;
    private RectF mBarRect = new RectF(), mTopLayerRect = new RectF();

    private boolean useAnimation = true;

    private int bottomLayerColor;
    private int topLayerColor;
    private int maxScore;
    private int initialScore;

    private AnimationTask animationTask = new AnimationTask();

    public YmmRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ab = getResources().obtainAttributes(attrs, R.styleable.YmmRatingBar);
        bottomLayerColor = ab.getColor(R.styleable.YmmRatingBar_bottomLayerColor, DEFAULT_BOTTOM_LAYER_COLOR);
        topLayerColor = ab.getColor(R.styleable.YmmRatingBar_topLayerColor, DEFAULT_TOP_LAYER_COLOR);
        maxScore = ab.getInt(R.styleable.YmmRatingBar_maxScore, DEFAULT_MAX_SCORE);
        initialScore = ab.getInt(R.styleable.YmmRatingBar_initialScore, MIN_SCORE);
        useAnimation = ab.getBoolean(R.styleable.YmmRatingBar_useAnimation, true);
        ab.recycle();
        bottomLayerPaint.setColor(bottomLayerColor);
        topLayerPaint.setColor(topLayerColor);
        mCurrentDrawingProgress = initialScore;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mW = w;
        mH = h;
        mBarRect.set(0, 0, w, h);
        mCornerRadius = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBarRect, mCornerRadius, mCornerRadius, bottomLayerPaint);
        // The width scales linearly with progress: a width of 300, progress of 50 and maxScore of
        // 100 give 150.
        float w = mW * mCurrentDrawingProgress / maxScore;
        // Progress of 2 out of 100 on a 300 by 20 bar gives a width of 6, which is raised to 20 so
        // the foreground is a whole circle; zero progress stays at zero and draws nothing.
        if (w > 0) {//save at least one circle's width
            w = Math.max(w, mH);
        }
        mTopLayerRect.set(0, 0, w, mH);
        canvas.drawRoundRect(mTopLayerRect, mCornerRadius, mCornerRadius, topLayerPaint);
    }

    public void setScore(int score) {
        setScore(score, useAnimation);
    }

    private void setScore(int score, boolean animation) {
        // Cancels any pending step so an earlier animation cannot keep pushing the bar toward an
        // old target.
        removeCallbacks(animationTask);
        if (animation) {
            // Delta is taken from the progress drawn now, so a new score set mid-animation
            // continues from where the bar currently is.
            animationTask.setTarget(score);
            post(animationTask);
        } else {
            mCurrentDrawingProgress = score;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task once the view leaves the window.
        removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    private class AnimationTask implements Runnable {

        private float delta;
        private int target;

        public void setTarget(int score) {
            target = score;
            // step size so the animation reaches the target in DRAWING_TIMES frames
            delta = (target - mCurrentDrawingProgress) / DRAWING_TIMES;
        }

        @Override
        public void run() {
            // Steps while more than one step remains, then snaps to the exact target so float
            // rounding cannot overshoot; a zero delta snaps on the first run.
            if (Math.abs(mCurrentDrawingProgress - target) > Math.abs(delta)) {
                mCurrentDrawingProgress += delta;
            } else {
                mCurrentDrawingProgress = target;
            }
            invalidate();
            if (mCurrentDrawingProgress != target) {
                post(this);
            }
        }
    }

    public boolean isUseAnimation() {
        return useAnimation;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public int getBottomLayerColor() {
        return bottomLayerColor;
    }

    public void setBottomLayerColor(int bottomLayerColor) {
        this.bottomLayerColor = bottomLayerColor;
        bottomLayerPaint.setColor(bottomLayerColor);
        invalidate();
    }

    public int getTopLayerColor() {
        return topLayerColor;
    }

    public void setTopLayerColor(int topLayerColor) {
        this.topLayerColor = topLayerColor;
        topLayerPaint.setColor(topLayerColor);
        invalidate();
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        // The current progress is not rescaled, so the filled share changes at once, without
        // animation.
        this.maxScore = maxScore;
        invalidate();
    }

    public int getInitialScore() {
        return initialScore;
    }

    /**
     * Progress is seeded from initialScore only in the constructor, so a later change here does
     * not alter what is drawn.
     */
    public void setInitialScore(int initialScore) {
        this.initialScore = initialScore;
    }
}
