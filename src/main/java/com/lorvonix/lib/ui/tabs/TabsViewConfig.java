/*
 * Holds the settings TabsView.initTabHost reads: the tab list, title colors and sizes, bar and
 * icon heights, and the tab change listener. The nested Builder writes into one private instance
 * and returns that same object from build(). The package-private getters are read only by
 * TabsView.
 */
package com.lorvonix.lib.ui.tabs;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class TabsViewConfig {

    private int textColorNormal;
    private int textColorSelected;
    private int navBarHeight;
    private int textMarginTop;
    private int navIconHeight;
    private float textSize; //px
    private FragmentTabHost.OnTabChangeListener onTabChangedListener;
    /**
     * Starts as an empty list, so addTabInfo works without setTabInfos.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();

    private TabsViewConfig() { }

    /**
     * Sizing applies only for a positive bar height above the icon height. For example, bar 120
     * and icon 48 resize, while bar 0 or bar 40 with icon 48 leave the layout's own sizes. All
     * heights default to 0, so nothing resizes unless setNavBarHeight is called.
     */
    boolean need2resize() {
        return navBarHeight > 0 && navBarHeight > navIconHeight;
    }

    FragmentTabHost.OnTabChangeListener getOnTabChangedListener() {
        return onTabChangedListener;
    }

    int getTextColorNormal() {
        return textColorNormal;
    }

    int getTextColorSelected() {
        return textColorSelected;
    }

    List<TabInfo> getTabInfos() {
        return tabInfos;
    }

    int getNavBarHeight() {
        return navBarHeight;
    }

    int getNavIconHeight() {
        return navIconHeight;
    }

    float getTextSize() {
        return textSize;
    }

    int getTextMarginTop() {
        return textMarginTop;
    }


    public static class Builder {
        TabsViewConfig config;

        public Builder() {
            this.config = new TabsViewConfig();
        }

        public Builder setOnTabChangedListener(FragmentTabHost.OnTabChangeListener onTabChangedListener) {
            config.onTabChangedListener = onTabChangedListener;
            return this;
        }

        public Builder setTextColorNormal(@ColorInt int textColorNormal) {
            config.textColorNormal = textColorNormal;
            return this;
        }

        public Builder setTextColorSelected(@ColorInt int textColorSelected) {
            config.textColorSelected = textColorSelected;
            return this;
        }

        public Builder setNavBarHeight(int height) {
            config.navBarHeight = height;
            return this;
        }

        public Builder setNavIconHeight(int height) {
            config.navIconHeight = height;
            return this;
        }

        public Builder setTextMarginTop(int textMarginTop) {
            config.textMarginTop = textMarginTop;
            return this;
        }

        public Builder setTextSize(float textSize) {
            config.textSize = textSize;
            return this;
        }

        public Builder addTabInfo(TabInfo tab) {
            config.tabInfos.add(tab);
            return this;
        }

        /**
         * Keeps the caller's list itself; later addTabInfo calls append to that list.
         */
        public Builder setTabInfos(List<TabInfo> tabInfos) {
            config.tabInfos = tabInfos;
            return this;
        }

        /**
         * Returns the instance the Builder keeps editing, so further Builder calls still change a
         * config already handed out.
         */
        public TabsViewConfig build() {
            return config;
        }
    }
}
