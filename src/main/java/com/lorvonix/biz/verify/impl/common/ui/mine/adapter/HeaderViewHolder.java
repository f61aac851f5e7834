/*
 * Holds a header row's root view, two text views and an icon as public fields, with no logic.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HeaderViewHolder {
    public View view;
    public TextView desc_count;
    public TextView desc;
    public ImageView icon;
}
