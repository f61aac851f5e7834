/*
 * Horizontal row with a key label, a value label and an optional right icon. The constructor fills
 * it from XML attributes, and setters later change those same child views. Key and value colours
 * come from attributes, with theme colours as fallbacks. The row is painted white unless
 * removeOverdraw is set, and the icon is hidden when none is given.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Key:value view
 * ---------------------------
 * key   value        icon(option)
 */

public class YMMKeyValueLayout extends LinearLayout {

    private TextView tvKey;
    private TextView tvValue;
    private ImageView ivRight;

    public YMMKeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are inflated into this layout itself, so the ids looked up below exist only
        // after this call.
        inflate(context, R.layout.layout_keyvalue, this);
        setOrientation(LinearLayout.HORIZONTAL);

        tvKey = (TextView) findViewById(R.id.tv_key);
        tvValue = (TextView) findViewById(R.id.tv_value);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YMMKeyValueLayout);
        String keyText = ta.getString(R.styleable.YMMKeyValueLayout_keyText);
        String valueText = ta.getString(R.styleable.YMMKeyValueLayout_valueText);
        // The fallback colours apply only when the attribute is absent.
        int valueColor = ta.getColor(R.styleable.YMMKeyValueLayout_valueColor, context.getResources().getColor(R.color.textColorPrimary));
        int keyColor = ta.getColor(R.styleable.YMMKeyValueLayout_keyColor, context.getResources().getColor(R.color.textColorThirdary));
        // Setting removeOverdraw to true leaves the background unset.
        if (!ta.getBoolean(R.styleable.YMMKeyValueLayout_removeOverdraw, false)) {
            setBackgroundColor(Color.WHITE);
        }
        Drawable rightIcon = ta.getDrawable(R.styleable.YMMKeyValueLayout_iconRight);
        ta.recycle();

        // Key text is set even when null, which shows as empty. Value text is set only when
        // non-empty; otherwise the layout's own value text stays.
        tvKey.setText(keyText);
        tvValue.setTextColor(valueColor);
        tvKey.setTextColor(keyColor);
        if (!TextUtils.isEmpty(valueText)) {
            tvValue.setText(valueText);
        }
        if (rightIcon != null) {
            ivRight.setImageDrawable(rightIcon);
        } else {
            // GONE also frees the icon's space. A listener added later through
            // setRightIconClickListener gets no clicks while the icon stays gone.
            ivRight.setVisibility(GONE);
        }
    }

    public void setKey(CharSequence keyText) {
        tvKey.setText(keyText);
    }

    public void setValue(CharSequence text) {
        tvValue.setText(text);
    }

    public void setValueColor(int color) {
        tvValue.setTextColor(color);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    public void setKeyWidth(int width) {
        // Replaces the key's layout params entirely, so any margin or weight from the XML layout
        // is dropped. The width is in pixels.
        LinearLayout.LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        tvKey.setLayoutParams(params);
    }

    public int getKeyWidth() {
        // Returns the last measured width. It is 0 before the first measure pass and shows a
        // setKeyWidth change only after the next layout.
        return tvKey.getMeasuredWidth();
    }

    public void setValueMaxLine(int maxLine) {
        tvValue.setMaxLines(maxLine);
    }

    public void setValueSingleLine(boolean singleLine) {
        tvValue.setSingleLine(singleLine);
    }
    public void setValueGravity(int gravity) {
        tvValue.setGravity(gravity);
    }

}
