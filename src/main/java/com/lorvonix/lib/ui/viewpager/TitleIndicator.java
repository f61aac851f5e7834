/*
 * Draws a row of tab titles above a ViewPager and a colored bar under the selected tab that
 * follows page scrolling. init must run before anything else: it lays the config over the XML
 * attributes read in the two-argument constructor, builds the paint, the horizontal tab container
 * and the IndicatorMark child, inflates one tab view per PageInfo and selects the starting tab.
 * Clicks, focus and onSwitched all select tabs through setCurrentTab, which also moves the
 * ViewPager. Scroll offsets arrive through onScrolled into mCurrentScroll, which
 * IndicatorMark.onDraw reads to place the bar, and smooth blends the title colors of two
 * neighboring tabs during a drag.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.ColorUtil;

import java.util.List;

public class TitleIndicator extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final int FOOTER_COLOR = 0xFFFFC445;
    private static final float FOOTER_TRIANGLE_HEIGHT = 10;
    /**
     * 底部横线的paint
     */
    private Paint mPaintFooterLine;
    /**
     * 底部三角形的paint
     */
    private Paint mPaintFooterTriangle;
    /**
     * 线的宽度
     */
    private float mFooterLineHeight;
    /**
     * 三角形的高度
     */
    private float mFooterTriangleHeight;

    /**
     * Fraction of a tab's width that the bar covers, kept in 0..1 when read from XML; e.g. 0.8
     * leaves 10% empty on each side of the bar.
     */
    private float mWidthPercent;

    /**
     * Latest horizontal scroll offset of the pager in pixels, as passed to onScrolled; it stays 0
     * until a scroll or the first layout sets it.
     */
    private int mCurrentScroll = 0;
    private Context mContext;
    /**
     * The path for drawing the footer mark
     */
    private Path mPath = new Path();
    /**
     * current tab.
     */
    private int mSelectedTab = 0;
    /**
     * Change the ViewPager current page
     */
    private ViewPager mViewPager;
    private int footerColor;
    /**
     * the tab title text color
     */
    private ColorStateList mTextColor;
    /**
     * the tab title text size
     */
    private float mTextSizeNormal;
    /**
     * the tab title text Selected size
     */
    private float mTextSizeSelected;
    private IndicatorMark indicatorMark;
    private IndicatedViewPagerConfig config;
    LinearLayout container;

    private LayoutInflater mInflater;

    private List<IndicatedViewPager.PageInfo> mTabs;

    /**
     * Each tab view id is this base plus the tab index, so onClick recovers the index by
     * subtraction; e.g. the third tab gets 0xffff02.
     */
    private final int mIdOffset = 0xffff00;
    private int mCurrID = 0;
    /**
     * the width per single tab.
     */
    private int mPerItemWidth = 0;

    /**
     * Number of tabs from the last init; 0 makes onDraw treat the whole mark width as a single
     * tab.
     */
    private int mTotal = 0;

    public TitleIndicator(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Reads the defaults from XML: footer color, text color and sizes, bar height and width
     * percent. The selected size falls back to the normal size, and a normal size of 0 means
     * titles keep the size from their layout.
     */
    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_TitleIndicator);
        footerColor = a.getColor(R.styleable.ui_common_TitleIndicator_footerColor, FOOTER_COLOR);
        mTextColor = a.getColorStateList(R.styleable.ui_common_TitleIndicator_textColor);
        mTextSizeNormal = a.getDimension(R.styleable.ui_common_TitleIndicator_textSizeNormal, 0);
        mTextSizeSelected = a.getDimension(R.styleable.ui_common_TitleIndicator_textSizeSelected, mTextSizeNormal);
        mFooterTriangleHeight = a.getDimension(R.styleable.ui_common_TitleIndicator_footerTriangleHeight, FOOTER_TRIANGLE_HEIGHT);
        // The percent is an integer attribute: 80 gives 0.8, and 150 is clamped to 1 on the next
        // line.
        mWidthPercent = a.getInt(R.styleable.ui_common_TitleIndicator_footerWidthPercent, 100) * 1.0f / 100;
        mWidthPercent = Math.min(Math.max(mWidthPercent, 0), 1);
        a.recycle();
    }

    /**
     * Config values override the XML ones only when set: a transparent footer color, a null text
     * color or non-positive text sizes are ignored, while a triangle height of 0 is accepted
     * because that check is >= 0.
     */
    private void initSettings(IndicatedViewPagerConfig config) {
        if (config.getFooterColor() != Color.TRANSPARENT) {
            footerColor = config.getFooterColor();
        }

        if (config.getTextColor() != null) {
            mTextColor = config.getTextColor();
        }

        if (config.getTextSizeNormal() > 0) {
            mTextSizeNormal = config.getTextSizeNormal();
        }

        if (config.getTextSizeSelected() > 0) {
            mTextSizeSelected = config.getTextSizeSelected();
        }

        if (config.getFooterTriangleHeight() >= 0) {
            mFooterTriangleHeight = config.getFooterTriangleHeight();
        }

        // A positive config percent is taken as given, without the 0..1 clamp applied to the XML
        // value.
        if (config.getFooterWidthPercent() > 0) {
            mWidthPercent = config.getFooterWidthPercent();
        }
    }

    /**
     * Initialize the drawing objects and the tab container
     */
    private void initDraw() {
        // init Triangle
        mPaintFooterTriangle = new Paint();
        mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterTriangle.setColor(footerColor);

        mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        indicatorMark = new IndicatorMark(mContext);
    }

    //滑动
    public void onScrolled(int xOffset) {
        // Only stores the offset; the bar position is worked out in IndicatorMark.onDraw on the
        // next redraw.
        mCurrentScroll = xOffset;
        invalidate();
    }

    //切换
    public synchronized void onSwitched(int position) {
        // A repeat report for the page that is already selected returns here without touching the
        // tabs or the pager.
        if (mSelectedTab == position) {
            return;
        }
        setCurrentTab(position);
        invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        indicatorMark.invalidate();
    }

    public void init(final int position, final List<IndicatedViewPager.PageInfo> tabs, final ViewPager viewPager, IndicatedViewPagerConfig config) {
        // Clears the previous tabs and mark so init can run again; the id counter and the
        // selection are reset below along with them.
        removeAllViews();
        this.config = config;
        initSettings(config);
        initDraw();

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, layoutParams);

        mViewPager = viewPager;
        mTabs = tabs;
        mTotal = mTabs.size();
        mCurrID = 0;
        mSelectedTab = 0;
        for (int i = 0; i < mTotal; i++) {
            add(i, mTabs.get(i));
        }

        // The mark is exactly as tall as the bar and sits on the bottom edge, over the tab row.
        LayoutParams params_tri = new LayoutParams(LayoutParams.MATCH_PARENT, (int) mFooterTriangleHeight);
        params_tri.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(indicatorMark, params_tri);
        // Selecting only after every tab exists lets setCurrentTab's range check pass, and it
        // moves the pager to position.
        setCurrentTab(position);
        invalidate();
    }

    /**
     * Shows or hides the tips area of one tab; an index with no child, or a tab without a tips
     * view, does nothing.
     */
    void updateChildTips(int index, boolean visible) {
        View childView = container.getChildAt(index);
        if (childView != null) {
            View container = childView.findViewById(R.id.tab_title_tips);
            if (container != null) {
                if (visible) {
                    container.setVisibility(VISIBLE);
                } else {
                    container.setVisibility(GONE);
                }
            }
        }
    }

    private void add(int position, IndicatedViewPager.PageInfo pageInfo) {
        // Inflating with the container as root but without attaching gives the view LinearLayout
        // params, which the cast below relies on.
        View view = mInflater.inflate(R.layout.layout_ui_common_view_pager_indicator, container, false);
        TextView title = view.findViewById(R.id.tab_title);
        RelativeLayout tipLayout = view.findViewById(R.id.tab_title_tips);
        View mDivider = view.findViewById(R.id.divider);
        // The first tab hides its divider, so dividers appear only between tabs.
        mDivider.setVisibility(position == 0 ? GONE : VISIBLE);
        if (config.getDividerBgColor() != Color.TRANSPARENT) {
            mDivider.setBackgroundColor(config.getDividerBgColor());
        }
        if (mTextColor != null) {
            title.setTextColor(mTextColor);
        }
        if (mTextSizeNormal > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }
        title.setText(pageInfo.getText());
        title.setCompoundDrawablesWithIntrinsicBounds(pageInfo.getIconLeft(), pageInfo.getIconTop(), pageInfo.getIconRight(), pageInfo.getIconBottom());

        if (pageInfo.getTips() != null) {
            tipLayout.addView(pageInfo.getTips());
            tipLayout.setVisibility(VISIBLE);
        } else {
            tipLayout.setVisibility(GONE);
        }
        // Ids follow the order of addition and match the tab index, because init reset the counter
        // before the loop.
        view.setId(mIdOffset + mCurrID++);
        view.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(view);
    }

    @Override
    public void onClick(View view) {
        // The index comes from the view id. With smooth colors, the old tab gets the normal color
        // while mSelectedTab still holds its index, then the clicked tab gets the selected color
        // before setCurrentTab switches.
        if (config.isIndicatorClickable()) {
            int position = view.getId() - mIdOffset;
            if (config.isSmoothTextColor()) {
                setChildColor(mSelectedTab, config.getTextColorNormal());
                setChildColor(position, config.getTextColorSelected());
            }
            setCurrentTab(position);
        }
    }

    private int getTabCount() {
        return container.getChildCount();
    }

    /**
     * 切换tab
     *
     * @param position
     */
    private synchronized void setCurrentTab(int position) {
        // Positions outside the tab row are ignored and leave the selection unchanged.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        // The old tab is deselected while mSelectedTab still holds its index; after the assignment
        // below that index is gone.
        View tabPrevious = container.getChildAt(mSelectedTab);
        tabPrevious.setSelected(false);
        setTabTextSize(tabPrevious, false);

        mSelectedTab = position;

        View tabNow = container.getChildAt(position);
        tabNow.setSelected(true);
        setTabTextSize(tabNow, true);
        // Selecting a tab hides its tips area; updateChildTips can show it again.
        View tipsContainer = tabNow.findViewById(R.id.tab_title_tips);
        tipsContainer.setVisibility(GONE);

        //切换自动滚
        mViewPager.setCurrentItem(mSelectedTab, false);
        invalidate();
    }

    private void setTabTextSize(View tab, boolean selected) {
        TextView title = tab.findViewById(R.id.tab_title);
        // A selected tab uses mTextSizeSelected when positive, else the normal size; if the result
        // is 0 the title keeps its current size.
        float size = selected && mTextSizeSelected > 0 ? mTextSizeSelected : mTextSizeNormal;
        if (size > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the indicator itself gains focus it hands focus to the selected tab view; otherwise
        // a gained focus selects the tab view that matches v.
        if (v == this && hasFocus && getTabCount() > 0) {
            container.getChildAt(mSelectedTab).requestFocus();
            return;
        }
        if (hasFocus) {
            final int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if (container.getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
            }
        }
    }

    /**
     * current == target counts as moving forward: target becomes current + 1 and percent is
     * flipped, so the same two blends serve both directions; otherwise target is current - 1. A
     * target with no tab, such as -1, is skipped by setChildColor.
     */
    public void smooth(int current, int target, float percent) {
        int colorNormal = config.getTextColorNormal();
        int colorSelected = config.getTextColorSelected();
        boolean forward = current == target;
        if (forward) {
            target = current + 1;
            percent = 1 - percent;
        } else {
            target = current - 1;
        }
        int currentColor = ColorUtil.blendColor(colorSelected, colorNormal, percent);
        int targetColor = ColorUtil.blendColor(colorNormal, colorSelected, percent);
        setChildColor(current, currentColor);
        setChildColor(target, targetColor);
    }

    private void setChildColor(int index, int color) {
        View view = container.getChildAt(index);
        if (view != null) {
            TextView title = view.findViewById(R.id.tab_title);
            title.setTextColor(color);
        }
    }

    /**
     * Draws the footer bar as a filled four-point path, reading the indicator's selection, scroll
     * offset and sizes directly.
     */
    class IndicatorMark extends LinearLayout {

        public IndicatorMark(Context context) {
            super(context);
            setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float offset;
            if (mTotal != 0) {
                // Each tab gets an equal integer share of the mark's width. The bar's shift is the
                // scroll past the selected page's start divided by mTotal; e.g. width 900, 3 tabs,
                // no page margin, tab 1 selected and scroll 1200 give baseLine 900 and offset 100.
                mPerItemWidth = getWidth() / mTotal;
                int oldWholePage = mSelectedTab;
                int baseLine = oldWholePage * (getWidth() + mViewPager.getPageMargin());
                offset = (mCurrentScroll - baseLine) / mTotal;
            } else {
                mPerItemWidth = getWidth();
                offset = mCurrentScroll;
            }
            final Path path = mPath;
            path.rewind();
            // Continuing the example with mWidthPercent 0.5 and tabs 300 wide: x1 = 300 + 75 + 100
            // = 475 and x2 = 600 - 75 + 100 = 625, a bar centered under the tab and then shifted
            // by offset.
            final float x1 = mSelectedTab * mPerItemWidth + (1 - mWidthPercent) * mPerItemWidth / 2 + offset;
            final float x2 = (mSelectedTab + 1) * mPerItemWidth - (1 - mWidthPercent) * mPerItemWidth / 2 + offset;
            // mFooterLineHeight keeps its default 0 in this class, so the bar spans
            // mFooterTriangleHeight up from the mark's bottom, with each y moved down by one
            // pixel.
            final float midFooterMarkHeight = getHeight() - mFooterLineHeight;
            final float fixedFooterMarkHeight = midFooterMarkHeight - mFooterTriangleHeight;
            path.moveTo(x1, fixedFooterMarkHeight + 1);
            path.lineTo(x2, fixedFooterMarkHeight + 1);
            path.lineTo(x2, midFooterMarkHeight + 1);
            path.lineTo(x1, midFooterMarkHeight + 1);
            path.close();
            canvas.drawPath(path, mPaintFooterTriangle);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Before any scroll arrives, a nonzero selected tab would put baseLine ahead of
            // mCurrentScroll and push the bar left; setting the scroll to baseLine makes onDraw's
            // offset 0.
            if (mCurrentScroll == 0 && mSelectedTab != 0) {
                // No scroll offset known yet: derive it from the selected tab
                mCurrentScroll = mSelectedTab * (getWidth() + mViewPager.getPageMargin());
            }
        }
    }
}
