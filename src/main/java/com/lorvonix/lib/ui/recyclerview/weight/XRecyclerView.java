/*
 * Wraps whatever adapter setAdapter receives in one WrapAdapter. WrapAdapter lays out positions as
 * headers, then the inner adapter's items, then footers. It listens to the inner adapter and
 * shifts each range notification by the header count. Header and footer views get negative view
 * types and sit inside FrameLayout holders. setLayoutManager wraps the span lookup of a
 * GridLayoutManager so that fixed rows fill the row. That lookup is only wrapped inside
 * setLayoutManager, so a lookup set on the grid afterwards replaces the wrapper.
 */
package com.lorvonix.lib.ui.recyclerview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header and footer views around the adapter's items. Headers and footers
 * span a whole row of a grid or a staggered grid.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * List order is display order. Every add, and every remove that finds the view, refreshes the
     * whole wrapper.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * This wrapper lives as long as the view; setAdapter only swaps the adapter inside it.
     */
    private final WrapAdapter wrapAdapter = new WrapAdapter();

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        // Removing a view that is not a footer changes nothing and sends no notification.
        if (footerViews.remove(view)) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Setting the inner adapter first means the wrapper already reports the right count when
        // RecyclerView attaches it. A null adapter still leaves headers and footers showing.
        wrapAdapter.setInner(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only a GridLayoutManager gets the span wrapper; the staggered-grid case is handled by
        // the holder's layout params.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // The lookup present now is captured, and it keeps answering for the inner items.
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 2 headers, 5 items and span count 3: positions 0 and 1 give -2
                    // and -1, so they take 3 spans. Positions 2 to 6 ask the inner lookup about
                    // items 0 to 4. Position 7 gives 5, which is at least 5, so it takes 3 spans.
                    int itemPosition = position - headerViews.size();
                    if (itemPosition < 0 || itemPosition >= wrapAdapter.innerCount()) {
                        return grid.getSpanCount();
                    }
                    return itemLookup.getSpanSize(itemPosition);
                }
            });
        }
    }

    /**
     * View types below 0 are headers and footers: -1 - index among headers, then footers.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter inner;
        /**
         * Inner positions are shifted by the header count at the moment each notification arrives.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is turned into a full refresh instead of a shifted move.
                notifyDataSetChanged();
            }
        };

        void setInner(Adapter adapter) {
            // The old adapter is detached so its later changes no longer reach this wrapper.
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
            notifyDataSetChanged();
        }

        int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        private View fixedView(int viewType) {
            // The inverse of the type encoding. Type -1 gives index 0, the first header. With 2
            // headers, type -3 gives index 2, which is footer 0.
            int index = -1 - viewType;
            return index < headerViews.size() ? headerViews.get(index) : footerViews.get(index - headerViews.size());
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + innerCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 2 headers and 5 items: position 1 gives type -2. Position 7 gives
            // itemPosition 5, so the type is -1 - 2 - 0 = -3. Position 8 gives -4.
            int itemPosition = position - headerViews.size();
            if (itemPosition < 0) {
                return -1 - position;
            }
            if (itemPosition >= innerCount()) {
                return -1 - headerViews.size() - (itemPosition - innerCount());
            }
            // Inner view types need to be 0 or more, since negative types are taken by headers and
            // footers.
            return inner.getItemViewType(itemPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType < 0) {
                // The holder is a frame, so a fixed view can move to another holder later.
                FrameLayout frame = new FrameLayout(parent.getContext());
                // The full-span staggered-grid params make a fixed view cover every column of a
                // StaggeredGridLayoutManager.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                frame.setLayoutParams(params);
                // An empty anonymous subclass, because ViewHolder is abstract.
                return new ViewHolder(frame) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType >= 0) {
                // The wrapper position is shifted back to the inner adapter's own position.
                inner.onBindViewHolder(holder, position - headerViews.size());
                return;
            }
            FrameLayout frame = (FrameLayout) holder.itemView;
            View view = fixedView(viewType);
            // When the view already sits in this frame, nothing is done. Otherwise it is detached
            // from its earlier parent, possibly another holder's frame, because a view with a
            // parent cannot be added again. The frame is cleared of whichever fixed view it held
            // before.
            if (view.getParent() != frame) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frame.removeAllViews();
                frame.addView(view);
            }
        }
    }
}
