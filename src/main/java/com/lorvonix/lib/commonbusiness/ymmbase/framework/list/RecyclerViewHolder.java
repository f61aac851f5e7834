package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that tells which item it shows.
 */
public abstract class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract T getData();
}
