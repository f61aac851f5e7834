/*
 * Base for list screens whose rows come from an inner adapter and are built by the subclass's
 * getViews. onCreateView inflates the subclass layout or a shared default, and fills the default's
 * empty container with the subclass empty view or a plain text view. onActivityCreated attaches
 * the adapter and turns clicks into onListItemClick calls with the clicked item. updateDatas loads
 * a new list into the adapter, and notifyDataSetChanged refreshes the rows.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.fragments;

import res.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.ListFragment;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.CommonAdapter;

import java.util.List;

public abstract class BaseListFragment<T> extends ListFragment {
    private final String TAG = "BLF";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int mainLayoutResId = getMainLayoutResId();
        boolean isDefault = false;
        // A non-positive id, such as the 0 returned by default, selects the shared layout.
        if (mainLayoutResId <= 0) {
            mainLayoutResId = R.layout.fragment_common_list;
            isDefault = true;
        }
        View view = inflater.inflate(mainLayoutResId, null);
        // Only the default layout gets an empty view added here; a custom layout is returned as
        // inflated.
        if (isDefault) {
            ViewGroup vg = (ViewGroup) view.findViewById(android.R.id.empty);
            if (vg != null) {
                View v = getEmptyView();
                if (v != null) {
                    // The subclass empty view is stretched to fill its container.
                    v.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    vg.addView(v);
                } else {
                    vg.addView(inflater.inflate(R.layout.layout_empty_text_view, null));
                }
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions include header rows, so with two headers a click at position 2 maps to
                // item 0. Clicks on headers or rows past the data fall outside 0..count-1 and are
                // ignored.
                int index = position - getListView().getHeaderViewsCount();

                if (index >= mAdapter.getCount() || index < 0)
                    return;

                T tn = mAdapter.getItem(index);
                onListItemClick(tn, view);
            }

        });
    }

    /**
     * Initialized with the fragment, so it already exists when onActivityCreated attaches it to
     * the list.
     */
    private MyAdapter mAdapter = new MyAdapter();

    protected int getMainLayoutResId() {
        return 0;
    }

    protected abstract View getViews(T t, View convertView);

    protected abstract void onListItemClick(T t, View view);

    public abstract View getEmptyView();

    protected void updateDatas(List<T> list) {
        mAdapter.loadData(list);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mAdapter.getDataCopy();
    }

    private class MyAdapter extends CommonAdapter<T> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built by the subclass from the item at this position and the recycled
            // view.
            return getViews(getItem(position), convertView);
        }
    }

}
