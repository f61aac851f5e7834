package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that can be replaced or extended page by page.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

    private final List<T> data = new ArrayList<>();

    /**
     * Null clears the list.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * A copy of the list; the items themselves are shared.
     */
    public List<T> getDataCopy() {
        return new ArrayList<>(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
