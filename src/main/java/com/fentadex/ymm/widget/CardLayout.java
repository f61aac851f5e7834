package com.fentadex.ymm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The card-shaped frame a capture page lines a card up in; its bounds are the part of the picture
 * kept when the page crops to the card.
 */
public class CardLayout extends FrameLayout {

    public CardLayout(Context context) {
        super(context);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
