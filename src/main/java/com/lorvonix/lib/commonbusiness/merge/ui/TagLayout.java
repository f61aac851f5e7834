/*
 * A ViewGroup that creates one TextView per string, keeps selection in each view's selected state,
 * and wraps the views into rows. Styling set before setTags applies to the views it creates, while
 * toggleState and allowMutiChosen are read on each click. onMeasure and onLayout both walk the
 * rows through layoutRows with the same inner width, so both passes break rows at the same tags.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags as selectable texts in rows that wrap; rows past the maximum are not shown. A click selects
 * a tag (and, unless several may be chosen, clears the others); with toggling on, a click on a
 * selected tag clears it.
 */
public class TagLayout extends ViewGroup {

    /**
     * The gap between tags and between rows, plus the tags' inner padding, are converted once from
     * dp to pixels in the constructor.
     */
    private final int spacing;
    private final int padH;
    private final int padV;
    private int tagBackgroundRes;
    private int maxRowCount = Integer.MAX_VALUE;
    private boolean toggleState;
    private boolean allowMutiChosen;
    private ColorStateList colorStateList;
    private OnItemClickListener onItemClickListener;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
        padH = dp(12);
        padV = dp(6);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTagBackgroundRes(int tagBackgroundRes) {
        this.tagBackgroundRes = tagBackgroundRes;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    public void setToggleState(boolean toggleState) {
        this.toggleState = toggleState;
    }

    public void setAllowMutiChosen(boolean allowMutiChosen) {
        this.allowMutiChosen = allowMutiChosen;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces all tags. The background and text colours are read now, so setting them later does
     * not restyle existing tags. pos is the string's index in the list.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int pos = i;
            final TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(padH, padV, padH, padV);
            if (tagBackgroundRes != 0) {
                tag.setBackgroundResource(tagBackgroundRes);
            }
            if (colorStateList != null) {
                tag.setTextColor(colorStateList);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unselected tag becomes selected. A selected tag is cleared only when
                    // toggling is on, and otherwise stays selected. The listener is told in every
                    // case after the change, so view.isSelected() gives the new state.
                    if (tag.isSelected()) {
                        if (toggleState) {
                            tag.setSelected(false);
                        }
                    } else {
                        select(tag);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(pos, tag);
                    }
                }
            });
            addView(tag);
        }
    }

    private void select(TextView tag) {
        // In single-choice mode every child is cleared first, including the clicked one, which is
        // then selected again.
        if (!allowMutiChosen) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tag.setSelected(true);
    }

    /**
     * Selects every tag whose text equals the string. With single choice and duplicate texts, only
     * the last match stays selected.
     */
    public void selectTag(String text) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tag = (TextView) getChildAt(i);
            if (tag.getText().toString().equals(text)) {
                select(tag);
            }
        }
    }

    /**
     * With single choice, each selectTag clears the earlier ones, so for [a, b] only b stays
     * selected.
     */
    public void selectTags(List<String> texts) {
        for (String text : texts) {
            selectTag(text);
        }
    }

    public List<String> getSelectedTags() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tag = (TextView) getChildAt(i);
            if (tag.isSelected()) {
                selected.add(tag.getText().toString());
            }
        }
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            // Each tag may be at most the inner width and takes its natural height, so no tag is
            // wider than a row.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        }
        int height = layoutRows(false, available);
        // resolveSize honours an exact or at-most height from the parent. Otherwise the height is
        // the rows' height plus padding.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(true, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * Walks the tags row by row, placing them when layout is true; tags of rows past the maximum get
     * no room. Returns the height of the shown rows.
     */
    private int layoutRows(boolean layout, int available) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A tag starts a new row when it is the first tag or would pass the inner width. x
            // already includes a trailing spacing, so with width 100 and spacing 8, tags of 40 and
            // 40 fit (the second at x 48), but a third at x 96 breaks to a new row.
            if (rows == 0 || x + child.getMeasuredWidth() > available) {
                rows++;
                // The previous row's height plus spacing is added only for rows that will be
                // shown, so hidden rows add no height.
                y += rows > 1 && rows <= maxRowCount ? rowHeight + spacing : 0;
                x = 0;
            }
            // Tags in rows past the maximum get an empty frame. Skipping them keeps rowHeight at
            // the last shown row, which the return value needs.
            if (rows > maxRowCount) {
                if (layout) {
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (x == 0) {
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With a maximum of 1 row in the example above, the third tag is hidden and the result is
        // 0 plus the first row's height, for example 30.
        return y + rowHeight;
    }

    public interface OnItemClickListener {
        void onItemClicked(int pos, TextView view);
    }
}
