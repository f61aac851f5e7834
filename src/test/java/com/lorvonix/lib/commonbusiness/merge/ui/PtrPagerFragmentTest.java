/*
 * Exercises PtrPagerFragment paging with a subclass whose onRequest blocks on a queue of JSON
 * replies, so each step first queues the next page and then triggers a load. onRequest runs on a
 * request thread, and its results reach the adapter through main-looper messages, which is why
 * every check goes through waitUntil. The single test loads a first page, then a further page,
 * then an empty page that turns pull-to-load off. It ends with a failed refresh that shows a toast
 * and keeps the rows already loaded.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PtrPagerFragmentTest {

    public static class Page extends PtrPagerFragment.ListBaseResponse<String> {
        /**
         * Filled by Gson from the reply's list field; getListData hands it to the fragment as the
         * page's rows.
         */
        private List<String> list;

        @Override
        public List<String> getListData() {
            return list;
        }
    }

    /**
     * Renders each string as a new plain TextView with no view reuse, which is enough for counting
     * rows.
     */
    public static class Rows extends SimpleListAdapter<String> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText(getItem(position));
            return row;
        }
    }

    /**
     * Answers each request with the next page queued by the test, and records the last element
     * that the request was given.
     */
    public static class OrdersPage extends PtrPagerFragment<String, Page, Rows> {
        /**
         * Written by the test thread and drained by onRequest; take blocks until a reply is
         * queued, so a load started early waits instead of failing.
         */
        final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        /**
         * volatile because it is set on the request thread and read by the test thread in the
         * assertions.
         */
        volatile String lastAsked;

        @Override
        protected Rows onCreateDataAdapter() {
            return new Rows();
        }

        @Override
        protected Page onRequest(int requestType, String firstElement, String lastElement) {
            lastAsked = lastElement;
            try {
                // A new Gson per call parses the queued JSON reply into a Page.
                return new Gson().fromJson(replies.take(), Page.class);
            } catch (InterruptedException e) {
                // An interrupted wait yields a null page instead of throwing.
                return null;
            }
        }
    }

    /**
     * Lets the request thread answer and the main thread take its messages, until the condition
     * holds (at most 5 s).
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 5 ms sleep followed by draining the main looper, so at most about
        // 5 s; the loop exits as soon as the condition holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop so a timeout fails here, rather than at a later and
        // less clear assertion.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstShowLoadsAPageThenMorePagesUntilAnEmptyOne() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrdersPage page = new OrdersPage();
        // a first page longer than the screen, so the list's end doesn't load more by itself
        List<String> first = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            first.add("订单" + i);
        }
        // Queued before the fragment is added, so the first load finds its reply already waiting.
        page.replies.add("{\"result\":1,\"list\":" + new Gson().toJson(first) + "}");
        // commitNow adds the fragment at once rather than on a later looper pass.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitUntil(() -> page.getDataAdapter().getCount() == 40);
        // After a non-empty page, pull-to-load stays enabled.
        assertTrue(page.getRefreshView().isPullLoadEnable());

        page.replies.add("{\"result\":1,\"list\":[\"订单41\"]}");
        // Called directly with a null argument instead of through a pull gesture.
        page.onLoadMore(null);
        waitUntil(() -> page.getDataAdapter().getCount() == 41);
        // The request for the next page is given the last row loaded so far, so lastAsked is the
        // 40th element.
        assertEquals("订单40", page.lastAsked);

        page.replies.add("{\"result\":1,\"list\":[]}");
        page.onLoadMore(null);
        // An empty page leaves the count at 41 and turns pull-to-load off.
        waitUntil(() -> !page.getRefreshView().isPullLoadEnable());
        assertEquals(41, page.getDataAdapter().getCount());

        // A result of 0 with an errorMsg counts as a failure: its message is expected as a toast,
        // and the 41 loaded rows stay as they were.
        page.replies.add("{\"result\":0,\"errorMsg\":\"服务繁忙\"}");
        page.refreshData();
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(41, page.getDataAdapter().getCount());
    }
}
