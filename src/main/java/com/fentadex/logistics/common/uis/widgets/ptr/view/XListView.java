/*
 * Adds a footer row of progress bar and hint text, and fetches the next page when the list is
 * scrolled to its end or the footer is tapped. The list listens to its own scroll events and
 * forwards them to any listener a caller sets. Load-more runs only while pullLoadEnable is set and
 * no load is in flight; once startLoadMore sets loading, the caller must call stopLoadMore,
 * stopLoadMoreWithMsg or setPullLoadEnable before another page is asked for. The footer's hint and
 * visibility change only through showFooter and startLoadMore.
 */
package com.fentadex.logistics.common.uis.widgets.ptr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.ymm.widget.R;

/**
 * ListView that loads more at its end: while load-more is enabled, reaching the last row (or
 * tapping the footer) asks the listener for the next page once, until stopLoadMore. Pull to
 * refresh is left to the enclosing refresh layout; the list only keeps its flag.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener listener;
    private OnScrollListener outerScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    /**
     * Set by startLoadMore and cleared by stopLoadMore, stopLoadMoreWithMsg and setPullLoadEnable;
     * while it is set, scrolling or tapping the footer asks for nothing.
     */
    private boolean loading;

    private View footer;
    private View footerProgress;
    private TextView footerHint;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer is added as non-selectable, so taps reach its own click listener rather than
        // the list's item click. It also counts in getFooterViewsCount, which onScroll uses.
        addFooterView(footer, null, false);
        // The footer stays hidden until setPullLoadEnable(true) is called.
        showFooter(false, null);
        // This goes to super because the override below only records a listener to forward to.
        // Registering through it would leave the list without its own scroll callbacks.
        super.setOnScrollListener(this);
    }

    public interface IXListViewListener {
        void onXRefresh();

        void onXLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Clearing loading here drops any request still in flight, so the next scroll to the end
        // can ask again.
        loading = false;
        showFooter(enable, enable ? getContext().getString(R.string.xlistview_footer_hint_normal) : null);
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            // The footer's visibility follows pullLoadEnable, so it stays hidden if load-more was
            // turned off meanwhile.
            showFooter(pullLoadEnable, getContext().getString(R.string.xlistview_footer_hint_normal));
        }
    }

    /**
     * Turns load-more off and tells the user there is no more.
     */
    public void stopLoadMoreWithMsg() {
        pullLoadEnable = false;
        loading = false;
        // The footer stays visible so the no-more hint shows. Because pullLoadEnable is now false,
        // scrolling or tapping it asks for nothing.
        showFooter(true, getContext().getString(R.string.xlistview_footer_hint_no_more));
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        // Only this path shows the progress bar; every showFooter call hides it again.
        footerProgress.setVisibility(VISIBLE);
        footerHint.setText(R.string.xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onXLoadMore();
        }
    }

    private void showFooter(boolean visible, CharSequence hint) {
        footer.setVisibility(visible ? VISIBLE : GONE);
        footerProgress.setVisibility(GONE);
        footerHint.setText(hint);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At least one data row must exist beyond headers and footers, and the last visible
        // position must reach the end. With no header, one footer and 20 rows, total is 21, so
        // firstVisibleItem 15 with 6 visible triggers it. An empty list (total 1) never does.
        if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
