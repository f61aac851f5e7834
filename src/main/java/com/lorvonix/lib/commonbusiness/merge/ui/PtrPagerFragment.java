/*
 * Drives a pull-to-refresh list that loads data page by page. A subclass supplies the adapter and
 * a blocking onRequest, which runs on a network executor and receives the current first and last
 * adapter items as paging anchors. Each result becomes a Message posted to a main-looper Handler,
 * and the handler updates the adapter, the empty view, the loading indicators and whether pull-up
 * loading is allowed. onCreateView must run before any refresh or load-more, because the handler
 * and the stop methods use the PtrLayout and StatusView it creates. onFirstLoaded loads the first
 * page by showing the loading status and starting a refresh.
 */
package com.lorvonix.lib.commonbusiness.merge.ui;

import app.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.uis.widgets.SimpleListAdapter;
import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;
import com.fentadex.ymm.widget.statusview.LoadingViewProvider;
import com.fentadex.ymm.widget.statusview.StatusView;
import com.lorvonix.lib.commonbusiness.merge.ui.pager.AbsPagerFragment;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 具备列表分页数据功能的FRAGMENT
 */
public abstract class PtrPagerFragment<D, RES extends PtrPagerFragment.ListBaseResponse<D>, ADPT extends SimpleListAdapter<D>> extends AbsPagerFragment implements PtrLayout.PtrListener {

    /**
     * 刷新
     */
    private static final int WHAT_REFRESH = 1;
    /**
     * 加载更多
     */
    private static final int WHAT_LOADMORE = 2;
    /**
     * 空
     */
    private static final int WHAT_EMPTY = 3;
    /**
     * 没有更多
     */
    private static final int WHAT_NO_MORE = 4;
    /**
     * 有错误
     */
    private static final int WHAT_ERROR = 5;

    /**
     * Handled by hiding the loading status and stopping the pull-down header; the next constant
     * stops the load-more footer.
     */
    private static final int WHAT_STOP_REFRESH = 6;

    private static final int WHAT_STOP_LOADMORE = 7;

    protected ADPT dataAdapter;
    protected Context outterContext;
    private PtrLayout ptrLayout;
    private YmmProgressDialog pd;
    private XwEmptyLayout emptyLayout;
    private StatusView mStatusView;
    //UI更新Handler
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Results can arrive after the activity is finishing or the fragment is detached, and
            // such messages are dropped without touching the views.
            if (!isActive()) return;

            // arg1 carries the has-more flag. Messages sent with sendEmptyMessage carry arg1 0, so
            // every stop message turns pull-up loading off until the result message that follows
            // it sets the flag again.
            int hasMore = msg.arg1;
            switch (msg.what) {
                case WHAT_NO_MORE:
                    //No more will do nothing but keep the same hasMore.
                    break;
                case WHAT_EMPTY:
                    getDataAdapter().clear();
                    getDataAdapter().notifyDataSetChanged();
                    showEmpty();
                    break;
                case WHAT_LOADMORE:
                    hideEmpty();
                    List<D> datas = (List<D>) msg.obj;
                    getDataAdapter().append(datas);
                    getDataAdapter().notifyDataSetChanged();
                    break;
                case WHAT_REFRESH:
                    hideEmpty();
                    datas = (List<D>) msg.obj;
                    getDataAdapter().updateData(datas);
                    // A list near the top (first visible position below 10) scrolls back smoothly;
                    // from farther down it jumps to the top at once.
                    if (ptrLayout.getFirstVisiblePosition() < 10) {
                        ptrLayout.smoothScrollToTop();
                    } else {
                        ptrLayout.jumpToTop();
                    }
                    break;
                case WHAT_ERROR:
                    RES res = (RES) msg.obj;
                    int reqType = msg.arg2;
                    onRequestError(reqType, res);
                    break;
                case WHAT_STOP_LOADMORE:
                    stopLoadMore();
                    break;
                case WHAT_STOP_REFRESH:
                    stopRefreshing();
                    break;
                default:
                    break;
            }

            // The value -1 leaves pull-up loading as it is. Any positive value enables it, but
            // only if disableLoadMore has not cleared loadMoreEnable. Zero disables it.
            if (hasMore != -1) {
                if (hasMore > 0) {
                    ptrLayout.setPullLoadEnable(loadMoreEnable);
                } else {
                    ptrLayout.setPullLoadEnable(false);
                }
            }
        }
    };

    public void setOutterContext(Context outterContext) {
        this.outterContext = outterContext;
    }

    public Context getOutterContext() {

        // Falls back to the host activity, which is null while the fragment is not attached.
        if (outterContext != null) {
            return outterContext;
        }
        return getActivity();
    }

    public LayoutInflater getOutterInflater() {

        if (getOutterContext() != null) {
            // The inflater is cloned so that views inflated with it receive the outer context
            // rather than the activity.
            return LayoutInflater.from(getOutterContext()).cloneInContext(getOutterContext());
        }

        return LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //UI Inflater
        LayoutInflater uiInflater = getOutterInflater();
        beforeViewCreated(uiInflater, container, savedInstanceState);
        View contentView = uiInflater.inflate(R.layout.fragment_ptrlist_page, container, false);
        ptrLayout = (PtrLayout) contentView.findViewById(R.id.ptr_order);
        emptyLayout = (XwEmptyLayout) contentView.findViewById(R.id.empty_order);
        onFindEmptyLayout(emptyLayout);
        //Add PTR
        ptrLayout.setPullRefreshEnable(true);
        ptrLayout.setPtrListener(this);
        //Add Adapter
        ptrLayout.setAdapter(getDataAdapter());
        afterViewCreated(contentView, uiInflater, container, savedInstanceState);
        // The content is wrapped in a StatusView that can overlay a loading state, and that
        // wrapper is what the fragment returns as its view.
        mStatusView = new StatusView.Builder()
                .addProvider(new LoadingViewProvider())
                .build(contentView);

        return mStatusView;
    }

    public XwEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public void beforeViewCreated(LayoutInflater uiInflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public void afterViewCreated(View contentView, LayoutInflater uiInflater, ViewGroup container, Bundle savedInstanceState) {

    }

    protected abstract ADPT onCreateDataAdapter();

    protected void onFindEmptyLayout(XwEmptyLayout emptyLayout) {
    }

    public PtrLayout getRefreshView() {
        return ptrLayout;
    }

    public XListView getXListView() {
        return ptrLayout.getXListView();
    }

    public void startRefreshing() {
        startRefreshing(0);
    }

    /**
     * Only schedules the loading overlay on the list's message queue; it does not start a request.
     */
    public void startRefreshing(int delayTime) {
        if (ptrLayout != null && isActive()) {
            ptrLayout.postDelayed(loading, delayTime);
        }
    }

    private Runnable loading = new Runnable() {
        @Override
        public void run() {
            mStatusView.show("status_loading");
        }
    };
    /**
     * Posted through stopRefreshing once a refresh request finishes; it hides the overlay and
     * stops the pull-down header.
     */
    private Runnable finishLoading = new Runnable() {
        @Override
        public void run() {
            mStatusView.hide("status_loading");
            ptrLayout.stopRefresh();
        }
    };

    public void stopRefreshing() {
        if (ptrLayout != null && isActive()) {
            ptrLayout.post(finishLoading);
        }
    }

    public void stopLoadMore() {
        if (ptrLayout != null && isActive()) {
            ptrLayout.stopLoadMore();
        }

    }

    public void loadFirstPage() {
        startRefreshing();
        // The request is started at once, while the loading overlay is only posted, so the overlay
        // appears shortly afterwards.
        onRefresh(ptrLayout);
    }

    public void showEmpty() {
        // hideEmpty below is an empty hook, so this empty view is never removed here.
        ptrLayout.setEmptyView(emptyLayout);
    }

    public void hideEmpty() {
    }

    @Override
    public void onFirstLoaded() {
        loadFirstPage();
    }

    @Override
    public void onPresent() {

    }

    /**
     * The network executor runs the request tasks. Each kind of request reuses one task object,
     * and its anchors are set just before it is executed.
     */
    private ExecutorService executor = ExecutorUtils.networkThreadExecutor();
    private PageRequestTask refreshTask = new PageRequestTask() {
        @Override
        public void run() {
            // Runs on the executor thread. The stop messages are queued before the result message,
            // so the main looper handles them first.
            RES res = onRequest(RequestType.REFRESH, getFirstElement(), getLastElement());
            uiHandler.sendEmptyMessage(WHAT_STOP_REFRESH);
            Message msg = Message.obtain();
            // Only a non-null response with result code 1 counts as success. For example, a
            // successful page of 3 items with hasMore 1 sends WHAT_REFRESH with arg1 1, which
            // replaces the adapter data and enables pull-up loading.
            if (res != null && res.getResult() == 1) {
                List<D> datas = res.getListData();
                msg.arg1 = res.hasMore();

                if (datas != null && datas.size() > 0) {
                    msg.what = WHAT_REFRESH;
                    msg.obj = datas;
                    // lastHasMore is stored only after a non-empty refresh. A refresh error
                    // resends it, and before any such refresh it is -1, which leaves pull-up
                    // loading unchanged.
                    lastHasMore = res.hasMore();
                } else {
                    msg.what = WHAT_EMPTY;
                    msg.obj = null;
                }
            } else {
                msg.what = WHAT_ERROR;
                msg.arg1 = lastHasMore;
                msg.arg2 = RequestType.REFRESH;
                msg.obj = res;
            }
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            uiHandler.sendMessage(msg);
        }
    };
    private int lastHasMore = -1;
    private PageRequestTask loadMoreTask = new PageRequestTask() {
        @Override
        public void run() {
            RES res = onRequest(RequestType.LOAD_MORE, getFirstElement(), getLastElement());
            uiHandler.sendEmptyMessage(WHAT_STOP_LOADMORE);
            Message msg = Message.obtain();
            if (res != null && res.getResult() == 1) {
                List<D> datas = res.getListData();
                msg.arg1 = res.hasMore();
                // A non-empty page is appended. A null list keeps the server's has-more flag,
                // while an empty list forces it to 0 (see the note below).
                if (datas != null && datas.size() > 0) {
                    msg.what = WHAT_LOADMORE;
                    msg.obj = datas;
                } else {
                    if (datas != null && datas.size() == 0) {
                        msg.arg1 = 0;//加载更多返回空数据页，认为是没有更多数据了，不管hasMore的值为1或者0
                    }
                    msg.what = WHAT_NO_MORE;
                    msg.obj = null;
                }
            } else {
                msg.what = WHAT_ERROR;
                // A failed load-more sends arg1 1, which turns pull-up loading back on after the
                // stop message turned it off, so the user can pull again.
                msg.arg1 = 1;
                msg.arg2 = RequestType.LOAD_MORE;
                msg.obj = res;
            }

            uiHandler.sendMessage(msg);
        }
    };

    @Override
    public void onRefresh(View view) {
        // The anchors are read from the adapter on the calling thread before the task is handed to
        // the executor.
        fillPageRequestTask(refreshTask);
        executor.execute(refreshTask);
    }

    public void refreshData() {
        onRefresh(ptrLayout);
    }

    @Override
    public void onLoadMore(View view) {
        fillPageRequestTask(loadMoreTask);
        executor.execute(loadMoreTask);
    }

    /**
     * @return the dataAdapter
     */
    public ADPT getDataAdapter() {
        if (dataAdapter == null) {
            dataAdapter = onCreateDataAdapter();
        }
        return dataAdapter;
    }

    private void fillPageRequestTask(PageRequestTask task) {
        task.setFirstElement(firstElement());
        task.setLastElement(lastElement());
    }

    protected D firstElement() {
        // Returns null while the adapter is empty, so the first refresh passes null anchors to
        // onRequest.
        if (getDataAdapter() != null && getDataAdapter().getCount() > 0) {
            return getDataAdapter().getDatas().get(0);
        }
        return null;
    }

    protected D lastElement() {
        if (getDataAdapter() != null && getDataAdapter().getCount() > 0) {
            return getDataAdapter().getDatas().get(getDataAdapter()
                    .getDatas().size() - 1);
        }
        return null;
    }

    /**
     * 禁用掉加载更多
     */
    protected void disableLoadMore() {
        // Clearing the flag also keeps later has-more results from turning pull-up loading back on
        // in the handler.
        this.loadMoreEnable = false;
        ptrLayout.setPullLoadEnable(false);
    }

    protected abstract RES onRequest(@ReqType int requestType, D firstElement, D lastElement);

    /**
     * Shows a toast with the server's error message, or with the default message "data fetch
     * failed, please try again later" when the response is null or its message is empty.
     */
    protected void onRequestError(@ReqType int requestType, BaseResponse res) {
        String msg = "数据获取失败，请稍后再试";
        if (res != null && !TextUtils.isEmpty(res.getErrorMsg())) {
            msg = res.getErrorMsg();
        }
        UiTools.showToast(getOutterContext(), msg);
    }

    //*********************************************************
    // PageRequestTask
    //**********************************************************

    /**
     * 封装PageTask
     *
     */
    abstract class PageRequestTask implements Runnable {

        private D firstElement;

        private D lastElement;

        public D getFirstElement() {
            return firstElement;
        }

        public void setFirstElement(D firstElement) {
            this.firstElement = firstElement;
        }

        public D getLastElement() {
            return lastElement;
        }

        public void setLastElement(D lastElement) {
            this.lastElement = lastElement;
        }

    }

    public void showLoading(boolean cancelable) {

        // The dialog is built once with the outer context and reused; only its cancelable setting
        // is updated on each call.
        if (pd == null) {
            pd = new YmmProgressDialog(getOutterContext());
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setCancelable(cancelable);
        // The dialog is shown or dismissed only while isActive holds.
        if (isActive()) {
            pd.show();
        }
    }

    public void hideLoading() {
        if (pd != null) {
            if (isActive()) {
                pd.dismiss();
            }
        }
    }

    /**
     * 请求数据接口
     *
     *
     */
    public abstract static class ListBaseResponse<D> extends BaseResponse {

        public int hasMore() {
            // By default "more" means only that the current page is non-empty: 1 for a non-empty
            // list, 0 for an empty or null one. A subclass can override this with a
            // server-provided value.
            return getListData() != null && getListData().size() > 0 ? 1 : 0;
        }

        public abstract List<D> getListData();
    }

    public boolean isActive() {
        // All four conditions must hold: the fragment is attached to an activity, that activity is
        // not finishing, the fragment is added, and it is not detached.
        boolean isActive = getActivity() != null && !getActivity().isFinishing() && this.isAdded() && !this.isDetached();
        return isActive;
    }


    /**
     * Refresh type config
     *
     *
     */
    public interface RequestType {
        int REFRESH = 1;
        int LOAD_MORE = 2;
    }

    private boolean loadMoreEnable = true;

    public void setListViewHightWap() {
        // Makes the list wrap its content in height and fill its parent in width.
        ViewGroup.LayoutParams layoutParams = getXListView().getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getXListView().setLayoutParams(layoutParams);
    }

    /**
     * Has source retention and no members, so it only marks request-type parameters and has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
    }
}
