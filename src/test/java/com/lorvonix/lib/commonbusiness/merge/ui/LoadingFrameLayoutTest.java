package com.lorvonix.lib.commonbusiness.merge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingFrameLayoutTest {

    @Test
    public void switchesBetweenLoadingContentAndAnErrorThatRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingFrameLayout frame = new LoadingFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(app.config.R.attr.lfl_error_msg, "网络不好，点击重试").build());
        View loading = frame.getChildAt(0);
        TextView error = (TextView) frame.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());

        frame.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(loading.getAnimation() != null);

        frame.showError();
        assertEquals("网络不好，点击重试", error.getText().toString());
        // no request source: the error stays
        error.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());

        final int[] requests = new int[1];
        frame.setRequestSource(() -> requests[0]++);
        error.performClick();
        assertEquals(1, requests[0]);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
