/*
 * Robolectric tests of IndicatedViewPager and its TitleIndicator in a FragmentActivity, with pages
 * described by PageInfo entries that carry ids. setUp attaches a fresh pager and finds the
 * indicator inside it. Each test calls initViewPager with a config, the fragment manager and a
 * starting position, drains the looper, and checks the tab row against the pager's position. Page
 * lookups such as showPage, tips and getPageInfoById take ids, while getCurrentPosition and the
 * tabs use positions.
 */
package com.lorvonix.lib.ui.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvonix.lib.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndicatedViewPagerTest {

    public static class PageFragment extends Fragment {
    }

    private FragmentActivity activity;
    private IndicatedViewPager pager;
    private TitleIndicator indicator;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pager = new IndicatedViewPager(activity);
        activity.setContentView(pager);
        indicator = pager.findViewById(R.id.pagerindicator);
    }

    /**
     * Builds three fragment pages with ids 10, 11 and 12 at positions 0 to 2. It returns the
     * builder so tests can add pages or options before build.
     */
    private IndicatedViewPagerConfig.Builder threePages() {
        IndicatedViewPagerConfig.Builder builder = new IndicatedViewPagerConfig.Builder();
        String[] titles = {"全部", "待装货", "已完成"};
        for (int i = 0; i < titles.length; i++) {
            builder.addPageInfo(new IndicatedViewPager.PageInfo.Builder(10 + i)
                    .setText(titles[i]).setFragmentClass(PageFragment.class).build());
        }
        return builder;
    }

    private View tab(int index) {
        // The tab views are children of the indicator's first child, in page order.
        return ((ViewGroup) indicator.getChildAt(0)).getChildAt(index);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void indicatorTabsFollowAndDriveThePager() {
        // The indicator stays hidden until initViewPager runs.
        assertEquals(View.GONE, indicator.getVisibility());
        // Starting position 1 selects the second page, id 11, titled 待装货.
        pager.initViewPager(threePages().build(), activity.getSupportFragmentManager(), 1);
        idle();

        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(1, pager.getCurrentPosition());
        assertEquals("待装货", ((TextView) tab(1).findViewById(R.id.tab_title)).getText().toString());
        assertTrue(tab(1).isSelected());
        // No divider before the first tab.
        assertEquals(View.GONE, tab(0).findViewById(R.id.divider).getVisibility());
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.divider).getVisibility());

        // Tapping a tab moves the pager to that position and moves the selected state with it.
        // Position 2 is the page with id 12.
        tab(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentPosition());
        assertTrue(tab(2).isSelected());
        assertFalse(tab(1).isSelected());
        assertSame(pager.getCurPageInfo(), pager.getPageInfoById(12));
        assertTrue(pager.getCurPageInfo().getFragment().isResumed());

        // showPage takes a page id, so 10 selects position 0. The unknown id 99 leaves the
        // position at 0.
        pager.showPage(10);
        idle();
        assertTrue(tab(0).isSelected());
        pager.showPage(99);
        assertEquals(0, pager.getCurrentPosition());
    }

    @Test
    public void tipsShowUntilTheirTabIsSelected() {
        View tips = new View(activity);
        IndicatedViewPagerConfig config = threePages()
                .addPageInfo(new IndicatedViewPager.PageInfo.Builder(20).setText("异常")
                        .setFragmentClass(PageFragment.class).setTips(tips).build())
                .build();
        // Starting position -3 is out of range and falls back to 0.
        pager.initViewPager(config, activity.getSupportFragmentManager(), -3);
        idle();
        assertEquals(0, pager.getCurrentPosition());
        // The added page with id 20 sits at tab index 3. Its tips layout shows because it was
        // given tips, while a tab without tips keeps its layout hidden.
        View tipsLayout = tab(3).findViewById(R.id.tab_title_tips);
        assertEquals(View.VISIBLE, tipsLayout.getVisibility());
        assertEquals(View.GONE, tab(1).findViewById(R.id.tab_title_tips).getVisibility());

        pager.hideTips(20);
        assertEquals(View.GONE, tipsLayout.getVisibility());
        pager.showTips(20);
        assertEquals(View.VISIBLE, tipsLayout.getVisibility());
        // Selecting the page hides its tips.
        pager.showPage(20);
        idle();
        assertEquals(View.GONE, tipsLayout.getVisibility());
    }

    @Test
    public void configMovesTheIndicatorAndBlocksTabClicks() {
        IndicatedViewPagerConfig config = threePages()
                .setIndicatorPosition(IndicatedViewPagerConfig.INDICATOR_POSITION.BOTTOM)
                .setIndicatorClickable(false)
                .setOffScreenLimit(7)
                .setTextColorNormal(Color.BLACK)
                .setTextColorSelected(Color.RED)
                .setSmoothTextColor(true)
                .build();
        pager.initViewPager(config, activity.getSupportFragmentManager(), 0);
        idle();
        ViewGroup parent = (ViewGroup) indicator.getParent();
        // BOTTOM places the indicator as the last child of its parent.
        assertSame(indicator, parent.getChildAt(parent.getChildCount() - 1));
        // The config asked for an off-screen limit of 7, but with three pages the pager ends up
        // reporting 3.
        assertEquals(3, pager.mPager.getOffscreenPageLimit());

        // With tab clicks blocked, a tap leaves the pager on page 0.
        tab(1).performClick();
        idle();
        assertEquals(0, pager.getCurrentPosition());

        // Half way from page 0 to page 1 both titles carry the blend of the two colours.
        pager.onPageScrolled(0, 0.5f, 100);
        int half = ((TextView) tab(0).findViewById(R.id.tab_title)).getCurrentTextColor();
        assertEquals(half, ((TextView) tab(1).findViewById(R.id.tab_title)).getCurrentTextColor());
        assertEquals(Color.argb(255, 127, 0, 0), half);
    }
}
