/*
 * Robolectric tests of LoadMoreContainerBase wrapping an XRecyclerView of 20 fixed-height rows,
 * counting onLoadMore calls and reading the state of a footer the test supplies. setUp adds the
 * list and calls onFinishInflate by hand so the list is found. It then swaps in its own footer,
 * attaches everything to an activity and drains the looper. Each test announces whether more data
 * follows with loadMoreFinish, then scrolls to the end to see whether a load is asked for.
 */
package com.lorvonix.lib.ui.loadmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshDefaultFooter;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreContainerBaseTest {

    private LoadMoreContainerBase container;
    private XRecyclerView list;
    private PullToRefreshDefaultFooter footer;
    /**
     * Number of onLoadMore calls made so far in this test.
     */
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LoadMoreContainerBase(activity);
        list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row gets a fixed height of 100, so the list has a known length to scroll
                // through.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        container.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // As when inflated from a layout: the list is found and the default footer goes in.
        container.onFinishInflate();
        // A footer of the caller's replaces the default one.
        footer = new PullToRefreshDefaultFooter(activity);
        container.setFooterView(footer);
        activity.setContentView(container);
        container.setOnLoadMoreListener(new LoadMoreHandlerListener() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loads++;
            }
        });
        // Drains posted layout work so the list and footer are in place before any test scrolls.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolling far up and then far down makes each call reach the end again. Without the upward
     * step, a list already at the bottom would not move and would raise no new end-of-list check.
     */
    private void scrollToEnd() {
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void asksForTheNextPageAtTheEndWhileMoreFollow() {
        // 20 adapter rows plus the footer item give 21.
        assertEquals(21, list.getLayoutManager().getItemCount());
        scrollToEnd();
        // No load is asked for yet, because nothing has announced that more data follows.
        assertEquals(0, loads);

        // A second argument of true announces more data, so the next arrival at the end asks for
        // one load and the footer switches to Loading.
        container.loadMoreFinish(false, true);
        scrollToEnd();
        assertEquals(1, loads);
        assertEquals(PullToRefreshDefaultFooter.State.Loading, footer.getState());
        // A load under way is not asked for again.
        scrollToEnd();
        assertEquals(1, loads);

        // Announcing no more data with an end text moves the footer to TheEnd, and later scrolling
        // asks for nothing.
        container.loadMoreFinish(false, false, "没有更多了", null);
        assertEquals(PullToRefreshDefaultFooter.State.TheEnd, footer.getState());
        scrollToEnd();
        assertEquals(1, loads);
    }

    @Test
    public void anErrorStopsAutoLoadingUntilTheFooterIsTapped() {
        container.loadMoreFinish(false, true);
        scrollToEnd();
        // After an error, reaching the end again does not load, so the count stays at 1. Only a
        // tap on the footer retries, taking it to 2.
        container.loadMoreError(500, "网络异常");
        scrollToEnd();
        assertEquals(1, loads);
        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void clickModeWaitsForATap() {
        // In LOAD_CLICK mode reaching the end does nothing, and only a footer tap asks for the
        // next page.
        container.setLoadMode(LoadMoreContainerBase.LoadMode.LOAD_CLICK);
        container.loadMoreFinish(false, true);
        scrollToEnd();
        assertEquals(0, loads);
        footer.performClick();
        assertEquals(1, loads);
    }
}
