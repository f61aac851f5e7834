/*
 * Supplies pages for the Banner's ViewPager, taking one pooled CENTER_CROP ImageView per page and
 * mapping pager positions onto the item list by modulo. Image loading and click handling are left
 * to subclasses through loadImage and onclickListener.
 */
package com.lorvonix.lib.ui.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lorvonix.lib.ui.util.PixelUtil;
import com.lorvonix.lib.ui.util.ViewPool;

import java.util.ArrayList;

public abstract class BannerAdapter extends PagerAdapter
{

    private int screenWidth;
    private ArrayList<BannerItem> items;
    private Context mContext;
    private ViewPool<ImageView> viewPool;

    public BannerAdapter(Context context)
    {
        mContext = context;
        viewPool = new ViewPool<ImageView>()
        {
            @Override
            protected ImageView newInstance()
            {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }
        };
        screenWidth = PixelUtil.getWidthPixels(mContext);
    }

    @Override
    public int getCount()
    {
        // Two or more items report Integer.MAX_VALUE pages so the pager can keep advancing, and
        // instantiateItem wraps positions with % size. One item gives a single page; no list gives
        // zero.
        return items != null ? (items.size() > 1 ? Integer.MAX_VALUE : items.size()) : 0;
    }


    @Override
    public void destroyItem(final ViewGroup container, int position, Object object)
    {
        // Clears the image before recycling, so a reused view does not briefly show the old
        // picture.
        ImageView imageView = (ImageView) object;
        imageView.setImageBitmap(null);
        container.removeView(imageView);
        viewPool.recycle(imageView);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Treats every page as changed, so notifyDataSetChanged rebuilds all instantiated pages
        // from the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position)
    {
        ImageView imageView = viewPool.getView();
        // Reads the field once so the checks and the lookup use the same list.
        ArrayList<BannerItem> items = this.items;
        if (items != null && position >= 0 && !items.isEmpty())
        {
            // Example: with 3 items, position 10 shows item 1.
            final BannerItem item = items.get(position % items.size());
            loadImage(imageView, item.getUrl());
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onclickListener(item);
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    public abstract void loadImage(ImageView imageView, String url);

    public abstract void onclickListener(BannerItem item);

    public void setItems(ArrayList<BannerItem> items)
    {
        // A null list becomes an empty one, so getItems returns non-null until destroy.
        if (items == null)
        {
            this.items = new ArrayList<>();
        } else
        {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public ArrayList<BannerItem> getItems()
    {
        return items;
    }

    public void destroy()
    {
        mContext = null;
        if (items != null)
        {
            items.clear();
            items = null;
        }

        if (viewPool != null)
        {
            viewPool.destroy();
            viewPool = null;
        }
    }
}
