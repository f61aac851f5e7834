package com.lorvonix.lib.ui.loading;

import android.view.View;

/**
 * What LoadingView shows while loading: started when loading begins, stopped when it ends.
 */
public interface LoadingUIHandler {

    void onStart(LoadingView loadingLayout);

    void onStop(LoadingView loadingLayout);

    View getView();
}
