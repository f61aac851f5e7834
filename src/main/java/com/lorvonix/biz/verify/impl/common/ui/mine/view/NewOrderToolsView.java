package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user centre's order row: a tools card drawn as the service grid draws its items.
 */
public class NewOrderToolsView extends ConfigServiceGrid {

    public NewOrderToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
