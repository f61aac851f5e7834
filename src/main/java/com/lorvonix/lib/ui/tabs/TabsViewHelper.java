/*
 * Lets a FragmentActivity host a TabsView driven by a TabsViewConfig, through calls forwarded from
 * the activity's own lifecycle methods. onCreate builds the TabsView, makes it the content view
 * and picks the start tab. onSaveInstanceState records the current tab, and onActivityResult
 * passes results down to every fragment and its children. The getters pass through to the TabsView
 * and need onCreate to have run.
 */
package com.lorvonix.lib.ui.tabs;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class TabsViewHelper {
    /**
     * Used both as the Intent extra that selects the opening tab and as the saved-state key for
     * the current tab.
     */
    public static final String TAB = "tab_default";

    private final TabsViewConfig config;
    private FragmentManager fragmentManager;
    private TabsView tabsView;

    /**
     * Held weakly, so onCreate does nothing once the activity is no longer reachable.
     */
    private final WeakReference<FragmentActivity> weakActivity;

    public TabsViewHelper(FragmentActivity activity, TabsViewConfig config) {
        this.config = config;
        this.weakActivity = new WeakReference<>(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        FragmentActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }
        final Intent intent = activity.getIntent();
        String tag = intent.getStringExtra(TAB);
        tabsView = new TabsView(activity);
        activity.setContentView(tabsView);
        String resumeTag = tag;
        // A tag from saved state beats the Intent extra, so a recreated activity reopens the tab
        // that was showing.
        if (savedInstanceState != null && savedInstanceState.getString(TAB) != null) {
            resumeTag = savedInstanceState.getString(TAB);
        }
        fragmentManager = activity.getSupportFragmentManager();
        tabsView.initTabHost(config, resumeTag, fragmentManager);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (tabsView != null && outState != null) {
            // Stores the current tag under TAB, which onCreate reads back on recreation.
            outState.putString(TAB, tabsView.getCurrentTabTag());
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
            // Drop the saved fragment state so the tab fragments are not restored from it.
            outState.remove("android:support:fragments");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> tabFragments = fragmentManager.getFragments();
        if (tabFragments != null) {
            for (Fragment tabFragment : tabFragments) {
                // A result code of 0 is Activity.RESULT_CANCELED, so only non-cancelled results
                // are forwarded.
                if (resultCode != 0) {
                    handleResult(tabFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    private void handleResult(Fragment tabFragment, int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits of the request code are passed, e.g. 0x10005 arrives as 5. It then
        // recurses through each fragment's child fragments, so nested fragments receive the result
        // too.
        tabFragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> childFragments = tabFragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment fragment : childFragments) {
                if (fragment != null) {
                    handleResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * tabsView is set in onCreate, so these pass-throughs need onCreate to have completed with a
     * live activity.
     */
    public TabInfo getTabInfoByIndex(int tabIndex) {
        return tabsView.getTabInfoByIndex(tabIndex);
    }

    public TabInfo getTabInfoByTag(String currentTAG) {
        return tabsView.getTabInfoByTag(currentTAG);
    }

    public String getCurrentTabTag() {
        return tabsView.getCurrentTabTag();
    }

    public int getCurrentTabIndex() {
        return tabsView.getCurrentTabIndex();
    }
}
