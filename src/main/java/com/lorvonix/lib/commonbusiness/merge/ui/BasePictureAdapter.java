/*
 * Base pager adapter whose pages each hold one image, filled by a subclass through fillData.
 * Inflated pages are cached by position in itemViews and reused when the pager asks for that
 * position again, while views holds only the image views of pages currently attached. Because
 * getItemPosition reports every page as gone, each notify makes the pager rebuild its pages, and
 * notifyDataSetChanged first refills every cached page from the data. removeItem drops one entry,
 * empties both caches and notifies.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import app.config.R;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BasePictureAdapter<T> extends PagerAdapter {

    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;
    protected SparseArray<ImageView> views = new SparseArray<>();
    private SparseArray<View> itemViews = new SparseArray<>();
    /**
     * Set by removeItem while its notify runs; if getCount is called while it is set, getCount
     * clears it and notifies once more.
     */
    private boolean willNotifyDataSetChanged = false;

    public BasePictureAdapter(Context context, List<T> data) {
        // Both arguments are required; a null data list or context fails at construction rather
        // than later in getCount.
        if (null == data || null == context) {
            throw new RuntimeException("parampter can not be null");
        }

        this.data = data;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if (willNotifyDataSetChanged) {
            willNotifyDataSetChanged = false;
            notifyDataSetChanged();
        }
        return data.size();
    }

    /**
     * Returns -1 and changes nothing for an index outside the list; otherwise returns the size
     * after removal.
     */
    public int removeItem(int index) {
        if (index < 0 || index > data.size() - 1) {
            return -1;
        }

        willNotifyDataSetChanged = true;
        data.remove(index);
        clear();
        notifyDataSetChanged();
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = itemViews.get(position);
        if (null == rootView) {
            // Inflating without a parent drops the layout's own size params, so addView below
            // gives both dimensions MATCH_PARENT.
            rootView = inflater.inflate(R.layout.item_picture, null, false);
            ImageView imageView = rootView.findViewById(R.id.iv_picture);
            views.put(position, imageView);

            fillData(imageView, position);
            itemViews.put(position, rootView);
        } else {
            // A cached page keeps the image filled earlier, so only the attached-image map is
            // refreshed and fillData is not called again here.
            views.put(position, (ImageView) rootView.findViewById(R.id.iv_picture));
        }

        container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the attached-image entry is removed; the page stays in itemViews so instantiateItem
        // can reuse it.
        views.remove(position);
        container.removeView((View) object);
    }

    protected abstract void fillData(ImageView imageView, int position);

    @Override
    public void notifyDataSetChanged() {
        // Refills every cached page, shown or destroyed, from the current data before the pager
        // updates.
        for (int i = 0; i < itemViews.size(); i++) {
            fillData((ImageView) itemViews.valueAt(i).findViewById(R.id.iv_picture), itemViews.keyAt(i));
        }
        super.notifyDataSetChanged();
        this.willNotifyDataSetChanged = false;
    }

    public void clear() {
        views.clear();
        itemViews.clear();
    }
}
