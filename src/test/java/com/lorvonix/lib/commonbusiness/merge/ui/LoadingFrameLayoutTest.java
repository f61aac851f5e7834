/*
 * Drives a LoadingFrameLayout and the LoadingHelper progress dialog under Robolectric, reading
 * visibility straight from the frame's children and from the latest dialog. The first test moves
 * one frame through the loading, hidden, error and retry states, and a retry happens only after a
 * request source has been set. The second test starts a local backend server and enqueues a real
 * service call through the progress helper. It then waits on the callback to show that the dialog
 * stays up while the callback runs and is gone afterwards.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.backend.BackendServer;
import com.lorvonix.biz.backend.BackendServerRule;
import com.lorvonix.biz.verify.impl.driver.api.GetDriverInfo;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingFrameLayoutTest {

    @Test
    public void switchesBetweenLoadingContentAndAnErrorThatRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The error text comes in through the lfl_error_msg attribute, so the test can later
        // compare the error view against the same string.
        LoadingFrameLayout frame = new LoadingFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(app.config.R.attr.lfl_error_msg, "网络不好，点击重试").build());
        // Child 0 is taken as the loading view and child 1 as the error TextView, so the test
        // depends on the frame adding them in that order.
        View loading = frame.getChildAt(0);
        TextView error = (TextView) frame.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());

        frame.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());
        // hideLoading is expected to set GONE and also attach an animation, so a non-null
        // getAnimation shows that the view animated out.
        assertTrue(loading.getAnimation() != null);

        frame.showError();
        assertEquals("网络不好，点击重试", error.getText().toString());
        // no request source: the error stays
        error.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());

        // A one-element array lets the lambda count calls, because a local int could not be
        // changed from inside it.
        final int[] requests = new int[1];
        frame.setRequestSource(() -> requests[0]++);
        error.performClick();
        assertEquals(1, requests[0]);
        // After a retry the frame swaps back: the error is hidden, loading is shown, and the
        // source has been called once.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void progressShowsFromEnqueueUntilTheCallbackHasRun() throws Exception {
        BackendServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Index 0 records that onResponse ran and index 1 whether the dialog was still showing
            // at that moment; both sit in an array so the anonymous callback can write them.
            final boolean[] shownInCallback = new boolean[2];
            LoadingHelper.progress(activity, "加载中").enqueue(GetDriverInfo.getService().getDriveProfileData(new EmptyRequest()),
                    new Callback<DriverProfileResponse>() {
                        @Override
                        public void onResponse(Call<DriverProfileResponse> call, Response<DriverProfileResponse> response) {
                            shownInCallback[0] = true;
                            shownInCallback[1] = ShadowDialog.getLatestDialog().isShowing();
                        }

                        @Override
                        public void onFailure(Call<DriverProfileResponse> call, Throwable t) {
                        }
                    });
            // Read right after enqueue and before any response, so it proves the dialog appears as
            // soon as the call is queued.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            // Blocks until onResponse has set the flag; only then do the two checks below mean
            // anything.
            BackendServerRule.await(() -> shownInCallback[0]);
            assertTrue(shownInCallback[1]);
            assertFalse(progress.isShowing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for the
            // next test.
            BackendServer.stop();
        }
    }
}
