/*
 * Robolectric tests of TabsViewHelper driving a two-tab TabsView, "home" and "mine", in a
 * FragmentActivity. open builds a new activity from the given intent and configures both tabs with
 * a listener that records tab ids. It then runs helper.onCreate with the saved state and drains
 * the looper so fragment transactions finish. The tests read the current tab, the fragments and
 * the saved state.
 */
package com.lorvonix.lib.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsViewTest {

    /**
     * Records the request code of each result delivered to the fragment. MineFragment reuses this
     * under a second class for the second tab.
     */
    public static class HomeFragment extends Fragment {
        final List<Integer> requestCodes = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            requestCodes.add(requestCode);
        }
    }

    public static class MineFragment extends HomeFragment {
    }

    /**
     * Tab ids in the order the change listener reported them.
     */
    private final List<String> changedTo = new ArrayList<>();
    private FragmentActivity activity;

    private TabsViewHelper open(Intent intent, Bundle savedState) {
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        TabsViewConfig config = new TabsViewConfig.Builder()
                .setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        changedTo.add(tabId);
                    }
                })
                .addTabInfo(new TabInfo.Builder(activity).setFragment(HomeFragment.class).setTag("home").setText("首页").build())
                .addTabInfo(new TabInfo.Builder(activity).setFragment(MineFragment.class).setTag("mine").setText("我的").build())
                .build();
        TabsViewHelper helper = new TabsViewHelper(activity, config);
        // onCreate picks the starting tab: a TAB value in the saved state beats the intent's TAB
        // extra, and with neither the first tab is shown.
        helper.onCreate(savedState);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    @Test
    public void showsFirstTabThenSwitchesByIndex() {
        TabsViewHelper helper = open(new Intent(), null);
        assertEquals("home", helper.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home").isAdded());

        ViewGroup content = activity.findViewById(android.R.id.content);
        TabsView tabsView = (TabsView) content.getChildAt(0);
        // Index 5 is out of range for two tabs and is ignored, so the current index stays 0.
        tabsView.setCurrentByIndex(5);
        assertEquals(0, helper.getCurrentTabIndex());
        tabsView.setCurrentByIndex(1);
        // Drains the looper so the fragment switch completes before the resumed check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, helper.getCurrentTabIndex());
        assertEquals("mine", changedTo.get(changedTo.size() - 1));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("mine").isResumed());
        assertEquals("mine", helper.getTabInfoByIndex(1).getTag());
    }

    @Test
    public void savedTabWinsOverTheIntentTab() {
        Bundle saved = new Bundle();
        saved.putString(TabsViewHelper.TAB, "home");
        TabsViewHelper helper = open(new Intent().putExtra(TabsViewHelper.TAB, "mine"), saved);
        assertEquals("home", helper.getCurrentTabTag());

        helper = open(new Intent().putExtra(TabsViewHelper.TAB, "mine"), null);
        assertEquals("mine", helper.getCurrentTabTag());
        Bundle out = new Bundle();
        // onSaveInstanceState writes the current tag under TAB, which a later onCreate would
        // restore.
        helper.onSaveInstanceState(out);
        assertEquals("mine", out.getString(TabsViewHelper.TAB));
    }

    @Test
    public void resultsReachTabFragmentsWithLow16BitsUnlessCancelled() {
        TabsViewHelper helper = open(new Intent(), null);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        // 0x10005 has 5 in its low 16 bits. The cancelled result is not passed on, and the OK
        // result reaches the home fragment as 5, so exactly one code is recorded.
        helper.onActivityResult(0x10005, Activity.RESULT_CANCELED, null);
        helper.onActivityResult(0x10005, Activity.RESULT_OK, null);
        assertEquals(1, home.requestCodes.size());
        assertEquals(5, (int) home.requestCodes.get(0));
    }
}
