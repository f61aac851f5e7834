package com.lorvonix.lib.commonbusiness.merge.ui.pager;

import androidx.fragment.app.Fragment;

/**
 * A page of a ViewPager: onFirstLoaded runs the first time the page is shown to the user,
 * onPresent every time it is shown (after onFirstLoaded on the first time).
 */
public abstract class AbsPagerFragment extends Fragment {

    private boolean loaded;

    public abstract void onFirstLoaded();

    public abstract void onPresent();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            present();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            present();
        }
    }

    private void present() {
        if (!loaded) {
            loaded = true;
            onFirstLoaded();
        }
        onPresent();
    }
}
