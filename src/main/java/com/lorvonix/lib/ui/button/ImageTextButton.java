/*
 * Combines an icon ImageView and a TextView inside a RelativeLayout and places the icon above,
 * below, left or right of the text. The constructor reads the text, colour, size, drawable,
 * padding and direction from XML, then applies the padding and position, both of which depend on
 * the position field. setDrawablePosition rewrites the RelativeLayout rules of both children,
 * clearing the old ones first. setDrawablePadding puts a margin on the text on the side chosen by
 * the current position. Changing the position later leaves that margin where it was, so
 * setDrawablePadding has to be called again after setDrawablePosition.
 */
package com.lorvonix.lib.ui.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.PixelUtil;

/**
 * A luxurious view
 *
 */
public class ImageTextButton extends RelativeLayout {
    /************
     * Variables definition*
     ************/

    private ImageView imageViewbutton;
    private TextView textView;
    /**
     * Defaults to Top; the constructor replaces it with the drawableDirection attribute.
     */
    private DrawablePosition position = DrawablePosition.Top;

    /********************
     * VIWE * CONSTRUCTION *
     *******************/

    /**
     * VIWE * Construction
     */
    public ImageTextButton(Context context) {
        this(context, null);

    }

    /**
     * VIWE * Construction
     */
    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ui_common_ImageTextButton);

        // getNonResourceString returns null when the attribute is a resource reference rather than
        // literal text, and the text is then left unset.
        String text = typedArray.getNonResourceString(R.styleable.ui_common_ImageTextButton_text);
        ColorStateList textcolor = typedArray.getColorStateList(R.styleable.ui_common_ImageTextButton_textColor);
        // The size is read in pixels and defaults to 36 px.
        float textSize = typedArray.getDimensionPixelOffset(R.styleable.ui_common_ImageTextButton_textSize, 36);

        // -1 means no drawable attribute was given, and the icon is then left empty.
        int resource = typedArray.getResourceId(R.styleable.ui_common_ImageTextButton_drawable, -1);
        int padding = typedArray.getDimensionPixelOffset(R.styleable.ui_common_ImageTextButton_drawablePadding, 0);
        // Attribute values 1 to 4 map to Top, Bottom, Left and Right; 1 is the default.
        position = DrawablePosition.getDrawablePosition(typedArray.getInt(R.styleable.ui_common_ImageTextButton_drawableDirection, 1));
        //put to option of member variables

        imageViewbutton = new ImageView(context, attrs);
        // The fixed ids 123 and 321 let the BELOW and RIGHT_OF rules refer to each child.
        imageViewbutton.setId(123);
        if (resource != -1)
            imageViewbutton.setImageResource(resource);
        addView(imageViewbutton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        textView = new TextView(context, attrs);
        textView.setId(321);
        textView.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(text))
            textView.setText(text);
        // The pixel size goes through PixelUtil.px2dip because TextView.setTextSize(float) reads
        // its argument in scaled-pixel units.
        textView.setTextSize(PixelUtil.px2dip(context, textSize));
        if (textcolor != null)
            textView.setTextColor(textcolor);

        // The whole layout takes clicks and focus.
        setClickable(true);
        setFocusable(true);

        addView(textView);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Must run after position is assigned above, because setDrawablePadding picks the margin
        // side from it.
        setDrawablePadding(padding);
        setDrawablePosition(position);

        typedArray.recycle();
    }


    /************
     * Method of definition*
     ************/

    private void removeAllRule(LayoutParams params) {
        // getRules is indexed by rule verb, and a non-zero entry means that rule is set. Each set
        // rule is removed so that a new position starts with no rules.
        int[] rules = params.getRules();
        for (int i = 0; i < rules.length; i++) {
            if (rules[i] != 0)
                params.removeRule(i);
        }
    }

    // Icon drawn to the inside of the bottom
    private void setDrawableBottom() {
        // Text centred on top; icon centred below the text id.
        LayoutParams layoutParams2 = (LayoutParams) textView.getLayoutParams();
        removeAllRule(layoutParams2);
        layoutParams2.addRule(CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams2);

        LayoutParams layoutParams1 = (LayoutParams) imageViewbutton.getLayoutParams();
        removeAllRule(layoutParams1);
        layoutParams1.addRule(CENTER_HORIZONTAL);
        layoutParams1.addRule(BELOW, textView.getId());
        imageViewbutton.setLayoutParams(layoutParams1);
    }

    // The icon is positioned above the logo
    private void setDrawableTop() {
        // Icon centred on top; text centred below the icon id.
        LayoutParams layoutParams2 = (LayoutParams) textView.getLayoutParams();
        removeAllRule(layoutParams2);
        layoutParams2.addRule(CENTER_HORIZONTAL);
        layoutParams2.addRule(BELOW, imageViewbutton.getId());
        textView.setLayoutParams(layoutParams2);

        LayoutParams layoutParams1 = (LayoutParams) imageViewbutton.getLayoutParams();
        removeAllRule(layoutParams1);
        layoutParams1.addRule(CENTER_HORIZONTAL);
        imageViewbutton.setLayoutParams(layoutParams1);
    }

    // The icon is drawn to the left of the icon
    private void setDrawableLeft() {
        // Both are centred vertically, with the text to the right of the icon id.
        LayoutParams layoutParams2 = (LayoutParams) textView.getLayoutParams();
        removeAllRule(layoutParams2);
        layoutParams2.addRule(CENTER_VERTICAL);
        layoutParams2.addRule(RIGHT_OF, imageViewbutton.getId());

        LayoutParams layoutParams1 = (LayoutParams) imageViewbutton.getLayoutParams();
        removeAllRule(layoutParams1);
        layoutParams1.addRule(CENTER_VERTICAL);
        imageViewbutton.setLayoutParams(layoutParams1);
    }

    // Right to the right of the icon
    private void setDrawableRight() {
        // Both are centred vertically, with the icon to the right of the text id.
        LayoutParams layoutParams2 = (LayoutParams) textView.getLayoutParams();
        removeAllRule(layoutParams2);
        layoutParams2.addRule(CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams2);

        LayoutParams layoutParams1 = (LayoutParams) imageViewbutton.getLayoutParams();
        removeAllRule(layoutParams1);
        layoutParams1.addRule(CENTER_VERTICAL);
        layoutParams1.addRule(RIGHT_OF, textView.getId());
        imageViewbutton.setLayoutParams(layoutParams1);
    }

    /**
     * Set the icon position
     */
    public void setDrawablePosition(DrawablePosition position) {
        // Stores the position for later padding calls and rebuilds both children's rules; the text
        // margin is left as it was.
        this.position = position;
        switch (position) {
            case Top:
                setDrawableTop();
                break;
            case Bottom:
                setDrawableBottom();
                break;
            case Left:
                setDrawableLeft();
                break;
            case Right:
                setDrawableRight();
                break;
        }
    }

    /**
     * public method * Icon and text interval
     */
    public void setDrawablePadding(int padding) {

        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        // Only the margin facing the icon in the current position is set, and the other three
        // become 0. Example: Left with padding 10 gives margins (10, 0, 0, 0), opening a 10-pixel
        // gap between icon and text.
        int top = 0, left = 0, right = 0, bottom = 0;
        switch (position) {
            case Top:
                top = padding;
                break;
            case Left:
                left = padding;
                break;
            case Right:
                right = padding;
                break;
            case Bottom:
                bottom = padding;
                break;
        }
        layoutParams.setMargins(left, top, right, bottom);
        textView.setLayoutParams(layoutParams);
    }

    /*****************
     * Public methods, various property*
     ******************/
    public void setImgResource(int resId) {
        imageViewbutton.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        imageViewbutton.setImageDrawable(drawable);
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setTextColor(int color) {
        // Takes a colour resource id, not a colour value, and resolves it through getResources().
        textView.setTextColor(getResources().getColor(color));
    }

    public void setTextSize(float size) {
        // The unit is scaled pixels, the TextView default, unlike the pixel-based textSize
        // attribute.
        textView.setTextSize(size);
    }

    /********************
     * Static internal classes *
     ********************/
    public enum DrawablePosition {
        /**
         * These numbers match the drawableDirection attribute values that getDrawablePosition
         * decodes.
         */
        Top(1), Bottom(2), Left(3), Right(4);
        // member variables
        private int value = 0;

        public int getValue() {
            return value;
        }

        private DrawablePosition(int value) {
            this.value = value;
        }

        /**
         * Values outside 1 to 4 return null.
         */
        public static DrawablePosition getDrawablePosition(int value) {
            if (value == 1)
                return Top;
            else if (value == 2)
                return Bottom;
            else if (value == 3)
                return Left;
            else if (value == 4)
                return Right;
            else
                return null;
        }
    }
}
