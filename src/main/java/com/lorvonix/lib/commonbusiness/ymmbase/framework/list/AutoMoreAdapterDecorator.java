/*
 * Wraps a RecyclerView adapter and appends one extra row, a load-more footer, after the wrapped
 * items. Content positions pass through unchanged, and the last position gets a reserved view type
 * and is bound to a footer holder kept in a field. An observer forwards the wrapped adapter's
 * change notifications. A scroll listener added on attach calls loadMore when the footer is the
 * last completely visible row and is in its finished state. loadMore shows the loading state and,
 * after a delay, asks the PageRetriever for the next page; callers then report the outcome through
 * loadFinish, loadFailed or showNoMore.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.adapter.RecyclerAdapterWrapper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class AutoMoreAdapterDecorator extends RecyclerView.Adapter implements RecyclerAdapterWrapper {

    /**
     * Reserved view type for the footer; if the wrapped adapter returned this type for one of its
     * rows, that row would get a footer holder.
     */
    private static final int FOOTER_TYPE = -20000;

    private RecyclerView.Adapter orgAdapter;
    private AutoMoreFooterHolder footerHolder;
    private PageRetriever pageRetriever;
    private int customHeight;
    private RecyclerView recyclerView;
    private long delay = 300;//请求更多数据前的延迟时间（毫秒）
    /**
     * Passed to showNoMore by loadFinish when no pages remain and the list can scroll up.
     */
    private String mLogoutMsg;

    public AutoMoreAdapterDecorator(RecyclerView.Adapter adapter) {
        setContentAdapter(adapter);
    }

    /**
     * Moves the change observer from the old adapter to the new one, so the wrapped adapter's
     * notifications reach this adapter's observers.
     */
    private void setContentAdapter(RecyclerView.Adapter adapter) {
        if (orgAdapter != null) {
            orgAdapter.unregisterAdapterDataObserver(internalAdapterDataObserver);
        }
        orgAdapter = adapter;
        if (orgAdapter != null) {
            orgAdapter.registerAdapterDataObserver(internalAdapterDataObserver);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return orgAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType != FOOTER_TYPE) {
            return onCreateAdapterViewHolder(parent, viewType);
        }

        // Only the most recently created footer holder is kept, and every loading-state call goes
        // through it.
        footerHolder = new AutoMoreFooterHolder(parent);
        footerHolder.setOnTxtLoadMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMore();
            }
        });
        return footerHolder;
    }

    public RecyclerView.ViewHolder onCreateAdapterViewHolder(final ViewGroup parent, int viewType) {
        return orgAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (getItemViewType(position) == FOOTER_TYPE) {
            if (footerHolder == null) {
                return;
            }
            // Reapplies the height stored by setFooterHeight, which may have been set before the
            // footer existed.
            footerHolder.setFooterHeight(customHeight);
        } else {
            onBindAdapterViewHolder(holder, position);
        }
    }

    public void onBindAdapterViewHolder(RecyclerView.ViewHolder holder, int position) {
        orgAdapter.onBindViewHolder(holder, position);
    }

    protected boolean shouldLoadMore(int lastPosition, int count) {
        // The count passed here includes the footer, so with 10 items the count is 11 and only
        // position 10, the footer, triggers a load.
        return lastPosition == count - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so an empty wrapped adapter gives a list whose
        // only row, position 0, is the footer.
        if (position == getItemCount() - 1) {
            return FOOTER_TYPE;
        }

        return orgAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return orgAdapter.getItemCount() + 1;
    }

    public int getRealItemCount() {
        return orgAdapter.getItemCount();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders do not belong to the wrapped adapter, so their lifecycle callbacks stop
        // here.
        if (!isFooter(holder)) {
            orgAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!isFooter(holder)) {
            orgAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isFooter(holder)) {
            orgAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        orgAdapter.onAttachedToRecyclerView(recyclerView);
        // The scroll listener drives automatic loading only while attached and is removed again on
        // detach.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        orgAdapter.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(onScrollListener);
        this.recyclerView = null;
    }

    private static boolean isFooter(RecyclerView.ViewHolder holder) {
        return holder instanceof AutoMoreFooterHolder;
    }

    private RecyclerView.AdapterDataObserver internalAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Positions are forwarded unchanged because content positions equal wrapped positions,
            // and the footer stays after them.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only a single-item move maps to notifyItemMoved; moves of several items fall back to
            // a full refresh.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition, toPosition);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Until the footer has been created there is nothing to trigger.
            if (footerHolder == null) {
                return;
            }
            int lastPosition;
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one position per span, and the largest is used; if
                // every span reports a negative position, lastPosition stays 0.
                int[] ps = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(null);
                lastPosition = 0;
                for (int p : ps) {
                    if (p > lastPosition) {
                        lastPosition = p;
                    }
                }
            } else {
                return;
            }

            int itemCount = recyclerView.getLayoutManager().getItemCount();
            if (shouldLoadMore(lastPosition, itemCount)) {
                // Loading starts only when the footer reports the finished state.
                if (footerHolder != null && footerHolder.isStateFinish()) {
                    loadMore();
                }
            }
        }
    };

    public void setPageRetriever(PageRetriever pageRetriever) {
        this.pageRetriever = pageRetriever;
    }

    private void loadMore() {
        if (footerHolder == null) {
            return;
        }

        // Nothing happens without a retriever or when it reports no more pages.
        if (pageRetriever != null && pageRetriever.hasMore()) {
            footerHolder.showLoading();
            // The request runs after delay ms (300 by default) through a Handler on the calling
            // thread's looper, so the footer switches to its loading state first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageRetriever.requestMore();
                }
            }, delay);

        }
    }

    public void showLoading() {
        if (footerHolder != null) {
            footerHolder.showLoading();
        }
    }

    public void loadFinish() {
        if (footerHolder != null) {
            // With more pages the footer returns to finished, so the next scroll to the end can
            // load again.
            if (pageRetriever.hasMore()) {
                footerHolder.loadFinish();
            } else {
                // With no pages left, the no-more message is shown only when the list can scroll
                // up; otherwise the footer just returns to finished.
                if (isListScrollable()) {
                    footerHolder.showNoMore(mLogoutMsg);
                } else {
                    footerHolder.loadFinish();
                }
            }
        }
    }

    public void loadFailed() {
        if (footerHolder != null) {
            footerHolder.showFailed();
        }
    }

    public void showNoMore(String mLogoutMsg) {
        if (footerHolder == null) {
            return;
        }

        footerHolder.showNoMore(mLogoutMsg);
    }

    /**
     * 设置加载更多的视图高度,以 dp 为单位
     */
    public void setFooterHeight(int height) {
        // Converts dp to rounded pixels: 50 dp at density 2.0 gives 50 * 2 + 0.5 = 100.5,
        // truncated to 100 px, which is stored so later footer bindings reuse it.
        float scale = ContextUtil.get().getResources().getDisplayMetrics().density;
        height = (int) (height * scale + 0.5f);
        customHeight = height;
        if (footerHolder == null) {
            return;
        }
        footerHolder.setFooterHeight(height);
    }

    public boolean isLoading() {
        if (footerHolder != null) {
            return footerHolder.isStateLoading();
        }
        return false;
    }

    public boolean isFinished() {
        if (footerHolder != null ) {
            return footerHolder.isStateFinish();
        }
        return false;
    }

    //计算是否可以滑动
    private boolean isListScrollable() {
        if (recyclerView != null) {
            return ViewCompat.canScrollVertically(recyclerView, -1);
        }
        return false;
    }

    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return orgAdapter;
    }

    @Override
    public int getWrappedPosition(int position) {
        // Content positions are not shifted because the footer comes after them.
        return position;
    }

    @Override
    public Object getExtraItem(int position) {
        // Only the footer position has an extra item, a marker string; content positions give
        // null.
        return (position == getItemCount() - 1) ? "Auto-more Footer" : null;
    }

    public void setLogoutStatusMsg(String mLogoutMsg) {
        this.mLogoutMsg = mLogoutMsg;
    }

}
