/*
 * Single text view showing a start place, an arrow and an end place. The constructor applies the
 * size and fake-bold attributes, then a bold typeface and the primary text colour. Callers chain
 * start() and then end(). Only end() rebuilds the text, so start() alone changes nothing on
 * screen. An empty value in either call is shown as the unknown-place string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 显示"xx -> xx"的View组件.<br/>
 */
public class StartEndView extends AppCompatTextView {

    /**
     * The text stays unset until end() runs compose(); this default start shows only if end() is
     * called without start().
     */
    private CharSequence mStart = "起始地";
    private CharSequence mEnd = "目的地";

    public StartEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.StartEndView);
        // -1 marks the attribute as absent, and the text size then falls back to 20 in the default
        // unit, sp.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.StartEndView_txtSize, -1);
        boolean txtBold = typedArray.getBoolean(R.styleable.StartEndView_txtBold, true);

        if (textSize == -1)
            setTextSize(20);
        else
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.getPaint().setFakeBoldText(txtBold);
        typedArray.recycle();

        // A bold typeface replaces the fake bold above; normalStyle() sets both back to normal.
        setTypeface(getTypeface(), Typeface.BOLD);
        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
    }

    public void normalStyle() {
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
    }

    public StartEndView start(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mStart = text;
        } else {
            mStart = getContext().getString(R.string.unknow_place);
        }
        return this;
    }

    public StartEndView end(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mEnd = text;
        } else {
            mEnd = getContext().getString(R.string.unknow_place);
        }
        compose();
        return this;
    }

    /**
     * Example: start("A") then end("B") gives "A  →  B". The separate spaces add to the ones
     * inside " → ", so there are two spaces on each side of the arrow.
     */
    private void compose() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(mStart);
        sb.append(" ");
        sb.append(" → ");
        sb.append(" ");
        sb.append(mEnd);
        setText(sb);
    }

    /**
     * Start and end share this one TextView, so both getters return the view itself.
     */
    @Deprecated
    public TextView getEndView() {
        return this;
    }

    @Deprecated
    public TextView getStartView() {
        return this;
    }
}
