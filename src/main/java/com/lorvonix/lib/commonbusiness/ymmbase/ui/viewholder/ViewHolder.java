package com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder;

import android.content.Context;
import android.view.View;

/**
 * Holds a view built from a layout and looks up its children.
 */
public class ViewHolder {

    private final View view;

    protected ViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
