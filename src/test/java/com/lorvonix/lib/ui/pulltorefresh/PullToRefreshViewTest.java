/*
 * Robolectric tests of PullToRefreshView around a three-row ListView, reading the footer's state
 * and visible text and counting load requests. setUp adds the list and calls onFinishInflate by
 * hand so the list, footer and header go in. It then attaches the view to an activity, sets the
 * load listener and drains the looper. The tests drive the states through loadMoreFinish,
 * loadMoreError and footer taps.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.loadmore.LoadMoreContainer;
import com.lorvonix.lib.ui.loadmore.LoadMoreHandlerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    private PullToRefreshView view;
    private ListView list;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshView(activity);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        view.addView(list);
        // As when inflated from a layout: list, default footer and header go in.
        view.onFinishInflate();
        activity.setContentView(view);
        view.setOnLoadMoreListener(new LoadMoreHandlerListener() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loads++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Once a footer is added, the ListView wraps its adapter in a HeaderViewListAdapter. The last
     * row is the footer, so getView for it returns the footer view itself. The cast fails if that
     * row is not the default footer.
     */
    private PullToRefreshDefaultFooter footer() {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return (PullToRefreshDefaultFooter) adapter.getView(adapter.getCount() - 1, null, list);
    }

    /**
     * The loading and the end view both hold a loading_text; only the current one shows.
     */
    private static String visibleText(View view, int id) {
        // A view that is not visible returns null, so the hidden copy of loading_text is skipped.
        // The search is depth-first and returns the first visible match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = visibleText(((ViewGroup) view).getChildAt(i), id);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void footerFollowsTheLoadMoreStates() {
        // onFinishInflate adds exactly one footer to the list.
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(PullToRefreshDefaultFooter.State.Loading, footer().getState());
        // Nothing more was announced yet, so a tap loads nothing.
        footer().performClick();
        assertEquals(0, loads);

        // After more data is announced, the first tap starts a load and the second tap, made while
        // that load runs, is ignored. This leaves loads at 1 and isLoadingMore true.
        view.loadMoreFinish(false, true);
        footer().performClick();
        footer().performClick();
        assertEquals(1, loads);
        assertTrue(view.isLoadingMore());

        // An error ends the running load and shows NetWorkError in the default load mode.
        view.loadMoreError(500, "网络异常");
        assertEquals(PullToRefreshDefaultFooter.State.NetWorkError, footer().getState());
        assertFalse(view.isLoadingMore());

        view.loadMoreFinish(false, false, "没有更多了", null);
        assertEquals(PullToRefreshDefaultFooter.State.TheEnd, footer().getState());
        // The end text appears on the visible end view, and the footer stays visible rather than
        // hiding.
        assertEquals("没有更多了", visibleText(footer(), R.id.loading_text));
        assertEquals(View.VISIBLE, footer().getVisibility());
    }

    @Test
    public void touchModeErrorReturnsToThePullPrompt() {
        // In LOAD_TOUCH mode an error does not show NetWorkError. The footer instead returns to
        // TouchMode with the pull-up prompt as its title.
        view.setLoadMode(PullToRefreshView.LoadMode.LOAD_TOUCH);
        view.loadMoreError(500, "网络异常");
        assertEquals(PullToRefreshDefaultFooter.State.TouchMode, footer().getState());
        TextView title = footer().findViewById(R.id.ptr_classic_footer_rotate_view_footer_title);
        assertEquals(view.getContext().getString(R.string.ui_common_ptr_pull_up), title.getText().toString());
    }
}
