package com.lorvonix.lib.ui.loadmore;

/**
 * Asked for the next page; the answer comes back through loadMoreFinish or loadMoreError.
 */
public interface LoadMoreHandlerListener {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
