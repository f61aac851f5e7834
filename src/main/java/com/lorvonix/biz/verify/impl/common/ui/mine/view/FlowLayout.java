/*
 * Lays out child views left to right in rows, wrapping to a new row when the next child would pass
 * the inner width, and can cap how many rows are shown. onMeasure measures each child, groups
 * children into numbered rows in mViews, notes where a row cap cuts in, and sizes the height to
 * the shown rows. onLayout then reads that grouping, so it depends on a measure pass having run
 * first. Each child's click goes to one OnItemClickListener along with the child's index.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.biz.verify.impl.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Passed to setMaxRowCount to show every row; onMeasure applies a cap only when mMaxRowCount
     * differs from this.
     */
    public static final int NO_LIMIT = -1;
    private static final String TAG = "FlowLayout";
    private static final int DEFAULT_HOR_MARGIN = 20;
    private static final int DEFAULT_VER_MARGIN = 5;
    private int mHorMargin;
    private int mVerticalMargin;
    private int measuredLineCount;
    private int mMaxRowCount = NO_LIMIT;// 最大行数，超出不显示
    /**
     * Zero means no cap was reached in the last measure, and both onMeasure and onLayout then use
     * every row; otherwise it holds the capped row count.
     */
    private int mVisibleLineCount;
    private int mTextBackgroundRes;
    private OnItemClickListener mOnItemClickListener;
    // key:行数（从1开始算），value：当前行含有的view
    private SparseArray<List<View>> mViews = new SparseArray<>();
    private List<View> viewsInLine = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public int getTagBackgroundRes() {
        return mTextBackgroundRes;
    }

    public void setTagBackgroundRes(int textBgRes) {
        this.mTextBackgroundRes = textBgRes;
    }

    public int getVisibleLineCount() {
        return mVisibleLineCount;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * 标签点击“监听器”
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Read only in onMeasure, so a new value takes effect at the next measure pass; this setter
     * does not request one.
     */
    public void setMaxRowCount(int maxRowCount) {
        this.mMaxRowCount = maxRowCount;
    }

    public int getmMaxRowCount() {
        return mMaxRowCount;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FlowLayout, defStyleAttr, defStyleAttr);
        mHorMargin = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_flow_hor_margin,
                parseDpToPixels(DEFAULT_HOR_MARGIN));
        mVerticalMargin = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_flow_ver_margin,
                parseDpToPixels(DEFAULT_VER_MARGIN));
        typedArray.recycle();
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineCount = mViews.size();
        // Rows past the visible count are given empty bounds below, so their children draw nothing.
        int visibleLineCount = mVisibleLineCount;
        // 如果没有超出最大行数
        if (visibleLineCount == 0) {
            visibleLineCount = lineCount;
        }
        // Every row is placed on one pitch taken from the first child of the first non-empty row,
        // so each row's top follows that height even if other children are taller.
        int lineHeight = 0;
        for (int i = 1; i <= visibleLineCount; i++) {
            List<View> views = mViews.get(i);
            // A missing or empty row is skipped.
            if (views == null || views.size() == 0) {
                continue;
            }
            int top = 0;
            int left = getPaddingLeft();
            if (lineHeight == 0) {
                lineHeight = views.get(0).getMeasuredHeight();
            }
            if (i == 1) {
                top = getPaddingTop();
            } else {
                // With paddingTop 8, lineHeight 40 and mVerticalMargin 5, row 3 starts at 8 + 2 *
                // 45 = 98.
                top = getPaddingTop() + (i - 1) * (mVerticalMargin + lineHeight);
            }
            int viewsCount = views.size();

            for (int j = 0; j < viewsCount; j++) {
                View view = views.get(j);
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight()
                );
                // 循环处理后续布局
                left = left + view.getMeasuredWidth() + mHorMargin;
            }

        }
        for (int i = visibleLineCount + 1; i <= lineCount; i++) {
            List<View> hiddenViews = mViews.get(i);
            if (hiddenViews == null) {
                continue;
            }
            for (View view : hiddenViews) {
                view.layout(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt from scratch on every measure, so mViews reflects only the children
        // present in the latest pass.
        mViews.clear();
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        View itemView = getChildAt(0);
        if (itemView == null) {
            setMeasuredDimension(sizeWidth, sizeHeight);
            return;
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The first child's height stands for every row when the total height is computed.
        int itemHeight = itemView.getMeasuredHeight();
        int sumWidth = 0;
        int lineCount = 1;
        int availableWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        // 一行中包含的view集合

        viewsInLine.clear();
        mVisibleLineCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final int pos = i;
            // The listener is set again on each measure pass, so pos matches the child's current
            // index after children are added or removed.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(pos, view);
                    }
                }
            });
            int childWidth = child.getMeasuredWidth();
            // 如果不能在当前行增加标签，则换行
            sumWidth = sumWidth + childWidth + mHorMargin;
            // sumWidth carries one trailing margin per child, so subtracting one margin tests the
            // row without its last gap. With 300px available, 20px gaps and 100px children, the
            // first child gives 120 (100 fits) and the second 240 (220 fits). The third gives 360
            // (340 does not fit), so it wraps and sumWidth restarts at 120.
            if (sumWidth - mHorMargin <= availableWidth || viewsInLine.isEmpty()) {
                viewsInLine.add(child);
            } else {
                // A child wider than the space available stays alone on the current row instead of
                // leaving it empty.
                mViews.put(lineCount, new ArrayList<View>(viewsInLine));
                lineCount++;
                // With mMaxRowCount 2, the wrap that starts row 3 sets mVisibleLineCount to 2; the
                // zero check keeps later wraps from moving it.
                if (lineCount > mMaxRowCount && mMaxRowCount != NO_LIMIT && mVisibleLineCount == 0) {
                    // 当到达最大行数后不再增加显示
                    mVisibleLineCount = lineCount - 1;
                }
                sumWidth = childWidth + mHorMargin;
                viewsInLine.clear();
                viewsInLine.add(child);
            }
        }
        // 如果mViews中没有这行，则加入
        if (lineCount > mViews.size()) {
            mViews.put(lineCount, new ArrayList<View>(viewsInLine));
        }
        measuredLineCount = lineCount;
        // Only shown rows count toward height, so 2 rows of 40px with a 5px gap give 85 plus
        // vertical padding. An EXACTLY height spec overrides this, and width always takes the spec
        // size.
        int visibleLineCount = mVisibleLineCount != 0 ? mVisibleLineCount : lineCount;
        //只设置高度，动态设置
        int childrenHeight = itemHeight * visibleLineCount + mVerticalMargin * (visibleLineCount - 1) + getPaddingBottom()
                + getPaddingTop();
        setMeasuredDimension(sizeWidth, mode == MeasureSpec.EXACTLY ? sizeHeight : childrenHeight);

    }

    /**
     * Converts dp to pixels with the display density and drops any fraction, so 5dp at density
     * 2.75 gives 13.
     */
    private int parseDpToPixels(int padding) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                getResources().getDisplayMetrics());
        return px;
    }

    public int getMeasuredLineCount() {
        return measuredLineCount;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rejecting other types makes ViewGroup convert incoming params through
     * generateLayoutParams(p), so children carry MarginLayoutParams; measure and layout here do
     * not read their margins.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof ViewGroup.MarginLayoutParams;
    }

    public interface OnItemClickListener {
        /**
         * pos is the child's index in this layout at the last measure pass.
         */
        void onItemClicked(int pos, View view);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
