/*
 * Builds a settings-style list row with a left icon, a title, a right hint text, a badge, a right
 * image, a switch and a bottom divider, configured from XML attributes in the constructor. The
 * constructor reads every attribute into locals and recycles the TypedArray. It then fills or
 * shows each child only when its attribute is present, so absent ones keep the state the inflated
 * layout gives them. Later setters change single children directly. The bottom-line setters share
 * the bottomLineLeftMargin read at construction, and the switch methods hand off to the
 * SwitchCompat.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import resources.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.fentadex.ymm.widget.NumberBadger;
import com.fentadex.ymm.widget.toolkit.DensityTools;

public class YmmItemLayout extends FrameLayout {

    /**
     * These three values drive both the right image attribute and the switch attribute: 0 is gone,
     * 1 visible, 2 invisible. The two switch statements differ only in what an unknown value falls
     * back to.
     */
    private static final int RIGHT_IMAGE_GONE = 0;
    private static final int RIGHT_IMAGE_VISIBLE = 1;
    private static final int RIGHT_IMAGE_INVISIBLE = 2;

    /**
     * Values accepted by setBottomLine and by the bottom-line attribute; any other value hides the
     * line.
     */
    public final static int LINE_NONE = 0;
    public final static int LINE_FULL = 1;
    public final static int LINE_MARGIN = 2;

    private ImageView ivLeft;
    private TextView tvText;
    private ImageView ivRight;
    private SwitchCompat swRight;
    private TextView tvRightHint;
    private NumberBadger badge;
    private View vBottomLine;

    /**
     * Left inset for LINE_MARGIN, or -1 when the attribute is absent, in which case 46 is used.
     * The attribute value arrives already converted to pixels, while the fallback 46 is applied as
     * raw pixels.
     */
    private int bottomLineLeftMargin;

    public YmmItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_ymm_item_layout, this);
        ivLeft = findViewById(R.id.iv_left);
        ivRight = findViewById(R.id.iv_right);
        tvText = findViewById(R.id.tv_text);
        tvRightHint = findViewById(R.id.tv_right_hint);
        badge = findViewById(R.id.num_badge);
        vBottomLine = findViewById(R.id.bottomLine);
        swRight = findViewById(R.id.sw_right);

        TypedArray ta = context.getResources().obtainAttributes(attrs, R.styleable.YmmItemLayout);
        float density = getResources().getDisplayMetrics().density;

        // 首先获得所有属性
        int leftImageResId = ta.getResourceId(R.styleable.YmmItemLayout_ymmLeftImage, -1);
        int rightImageResId = ta.getResourceId(R.styleable.YmmItemLayout_ymmRightImage, -1);
        String text = ta.getString(R.styleable.YmmItemLayout_ymmItemText);
        // getDimension returns pixels, and dividing by density gives the scaled unit that
        // setTextSize(float) expects; for the default on a 3.0-density screen, 16 × 3 = 48 px, and
        // 48 / 3 = 16 is passed on.
        float textSize = ta.getDimension(R.styleable.YmmItemLayout_ymmItemTextSize, 16 * density) / density;
        int textColor = ta.getColor(R.styleable.YmmItemLayout_ymmItemTextColor, ContextCompat.getColor(context, R.color.textColorPrimary));
        String rightHint = ta.getString(R.styleable.YmmItemLayout_ymmRightHint);
        float rightHintTextSize = ta.getDimension(R.styleable.YmmItemLayout_ymmRightHintTextSize, 14 * density) / density;
        int rightHintTextColor = ta.getColor(R.styleable.YmmItemLayout_ymmRightHintTextColor, ContextCompat.getColor(context, R.color.textColorThirdary));
        int bottomLine = ta.getInt(R.styleable.YmmItemLayout_ymmBottomLine, 0);
        int rightImageVisibility = ta.getInt(R.styleable.YmmItemLayout_ymmRightImageVisibility, RIGHT_IMAGE_VISIBLE);
        bottomLineLeftMargin = ta.getDimensionPixelSize(R.styleable.YmmItemLayout_ymmBottomLineLeftMargin, -1);

        int rightSwitchVisibility = ta.getInt(R.styleable.YmmItemLayout_ymmRightSwitchVisibility, RIGHT_IMAGE_GONE);

        // 在View的可变区域填充内容
        ta.recycle();
        // -1 marks a missing resource; without the attribute the left image keeps the visibility
        // the layout gives it.
        if (leftImageResId != -1) {
            ivLeft.setImageResource(leftImageResId);
            ivLeft.setVisibility(View.VISIBLE);
        }
        if (rightImageResId != -1) {
            ivRight.setImageResource(rightImageResId);
        }
        // Size and colour are applied only together with non-empty text, so those attributes have
        // no effect on their own.
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
            tvText.setTextSize(textSize);
            tvText.setTextColor(textColor);
        }
        // The hint view is made visible only here; with no hint attribute it stays as inflated.
        if (!TextUtils.isEmpty(rightHint)) {
            tvRightHint.setVisibility(VISIBLE);
            tvRightHint.setText(rightHint);
            tvRightHint.setTextSize(rightHintTextSize);
            tvRightHint.setTextColor(rightHintTextColor);
        }
        switch (bottomLine) {
            case LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                FrameLayout.LayoutParams layoutParams = (LayoutParams) vBottomLine.getLayoutParams();
                layoutParams.leftMargin = bottomLineLeftMargin == -1 ? 46 : bottomLineLeftMargin;
                layoutParams.rightMargin = 0;
                vBottomLine.setLayoutParams(layoutParams);
                break;
            case LINE_NONE:
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }

        // Unknown values fall back to visible here, which matches the attribute default.
        switch (rightImageVisibility) {
            case RIGHT_IMAGE_INVISIBLE:
                ivRight.setVisibility(INVISIBLE);
                break;
            case RIGHT_IMAGE_GONE:
                ivRight.setVisibility(GONE);
                break;
            case RIGHT_IMAGE_VISIBLE:
            default:
                ivRight.setVisibility(VISIBLE);
                break;
        }

        // Unlike the right image, the switch falls back to gone, so it appears only when the
        // attribute asks for it.
        switch (rightSwitchVisibility) {
            case RIGHT_IMAGE_VISIBLE:
                swRight.setVisibility(VISIBLE);
                break;
            case RIGHT_IMAGE_INVISIBLE:
                swRight.setVisibility(INVISIBLE);
                break;
            case RIGHT_IMAGE_GONE:
            default:
                swRight.setVisibility(GONE);
                break;
        }
    }

    public void setLeftImage(@DrawableRes int resId) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(View.VISIBLE);
    }

    /**
     * LINE_FULL only changes visibility and keeps any margin that an earlier LINE_MARGIN applied;
     * setFullBottomLine is the call that resets both margins to zero.
     */
    public void setBottomLine(int bottomLine) {
        switch (bottomLine) {
            case LINE_FULL:
                vBottomLine.setVisibility(VISIBLE);
                break;
            case LINE_MARGIN:
                vBottomLine.setVisibility(VISIBLE);
                // The cast relies on the divider's parent producing FrameLayout params; the edited
                // params are set back so the new margins take effect.
                FrameLayout.LayoutParams layoutParams = (LayoutParams) vBottomLine.getLayoutParams();
                layoutParams.leftMargin = bottomLineLeftMargin == -1 ? 46 : bottomLineLeftMargin;
                layoutParams.rightMargin = 0;
                vBottomLine.setLayoutParams(layoutParams);
                break;
            case LINE_NONE:
            default:
                vBottomLine.setVisibility(GONE);
                break;
        }
    }

    public void setRightImage(@DrawableRes int resId) {
        ivRight.setImageResource(resId);
    }

    public void setRightImageGone() {
        ivRight.setVisibility(GONE);
    }

    public void setRightImageVisible() {
        ivRight.setVisibility(View.VISIBLE);
    }

    public void setFullBottomLine() {
        vBottomLine.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) vBottomLine.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        vBottomLine.setLayoutParams(layoutParams);
    }

    public void setGoneBottomLine() {
        vBottomLine.setVisibility(GONE);
    }

    public void setItemText(String text) {
        tvText.setText(text);
    }

    public void setItemTextGravity(int gravity) {
        tvText.setGravity(gravity);
    }

    /**
     * Null or empty text hides the hint instead of showing an empty view.
     */
    public void setRightHint(String rightHint) {
        if (!TextUtils.isEmpty(rightHint)) {
            tvRightHint.setVisibility(VISIBLE);
            tvRightHint.setText(rightHint);
        } else {
            tvRightHint.setVisibility(GONE);
        }
    }

    public void setRightHintLeftDrawable(@DrawableRes int resId, float paddingEnd) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // setCompoundDrawables draws a drawable at its current bounds, so a 14dp square is set
        // explicitly; with the default empty bounds nothing would show.
        drawable.setBounds(0, 0, DensityTools.dip2px(getContext(), 14), DensityTools.dip2px(getContext(), 14));
        tvRightHint.setCompoundDrawables(drawable, null, null, null);
        // paddingEnd is given in dp and becomes the gap between the drawable and the hint text.
        tvRightHint.setCompoundDrawablePadding(DensityTools.dip2px(getContext(), paddingEnd));
    }

    public void setRightHintLeftDrawableGone() {
        // Clears every compound drawable of the hint, not only the left one.
        tvRightHint.setCompoundDrawables(null, null, null, null);
    }

    /**
     * The badge is made visible before it is told what to display, since hideRightDot leaves it
     * gone.
     */
    public void showRightDot() {
        badge.setVisibility(VISIBLE);
        badge.showRedDot();
    }

    public void showRightDot(int count) {
        badge.setVisibility(VISIBLE);
        badge.setBadgerNumber(count);
    }

    public void hideRightDot() {
        badge.setVisibility(GONE);
    }

    public ImageView getLeftImageView() {
        return ivLeft;
    }
    
    public void showItemContent() {
        ivLeft.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.VISIBLE);
    }

    public void hideItemContent() {
        // INVISIBLE keeps the icon and title taking up their space, so the row's layout does not
        // shift while they are hidden.
        ivLeft.setVisibility(View.INVISIBLE);
        tvText.setVisibility(View.INVISIBLE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        swRight.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * CompoundButton notifies the registered OnCheckedChangeListener when this changes the state,
     * so changes made in code reach the listener too.
     */
    public void setChecked(boolean isCheck) {
        swRight.setChecked(isCheck);
    }

    public boolean isChecked() {
        return swRight.isChecked();
    }
}
