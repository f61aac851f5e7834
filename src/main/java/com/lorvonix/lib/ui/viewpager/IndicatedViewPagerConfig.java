/*
 * Holds ViewPager indicator settings in one object that only its Builder fills. Defaults come from
 * the field initialisers, and the getters expose them. The Builder writes straight into its single
 * instance. The Builder sets seven things: pages, indicator position, off-screen limit, smooth
 * text colour, indicator clickability, and the normal and selected text colours. Every other field
 * keeps its initial value, so getters such as getPageMargin or getFooterColor return 0,
 * transparent, null or -1.
 */
package com.lorvonix.lib.ui.viewpager;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Settings read by IndicatedViewPager.initViewPager and its TitleIndicator. Sizes are in pixels.
 * Unset values (0, transparent, null, or -1 for the limit and the triangle height) keep the
 * defaults of the layout and its attributes.
 */
public class IndicatedViewPagerConfig {

    /**
     * TOP is the default position.
     */
    public enum INDICATOR_POSITION {
        TOP, BOTTOM
    }

    /**
     * Pages stay in the order they were added. getPages hands out this same list, so changes made
     * through it change the config.
     */
    private ArrayList<IndicatedViewPager.PageInfo> pages = new ArrayList<>();
    private int indicatorHeight;
    private int indicatorBgColor;
    private INDICATOR_POSITION indicatorPosition = INDICATOR_POSITION.TOP;
    private int pageMargin;
    /**
     * -1 means unset, so 0 is passed on as a real limit.
     */
    private int offScreenLimit = -1;
    /**
     * The pager scrolls unless this is turned off.
     */
    private boolean viewPagerScrollable = true;
    /**
     * Off by default.
     */
    private boolean smoothTextColor;
    /**
     * Indicator tabs are clickable by default.
     */
    private boolean indicatorClickable = true;
    private ViewPager.OnPageChangeListener onPageChangedListener;
    /**
     * 0 means unset for both text colours.
     */
    private int textColorNormal;
    private int textColorSelected;
    private ColorStateList textColor;
    private float textSizeNormal;
    private float textSizeSelected;
    /**
     * Transparent marks the footer colour as unset.
     */
    private int footerColor = Color.TRANSPARENT;
    /**
     * -1 marks the triangle height as unset, which leaves 0 as a real height.
     */
    private float footerTriangleHeight = -1;
    private float footerWidthPercent;
    /**
     * Transparent marks the divider colour as unset.
     */
    private int dividerBgColor = Color.TRANSPARENT;

    /**
     * The private constructor means a config can only come from the Builder.
     */
    private IndicatedViewPagerConfig() { }

    public ArrayList<IndicatedViewPager.PageInfo> getPages() {
        return pages;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public int getIndicatorBgColor() {
        return indicatorBgColor;
    }

    public INDICATOR_POSITION getIndicatorPosition() {
        return indicatorPosition;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public int getOffScreenLimit() {
        return offScreenLimit;
    }

    public boolean isViewPagerScrollable() {
        return viewPagerScrollable;
    }

    public boolean isSmoothTextColor() {
        return smoothTextColor;
    }

    public boolean isIndicatorClickable() {
        return indicatorClickable;
    }

    public ViewPager.OnPageChangeListener getOnPageChangedListener() {
        return onPageChangedListener;
    }

    public int getTextColorNormal() {
        return textColorNormal;
    }

    public int getTextColorSelected() {
        return textColorSelected;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public float getTextSizeNormal() {
        return textSizeNormal;
    }

    public float getTextSizeSelected() {
        return textSizeSelected;
    }

    public int getFooterColor() {
        return footerColor;
    }

    public float getFooterTriangleHeight() {
        return footerTriangleHeight;
    }

    public float getFooterWidthPercent() {
        return footerWidthPercent;
    }

    public int getDividerBgColor() {
        return dividerBgColor;
    }

    /**
     * Setters write straight into one config; build() returns that same instance.
     */
    public static class Builder {
        /**
         * There is one config per Builder. Setters used after build() change the config already
         * returned, and calling build() twice gives the same object.
         */
        IndicatedViewPagerConfig config = new IndicatedViewPagerConfig();

        public Builder addPageInfo(IndicatedViewPager.PageInfo pageInfo) {
            // No null check or duplicate check is done; every call adds an entry.
            config.pages.add(pageInfo);
            return this;
        }

        public Builder setIndicatorPosition(INDICATOR_POSITION indicatorPosition) {
            config.indicatorPosition = indicatorPosition;
            return this;
        }

        public Builder setOffScreenLimit(int offScreenLimit) {
            config.offScreenLimit = offScreenLimit;
            return this;
        }

        public Builder setSmoothTextColor(boolean smoothTextColor) {
            config.smoothTextColor = smoothTextColor;
            return this;
        }

        public Builder setIndicatorClickable(boolean indicatorClickable) {
            config.indicatorClickable = indicatorClickable;
            return this;
        }

        public Builder setTextColorNormal(int textColorNormal) {
            config.textColorNormal = textColorNormal;
            return this;
        }

        public Builder setTextColorSelected(int textColorSelected) {
            config.textColorSelected = textColorSelected;
            return this;
        }

        public IndicatedViewPagerConfig build() {
            return config;
        }
    }
}
