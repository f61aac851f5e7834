/*
 * Wraps a list view (ListView, GridView or RecyclerView, found as the first child) and adds a
 * footer that loads the next page in one of three modes: automatically when scrolling reaches the
 * end, on a footer click, or on a pull-up gesture. The constructor reads the mode, then
 * onFinishInflate finds the child, installs the scroll listeners, adds the default footer and
 * installs the touch listener. The scroll listeners set mIsEnd, which the touch and reach-bottom
 * logic read. After onLoadMore, the caller must report back through loadMoreFinish or
 * loadMoreError, because mIsLoading blocks every further load until then. In touch mode,
 * onRefreshComplete shrinks the footer through timed messages to mHandler.
 */
package com.lorvonix.lib.ui.loadmore;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amh.biz.threadpool.proxy.ProxyScheduledThreadPoolExecutor;
import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshDefaultFooter;
import com.lorvonix.lib.ui.recyclerview.EndlessRecyclerOnScrollListener;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * Only half of the finger's travel becomes footer growth: a 300 px pull grows the footer by
     * 150 px.
     */
    private static final float PULL_FACTOR = 0.5F;
    /**
     * Pixels removed from the footer height on each pull-back message.
     */
    private static final int PULL_BACK_REDUCE_STEP = 1;
    /**
     * Period of the pull-back task, in nanoseconds.
     */
    private static final int PULL_BACK_TASK_PERIOD = 500000;
    private static final int PULL_UP_BACK_ACTION = 2;
    private final String TAG = "LoadMoreContainerBase";

    public static enum LoadMode {
        LOAD_AUTO, LOAD_CLICK, LOAD_TOUCH;

        /**
         * Maps the loadMode XML attribute: 1 gives LOAD_AUTO, 2 LOAD_CLICK, 3 LOAD_TOUCH, and any
         * other value gives null.
         */
        public static LoadMode getLoadMode(int value) {
            LoadMode mode = null;
            switch (value) {
                case 1:
                    mode = LOAD_AUTO;
                    break;
                case 2:
                    mode = LOAD_CLICK;
                    break;
                case 3:
                    mode = LOAD_TOUCH;
                    break;
            }
            return mode;
        }
    }

    /**
     * Selected by the XML attribute, which defaults to LOAD_AUTO when absent.
     */
    private LoadMode loadMode;
    /**
     * The first child view, which may be any view type; only the list types checked below get
     * footers and scroll handling.
     */
    private View mAbsListView;
    private AbsListView.OnScrollListener mOnScrollListener;

    private boolean mIsLoading;
    private boolean mHasMore = false;
    private boolean mLoadError = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    /**
     * True while the list is scrolled to, or just short of, its end; written by the scroll
     * listeners and read by the touch listener and onReachBottom.
     */
    private boolean mIsEnd = false;

    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandlerListener mLoadMoreHandler;

    private View mFooterView;
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
    private ScheduledExecutorService schedulor;
    /**
     * The footer's natural measured height, which is also the height it keeps while a load runs.
     */
    private int footerHeight;
    /**
     * The height the footer rests at: 0 in LOAD_TOUCH so it stays collapsed until pulled,
     * otherwise footerHeight.
     */
    private int defaultHeight;
    /**
     * True while a pull-up gesture that began at the list end is being tracked; startPullUpY holds
     * the finger's Y when it began.
     */
    private boolean isRecordPullUp;
    private int startPullUpY;

    // Shrinks the footer step by step until it reaches the target height
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The obj check drops messages from an executor that a newer onRefreshComplete call
            // has replaced. The target is arg1 plus defaultHeight, so with footerHeight 120 in
            // touch mode (defaultHeight 0) and arg1 120, a 200 px footer needs 80 messages.
            if (msg.what == PULL_UP_BACK_ACTION && msg.obj == schedulor) {
                int tempHeight = msg.arg1 + defaultHeight;
                ViewGroup.LayoutParams param = mFooterView.getLayoutParams();
                param.height = param.height - PULL_BACK_REDUCE_STEP;
                if (param.height <= tempHeight) {
                    param.height = tempHeight;
                }
                mFooterView.setLayoutParams(param);
                mFooterView.invalidate();
                // Stops the executor once the target is reached, so no further messages arrive.
                if (param.height <= tempHeight) {
                    schedulor.shutdownNow();
                }
            }
        }
    };

    public LoadMoreContainerBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
        // Falls back to 1 (LOAD_AUTO) when the attribute is not set.
        setLoadMode(LoadMode.getLoadMode(
                arr.getInt(R.styleable.ui_common_load_more_loadMode, 1)));
        arr.recycle();
    }

    public LoadMoreContainerBase(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list must be the first child; with no children this is null.
        mAbsListView = retrieveAbsListView();
        // init runs before useDefaultFooter, so at this point it only adds a footer that
        // setLoadMoreView stored before inflation finished.
        init();
        useDefaultFooter();
        handleScrollEvent();
    }

    private void useDefaultFooter() {
        View defaultFooter = new PullToRefreshDefaultFooter(getContext());
        setFooterView(defaultFooter);
    }

    public void setFooterView(View footer) {
        if (footer == null) {
            return;
        }
        // Measures with UNSPECIFIED specs so the footer reports its natural height, free of any
        // parent limit.
        footer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        footerHeight = footer.getMeasuredHeight();
        // Recomputes defaultHeight now that footerHeight is known; an earlier setLoadMode call saw
        // footerHeight as 0.
        setFooterHeight();
        footer.setVisibility(View.GONE);
        setLoadMoreView(footer);
        // The footer must implement LoadMoreUIHandler, or this cast throws ClassCastException.
        setLoadMoreUIHandler((LoadMoreUIHandler) footer);
    }

    public void setLoadMode(LoadMode mode) {
        this.loadMode = mode;
        setFooterHeight();
    }

    private void setFooterHeight() {
        defaultHeight = loadMode == LoadMode.LOAD_TOUCH ? 0 : footerHeight;
    }

    private void handleScrollEvent() {
        mAbsListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release of a tracked pull, a far enough pull in touch mode starts a
                        // load. With footerHeight 120, the finger must travel 240 px up.
                        if (isRecordPullUp && isRecordPullUp) {
                            int promptHeight = 0;
                            int tempY = (int) event.getY();
                            if ((startPullUpY - tempY) * PULL_FACTOR >= footerHeight
                                    && loadMode == LoadMode.LOAD_TOUCH) {
                                tryToPerformLoadMore();
                                // If a load started, the footer shrinks only to its full height so
                                // the loading state stays visible; otherwise it shrinks back to
                                // defaultHeight.
                                if (mIsLoading) {
                                    promptHeight = footerHeight;
                                }
                            }
                            onRefreshComplete(promptHeight);
                            // isRecordPullUp is true inside this branch, so this ends the
                            // tracking.
                            setPullUpState(!isRecordPullUp);
                        }
                        // Every branch returns false so the list still receives the event and
                        // scrolls normally.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // Tracking begins on the first move after the list reaches its end, using
                        // that move's Y as the origin.
                        if (!isRecordPullUp && mIsEnd) {
                            startPullUpY = (int) event.getY();
                            isRecordPullUp = true;
                        }

                        if (isRecordPullUp && isRecordPullUp) {
                            int tempY = (int) event.getY();
                            int pullUpDistance = startPullUpY - tempY;
                            // A finger that moves below its starting point cancels the tracking.
                            if (pullUpDistance < 0) {
                                setPullUpState(false);
                                return false;
                            }
                            float pullUpHeight = pullUpDistance * PULL_FACTOR;
                            mLoadMoreUIHandler.onPositionChange(pullUpHeight, footerHeight);
                            // The pull is added on top of defaultHeight when a next page is
                            // available and idle; otherwise it is added on top of the full footer
                            // height.
                            int finalHeight = !mIsLoading && mHasMore ? defaultHeight : footerHeight;
                            finalHeight += (int) pullUpHeight;
                            getLayoutParms(mFooterView, finalHeight);
                            mFooterView.invalidate();
                            return false;
                        }
                    // A move that is not being tracked falls through to here.
                    default:
                        return false;
                }
            }
        });
    }


    private synchronized void setPullUpState(boolean state) {
        isRecordPullUp = state;
    }

    private void init() {
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        if (mAbsListView instanceof ListView || mAbsListView instanceof GridView) {
            ((AbsListView) mAbsListView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(view, scrollState);
                    }
                    // Only LOAD_AUTO loads when scrolling settles or flings at the end; the other
                    // modes load from a click or a pull instead.
                    if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                            && mIsEnd && loadMode == LoadMode.LOAD_AUTO) {
                        onReachBottom();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScroll(view, firstVisibleItem,
                                visibleItemCount, totalItemCount);
                    }
                    // Counts as the end when the last visible position is within one item of the
                    // total: first 10, visible 8, total 19 gives 18 >= 18.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        mIsEnd = true;
                    } else {
                        mIsEnd = false;
                    }
                }

            });
        } else if (mAbsListView instanceof RecyclerView) {
            ((RecyclerView) mAbsListView).addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mRecyclerViewOnScrollListener != null) {
                        mRecyclerViewOnScrollListener.onScrolled(recyclerView, dx, dy);
                    }
                    // Clears the end flag on every scroll, so only a later onLoadNextPage call
                    // sets it again.
                    mIsEnd = false;
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (mRecyclerViewOnScrollListener != null) {
                        mRecyclerViewOnScrollListener
                                .onScrollStateChanged(recyclerView, newState);
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onLoadNextPage(View view) {
                    mIsEnd = true;
                    if (loadMode == LoadMode.LOAD_AUTO) {
                        onReachBottom();
                    }
                }
            });
        }
    }


    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // With no more pages, this only goes on when the list is empty and first-page loading is
        // enabled.
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        // Set before notifying the listener, so triggers during the load are ignored until
        // loadMoreFinish or loadMoreError clears it.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading();
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private void onReachBottom() {
        // After an error, scrolling does not retry until loadMoreFinish clears the flag; a footer
        // click still reaches tryToPerformLoadMore, which does not check it.
        if (mLoadError) {
            return;
        }
        if (loadMode == LoadMode.LOAD_AUTO) {
            tryToPerformLoadMore();
        } else if (mHasMore) {
            // In the click and touch modes, reaching the bottom only tells the footer to prompt
            // the user.
            mLoadMoreUIHandler.onWaitToLoadMore();
        }
    }


    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerViewOnScrollListener = listener;
    }

    @Override
    public void setLoadMoreView(View customerLoadMoreView) {
        // Before the list is found, the footer is only stored; init adds it later.
        if (mAbsListView == null) {
            mFooterView = customerLoadMoreView;
            return;
        }

        // Removes a replaced footer so the list never holds two load-more footers.
        if (mFooterView != null && mFooterView != customerLoadMoreView) {
            removeFooterView(mFooterView);
        }

        getLayoutParms(customerLoadMoreView, defaultHeight);
        mFooterView = customerLoadMoreView;

        // A click starts a load in every mode.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(customerLoadMoreView);
    }

    /**
     * Sets the view's height, creating layout params of the type that matches the container when
     * the view has none; existing params keep their other fields.
     */
    private void getLayoutParms(View view, int height) {
        if (mAbsListView != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                if (mAbsListView instanceof ListView) {
                    params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (mAbsListView instanceof XRecyclerView) {
                    params = new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
            } else {
                params.height = height;
            }
            view.setLayoutParams(params);
            view.invalidate();
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreHandlerListener loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    @Override
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        mLoadError = false;
        mListEmpty = empty;
        mIsLoading = false;
        mHasMore = hasMore;
        // In touch mode, collapses a pulled footer back to defaultHeight.
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    @Override
    public void loadMoreFinish(boolean empty, boolean hasMore, String content, OnClickListener listener) {
        mLoadError = false;
        mListEmpty = empty;
        mIsLoading = false;
        mHasMore = hasMore;
        // The end content is shown only when no more pages remain.
        if (mLoadMoreUIHandler != null && !hasMore) {
            mLoadMoreUIHandler.onLoadEnd(content, listener);
        }
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }


    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        // Stops automatic loading until a later loadMoreFinish.
        mLoadError = true;
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    private void onRefreshComplete(final int tempHeight) {
        // Nothing runs when the footer is already at or below the requested height.
        if (mFooterView.getLayoutParams().height <= tempHeight) {
            return;
        }
        // Stops the previous pull-back task so only the newest one shrinks the footer.
        if (schedulor != null && !schedulor.isShutdown()) {
            schedulor.shutdown();
        }
        final ScheduledExecutorService executor = new ProxyScheduledThreadPoolExecutor(1);
        schedulor = executor;
        schedulor.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public void run() {
                        // Each tick posts the target height and the executor that sent it to
                        // mHandler, which runs on the main thread and does the resizing.
                        mHandler.obtainMessage(PULL_UP_BACK_ACTION, tempHeight, -1, executor).sendToTarget();
                    }
                },
                0,
                PULL_BACK_TASK_PERIOD,
                TimeUnit.NANOSECONDS);
    }

    /**
     * Footers are attached only for ListView, GridViewWithHeaderAndFooter and XRecyclerView; other
     * container types get none.
     */
    private void addFooterView(View v) {
        if (mAbsListView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).addFooterView(v);
            } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) mAbsListView).addFooterView(v);
            } else if (mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) mAbsListView).addFooterView(v);
            }
        }
    }

    private void removeFooterView(View v) {
        if (mAbsListView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).removeFooterView(v);
            } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) mAbsListView).removeFooterView(v);
            } else if (mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) mAbsListView).removeFooterView(v);
            }
        }
    }

    private View retrieveAbsListView() {
        View contentView = null;
        contentView = getChildAt(0);
        return contentView;
    }


}
