/*
 * Wraps a 20-row RecyclerView adapter in AutoMoreAdapterDecorator and drives it by scrolling,
 * checking the footer that the decorator places as its last item. The PageRetriever counts
 * requestMore calls and answers hasMore from a test field, so a test can end paging by flipping
 * that field before loadFinish. Right after scrolling, the tests read isLoading and the footer.
 * They count requests only after advancing the main looper by 300 ms.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import res.R;

@RunWith(RobolectricTestRunner.class)
public class AutoMoreAdapterDecoratorTest {

    private RecyclerView list;
    private AutoMoreAdapterDecorator decorator;
    /**
     * Returned by the retriever's hasMore, so a test can end paging by setting it to false.
     */
    private boolean hasMore = true;
    /**
     * Incremented on each requestMore, the only measure of how many pages were asked for.
     */
    private int requests;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        decorator = new AutoMoreAdapterDecorator(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Each row is 100 px high, so 20 rows (2000 px) overflow the 800 px list and the
                // footer stays off screen until scrolled to.
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // The wrapped adapter has 20 rows; the decorator's count also includes the footer
                // at the last position.
                return 20;
            }
        });
        decorator.setPageRetriever(new PageRetriever() {
            @Override
            public boolean hasMore() {
                return hasMore;
            }

            @Override
            public void requestMore() {
                requests++;
            }
        });
        // The decorator, not the wrapped adapter, is set on the list.
        list.setAdapter(decorator);
        // A fixed 480 by 800 size gives the layout a known height.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        // Runs the pending layout; the footer is not bound yet, which is why no request has been
        // made at the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        // The last position is the footer: scrolling to it binds it, and the idle lets the layout
        // run.
        list.scrollToPosition(decorator.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        // Looks up a view inside the footer, which must be laid out on screen at that moment.
        View footer = list.getLayoutManager().findViewByPosition(decorator.getItemCount() - 1);
        return footer.findViewById(id).getVisibility();
    }

    @Test
    public void reachingTheFooterAsksForTheNextPageThenShowsNoMore() {
        assertEquals(0, requests);
        scrollToEnd();
        // Binding the footer while hasMore is true starts a load and shows the loading indicator.
        assertTrue(decorator.isLoading());
        assertEquals(View.VISIBLE, visibility(R.id.more_loading));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, requests);

        hasMore = false;
        // With hasMore false, loadFinish switches the footer to the no-more hint and hides the
        // loading view.
        decorator.loadFinish();
        assertEquals(View.VISIBLE, visibility(R.id.no_more_hint));
        assertEquals(View.GONE, visibility(R.id.more_loading));
    }

    @Test
    public void aFailedPageCanBeRetriedFromTheFooter() {
        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A failed load shows the tappable more_hint view in the footer.
        decorator.loadFailed();
        assertEquals(View.VISIBLE, visibility(R.id.more_hint));

        // scrolling does not retry on its own, a tap does
        list.scrollBy(0, -10);
        scrollToEnd();
        // Rebinding the footer after a failure does not request again.
        assertEquals(1, requests);
        // A tap on the hint retries, and the request again arrives after the 300 ms idle.
        list.getLayoutManager().findViewByPosition(decorator.getItemCount() - 1).findViewById(R.id.more_hint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, requests);
    }
}
