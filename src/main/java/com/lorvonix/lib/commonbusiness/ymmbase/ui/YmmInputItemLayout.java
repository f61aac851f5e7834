/*
 * Builds a form row with a key label, an editable value, an optional right icon and an optional
 * bottom divider, set up from XML attributes and changeable later through setters. The constructor
 * inflates the layout into this FrameLayout and looks up the child views once. It then passes each
 * attribute through the same public setters callers use, so XML and code give the same result.
 * Touch handling has two levels: a click listener on the whole row makes the row take every touch,
 * while setInputOnClickListener gives clicks to the inner container instead.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import resources.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorvonix.lib.commonbusiness.ymmbase.util.SpecialCharFilter;
import com.lorvonix.lib.util.DensityUtil;

public class YmmInputItemLayout extends FrameLayout {

    TextView tvKey;
    View vBottomLine;
    EditText etValue;
    InterceptLinearLayout inputContainer;
    private boolean intercept = false;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // A non-null listener turns the whole row into a button, because onInterceptTouchEvent
        // then takes every touch and the EditText never sees it; passing null gives touches back
        // to the children.
        intercept = l != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    ImageView rightIcon;

    public YmmInputItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_input_item, this);

        tvKey = findViewById(R.id.tv_key);
        etValue = findViewById(R.id.et_value);
        vBottomLine = findViewById(R.id.v_bottom_line);
        etValue.setFilters(new InputFilter[]{new SpecialCharFilter()});
        rightIcon = findViewById(R.id.right_icon);

        inputContainer = findViewById(R.id.edit_container);

        // When an attribute is absent, the value colour falls back to textColorPrimary, the bottom
        // line style to 0 (hidden) and the maximum length to 80 characters.
        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YmmInputItemLayout);
        String inputKey = ta.getString(R.styleable.YmmInputItemLayout_inputKey);
        String inputHint = ta.getString(R.styleable.YmmInputItemLayout_inputHint);
        int inputValueColor = ta.getColor(R.styleable.YmmInputItemLayout_inputValueColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        int inputBottomLine = ta.getInt(R.styleable.YmmInputItemLayout_inputBottomLine, 0);
        int maxlength = ta.getInt(R.styleable.YmmInputItemLayout_inputMaxLength, 80);
        String inputValue = ta.getString(R.styleable.YmmInputItemLayout_inputValue);

        setInputKey(inputKey);
        setInputHint(inputHint);
        // An empty or missing value attribute leaves the inflated text as it is instead of
        // clearing it.
        if (!TextUtils.isEmpty(inputValue)) {
            setInputValue(inputValue);
        }
        setInputValueColor(inputValueColor);
        setBottomLineStyle(inputBottomLine);
        setMaxLength(maxlength);

        // Every attribute has already been read into locals and applied, so the TypedArray is no
        // longer needed.
        ta.recycle();
    }

    public void setInputKey(CharSequence value) {
        tvKey.setText(value);
    }

    public void setInputValue(CharSequence value) {
        etValue.setText(value);
    }

    public void setInputHint(String value) {
        etValue.setHint(value);
    }

    /**
     * The argument goes straight to setTextColor, so it must be a resolved colour value, like the
     * one the constructor reads from the attributes.
     */
    public void setInputValueColor(int resId) {
        etValue.setTextColor(resId);
    }

    public void setMaxLength(int length) {
        // setFilters replaces the whole array, so the special-character filter is supplied again
        // with the length limit; any filter set earlier, including the constructor's, is dropped.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(length), new SpecialCharFilter()};
        etValue.setFilters(filters);
    }

    public void setRightIcon(int resId) {
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setRightIconOnClickListener(OnClickListener onClickListener) {
        rightIcon.setOnClickListener(onClickListener);
    }

    public void setRightIconVisibility(int isVisible) {
        rightIcon.setVisibility(isVisible);
    }

    public int getRightIconVisibility() {
        return rightIcon.getVisibility();
    }


    /**
     * Style 1 only shows the line and leaves its margins alone, so a line switched to style 2
     * earlier keeps its 15dp left inset; 0 and any unknown value hide it.
     */
    public void setBottomLineStyle(int style) {
        switch (style) {
            case 1:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case 2:
                vBottomLine.setVisibility(VISIBLE);
                 // The cast relies on the divider's parent producing FrameLayout params; the
                 // edited params are set back so the new margins take effect.
                 FrameLayout.LayoutParams layoutParams = (LayoutParams) vBottomLine.getLayoutParams();
                 layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 15);
                 layoutParams.rightMargin = 0;
                 vBottomLine.setLayoutParams(layoutParams);
                break;
            case 0:
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    public EditText getEditText() {
        return etValue;
    }

    public void setInputType(int type) {
        etValue.setInputType(type);
    }

    public String getInput() {
        return etValue.getText().toString();
    }

    /**
     * Only a non-null listener turns on the container's intercept flag; passing null removes the
     * listener but does not call setIntercept(false), so the flag stays as it was.
     */
    public void setInputOnClickListener(OnClickListener onClickListener) {
        inputContainer.setOnClickListener(onClickListener);
        if (onClickListener != null) {
            inputContainer.setIntercept(true);
        }
    }

}
