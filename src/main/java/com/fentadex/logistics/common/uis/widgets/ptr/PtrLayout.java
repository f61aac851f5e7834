/*
 * Puts a pull-to-refresh frame around an XListView: the constructor inflates the list, reads
 * divider and header attributes, and registers this layout as both the list's listener and the
 * frame's refresh listener. Nearly every public method passes straight through to the list.
 * Pull-down refreshes come through onRefresh, which enforces a minimum gap between refreshes
 * before calling the PtrListener. Load-more events from the list reach the same listener through
 * onXLoadMore. Callers end a refresh with stopRefresh and a load with stopLoadMore.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import app.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;

public class PtrLayout extends XwSwipeRefreshLayout implements
        SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {
    private XListView mListView;
    private PtrListener mListener;

    private long lastRefreshTime = 0;
    private long minRefreshInterval = 0;
    private int dividerHeight = 8;

    /**
     * The order matters: the layout must be inflated before getXListView can find the list, and
     * mListView must be set before any pass-through call. Turning off the list's own pull refresh
     * leaves the frame as the only source of refresh events.
     */
    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInflateView(context);
        mListView = getXListView();
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.PtrLayout);
        // Falls back to 8 pixels when the attribute is missing; if no drawable is given, a
        // transparent one keeps the gap without a visible line.
        int divideHeight = typedArray.getDimensionPixelSize(R.styleable.PtrLayout_ptrDividerHeight, 8);
        Drawable drawable = typedArray.getDrawable(R.styleable.PtrLayout_ptrDivider);
        if (drawable != null) {
            setDivider(drawable);
        } else {
            setDivider(context.getDrawable(R.color.transparent));
        }
        // Set after setDivider because ListView.setDivider resets the height to the drawable's
        // intrinsic height.
        mListView.setDividerHeight(divideHeight);

        int headerLayoutId = typedArray.getResourceId(R.styleable.PtrLayout_ptrHeaderLayout, 0);
        if (headerLayoutId != 0) {
            processHeaderLayout(headerLayoutId);
        }
        typedArray.recycle();
        // The parent wraps this in a PtrDefaultHandler, so a pull gesture ends up in onRefresh
        // below.
        setOnRefreshListener(this);
    }

    private View headerLayout;

    /**
     * Inflates with this layout as parent only to get its layout params, without attaching it,
     * then adds the result as a list header.
     */
    private void processHeaderLayout(int headerLayoutId) {
        headerLayout = LayoutInflater.from(getContext()).inflate(headerLayoutId, this, false);
        addHeaderView(headerLayout);
    }

    public void setMinRefreshInterval(long minRefreshInterval) {
        this.minRefreshInterval = minRefreshInterval;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    protected void onInflateView(Context context) {
        View.inflate(context, R.layout.layout_ptr, this);
    }

    public XListView getXListView() {
        return (XListView) findViewById(R.id.list_ptr);
    }


    public void setSelector(Drawable selector) {
        mListView.setSelector(selector);

    }


    public void addHeaderView(View headerView) {
        mListView.addHeaderView(headerView);
    }


    public void addFooterView(View footerView) {
        mListView.addFooterView(footerView);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setDividerHeight(int dividerHeight) {
        mListView.setDividerHeight(dividerHeight);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Disabling goes through stopLoadMoreWithMsg instead of passing false to the list's
     * setPullLoadEnable.
     */
    public void setPullLoadEnable(boolean enable) {
        if (!enable) {
            mListView.stopLoadMoreWithMsg();
        } else {
            mListView.setPullLoadEnable(enable);
        }
    }


    public boolean isPullLoadEnable() {
        return mListView.isPullLoadEnable();
    }

    /**
     * Toggles the frame's refreshable state through the overridden setEnabled, not the list's
     * flag.
     */
    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }


    public boolean isPullRefreshEnable() {
        return mListView.isPullRefreshEnable();
    }

    public void setPtrListener(PtrListener listener) {
        this.mListener = listener;
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void startRefresh() {
        setRefreshing(true);
    }


    public void stopLoadMore() {
        mListView.stopLoadMore();
    }

    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mListView.setOnItemLongClickListener(listener);
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    /**
     * An empty list has no child and counts as at the top; otherwise position 0 must be first and
     * its top must sit at zero.
     */
    public boolean isAtTop() {
        View firstChild = mListView.getChildAt(0);
        if (firstChild != null) {
            return firstChild.getTop() == 0 && getFirstVisiblePosition() == 0;
        } else {
            return true;
        }
    }

    public void setOnListViewTouchListener(View.OnTouchListener onTouchListener) {
        mListView.setOnTouchListener(onTouchListener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mListView.setOnScrollListener(l);
    }

    public int getHeaderCount() {
        return mListView.getHeaderViewsCount();
    }

    public void smoothScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        mListView.setVerticalScrollBarEnabled(enable);
    }

    public void setHeaderDividersEnabled(boolean enable) {
        mListView.setHeaderDividersEnabled(enable);
    }

    public void jumpToTop() {
        mListView.setSelection(0);
    }

    /**
     * Left empty because the list's pull refresh is turned off in the constructor.
     */
    @Override
    public void onXRefresh() {

    }

    @Override
    public void onXLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * Example: with an interval of 2000 and a last refresh at 10000, a request at 11500 gives
     * 1500, so the spinner is closed without calling the listener. With the default of 0, every
     * request goes through unless the clock has moved backwards. The timestamp is updated even
     * when no listener is set.
     */
    @Override
    public void onRefresh() {
        // Refreshes requested sooner than minRefreshInterval after the last one are cancelled.
        if (System.currentTimeMillis() - lastRefreshTime >= minRefreshInterval) {
            if (mListener != null) {
                mListener.onRefresh(this);
            }
            lastRefreshTime = System.currentTimeMillis();
        } else {
            setRefreshing(false);
        }
    }

    /**
     * Both callbacks receive this PtrLayout as the view.
     */
    public interface PtrListener {
        void onRefresh(View view);

        void onLoadMore(View view);
    }
}
