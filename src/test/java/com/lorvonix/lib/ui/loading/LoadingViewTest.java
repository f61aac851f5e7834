/*
 * Robolectric tests of LoadingView moving between loading, error and done, checked through the
 * visibility of its inner layouts, its spinner, and a counter that the refresh listener bumps.
 * setUp builds the view from an attribute set carrying the loading and error texts and calls
 * onFinishInflate by hand, so the default spinner is added and loading begins. Only then does
 * setUp attach the view to an activity and set the listener.
 */
package com.lorvonix.lib.ui.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    private LoadingView view;
    /**
     * Counts OnLoadingRefresh calls. JUnit makes a new test instance for each test, so the count
     * starts at zero every time.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LoadingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingText, "加载中")
                .addAttribute(R.attr.errorText, "加载失败")
                .build());
        // As when inflated from a layout: the default spinner goes in and loading starts.
        view.onFinishInflate();
        activity.setContentView(view);
        view.setOnLoadingRefreshListener(new LoadingView.OnLoadingRefreshListener() {
            @Override
            public void OnLoadingRefresh() {
                refreshes++;
            }
        });
    }

    private View find(int id) {
        return view.findViewById(id);
    }

    private LoadingDefaultProgress spinner() {
        // The spinner is the first child of the loading container. The cast fails if
        // onFinishInflate did not put the default progress view there.
        return (LoadingDefaultProgress) ((LinearLayout) find(R.id.layoutloadingview)).getChildAt(0);
    }

    @Test
    public void movesBetweenLoadingErrorAndDone() {
        assertEquals(View.VISIBLE, find(R.id.rlayoutloading).getVisibility());
        assertEquals(View.GONE, find(R.id.rlayouterror).getVisibility());
        assertEquals("加载中", ((TextView) find(R.id.txtloading)).getText().toString());
        assertTrue(spinner().isSpinning());

        // Giving an icon resource and no text shows an ImageView in the error container and stops
        // the spinner.
        view.loadingError(null, android.R.drawable.ic_delete);
        assertEquals(View.GONE, find(R.id.rlayoutloading).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.rlayouterror).getVisibility());
        assertFalse(spinner().isSpinning());
        // A null text hides the label instead of showing it blank.
        assertEquals(View.GONE, find(R.id.txterror).getVisibility());
        assertTrue(((LinearLayout) find(R.id.layouterrorview)).getChildAt(0) instanceof ImageView);

        view.loadingError("网络异常");
        assertEquals("网络异常", ((TextView) find(R.id.txterror)).getText().toString());
        // In the default click mode a tap on the error text calls the listener once and sends the
        // view back to loading with the spinner running again.
        find(R.id.txterror).performClick();
        assertEquals(1, refreshes);
        assertEquals(View.VISIBLE, find(R.id.rlayoutloading).getVisibility());
        assertTrue(spinner().isSpinning());

        view.loadingSuccess();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(spinner().isSpinning());
    }

    @Test
    public void refreshAreaFollowsTheClickPart() {
        view.loadingError("网络异常");
        // BLANK moves the refresh trigger from the text to the whole error area: tapping the text
        // leaves the count at 0, and tapping rlayouterror raises it to 1.
        view.setRefreshClickPait(LoadingView.ClickPait.BLANK);
        find(R.id.txterror).performClick();
        assertEquals(0, refreshes);
        find(R.id.rlayouterror).performClick();
        assertEquals(1, refreshes);

        // TEXT makes the text the trigger again: a tap on rlayoutrefresh leaves the count at 1,
        // and a tap on the text raises it to 2.
        view.setRefreshClickPait(LoadingView.ClickPait.TEXT);
        find(R.id.rlayoutrefresh).performClick();
        assertEquals(1, refreshes);
        find(R.id.txterror).performClick();
        assertEquals(2, refreshes);
    }

    @Test
    public void errorHandlerStartsOnlyWhileTheErrorShows() {
        // calls[0] counts onStart and calls[1] counts onStop.
        final int[] calls = new int[2];
        final View errorView = new View(view.getContext());
        LoadingErrorUIHandler handler = new LoadingErrorUIHandler() {
            @Override
            public void onStart(LoadingView loadingLayout) {
                calls[0]++;
            }

            @Override
            public void onStop(LoadingView loadingLayout) {
                calls[1]++;
            }

            @Override
            public View getView() {
                return errorView;
            }
        };
        // Given with the error, the handler is stored after the state change: no start yet.
        view.loadingError("失败", handler);
        assertEquals(0, calls[0]);
        assertEquals(errorView, ((LinearLayout) find(R.id.layouterrorview)).getChildAt(0));
        // With the handler already stored, showing the error again starts it exactly once.
        view.loadingError("失败");
        assertEquals(1, calls[0]);
        // Leaving the error state through cancleLoading stops the handler once.
        view.cancleLoading();
        assertEquals(1, calls[1]);
    }
}
