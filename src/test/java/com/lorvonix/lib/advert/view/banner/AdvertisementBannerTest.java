/*
 * Shows an advertisement banner in a plain activity and checks what it loads, displays, opens and
 * reports for one ad position. showPosition() sets the position and waits for the backend request.
 * reports() turns the ad service's log lines into short strings. The main test clicks the page on
 * screen, advances auto-play by three seconds, then detaches the banner to trigger the duration
 * reports. The second test shows that a position with no ads hides the banner.
 */
package com.lorvonix.lib.advert.view.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.lib.advert.data.AdvertParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementBannerTest {

    @Rule
    public final BackendServerRule server = new BackendServerRule();

    private FragmentActivity activity;
    private AdvertisementBanner banner;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        banner = new AdvertisementBanner(activity);
        activity.setContentView(banner);
    }

    private void showPosition(int position) {
        // Requests a single position; the test then waits for the backend calls to finish before
        // anything is checked.
        banner.setAdParams(new AdvertParams.Builder(new int[]{position}).setLoadPolicy(3).setCachePolicy(2).builder());
        BackendServerRule.awaitRequests();
    }

    /**
     * The ad service's reports as "event ad=id", with " duration=ms" for durations.
     */
    private static List<String> reports() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdvertService")) {
            // Keeps the text before " position" and whatever follows the page= token; for example
            // "duration ad=1 position=2 page=x duration=5" becomes "duration ad=1 duration=5".
            lines.add(item.msg.substring(0, item.msg.indexOf(" position")) + item.msg.replaceAll(".*page=\\S*", ""));
        }
        return lines;
    }

    @Test
    public void showsPagesCountsAndOpensTheAdsOfItsPosition() {
        // Changing the first ad's URL in the backend shows that the opened link comes from the
        // response.
        server.state().getAsJsonArray("adverts").get(0).getAsJsonObject().addProperty("url", "https://m.example.com/ad/changed");
        showPosition(101);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());

        // the page on screen opens its ad's link
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge matches the pager's scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.example.com/ad/changed", opened.getDataString());

        // auto-play turns to the second ad after 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());

        // leaving the screen reports each ad's time: one selection each, 3 s
        activity.setContentView(new View(activity));
        List<String> reports = reports();
        // Views and the click are reported in order: the first ad is viewed and clicked, then the
        // second ad is viewed after the auto-play turn.
        assertEquals("[view ad=10101, click ad=10101, view ad=10102]", reports.subList(0, 3).toString());
        assertTrue(reports.contains("duration ad=10101 duration=3000"));
        assertTrue(reports.contains("duration ad=10102 duration=3000"));
    }

    @Test
    public void hidesWhenItsPositionHasNoAds() {
        showPosition(101);
        // The second position has no ads, so the banner that was showing position 101 goes away.
        showPosition(999);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
