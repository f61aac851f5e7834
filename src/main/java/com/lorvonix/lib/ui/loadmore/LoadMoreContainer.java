package com.lorvonix.lib.ui.loadmore;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list container that asks for the next page at the end of its list and shows the state in a
 * footer.
 */
public interface LoadMoreContainer {

    void setOnScrollListener(AbsListView.OnScrollListener listener);

    void setOnScrollListener(RecyclerView.OnScrollListener listener);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setOnLoadMoreListener(LoadMoreHandlerListener handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreFinish(boolean emptyResult, boolean hasMore, String loadMoreFinishDesc,
                        View.OnClickListener loadMoreMessageClickListener);

    void loadMoreError(int errorCode, String errorMessage);
}
