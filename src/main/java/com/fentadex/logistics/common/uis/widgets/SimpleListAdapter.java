package com.fentadex.logistics.common.uis.widgets;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items. updateData replaces them and notifies; after append or
 * clear the caller notifies. Subclasses make the rows.
 */
public abstract class SimpleListAdapter<D> extends BaseAdapter {

    private final List<D> datas = new ArrayList<>();

    public List<D> getDatas() {
        return datas;
    }

    public void updateData(List<D> items) {
        datas.clear();
        append(items);
        notifyDataSetChanged();
    }

    public void append(List<D> items) {
        if (items != null) {
            datas.addAll(items);
        }
    }

    public void clear() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public D getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
