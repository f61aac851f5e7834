/*
 * Robolectric tests of PtrLayout over a 40-row list. setUp counts each refresh and load-more
 * callback in fields. The tests drive the layout through startRefresh, stopRefresh,
 * setMinRefreshInterval, list selection and setPullLoadEnable, then compare those counts and the
 * layout's state.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import static com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.PtrFrames.animate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PtrLayoutTest {

    private PtrLayout layout;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PtrLayout(activity, Robolectric.buildAttributeSet().build()) {
            {
                // as when inflated from a layout
                onFinishInflate();
            }
        };
        // There are 40 rows, so 39 is the last index used below.
        String[] rows = new String[40];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        layout.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        layout.setPtrListener(new PtrLayout.PtrListener() {
            @Override
            public void onRefresh(View view) {
                refreshes++;
            }

            @Override
            public void onLoadMore(View view) {
                loads++;
            }
        });
        activity.setContentView(layout);
        // Running queued main-thread work lets the attach and first layout finish before any test
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshReachesTheListenerOnlyOncePerInterval() {
        layout.startRefresh();
        animate(800);
        assertEquals(1, refreshes);
        // The layout stays refreshing until stopRefresh is called.
        assertTrue(layout.isRefreshing());
        layout.stopRefresh();
        animate(1600);
        assertFalse(layout.isRefreshing());

        // With a 60 000 interval, the next startRefresh comes too soon after the first one. The
        // listener is not called again and the count stays 1.
        layout.setMinRefreshInterval(60_000);
        layout.startRefresh();
        animate(800);
        assertEquals(1, refreshes);
    }

    @Test
    public void listEndLoadsMoreUntilLoadMoreIsTurnedOff() {
        layout.setPullLoadEnable(true);
        // Selecting the last row brings the list end into view. Idling the looper lets the
        // resulting scroll work ask for exactly one load.
        layout.getXListView().setSelection(39);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads);

        layout.setPullLoadEnable(false);
        assertFalse(layout.isPullLoadEnable());
        TextView hint = layout.findViewById(R.id.xlistview_footer_hint_textview);
        // Turning load-more off is expected to switch the footer hint to the no-more text.
        assertEquals("没有更多了", hint.getText().toString());
    }
}
