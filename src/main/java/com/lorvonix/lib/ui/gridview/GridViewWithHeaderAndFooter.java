/*
 * Wraps the caller's adapter in an adapter that pads the items to whole rows and adds one row per
 * footer. Each footer sits in the first cell of its row inside a frame measured to the grid's
 * content width, while the row's other cells are invisible placeholders. Adding or removing a
 * footer, a change in the wrapped adapter, and a new measured column count all notify a data-set
 * change, so positions are recounted. Footers show only once setAdapter has installed the wrapper
 * on the grid.
 */
package com.lorvonix.lib.ui.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with footer views below the adapter's items. Each footer takes a row of its own and
 * spans the grid's whole width; the last row of items is filled up with empty cells first.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> footerViews = new ArrayList<>();
    private final FooterAdapter footerAdapter = new FooterAdapter();
    /**
     * Column count used for padding and footer rows, at least 1, refreshed after each measure.
     */
    private int columns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // The grid recounts positions only if the wrapper is already its adapter, that is, after
        // setAdapter.
        footerAdapter.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so the old adapter no longer
        // triggers refreshes; the grid itself always holds the wrapper.
        footerAdapter.setInner(adapter);
        super.setAdapter(footerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once measured (auto-fit); the padding depends on it.
        int measuredColumns = Math.max(1, getNumColumns());
        if (measuredColumns != columns) {
            columns = measuredColumns;
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Measures as wide as the grid's content, whatever the column width.
     */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class FooterAdapter extends BaseAdapter {
        private ListAdapter inner;
        /**
         * Passes the wrapped adapter's notifications on as the wrapper's own, so padding and
         * footer positions follow item changes.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        void setInner(ListAdapter adapter) {
            if (inner != null) {
                inner.unregisterDataSetObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerDataSetObserver(observer);
            }
        }

        private int innerCount() {
            return inner == null ? 0 : inner.getCount();
        }

        /**
         * The items rounded up to whole rows.
         */
        private int paddedCount() {
            // Example: 7 items and 3 columns give (7 + 2) / 3 * 3 = 9, two empty cells; 0 items
            // give 0.
            return (innerCount() + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // Each footer adds a whole row: 7 items, 3 columns and 2 footers give 9 + 6 = 15
            // positions.
            return paddedCount() + footerViews.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer cells have no data item, and their id is -1.
            return position < innerCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < innerCount() ? inner.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return inner != null && inner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Padding and footer cells are disabled, so only real items can be clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < innerCount() && inner.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            // One extra type after the inner adapter's types, used for the recyclable empty cells.
            return (inner == null ? 1 : inner.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < innerCount()) {
                return inner.getItemViewType(position);
            }
            // With 3 columns and a padded count of 9, position 9 is footer cell 0, and positions
            // 7, 8, 10 and 11 are empty cells.
            int footerCell = position - paddedCount();
            // A footer's frame is never recycled into another position; empty cells are.
            return footerCell >= 0 && footerCell % columns == 0 ? ITEM_VIEW_TYPE_IGNORE : getViewTypeCount() - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < innerCount()) {
                return inner.getView(position, convertView, parent);
            }
            int footerCell = position - paddedCount();
            if (footerCell < 0 || footerCell % columns != 0) {
                // Empty cells can reuse any convert view, since all of them are plain invisible
                // views of the one extra type.
                View empty = convertView != null ? convertView : new View(parent.getContext());
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            // footerCell / columns picks the footer: cell 3 with 3 columns is the second footer.
            View footer = footerViews.get(footerCell / columns);
            // A view can have only one parent, so the footer is detached from its previous frame
            // before it is wrapped again.
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            // A new frame each time, matching the ignore type that keeps footer frames out of
            // recycling.
            FullWidthFrame frame = new FullWidthFrame(parent.getContext());
            frame.addView(footer);
            return frame;
        }
    }
}
