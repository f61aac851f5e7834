/*
 * Shows a horizontally paged image carousel with a row of position dots along the bottom edge.
 * setItems hands the list to a BannerAdapter, rebuilds the dots so there is one per item, and
 * starts auto-advance when there are at least two items. Auto-advance posts a delayed runnable
 * tagged with the current autoplayTime. stop and each new autoPlay overwrite that value, so only
 * the most recently posted runnable can move the page. Page selections move the highlighted dot
 * and notify OnBannerChangeListener, while image loading and page clicks are forwarded to
 * BannerListener.
 */
package com.lorvonix.lib.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.PixelUtil;

import java.util.ArrayList;

public class Banner extends RelativeLayout
{
    /**
     * Milliseconds between automatic page advances.
     */
    protected final static long DELAY = 3000;
    /**
     * Static, so it is shared by all dot views of all Banners; initialization sets its right
     * margin to 8 units converted by PixelUtil.getXPixels.
     */
    private final static LinearLayout.LayoutParams markParams;
    private BannerAdapter adapter;
    private ViewPager viewPager;
    /**
     * Non-highlighted dots; together with curMark there is one dot per item.
     */
    private ArrayList<View> marks;

    private LinearLayout markerLayout;

    private Handler handler;
    /**
     * Token for auto-advance: a posted AutoPlayRunnable acts only if its timestamp still equals
     * this value.
     */
    private long autoplayTime;

    /**
     * Highlighted dot; onPageSelected removes it and re-inserts it among the marks to show the
     * selected index.
     */
    private View curMark;

    private OnBannerChangeListener onBannerChangeListener;

    private BannerListener bannerListener;

    static
    {
        markParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public Banner(Context context)
    {
        super(context);

        initialization(context);
    }

    public Banner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialization(context);
    }

    public void setBannerListener(BannerListener bannerListener)
    {
        this.bannerListener = bannerListener;
    }

    public void setOnBannerChangeListener(OnBannerChangeListener onBannerChangeListener)
    {
        this.onBannerChangeListener = onBannerChangeListener;
    }

    /**
     * Wires the adapter's abstract hooks to bannerListener, so images load and clicks fire only
     * while a BannerListener is set. The view stays GONE until setItems receives a non-empty list.
     */
    private void initialization(Context context)
    {
        markParams.rightMargin = PixelUtil.getXPixels(context, 8);
        handler = new Handler();
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(listener);
        adapter = new BannerAdapter(context)
        {
            @Override
            public void loadImage(ImageView view, String url)
            {
                if (bannerListener != null)
                {
                    bannerListener.loadImage(view, url);
                }
            }

            @Override
            public void onclickListener(BannerItem item)
            {
                if (bannerListener != null)
                {
                    bannerListener.setOnClickListener(item);
                }
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundColor(0xffeeeeee);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        addView(viewPager);
        markerLayout = new LinearLayout(context);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the dot row over the bottom of the pager, lifted by the bottom padding set below.
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        markerLayout.setLayoutParams(params);
        markerLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        markerLayout.setPadding(0, 0, 0, PixelUtil.getYPixels(context, 13));
        addView(markerLayout);
        setVisibility(GONE);

    }

    /**
     * Pending runnables are not removed; changing autoplayTime is enough to make them stale.
     */
    private void stop()
    {
        autoplayTime = System.currentTimeMillis();
    }

    /**
     * Posts one advance DELAY ms later. When that scroll settles, the SCROLL_STATE_IDLE case calls
     * autoPlay again, which keeps the carousel cycling. After destroy the null handler makes this
     * a no-op.
     */
    private void autoPlay()
    {
        autoplayTime = System.currentTimeMillis();

        if (handler != null)
        {
            AutoPlayRunnable runnable = new AutoPlayRunnable();
            runnable.timestamp = autoplayTime;
            handler.postDelayed(runnable, DELAY);
        }
    }

    /**
     * Keeps curMark plus count - 1 plain marks. Example: with 4 marks and count 2, number is 2 - 4
     * - 1 = -3, end is 1, and three marks are removed from the end. With count 0 every mark is
     * removed and curMark is hidden.
     */
    private void buildMarks(int count)
    {
        if (curMark == null)
        {
            curMark = buildMark(R.drawable.icon_dot_cur);
        }
        curMark.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (marks == null)
        {
            marks = new ArrayList<>();
        }
        int number = count - marks.size() - 1;
        if (number > 0)
        {
            for (int i = 0; i < number; i++)
            {
                View view = buildMark(R.drawable.icon_dot);
                marks.add(view);
            }
        } else if (number < 0)
        {
            int end = Math.max(count - 1, 0);
            while (marks.size() > end)
            {
                View view = marks.remove(marks.size() - 1);
                markerLayout.removeView(view);
            }
        }
    }

    class AutoPlayRunnable implements Runnable
    {

        long timestamp;

        @Override
        public void run()
        {
            if (autoplayTime == timestamp)
            {
                // Moving to the next index is enough because the adapter reports Integer.MAX_VALUE
                // pages for two or more items.
                if (viewPager != null)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * New dots are appended at the end of markerLayout and use the shared markParams.
     */
    private View buildMark(int resId)
    {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        imageView.setLayoutParams(markParams);
        markerLayout.addView(imageView);
        return imageView;
    }

    /**
     * After this, pending runnables find a null viewPager and do nothing, and setItems only
     * updates visibility because adapter is null.
     */
    public void destroy()
    {
        handler = null;
        if (viewPager != null)
        {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (adapter != null)
        {
            adapter.destroy();
            adapter = null;
        }
    }

    public ViewPager getViewPager()
    {
        return viewPager;
    }

    /**
     * Invalidates any pending advance first, so a runnable posted for the old list cannot move the
     * new one.
     */
    public void setItems(ArrayList<BannerItem> items)
    {

        stop();

        //设置页面
        if (viewPager != null)
        {
            viewPager.removeAllViews();
        }
        if (adapter != null)
        {
            // BannerAdapter.setItems calls notifyDataSetChanged, and since its getItemPosition
            // returns POSITION_NONE, every page is rebuilt.
            adapter.setItems(items);
            buildMarks(items == null ? 0 : items.size());
            if ((items != null ? items.size() : 0) > 1)
                autoPlay();
        }

        setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(final int position)
        {

            if (curMark != null)
            {
                if (curMark.getParent() != null)
                    markerLayout.removeView(curMark);
            }

            // Maps the virtual pager position to an item index; marks.size() + 1 equals the item
            // count. Example: with 3 items, position 7 gives 7 % 3 = 1, so curMark becomes the
            // second dot and item 1 is reported.
            int index = position % (marks.size() + 1);
            markerLayout.addView(curMark, index);
            if (onBannerChangeListener != null)
            {
                BannerItem item = adapter.getItems().get(index);
                onBannerChangeListener.onBannerChange(item, index);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            // A drag invalidates the pending advance so it cannot jump the page mid-gesture;
            // reaching idle schedules a fresh one.
            switch (state)
            {
                case ViewPager.SCROLL_STATE_IDLE:
                    autoPlay();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    stop();
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:

                    break;
            }
        }
    };

    /**
     * Receives the item and its index each time a page is selected.
     */
    public interface OnBannerChangeListener
    {
        public void onBannerChange(BannerItem item, int position);
    }

    /**
     * Loads each page's image and receives page clicks; without a listener the pages stay blank
     * and clicks are ignored.
     */
    public interface BannerListener
    {
        public void setOnClickListener(BannerItem item);

        public void loadImage(ImageView imageView, String url);
    }
}
