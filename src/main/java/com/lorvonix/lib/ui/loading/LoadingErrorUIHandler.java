package com.lorvonix.lib.ui.loading;

import android.view.View;

/**
 * What LoadingView shows after a failed load: started when the error state shows, stopped when
 * loading starts again.
 */
public interface LoadingErrorUIHandler {

    void onStart(LoadingView loadingLayout);

    void onStop(LoadingView loadingLayout);

    View getView();
}
