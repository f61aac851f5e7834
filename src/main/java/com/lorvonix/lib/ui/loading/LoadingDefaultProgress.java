/*
 * Draws a ring as a stroked full-circle arc, shaded by a sweep gradient whose alpha rises around
 * the circle, and spins it by rotating only the gradient. The constructor reads a color and an
 * auto-spin flag from attributes and builds the gradient colors once. onDraw refits the ring to
 * the current bounds on every frame. While isSpinning is true, each draw advances the angle and
 * posts the next invalidate, so frames keep coming until the flag is cleared. As a
 * LoadingUIHandler, onStart and onStop map to startSpinning and stopSpinning.
 */
package com.lorvonix.lib.ui.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.lorvonix.lib.ui.R;

/**
 * 默认ProgressBar
 */
public class LoadingDefaultProgress extends View implements LoadingUIHandler {

    private static final String TAG = "LoadingDefaultProgress";

    private final static int DEFAULT_MIN_WIDTH = 120;
    private final static String defaultColor = "#FFAAAAAA";
    /**
     * Number of gradient stops; stop i gets alpha i * 13, so the ring fades from fully transparent
     * up to nearly opaque.
     */
    private final static int ALPHA_COUNT = 20;

    /**
     * Both fractions are taken of half the smaller side: a 120 x 120 view gives raduis 60, a
     * stroke of 7.2 px and a ring radius of 39 px.
     */
    private final static float doughnutWidthPercent = 0.12f;
    private final static float doughnutRaduisPercent = 0.65f;

    private float width;
    private float height;
    private float raduis;

    /**
     * Only the color channels are kept; the alpha of each gradient stop comes from the
     * doughnutColors table instead.
     */
    private int RED = 0xAA;
    private int GREEN = 0xAA;
    private int BLUE = 0xAA;

    private int doughnutColors[] = new int[ALPHA_COUNT];

    private Paint paint = new Paint();

    private float currentAngle = 0;
    /**
     * Degrees added to currentAngle on each spinning frame.
     */
    private float spinSpeed = 5f;
    boolean isSpinning = false;

    public LoadingDefaultProgress(Context context) {
        this(context, null);
    }

    public LoadingDefaultProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so both reads below fall back to their
        // defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_progressbar);
        int color = a.getColor(R.styleable.ui_common_progressbar_pbColor, Color.parseColor(defaultColor));
        isSpinning = a.getBoolean(R.styleable.ui_common_progressbar_autoSpinning, false);
        // The alpha of the configured color is dropped here; the table built below supplies the
        // alpha.
        RED = Color.red(color);
        GREEN = Color.green(color);
        BLUE = Color.blue(color);
        a.recycle();
        int startAlpha;
        for (int i = 0; i < ALPHA_COUNT; i++) {
            startAlpha = i * 13;
            // With 20 stops the largest value is 19 * 13 = 247, so this cap only takes effect if
            // ALPHA_COUNT grows past 20.
            if (startAlpha > 255) startAlpha = 255;
            doughnutColors[i] = Color.argb(startAlpha, RED, GREEN, BLUE);
        }
    }

    private void resetParams() {
        width = getWidth();
        height = getHeight();
        raduis = Math.min(width, height) / 2;
    }

    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each side is measured on its own, so the view can be non-square; onDraw then uses the
        // smaller side.
        int width = measure(widthMeasureSpec);
        int height = measure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps it at 120 px, and UNSPECIFIED gives 120 px; for
     * example, wrap_content inside a 300 px parent arrives as AT_MOST 300 and measures 120.
     */
    private int measure(int widthMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(DEFAULT_MIN_WIDTH, size);
            } else {
                result = DEFAULT_MIN_WIDTH;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reading the bounds on every draw keeps the ring fitted after a resize.
        resetParams();
        // Moving the origin to the centre lets the arc rectangle and the gradient both be centred
        // on (0, 0).
        canvas.translate(width / 2, height / 2);
        float doughnutWidth = raduis * doughnutWidthPercent;
        RectF rectF = new RectF(-raduis * doughnutRaduisPercent, -raduis * doughnutRaduisPercent,
                raduis * doughnutRaduisPercent, raduis * doughnutRaduisPercent);
        initPaint();
        paint.setStrokeWidth(doughnutWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Null positions spread the 20 colors evenly around the full circle.
        final SweepGradient shader = new SweepGradient(0, 0, doughnutColors, null);
        Matrix matrix = new Matrix();
        // Rotating the shader's local matrix turns only the color pattern, so the ring itself
        // stays in place while it appears to spin.
        matrix.setRotate(currentAngle, 0, 0);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawArc(rectF, 0, 360, false, paint);
        // Each spinning frame schedules the next one, which forms the animation loop.
        if (isSpinning) scheduleRedraw();
    }

    /**
     * 重绘
     */
    private void scheduleRedraw() {
        // The angle reset only happens after passing 360: 355 becomes 360 and is kept, then 365
        // resets to 0.
        currentAngle += spinSpeed;
        if (currentAngle > 360) {
            currentAngle = 0;
        }
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    public boolean isSpinning() {
        return this.isSpinning;
    }

    /**
     * 重设角度
     */
    public void resetCount() {
        // This uses invalidate, so it must be called on the UI thread.
        currentAngle = 0;
        invalidate();
    }

    public void stopSpinning() {
        this.isSpinning = false;
        // Returning to 0 leaves the stopped ring at its starting orientation.
        currentAngle = 0;
        postInvalidate();
    }

    public void startSpinning() {
        this.isSpinning = true;
        postInvalidate();
    }

    /**
     * The progress value is used directly as the gradient rotation in degrees, without wrapping;
     * for example, 90 turns the pattern a quarter circle and freezes it there.
     */
    public void setProgress(int progress) {
        this.isSpinning = false;
        this.currentAngle = progress;
        postInvalidate();
    }

    @Override
    public void onStart(LoadingView loadingLayout) {
        startSpinning();
    }

    @Override
    public void onStop(LoadingView loadingLayout) {
        stopSpinning();
    }

    @Override
    public View getView() {
        return this;
    }


}
