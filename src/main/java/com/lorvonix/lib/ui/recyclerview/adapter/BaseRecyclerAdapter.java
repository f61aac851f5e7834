/*
 * Adapts one untyped data list for a RecyclerView. Subclasses create holders in getViewHolder and
 * fill them in bindData, which receives the list entry at the bound position. Each bind sets a new
 * click listener on the item view, and that listener reports the holder's current adapter
 * position.
 */
package com.lorvonix.lib.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over one data list: subclasses make the holders and bind each item; a tap on an
 * item reaches the click listener with its position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List mData;
    protected Context mContext;
    protected LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(List list, Context context) {
        mData = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerView.ViewHolder holder, int position, Object everyData);

    public abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    public void setmClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This method is only reached while getItemCount is above 0, so mData is not null here.
        bindData(holder, position, mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so calling setmClickListener after items
                // were bound still takes effect.
                if (mClickListener != null) {
                    // getAdapterPosition is used instead of the bound position because items may
                    // have moved since binding. It can be RecyclerView.NO_POSITION after a
                    // removal.
                    mClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
