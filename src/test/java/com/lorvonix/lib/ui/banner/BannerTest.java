/*
 * Robolectric tests that put a Banner in a real activity and record, through its two listeners,
 * which image URLs it loads, which items are clicked and which positions it reports on each
 * change. setUp builds a fresh banner and listeners for each test. The tests then feed items with
 * setItems and drain the main looper so that posted layout and auto-paging work runs before the
 * checks.
 */
package com.lorvonix.lib.ui.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Banner banner;
    private final List<String> loaded = new ArrayList<>();
    private final List<BannerItem> clicked = new ArrayList<>();
    private final List<Integer> shown = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new Banner(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(480, 200));
        banner.setBannerListener(new Banner.BannerListener() {
            @Override
            public void setOnClickListener(BannerItem item) {
                clicked.add(item);
            }

            @Override
            public void loadImage(ImageView imageView, String url) {
                loaded.add(url);
            }
        });
        banner.setOnBannerChangeListener(new Banner.OnBannerChangeListener() {
            @Override
            public void onBannerChange(BannerItem item, int position) {
                shown.add(position);
            }
        });
    }

    private static ArrayList<BannerItem> items(String... urls) {
        ArrayList<BannerItem> items = new ArrayList<>();
        for (String url : urls) {
            items.add(new BannerItem(url));
        }
        return items;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesThroughItemsOnItsOwnAndReportsClicks() {
        assertEquals(View.GONE, banner.getVisibility());
        banner.setItems(items("a.png", "b.png", "c.png"));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // With more than one item the adapter reports Integer.MAX_VALUE pages, so the pager can
        // keep moving forward. Positions map back to items by the item count: start shows item 0,
        // start+1 reports 1, and start+5 gives 5 mod 3 = 2.
        assertEquals(Integer.MAX_VALUE, banner.getViewPager().getAdapter().getCount());
        assertTrue(loaded.contains("a.png"));
        // One dot per item: the current one and two plain ones.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        int start = banner.getViewPager().getCurrentItem();
        // Moving the paused clock forward by exactly Banner.DELAY runs the posted auto-page step
        // once, so the pager moves by one page and the change listener reports item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.DELAY));
        assertEquals(start + 1, banner.getViewPager().getCurrentItem());
        assertEquals(Arrays.asList(1), shown);

        // The jump is made without animation, so after idle the page at scroll offset is already
        // c.png's page and the last reported position is 2.
        banner.getViewPager().setCurrentItem(start + 5, false);
        idle();
        assertEquals(Integer.valueOf(2), shown.get(shown.size() - 1));
        View page = currentPage();
        page.performClick();
        assertEquals("c.png", clicked.get(0).getUrl());
    }

    /**
     * Finds the child whose left edge equals the pager's scroll offset, which is the page in view.
     * It throws if no child lines up, for example while a scroll is still under way.
     */
    private View currentPage() {
        ViewGroup pager = banner.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void singleItemStaysStillAndNoItemsHide() {
        banner.setItems(items("only.png"));
        idle();
        // A single item gives a count of 1 rather than MAX_VALUE, so waiting two full delays
        // leaves the current item unchanged and only one dot is shown.
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        int start = banner.getViewPager().getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.DELAY * 2));
        assertEquals(start, banner.getViewPager().getCurrentItem());
        assertEquals(1, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // A null list is accepted. It hides the banner and empties the adapter at once, without
        // draining the looper.
        banner.setItems(null);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getViewPager().getAdapter().getCount());
    }
}
