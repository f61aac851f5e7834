/*
 * Lays out a bottom tab bar over a FragmentTabHost and turns a TabsViewConfig into tabs. The
 * constructors only inflate the tab host layout. initTabHost must run next: it takes the config's
 * TabInfo list, inflates one indicator per tab with icon, title and badge, sizes them from the
 * config, registers each tab's fragment class and arguments, and selects a starting tab. The
 * lookup and selection methods then work on that same list and host.
 */
package com.lorvonix.lib.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class TabsView extends RelativeLayout {
    /**
     * Tab页面fragment恢复到状态
     */
    public static final String EXTRA_RESUME_FROM_TABS = "resume_from_tabs";

    /**
     * Assigned only in initTabHost, so setCurrentTab, getCurrentTabTag and getCurrentTabIndex need
     * that call to have run first.
     */
    private FragmentTabHost mTabHost;
    /**
     * After initTabHost this is the config's own list object, so tab indexes here match the host's
     * tab indexes.
     */
    private List<TabInfo> tabInfos = new ArrayList<>();

    public TabsView(Context context) {
        super(context);
        initialization(context);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialization(context);
    }

    public TabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialization(context);
    }

    /**
     * Clears existing children before inflating, so the view always holds exactly one copy of the
     * tab host layout.
     */
    private void initialization(Context context) {
        removeAllViews();
        inflate(context, R.layout.layout_ui_common_tabs, this);
    }

    /**
     * Order matters: setConfig must fill tabInfos before the loop, and setup must follow
     * findViewById and run before any addTab.
     */
    public void initTabHost(TabsViewConfig config, String defaultTag, FragmentManager fragmentManager) {
        setConfig(config);
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(config.getOnTabChangedListener());
        mTabHost.setup(getContext(), fragmentManager, android.R.id.tabcontent);
        ColorStateList colorStateList = ColorUtil.getTextColor(
                config.getTextColorNormal(), config.getTextColorSelected()
        );
        LayoutInflater li = LayoutInflater.from(getContext());
        for (TabInfo tabInfo : tabInfos) {
            View tabItemView = li.inflate(R.layout.layout_ui_common_tab_item, null);

            // Each indicator gets its own badge container, emptied before the TabInfo's badge view
            // is added. A badge View can have only one parent, so the same badge must not be
            // shared between tabs.
            ViewGroup notifyViewGroup = tabItemView.findViewById(R.id.tabs_notify_flag);
            notifyViewGroup.removeAllViews();
            if (tabInfo.getNotifyView() != null) {
                notifyViewGroup.addView(tabInfo.getNotifyView());
            }

            ImageView imageView = tabItemView.findViewById(R.id.tabs_icon);
            TextView textView = tabItemView.findViewById(R.id.tabs_title);
            imageView.setImageDrawable(tabInfo.getImage());
            // Handing the ImageView back lets TabInfo swap the icon later from
            // setSelected/setDefault(Drawable).
            tabInfo.setImageView(imageView);
            boolean hasText = !TextUtils.isEmpty(tabInfo.getText());
            if (hasText) {
                textView.setText(tabInfo.getText());
                if (colorStateList != null) {
                    textView.setTextColor(colorStateList);
                }
            }
            // Tabs without text hide the title entirely, so the icon alone fills the indicator.
            textView.setVisibility(hasText ? VISIBLE : GONE);
            int navBarHeight = config.getNavBarHeight();
            // Runs only when the bar is taller than the icon. The badge container takes the bar
            // height, and its top margin is pulled up by half, e.g. a bar of 120 px gives a margin
            // of -60 px.
            if (config.need2resize()) {
                LayoutParams notifyLayoutParams = (LayoutParams) notifyViewGroup.getLayoutParams();
                notifyLayoutParams.height = navBarHeight;
                notifyLayoutParams.topMargin = -(navBarHeight >> 1);
                if (config.getNavIconHeight() > 0) {
                    imageView.getLayoutParams().height = config.getNavIconHeight();
                    imageView.getLayoutParams().width = config.getNavIconHeight();
                }
                if (hasText && config.getTextSize() > 0) {
                    // The config stores pixels, hence COMPLEX_UNIT_PX rather than sp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getTextSize());
                }
            }
            if (config.getTextMarginTop() > 0 ) {
                LayoutParams lp = (LayoutParams) textView.getLayoutParams();
                lp.topMargin = config.getTextMarginTop();
            }
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabInfo.getTag());
            tabSpec.setIndicator(tabItemView);
            // The flag is written into the TabInfo's own Bundle, so every fragment the host
            // creates for this tab can read EXTRA_RESUME_FROM_TABS.
            Bundle bundle = tabInfo.getArgs();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean(EXTRA_RESUME_FROM_TABS, true);
            mTabHost.addTab(tabSpec, tabInfo.getFragmentClass(), bundle);
        }
        // A given tag wins. Otherwise the first tab is selected, and an empty list leaves the
        // host's own choice.
        if (defaultTag != null) {
            mTabHost.setCurrentTabByTag(defaultTag);
        } else if (tabInfos != null && !tabInfos.isEmpty() && tabInfos.get(0) != null) {
            mTabHost.setCurrentTabByTag(tabInfos.get(0).getTag());
        }
    }

    /**
     * Shrinks or grows the tab strip to the configured bar height only under the same need2resize
     * rule that sizes each indicator.
     */
    private void setConfig(TabsViewConfig config) {
        tabInfos = config.getTabInfos();
        if (config.need2resize()) {
            View tabs = findViewById(android.R.id.tabs);
            LayoutParams nlp = (LayoutParams) tabs.getLayoutParams();
            nlp.height = config.getNavBarHeight();
            tabs.setLayoutParams(nlp);
        }
    }

    public TabInfo getTabInfoByIndex(int currentTab) {
        if (currentTab >= 0 && currentTab < tabInfos.size()) {
            return tabInfos.get(currentTab);
        }
        return null;
    }

    /**
     * Matches by equals on each tag, which relies on TabInfo.Builder.build having filled in a
     * non-null tag.
     */
    public TabInfo getTabInfoByTag(String currentTAG) {
        if (currentTAG != null) {
            for (TabInfo info : tabInfos) {
                if (info.getTag().equals(currentTAG)) {
                    return info;
                }
            }
        }
        return null;
    }

    public void setCurrentTab(String tag) {
        mTabHost.setCurrentTabByTag(tag);
    }

    /**
     * Indexes outside the tab list are ignored rather than passed to the host.
     */
    public void setCurrentByIndex(int index) {
        if (index >= 0 && index < tabInfos.size()) {
            mTabHost.setCurrentTab(index);
        }
    }

    public String getCurrentTabTag() {
        return mTabHost.getCurrentTabTag();
    }

    /**
     * Maps the host's current tag back to a position in tabInfos and returns -1 when no tab is
     * current or no tag matches.
     */
    public int getCurrentTabIndex() {
        String currentTabTag = getCurrentTabTag();
        if (currentTabTag != null) {
            for (int index = 0; index < tabInfos.size(); index++) {
                if (tabInfos.get(index).getTag().equals(currentTabTag)) {
                    return index;
                }
            }
        }
        return -1;
    }

}
