/*
 * Keeps its own list of items for a ListView-style adapter: loadData copies the given items in and
 * notifies, while getCount, getItem and getItemId read that copy, with a row's id equal to its
 * position.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of items; subclasses build the rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> data = new ArrayList<>();

    /**
     * Replaces the items; null clears them.
     */
    public void loadData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes to the returned list do not reach the adapter.
     */
    public List<T> getDataCopy() {
        return new ArrayList<>(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
