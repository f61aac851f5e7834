/*
 * Shows a list of Advertisement items as a swipeable, self-advancing ViewPager, with a row of dot
 * marks and a text label that starts hidden. init builds the pager, the dot row and the label,
 * then hides the banner; onDataReady fills the adapter, builds the dots and starts the timer.
 * Attach restarts that timer and detach stops it. A main-thread Handler reposts AutoPlayRunnable
 * every 3000 ms, and each page selection is reported and counted in a CountReporter. On detach
 * those counts are read back and turned into a viewing time per advert.
 */
package com.lorvonix.lib.advert.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvonix.lib.advert.R;
import com.lorvonix.lib.advert.data.Advertisement;
import com.lorvonix.lib.advert.data.log.AdvertDebugLogger;
import com.lorvonix.lib.advert.view.AbsComputeDurationAdvertView;
import com.lorvonix.lib.advert.view.AdvertUtil;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.ui.util.PixelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertisementBanner extends AbsComputeDurationAdvertView {

    /**
     * DEFAULT_MARK_MARGIN is in dp and is converted per device in init. DEFAULT_REMIND_LEFT (8 / 2
     * = 4) goes to setPadding as raw pixels. DEFAULT_BACK_COLOR is both the pager background and
     * the label text colour.
     */
    private static final int
        DEFAULT_MARK_MARGIN = 8,
        DEFAULT_BACK_COLOR = 0xffeeeeee,
        DEFAULT_REMIND_TEXT_SIZE = 9,
        DEFAULT_REMIND_LEFT = DEFAULT_MARK_MARGIN / 2;
    /**
     * Autoplay interval in milliseconds; onViewDetached also multiplies selection counts by it to
     * estimate viewing time.
     */
    private static final long
        DEFAULT_DELAY = 3000;

    /**
     * A single static LayoutParams shared by every dot of every banner, so each init rewrites its
     * right margin for all of them.
     */
    private static final LinearLayout.LayoutParams
        mMarkParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Cleared while the user drags the pager and set again on idle or in autoPlay; the runnable
     * advances the page only while it is true.
     */
    private boolean isAutoPlay;
    private ViewPager mViewPager;
    private AdBannerAdapter mAdapter;
    /**
     * The white dot marking the current page; it is moved among the gray dots rather than
     * recolouring them.
     */
    private View mCurrentMarkView;
    private Handler mHandler;
    /**
     * Gray dots for the other pages, one fewer than the advert count.
     */
    private ArrayList<View> mMarkViews;
    private LinearLayout mMarkLayout;
    private TextView mTvAdRemind;
    //自动滚动切换开关，关闭开关后banner不能主动滚动，只能由用户手动滑动
    private boolean scrollSwitch = true;

    public AdvertisementBanner(Context context) {
        super(context);
    }

    public AdvertisementBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With one advert only a view report is sent, since nothing rotates; otherwise the switch is
     * turned back on and the timer restarts when there are at least two pages.
     */
    protected void onViewAttached() {
        AdvertDebugLogger.d("banner", "onViewAttached");
        if (mAdapter.getCount() == 1) {
            reportViewIfNeed(getCurrentAdvertisement());
        } else {
            setScrollSwitch(true);
            if (mAdapter.getCount() > 1) {
                autoPlay();
            }
        }
    }

    protected void onViewDetached() {
        AdvertDebugLogger.d("banner", "onViewDetached");
        // The pending advance is stopped first so no page changes while durations are reported.
        mHandler.removeCallbacks(runnable);
        if (mAdapter.getCount() == 1) {
            //单帧广告
            computeSingleAdvertDurationAndReport();
        } else {
            //多帧广告，上报每一帧的浏览时长
            setScrollSwitch(false);
            // getCount returns the counts and zeroes them, so a later detach reports only
            // selections made since this one.
            Map<Advertisement, Integer> count = countReporter.getCount();
            if (count.isEmpty()) {
                return;
            }
            for (Map.Entry<Advertisement, Integer> entry : count.entrySet()) {
                // Entries stay in the map at zero after a reset, so adverts not shown since the
                // last detach are skipped.
                if (entry.getValue() == 0) {
                    continue;
                }
                // Each selection counts as one full interval, e.g. an advert selected 4 times
                // reports 4 × 3000 = 12000.
                reportDuration(entry.getKey(), entry.getValue() * DEFAULT_DELAY);
            }
        }
    }

    /**
     * The handler and the dot layout are created here because onDataReady uses them to build dots
     * and start the timer; the banner stays hidden until data arrives.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mMarkParams.rightMargin = PixelUtil.getXPixels(context, DEFAULT_MARK_MARGIN);
        mHandler = new Handler(Looper.getMainLooper());
        initViewPager(context);
        initMarkerLayout(context);
        initRemindTv(context);
        setVisibility(GONE);
    }

    protected void onDataReady(List<Advertisement> list) {
        setVisibility(VISIBLE);
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
        if (mAdapter != null) {
            mAdapter.setItems(list);
            // The first advert is reported and counted here because the page listener does so only
            // when a page is selected.
            reportViewIfNeed(list.get(0));
            countReporter.increase(list.get(0));
            int size = list != null ? list.size() : 0;
            buildMarks(size);
            if (size > 1) {
                autoPlay();
            }
        }
    }

    private void initViewPager(Context context) {
        mViewPager = new ViewPager(context);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                reportViewIfNeed(mAdapter.getItemByPosition(position));
                if (mCurrentMarkView == null) {
                    return;
                }
                if (mCurrentMarkView.getParent() != null) {
                    mMarkLayout.removeView(mCurrentMarkView);
                }
                // mMarkViews.size() + 1 equals the advert count, so the ever-growing pager
                // position is wrapped onto a dot slot; e.g. with 3 adverts, position 4 puts the
                // white dot in slot 4 % 3 = 1.
                int markIndex = position % (mMarkViews.size() + 1);
                mMarkLayout.addView(mCurrentMarkView, markIndex);
                Advertisement item = mAdapter.getItemByPosition(position);
                if (item == null) {
                    return;
                }
                // Each selection adds one to this advert's count, which onViewDetached turns into
                // time.
                countReporter.increase(item);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //经测试，在手指按下后有一个DRAGGING事件
                        //SETTLING之后紧跟一个IDLE事件
                        //这里用作判定用户手势操作事件
                        isAutoPlay = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        isAutoPlay = true;
                        break;
                }
            }

        });
        mAdapter = new AdBannerAdapter(context) {
            @Override
            public void loadImage(ImageView view, String url, Advertisement item) {
                // The width and height preset by setBannerLayoutParams apply only when both are
                // positive; otherwise the image loads unsized.
                if (width > 0 && height > 0) {
                    ImageLoader.with(context).load(url).size(width, height).into(view);
                } else {
                    ImageLoader.with(context).load(url).into(view);
                }
            }

            @Override
            public void onclickListener(Advertisement item) {
                // Click reporting and handling go to the base view with this banner's context.
                reportAndHandleClick(AdvertisementBanner.this.getContext(), item);
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setBackgroundColor(DEFAULT_BACK_COLOR);
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mViewPager);
    }

    private void initMarkerLayout(Context context) {
        mMarkLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dot row sits at the bottom, centred, lifted by 13 units converted through PixelUtil.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mMarkLayout.setLayoutParams(params);
        mMarkLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mMarkLayout.setPadding(0, 0, 0, PixelUtil.getYPixels(context, 13));
        addView(mMarkLayout);
    }

    private void initRemindTv(Context context) {
        mTvAdRemind = new TextView(context);
        mTvAdRemind.setText("广告");
        mTvAdRemind.setTextSize(DEFAULT_REMIND_TEXT_SIZE);
        mTvAdRemind.setTextColor(DEFAULT_BACK_COLOR);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mTvAdRemind.setLayoutParams(params);
        mTvAdRemind.setPadding(DEFAULT_REMIND_LEFT, 0, 0, 0);
        mTvAdRemind.setVisibility(GONE);
        addView(mTvAdRemind);
    }

    private void autoPlay() {
        // Removing callbacks before posting keeps only one runnable pending, so repeated calls do
        // not speed up the rotation.
        isAutoPlay = true;
        mHandler.removeCallbacks(runnable);
        // No timer is scheduled while AdvertUtil reports the context inactive.
        if (!AdvertUtil.isActive(getContext())) {
            return;
        }
        if (mHandler != null) {
            mHandler.postDelayed(runnable, DEFAULT_DELAY);
        }
    }

    /**
     * 设置自动滚动切换开关，关闭开关后banner不能主动滚动，只能由用户手动滑动<br>
     */
    @Deprecated
    public void setScrollSwitch(boolean scrollSwitch) {
        // Read only by AutoPlayRunnable; when false the timer keeps ticking but does not change
        // pages.
        this.scrollSwitch = scrollSwitch;
    }

    private void buildMarks(int count) {
        if (count == 1) {
            //如果只有一张图，不显示点
            return;
        }
        // One dot is the white current-page mark, so the gray dot count is count − 1.
        final int compensate = 1;//补偿量
        if (mCurrentMarkView == null) {
            mCurrentMarkView = buildMark(R.drawable.advert_icon_banner_dot_white);
        }
        mCurrentMarkView.setVisibility(count == 0 ? GONE : VISIBLE);
        if (mMarkViews == null) {
            mMarkViews = new ArrayList<>();
        }
        // E.g. 4 adverts and no gray dots give diff 4 − 0 − 1 = 3 new dots; a later call with 2
        // adverts gives 2 − 3 − 1 = −2, and the loop trims the list to 1.
        int diff = count - mMarkViews.size() - compensate;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                View view = buildMark(R.drawable.advert_icon_banner_dot_gray);
                mMarkViews.add(view);
            }
        } else if (diff < 0) {
            int size = Math.max(count - compensate, 0);
            while (mMarkViews.size() > size) {
                // Removes the last dot from both the list and the layout so the two stay in step.
                View remove = mMarkViews.remove(mMarkViews.size() - compensate);
                mMarkLayout.removeView(remove);
            }
        }
    }

    private View buildMark(int resId) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(resId);
        // Each dot is appended to the row as it is built, so dots appear in creation order.
        iv.setLayoutParams(mMarkParams);
        mMarkLayout.addView(iv);
        return iv;
    }

    /**
     * Image size in pixels for loadImage; zero means unsized.
     */
    private int width;
    private int height;

    /**
     * 预设图片尺寸<br>
     * 记得预先设置 width 和 height
     *
     * @param width  宽
     * @param height 高
     */
    @Deprecated
    public void setBannerLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
        // Notifying the adapter lets the pages it rebuilds load at the new size.
        if (this.mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-advert selection counts, filled by onDataReady and onPageSelected and read on detach.
     */
    private CountReporter countReporter = new CountReporter();
    AutoPlayRunnable runnable = new AutoPlayRunnable();
    private class AutoPlayRunnable implements Runnable {

        @Override
        public void run() {
            // An inactive context ends the chain: the runnable is removed and not reposted, so
            // only autoPlay starts it again.
            if (!AdvertUtil.isActive(getContext())) {
                mHandler.removeCallbacks(runnable);
                return;
            }
            // While the user drags or the switch is off, this tick is skipped but the next one is
            // still posted.
            if (mViewPager != null && isAutoPlay && scrollSwitch) {
                int index = mViewPager.getCurrentItem();
                // Always moves forward by one position; onPageSelected wraps it onto the dots with
                // a modulo.
                mViewPager.setCurrentItem(index + 1);
            }
            mHandler.postDelayed(this, DEFAULT_DELAY);
        }
    }
}
