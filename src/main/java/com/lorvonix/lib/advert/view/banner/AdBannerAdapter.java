/*
 * Base PagerAdapter for an advert banner that loops without end: with more than one advert it
 * reports Integer.MAX_VALUE pages and maps each page to an advert by position modulo the list
 * size. Pages are ImageViews taken from and returned to a ViewPool. Subclasses supply image
 * loading and the click action through the two abstract methods.
 */
package com.lorvonix.lib.advert.view.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvonix.lib.advert.data.Advertisement;
import com.lorvonix.lib.ui.util.ViewPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位Adapter
 */
abstract class AdBannerAdapter extends PagerAdapter {
    private ArrayList<Advertisement> items;
    private ViewPool<ImageView> viewPool;
    private Context mContext;

    public AdBannerAdapter(Context mContext) {
        this.mContext = mContext;
        this.viewPool = new ViewPool<ImageView>() {
            @Override
            protected ImageView newInstance() {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }
        };
    }

    public abstract void loadImage(ImageView imageView, String imageUrl, Advertisement item);

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        if (items != null) {
            // More than one advert gives the looping count. One advert gives a single page, and an
            // empty or never-set list gives 0 pages.
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }
        return 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager destroy and rebuild every page after notifyDataSetChanged, so no page
        // keeps an old advert after setItems.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ImageView mImageView = (ImageView) object;
        // Clears the bitmap before the view returns to the pool, so a reused view does not briefly
        // show the old picture.
        mImageView.setImageBitmap(null);
        container.removeView(mImageView);
        viewPool.recycle(mImageView);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView mImageView = viewPool.getView();
        // For example, position 7 with 3 adverts shows items.get(1). With no items, a blank pooled
        // view is still added and no click handler is set here.
        if (items != null && position >= 0 && !items.isEmpty()) {
            Advertisement item = items.get(position % items.size());
            loadImage(mImageView, item.getPictureUrl(), item);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickListener(item);
                }
            });
        }
        container.addView(mImageView);
        return mImageView;
    }

    public abstract void onclickListener(Advertisement item);

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen. The
     * argument must be non-null, because addAll rejects null.
     */
    public void setItems(List<Advertisement> items) {
        if (this.items == null) {
            this.items = new ArrayList<Advertisement>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Advertisement getItemByPosition(int position) {
        if (items != null && !items.isEmpty()) {
            // Uses the same modulo mapping as instantiateItem, so it returns the advert shown at
            // that page, or null when there are no items.
            int realPostion = (position % items.size());
            return items.get(realPostion);
        }
        return null;
    }
}
