package com.lorvonix.lib.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over the given list of items: subclasses name the layout of each view type and
 * bind an item into its holder.
 */
public abstract class DefaultRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final List<T> mData;
    protected final Context mContext;
    private BaseRecyclerAdapter.OnItemClickListener mClickListener;

    public DefaultRecyclerAdapter(List<T> data, Context context) {
        mData = data == null ? new ArrayList<T>() : data;
        mContext = context;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    /** The view type of an item; 0 unless a subclass tells them apart. */
    protected int getItemViewType(int position, T item) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        return getItemViewType(position, mData.get(position));
    }

    /** A tap on an item's view reaches the listener with the item's position. */
    public void setmClickListener(BaseRecyclerAdapter.OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addItems(Collection<? extends T> items) {
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
