/*
 * Runs CommonSwipeRefreshLayout through an automatic refresh and its completion, advancing
 * animation frames with PtrFrames.animate and reading the header views by id. setUp builds the
 * layout as inflation would, with one content child and a call to onFinishInflate. It then
 * installs a CommonPtrHandler that only counts onRefreshBegin calls. The second test sets a page
 * name and texts before refreshing and checks that the second header version shows those texts and
 * that colour.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.PtrFrames.animate;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class CommonSwipeRefreshLayoutTest {

    private CommonSwipeRefreshLayout layout;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View content = new View(activity);
        // The instance initializer of an anonymous subclass adds the child and then calls the
        // protected onFinishInflate.
        layout = new CommonSwipeRefreshLayout(activity) {
            {
                // as when inflated from a layout with its content child
                addView(content);
                onFinishInflate();
            }
        };
        activity.setContentView(layout);
        // The handler is built around the layout and overrides only onRefreshBegin.
        layout.setPtrHandler(new CommonPtrHandler(layout) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only counts calls and never completes the refresh, so the tests call
                // refreshComplete themselves.
                refreshes++;
            }
        });
    }

    private String title() {
        // Reads the title of the first header version.
        return ((TextView) layout.findViewById(R.id.ptr_header_title)).getText().toString();
    }

    @Test
    public void refreshRunsThroughTheHeaderStates() {
        // not measured yet: the refresh waits for the idle main thread
        layout.autoRefresh(true, 0);
        assertEquals(0, refreshes);
        // 600 ms of frames lets the pending refresh start and reach the refreshing state.
        animate(600);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        assertEquals("更新中...", title());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.ptr_header_rotate_view).getVisibility());

        // refreshComplete followed by 1600 ms of frames: the header shows the completed text, the
        // rotating view is hidden and refreshing ends.
        layout.refreshComplete();
        animate(1600);
        assertEquals("更新完成", title());
        assertEquals(View.GONE, layout.findViewById(R.id.ptr_header_rotate_view).getVisibility());
        assertTrue(!layout.isRefreshing());
    }

    @Test
    public void pageNameSwitchesToTheAnimatedHeaderWithTheConfiguredTexts() {
        layout.setRefreshTextConfig(new RefreshTextConfig.Builder()
                .setPageName("mine").setRefreshBeginText("刷新我的").setTextColor("#FF0000").build());
        // Lets 100 ms of frames pass after the config change and before the refresh begins.
        animate(100);
        layout.autoRefresh(true, 0);
        animate(600);

        // With a page name set, the first header version is hidden and the second is shown.
        assertEquals(View.GONE, layout.findViewById(R.id.ptr_header_v1).getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.ptr_header_v2).getVisibility());
        TextView title = layout.findViewById(R.id.ptr_header_title_v2);
        assertEquals("刷新我的", title.getText().toString());
        // #FF0000 parsed as an opaque colour is 0xFFFF0000.
        assertEquals(0xFFFF0000, title.getCurrentTextColor());
    }
}
