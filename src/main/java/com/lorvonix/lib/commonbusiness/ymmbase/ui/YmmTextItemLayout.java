/*
 * Inflates a row with a key text, a value text, an operate text and an optional bottom divider
 * into this FrameLayout, then fills them from XML attributes, using grey default colors. The
 * divider type is 0 for none, 1 for full width and 2 for a 45-pixel left inset, and any other
 * value hides the divider. Setters change the texts and the divider later, and click listeners can
 * be attached to the value and operate texts.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import res.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class YmmTextItemLayout extends FrameLayout {

    /**
     * Divider types shared by the ymmTextItemBottomLine attribute and setBottomLineMargin.
     */
    public static final int LINE_NONE = 0;
    public static final int LINE_FULL = 1;
    public static final int LINE_MARGIN = 2;

    private TextView tvKey;
    private TextView tvValue;
    private TextView tvOperate;
    private View vBottomLine;

    public YmmTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root must happen before the findViewById calls below,
        // which search the inflated children.
        View.inflate(context, R.layout.layout_text_item, this);
        tvKey = (TextView) findViewById(R.id.tv_key);
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvOperate = (TextView) findViewById(R.id.tv_operate);
        vBottomLine = findViewById(R.id.line_bottom);

        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.YmmTextItemLayout);
        String keyText = a.getString(R.styleable.YmmTextItemLayout_ymmTextItemKeyText);
        String valueText = a.getString(R.styleable.YmmTextItemLayout_ymmTextItemValueText);
        String operateText = a.getString(R.styleable.YmmTextItemLayout_ymmTextItemOperateText);
        int keyColor = a.getColor(R.styleable.YmmTextItemLayout_ymmTextItemKeyColor, ContextCompat.getColor(context, R.color.text_333333));
        int valueColor = a.getColor(R.styleable.YmmTextItemLayout_ymmTextItemValueColor, ContextCompat.getColor(context, R.color.text_666666));
        int opColor = a.getColor(R.styleable.YmmTextItemLayout_ymmTextItemOperateColor, ContextCompat.getColor(context, R.color.text_666666));
        int bottomLineType = a.getInt(R.styleable.YmmTextItemLayout_ymmTextItemBottomLine, LINE_NONE);

        tvKey.setText(keyText);
        tvValue.setText(valueText);
        tvOperate.setText(operateText);

        tvKey.setTextColor(keyColor);
        tvValue.setTextColor(valueColor);
        tvOperate.setTextColor(opColor);
        switch (bottomLineType) {
            // Full width here keeps whatever margin the layout file gives, unlike
            // setBottomLineMargin, which forces the margin to 0.
            case LINE_FULL: //full------
                vBottomLine.setVisibility(VISIBLE);
                break;
            case LINE_MARGIN: //--------
                vBottomLine.setVisibility(VISIBLE);
                FrameLayout.LayoutParams vLayoutParams = (LayoutParams) vBottomLine.getLayoutParams();
                // The inset is assigned directly to leftMargin, so it is 45 raw pixels regardless
                // of screen density.
                vLayoutParams.leftMargin = 45;
                vBottomLine.setLayoutParams(vLayoutParams);
                break;
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
        a.recycle();
    }

    public void setKeyText(String keyText) {
        tvKey.setText(keyText);
    }

    public void setValueText(String valueText) {
        tvValue.setText(valueText);
    }

    public void setOperateText(String operateText) {
        tvOperate.setText(operateText);
    }

    public void setBottomLineMargin(int lineType) {
        // The cast assumes the divider's layout params are FrameLayout.LayoutParams.
        FrameLayout.LayoutParams vLayoutParams = (LayoutParams) vBottomLine.getLayoutParams();
        switch (lineType) {
            case LINE_FULL: //full----
                vBottomLine.setVisibility(VISIBLE);
                // Resetting to 0 undoes an earlier LINE_MARGIN inset.
                vLayoutParams.leftMargin = 0;
                vBottomLine.setLayoutParams(vLayoutParams);
                break;
            case LINE_MARGIN://---
                vBottomLine.setVisibility(VISIBLE);
                vLayoutParams.leftMargin = 45;
                vBottomLine.setLayoutParams(vLayoutParams);
                break;
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    public void setOperateListener(OnClickListener l) {
        tvOperate.setOnClickListener(l);
    }

    /**
     * Only the value and operate texts get listener setters; the key text has none.
     */
    public void setValueListener(OnClickListener l) {
        tvValue.setOnClickListener(l);
    }

}
