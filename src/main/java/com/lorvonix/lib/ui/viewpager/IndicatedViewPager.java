/*
 * A LinearLayout that inflates a pager and a title indicator, then pages fragments described by
 * PageInfo entries through a FragmentPagerAdapter. initViewPager must run before anything else,
 * because it stores the config, the page list and the pager that the other methods and callbacks
 * read. Page-change callbacks from the pager go first to the indicator, which moves its slider,
 * tints tab text and marks the selected tab, and then to the optional listener held by the config.
 * Pages are looked up either by the id set in their Builder or by position, and both map onto the
 * same list that the adapter uses.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.ui.R;

import java.util.ArrayList;

/**
 * 含有indicator的viewpager
 * PagerAdapter采用fragmentPagerAdapter
 */
public class IndicatedViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The PageInfo constructor puts this key into every page's argument bundle with the value
     * true, so each page fragment receives it in its arguments.
     */
    public static final String EXTRA_RESUME_FROM_VIEW_PAGER = "resume_from_view_pager";

    public static final int INVALID_TAB_ID = -1;

    protected ViewPagerCompat mPager;
    protected TitleIndicator mIndicator;

    protected int mLastPage = 1;
    /**
     * Replaced by the config's list in initViewPager, and the same list is handed to MyAdapter, so
     * indicator, adapter and lookup positions stay aligned.
     */
    protected ArrayList<PageInfo> mPages = new ArrayList<PageInfo>();
    protected MyAdapter myAdapter = null;

    public IndicatedViewPager(Context context) {
        super(context);
        initialization(context);
    }

    public IndicatedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization(context);
    }

    private void initialization(Context context) {
        // Clears any existing children before the layout is inflated and attached to this view.
        removeAllViews();

        // viewpager与indicator控件外层容器
        inflate(context, R.layout.layout_ui_common_indicated_view_pager, this);

        mIndicator = findViewById(R.id.pagerindicator);
        // Stays hidden until initViewPager has applied the config and shows it.
        mIndicator.setVisibility(GONE);
    }

    /**
     * 设置indicator 位于界面底部
     */
    private void setIndicatorAtBottom() {
        // The indicator is moved only when it is the first child, so a second call does not
        // shuffle the children again; bringChildToFront puts it at the end of the child order.
        if (mIndicator != null && mIndicator.getParent() != null) {
            ViewGroup parentView = (ViewGroup) mIndicator.getParent();
            View firstChild = parentView.getChildAt(0);
            if (firstChild == mIndicator) {
                //indicator在顶部时，将其移到最后一个子view的位置
                parentView.bringChildToFront(mIndicator);
            }
        }
    }

    /**
     * 初始化ViewPager
     *
     * @param curIndex 设置viewpager 默认显示哪个tab 起始为0
     */
    public void initViewPager(IndicatedViewPagerConfig config, FragmentManager manager, int curIndex) {
        this.config = config;

        // Negative start indexes are clamped to 0, but indexes past the last page are not.
        if (curIndex < 0) {
            curIndex = 0;
        }

        mPages = config.getPages();
        //设置indicator高度
        if (config.getIndicatorHeight() > 0) {
            // Only positive heights are applied; zero or less keeps the height from the layout.
            mIndicator.getLayoutParams().height = config.getIndicatorHeight();
        }
        //设置indicator背景颜色
        if (config.getIndicatorBgColor() != 0) {
            // A value of 0 counts as unset, so the layout's background is kept.
            mIndicator.setBackgroundColor(config.getIndicatorBgColor());
        }

        if (config.getIndicatorPosition() == IndicatedViewPagerConfig.INDICATOR_POSITION.BOTTOM) {
            setIndicatorAtBottom();
        }

        mIndicator.setVisibility(VISIBLE);

        myAdapter = new MyAdapter(getContext(), manager, mPages);
        mPager = findViewById(R.id.pager);
        mPager.addOnPageChangeListener(this);
        mPager.setAdapter(myAdapter);
        mPager.setPageMargin(config.getPageMargin());

        // The configured limit is used only when it lies in 0..page count; otherwise every page is
        // kept alive. For example, with 5 pages a limit of 7 or -1 both become 5.
        if (config.getOffScreenLimit() >= 0 && config.getOffScreenLimit() <= mPages.size()) {
            mPager.setOffscreenPageLimit(config.getOffScreenLimit());
        } else {
            mPager.setOffscreenPageLimit(mPages.size());
        }

        mIndicator.init(curIndex, mPages, mPager, config);
        if (!config.isViewPagerScrollable()) {
            //禁止viewpager滑动
            mPager.setViewTouchMode(true);
        }

        // false jumps straight to the page without a scroll animation.
        mPager.setCurrentItem(curIndex, false);
        mLastPage = curIndex;
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
        // re-instantiate its current items.
        myAdapter.notifyDataSetChanged();
        mPager.invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The slider offset passed below is the pixel distance scrolled from page 0: (pager width
        // + page margin) * position + pixel offset, e.g. width 1080, margin 20, position 2, offset
        // 300 gives 2500.
        if (config.isSmoothTextColor()) {
            //根据滑动的offset 改变tab文字
            mIndicator.smooth(getCurrentPosition(), position, positionOffset);
        }
        //根据viewpager的滑动，调整indicator小滑块的位置
        mIndicator.onScrolled((mPager.getWidth() + mPager.getPageMargin()) * position + positionOffsetPixels);

        if (config != null) {
            if (config.getOnPageChangedListener() != null) {
                config.getOnPageChangedListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated before the external listener hears of the selection.
        mIndicator.onSwitched(position);

        if (config != null) {
            if (config.getOnPageChangedListener() != null) {
                config.getOnPageChangedListener().onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (config != null) {
            if (config.getOnPageChangedListener() != null) {
                config.getOnPageChangedListener().onPageScrollStateChanged(state);
            }
        }
    }

    //根据id获取PageInfo数据对象
    public PageInfo getPageInfoById(int id) {
        // The first page whose id matches is returned, so with duplicate ids the later ones are
        // never found; null is returned when nothing matches.
        if (mPages == null) {
            return null;
        }
        int len = mPages.size();
        for (int i = 0; i < len; i++) {
            PageInfo pageInfo = mPages.get(i);
            if (pageInfo.getId() == id) {
                return pageInfo;
            }
        }

        return null;
    }

    public PageInfo getCurPageInfo() {
        if (mPages == null) {
            return null;
        }
        // The pager's current item is used directly as an index into the page list.
        int pos = mPager.getCurrentItem();
        PageInfo pageInfo = mPages.get(pos);
        return pageInfo;
    }

    public int getCurrentPosition() {
        if (mPages == null) {
            return -1;
        }
        int pos = mPager.getCurrentItem();
        return pos;
    }

    /**
     * Null until initViewPager stores the caller's config.
     */
    private IndicatedViewPagerConfig config = null;

    /**
     * Builds each page's fragment from its PageInfo and records the fragment actually attached
     * back into that PageInfo.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        ArrayList<PageInfo> pages = null;
        Context context = null;

        MyAdapter(Context context, FragmentManager fragmentManager, ArrayList<PageInfo> pages) {
            super(fragmentManager);
            this.pages = pages;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions past the end of the list, or a null entry, yield a null fragment.
            if (null != pages && position < pages.size()) {
                PageInfo pageInfo = pages.get(position);
                if (pageInfo == null) {
                    return null;
                } else {
                    fragment = pageInfo.createFragment(context);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pages != null && pages.size() > 0 ? pages.size() : 0;
        }

        public int getItemPosition(Object object) {
            // Every item reports POSITION_NONE, so each notifyDataSetChanged discards and
            // recreates all attached pages instead of keeping them in place.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PageInfo info = pages.get(position);
            // FragmentPagerAdapter reuses a fragment already held by the FragmentManager for this
            // position and only calls getItem when none exists, so the returned instance may
            // differ from one cached earlier.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Storing the attached instance keeps getFragment pointing at the fragment that is
            // actually shown, including one restored by the FragmentManager.
            info.fragment = fragment;
            return fragment;
        }
    }

    /**
     * 根据pageId获取ViewPager中的位置，找不到时返回-1
     */
    public int getPosition(int pageId) {
        // Returns the position of the first page with this id, or -1 when none matches.
        int len = mPages.size();
        for (int i = 0; i < len; i++) {
            PageInfo pageInfo = mPages.get(i);
            if (pageInfo.getId() == pageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示目标tab的提示
     */
    public void showTips(int pageId) {
        // The position found by id is passed on unchecked, including -1 when the id is absent.
        int position = getPosition(pageId);
        showTipsByPosition(position);
    }

    public void showTipsByPosition(int position) {
        mIndicator.updateChildTips(position, true);
    }

    public void hideTips(int pageId) {
        int position = getPosition(pageId);
        hideTipsByPosition(position);
    }

    public void hideTipsByPosition(int position) {
        mIndicator.updateChildTips(position, false);
    }

    /**
     * 根据pageId显示目标Page
     */
    public void showPage(int pageId) {
        int position = getPosition(pageId);
        showPageByPosition(position);
    }

    public void showPageByPosition(int position) {
        // Out-of-range positions, including -1 from showPage for an unknown id, are ignored.
        if (position >= 0 && position < mPages.size()) {
            mPager.setCurrentItem(position, false);
        }
    }


    /**
     * 配置indicatorbar一个Tab的信息
     */
    public static class PageInfo {

        private PageInfo() {
            // Every page's arguments start with this flag set to true; putBooleanArg or putArgs
            // with the same key can overwrite it.
            args.putBoolean(EXTRA_RESUME_FROM_VIEW_PAGER, true);
        }

        private int id;
        private String text = null;
        private View tips;

        /**
         * Holds the fragment made by createFragment and is then replaced with the instance the
         * adapter attaches.
         */
        private Fragment fragment = null;
        private Class<? extends Fragment> fragmentClass = null;

        /**
         * Filled through the Builder's put methods and passed as the fragment's arguments when it
         * is created.
         */
        private Bundle args = new Bundle();

        @DrawableRes
        private int iconLeft;

        @DrawableRes
        private int iconTop;

        @DrawableRes
        private int iconRight;

        @DrawableRes
        private int iconBottom;

        View getTips() {
            return tips;
        }

        int getId() {
            return id;
        }

        String getText() {
            return text;
        }

        int getIconLeft() {
            return iconLeft;
        }

        int getIconTop() {
            return iconTop;
        }

        int getIconRight() {
            return iconRight;
        }

        int getIconBottom() {
            return iconBottom;
        }

        private Fragment createFragment(Context context) {
            // The fragment is created only once per PageInfo and reused afterwards; fragmentClass
            // is non-null here because build rejects a PageInfo without it.
            if (fragment == null) {
                // Fragment.instantiate creates the class by reflection, so the fragment class
                // needs a public no-argument constructor.
                fragment = Fragment.instantiate(context, fragmentClass.getName(), args);
            }

            return fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public static class Builder {

            /**
             * Every setter changes this single PageInfo, and build returns that same object, so
             * setter calls made after build still change the built page.
             */
            PageInfo info;

            public Builder(int id) {
                info = new PageInfo();
                setId(id);
            }

            public Builder setTips(View tips) {
                info.tips = tips;
                return this;
            }

            public Builder setId(int id) {
                info.id = id;
                return this;
            }

            public Builder setText(String text) {
                info.text = text;
                return this;
            }

            public Builder setIconLeft(@DrawableRes int resId) {
                info.iconLeft = resId;
                return this;
            }

            public Builder setIconTop(@DrawableRes int resId) {
                info.iconTop = resId;
                return this;
            }

            public Builder setIconRight(@DrawableRes int resId) {
                info.iconRight = resId;
                return this;
            }

            public Builder setIconBottom(@DrawableRes int resId) {
                info.iconBottom = resId;
                return this;
            }

            public Builder setFragmentClass(Class<? extends Fragment> fragmentClass) {
                info.fragmentClass = fragmentClass;
                return this;
            }

            public Builder putFloatArg(String key, float value) {
                info.args.putFloat(key, value);
                return this;
            }

            public Builder putDoubleArg(String key, double value) {
                info.args.putDouble(key, value);
                return this;
            }

            public Builder putBooleanArg(String key, boolean value) {
                info.args.putBoolean(key, value);
                return this;
            }

            public Builder putStringArg(String key, String value) {
                info.args.putString(key, value);
                return this;
            }

            public Builder putIntArg(String key, int value) {
                info.args.putInt(key, value);
                return this;
            }

            public Builder putLongArg(String key, long value) {
                info.args.putLong(key, value);
                return this;
            }

            public Builder putArgs(Bundle bundle) {
                info.args.putAll(bundle);
                return this;
            }

            public PageInfo build() {
                // A page needs both a fragment class and a tab text; a RuntimeException is thrown
                // if either is missing, while icons, tips and args are optional.
                if (info.fragmentClass == null) {
                    throw new RuntimeException("no fragment class specified in the pageInfo");
                }
                if (info.text == null) {
                    throw new RuntimeException("no text specified to show in the pageInfo");
                }
                return info;
            }
        }
    }
}
