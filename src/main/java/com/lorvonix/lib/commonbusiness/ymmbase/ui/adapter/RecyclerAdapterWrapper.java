package com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that wraps another and adds rows of its own.
 */
public interface RecyclerAdapterWrapper {

    RecyclerView.Adapter getWrappedAdapter();

    /**
     * Position in the wrapped adapter of an outer position.
     */
    int getWrappedPosition(int position);

    /**
     * The added row at an outer position, or null for a wrapped row.
     */
    Object getExtraItem(int position);
}
