/*
 * An abstract fragment that connects a RecyclerView list to a list presenter. On view creation it
 * finds the list and the pull-to-refresh layout, wraps the subclass's adapter in an
 * AutoMoreAdapterDecorator that takes the presenter's page retriever, and then starts the
 * presenter. The presenter calls back through the View methods to replace or append data and to
 * switch between the content, error, loading and empty states. Those calls end the
 * pull-to-refresh, hide the "status_loading" status, and set the load-more footer. The presenter
 * must be set through setPresenter before onViewCreated, because it is used there without a null
 * check.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentadex.ymm.widget.statusview.StatusView;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonPtrHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseListMvpFragment extends BaseFragment implements BaseListContract.View {

    private static final String TAG = "List.V";
    private static final boolean DEBUG = true;

    protected BaseListContract.Presenter mPresenter;

    protected CommonSwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapter mAdapter;
    protected AutoMoreAdapterDecorator mMoreAdapterDecorator;
    /**
     * This field is not assigned in this class; while it is null, every status show or hide call
     * is skipped.
     */
    protected StatusView mStatusView;


    @CallSuper
    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is built before start() so that mAdapter exists when the presenter pushes data,
        // since setContent and addContent use it without a null check.
        initListView(view);
        mPresenter.start();
    }

    protected void initListView(android.view.View view) {
        mRecyclerView = findListView(view);
        initRefreshLayout(view);
        mAdapter = createAdapter();
        // The RecyclerView gets the decorator, not the raw adapter, so the footer row and page
        // loading through the page retriever come from the decorator.
        mMoreAdapterDecorator = new AutoMoreAdapterDecorator(mAdapter);
        mMoreAdapterDecorator.setPageRetriever(mPresenter.getPageRetriever());
        mRecyclerView.setAdapter(mMoreAdapterDecorator);
    }

    protected abstract RecyclerViewAdapter createAdapter();

    protected RecyclerView findListView(android.view.View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(getListViewId());
        // With a null item animator, no item animations run when rows are replaced or appended.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }

    protected void initRefreshLayout(android.view.View view) {
        mRefreshLayout = findRefreshLayout(view);
        // A pull gesture only asks for a refresh; the spinner stops later, when the presenter
        // calls one of the content, error or empty views, which call refreshComplete.
        mRefreshLayout.setPtrHandler(new CommonPtrHandler(mRefreshLayout) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                BaseListMvpFragment.this.refreshList();
            }
        });
    }

    protected abstract CommonSwipeRefreshLayout findRefreshLayout(android.view.View view);

    @IdRes
    protected abstract int getListViewId();

    /**
     * If the presenter has no refresher, a pull or a retry does nothing.
     */
    public void refreshList() {
        if (mPresenter.getRefresher() != null) {
            mPresenter.getRefresher().refresh();
        }
    }

    /**
     * A hook for subclasses; by default a retry is the same as a full refresh.
     */
    protected void retry() {
        refreshList();
    }

    @Override
    public void setContent(List data) {
        mAdapter.setData(data);
    }

    @Override
    public void addContent(List data) {
        mAdapter.addData(data);
    }

    @CallSuper
    @Override
    public void showContentView() {
        if (DEBUG) {
            LogUtil.d(TAG, "showContentView");
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
        if (mStatusView != null) {
            mStatusView.hide("status_loading");
        }
        // After any content update the footer is put into the finished state, unless it is already
        // there.
        if (mMoreAdapterDecorator != null && !mMoreAdapterDecorator.isFinished()) {
            mMoreAdapterDecorator.loadFinish();
        }
    }

    @Override
    public void showErrorView(String message) {
        if (DEBUG) {
            LogUtil.d(TAG, "showErrorView: " + message);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
        if (mStatusView != null) {
            mStatusView.hide("status_loading");
        }
        // The footer shows a failure only if a page load was running, so an error during a pull
        // refresh leaves the footer as it was.
        if (mMoreAdapterDecorator != null && mMoreAdapterDecorator.isLoading()) {
            mMoreAdapterDecorator.loadFailed();
        }
    }

    @Override
    public void showLoadingView() {
        if (DEBUG) {
            LogUtil.d(TAG, "showLoadingView");
        }
        // Only the status view is touched here; the refresh layout and the footer keep their
        // state.
        if (mStatusView != null) {
            mStatusView.show("status_loading");
        }
    }

    @CallSuper
    @Override
    public void showEmptyView() {
        if (DEBUG) {
            LogUtil.d(TAG, "showEmptyView");
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }
        // Unlike showContentView, this leaves the footer in whatever state it was in.
        if (mStatusView != null) {
            mStatusView.hide("status_loading");
        }
    }

    public BaseListContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(BaseListContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
