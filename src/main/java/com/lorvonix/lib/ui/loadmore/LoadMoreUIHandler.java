package com.lorvonix.lib.ui.loadmore;

import android.view.View;

import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshView;

/**
 * The footer of a LoadMoreContainer, told of each load-more state change.
 */
public interface LoadMoreUIHandler {

    View getFooterView();

    void onLoading();

    void onWaitToLoadMore();

    /**
     * A pull-up (LOAD_TOUCH) is about to start.
     */
    void onUIRefreshPrepare();

    /**
     * A pull-up (LOAD_TOUCH) reached the threshold and the load began.
     */
    void onUIRefreshBegin();

    /**
     * The pull-up moved: offset against the distance that triggers a load.
     */
    void onPositionChange(float offset, float distance);

    void onLoadFinish(boolean emptyResult, boolean hasMore, PullToRefreshView.LoadMode loadMode);

    void onLoadEnd(String title, View.OnClickListener clickListener);

    void onLoadError(int errorCode, String errorMessage, PullToRefreshView.LoadMode loadMode);
}
