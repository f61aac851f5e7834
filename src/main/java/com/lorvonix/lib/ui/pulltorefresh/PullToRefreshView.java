/*
 * Adds load-more paging to a pull-to-refresh frame layout by driving the list in its first child,
 * which can be a ListView, a GridView or a RecyclerView. After inflation it hooks a scroll
 * listener that sets mIsEnd when the list reaches its end, installs a default footer and header,
 * and watches touch moves to stretch the footer while the user drags up at the end. Depending on
 * the load mode, reaching the end, tapping the footer or dragging it past its measured height
 * calls tryToPerformLoadMore. That method sets mIsLoading and notifies the UI handler and the
 * load-more listener. The caller must answer with loadMoreFinish or loadMoreError, which clear
 * mIsLoading and let onRefreshComplete shrink the footer back through timed messages to mHandler.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.amh.biz.threadpool.proxy.ProxyScheduledThreadPoolExecutor;
import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.gridview.GridViewWithHeaderAndFooter;
import com.lorvonix.lib.ui.loadmore.LoadMoreContainer;
import com.lorvonix.lib.ui.loadmore.LoadMoreHandlerListener;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;
import com.lorvonix.lib.ui.recyclerview.EndlessRecyclerOnScrollListener;
import com.lorvonix.lib.ui.recyclerview.weight.XRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PullToRefreshView extends PtrFrameLayout implements LoadMoreContainer {

    private final String TAG = "PullToRefreshView";
    private View mFooterView;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandlerListener mLoadMoreHandler;
    /**
     * Starts false, and because mShowLoadingForFirstPage also starts false, tryToPerformLoadMore
     * returns early until a loadMoreFinish call reports hasMore as true.
     */
    private boolean mHasMore = false;
    private boolean mLoadError = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    private boolean mIsLoading;
    /**
     * True only while the list's end is visible; the touch listener starts recording a drag only
     * when this is set.
     */
    private boolean mIsEnd = false;
    // 加载方式
    private LoadMode loadMode;
    // 指定的尺寸，高度
    private int footerHeight;
    // 开始上拉时y轴的位置
    private int startPullUpY;
    // 定式设置的高度
    private int defaultHeight;
    /**
     * Child 0 of this layout, taken in onFinishInflate; despite the name it may also be a
     * RecyclerView.
     */
    private View mAbsListView;
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * Finger travel is halved before it becomes footer growth, so an 80px drag adds 40px of
     * height.
     */
    private static final float PULL_FACTOR = 0.5f;
    // 是否正在记录上拉
    private boolean isRecordPullUp;
    // 线程管理器
    private ScheduledExecutorService schedulor;
    // 任务周期
    private static final int PULL_BACK_TASK_PERIOD = 500000;
    // 每次减小高度
    private static final int PULL_BACK_REDUCE_STEP = 1;
    // 定时回归原始位置的动作
    private static final int PULL_UP_BACK_ACTION = 2;
    /**
     * 加载模式
     */
    public enum LoadMode {
        // 自动加载
        LOAD_AUTO,
        // 点击加载
        LOAD_CLICK,
        // 拖动加载
        LOAD_TOUCH;

        /**
         * Maps the styleable int to a mode (1 auto, 2 click, 3 touch); any other value returns
         * null, and then none of the mode-specific branches in this class match.
         */
        public static LoadMode getLoadMode(int value) {
            if (value == 1) {
                return LOAD_AUTO;
            } else if (value == 2) {
                return LOAD_CLICK;
            } else if (value == 3) {
                return LOAD_TOUCH;
            }
            return null;
        }
    }

    /**
     * Scroll listener for RecyclerView children: it forwards events to the listener set through
     * setOnScrollListener and tracks whether the end is reached.
     */
    private RecyclerView.OnScrollListener recyclerViewLoadMoreScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            // Every mode marks the end here for the touch handler, but only auto mode starts
            // loading at once.
            mIsEnd = true;
            if (loadMode == LoadMode.LOAD_AUTO) {
                onReachBottom();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mRecyclerViewOnScrollListener != null) {
                mRecyclerViewOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mRecyclerViewOnScrollListener != null) {
                mRecyclerViewOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
            // mIsEnd is cleared before the base class handles the scroll, so it becomes true again
            // only if a later onLoadNextPage call sets it.
            mIsEnd = false;
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Scroll listener for ListView and GridView children; the user's listener is always called
     * first, then the end state is updated.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
            // if stop normal or fling stop, then continue to load more
            if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {

                // Auto mode starts a load only when scrolling settles or a fling begins at the
                // end, not on every scroll frame.
                if (mIsEnd && loadMode == LoadMode.LOAD_AUTO) {
                    onReachBottom();
                }

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Counts the end with one item of slack: first 10, visible 9, total 20 gives 19 >= 19,
            // so mIsEnd becomes true.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                mIsEnd = true;
            } else {
                mIsEnd = false;
            }
        }
    };
    /**
     * Each message shrinks the footer by PULL_BACK_REDUCE_STEP pixels toward arg1 plus
     * defaultHeight; the msg.obj check drops messages sent by an executor that onRefreshComplete
     * has already replaced.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PULL_UP_BACK_ACTION && msg.obj == schedulor) {
                // Target height example: with footerHeight 120, click mode and arg1 0, the target
                // is 120; in touch mode defaultHeight is 0, so the same call collapses the footer
                // fully.
                int height = msg.arg1 + defaultHeight;
                ViewGroup.LayoutParams params = mFooterView.getLayoutParams();
                // 每次平滑移动1个位置
                params.height -= PULL_BACK_REDUCE_STEP;
                if (params.height <= height) {
                    // 不低于目标高度
                    params.height = height;
                }
                mFooterView.setLayoutParams(params);
                mFooterView.invalidate();
                // Stops the ticking once the target is reached; any messages already queued then
                // just clamp to the same height.
                if (params.height <= height) {
                    // 释放资源
                    schedulor.shutdownNow();
                }
            }
        }
    };

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_load_more);
        // Attribute default 1 selects auto mode; defaultHeight is computed here before the footer
        // is measured and is recomputed later in setFooterView.
        setLoadMode(LoadMode.getLoadMode(a.getInt(R.styleable.ui_common_load_more_loadMode, 1)));
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: mAbsListView must be set before init and useDefaultFooter, because
        // setLoadMoreView only stores the footer while the list is null and handleScrollEvent
        // dereferences it.
        super.onFinishInflate();
        mAbsListView = retrieveAbsListView();
        init();
        useDefaultFooter();
        handleScrollEvent();
        userDefaultHeader();
    }

    /**
     * 使用默认的Header
     */
    private void userDefaultHeader() {
        PullToRefreshDefaultHeader header = new PullToRefreshDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        // Passes this layout as the object the header uses for its last-update time.
        header.setLastUpdateTimeRelateObject(this);
    }

    /**
     * add default footer
     */
    private void useDefaultFooter() {
        PullToRefreshDefaultFooter defaultFooter = new PullToRefreshDefaultFooter(getContext());
        setLoadMoreUIHandler(defaultFooter);
    }

    /**
     * set footer view
     */
    private void setFooterView(View footerView) {
        if (footerView == null) {
            return;
        }
        // 重新获取高度
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        // Measures with unspecified specs to learn the natural height; on pre-KitKat a
        // RelativeLayout footer is skipped, so getMeasuredHeight returns whatever an earlier
        // measure left, 0 if there was none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !(footerView instanceof RelativeLayout)) {
            footerView.measure(childWidthSpec, childHeightSpec);
        }
        footerHeight = footerView.getMeasuredHeight();
        setFooterHeight();
        // The footer stays hidden until a loadMoreFinish or loadMoreError call makes it visible.
        footerView.setVisibility(View.GONE);
        setLoadMoreView(footerView);
    }

    /**
     * 设置加载方式
     */
    public void setLoadMode(LoadMode loadMode) {
        // Recomputes defaultHeight because the resting footer height depends on the mode.
        this.loadMode = loadMode;
        setFooterHeight();
    }

    /**
     * Puts the footer UI into the idle state that fits the current mode; nothing happens before a
     * UI handler is set.
     */
    private void resetFooterState() {
        if (mLoadMoreUIHandler == null) {
            return;
        }
        if (loadMode == LoadMode.LOAD_AUTO) {
            // 自动加载
            mLoadMoreUIHandler.onLoading();
        } else if (loadMode == LoadMode.LOAD_CLICK) {
            // 点击加载
            mLoadMoreUIHandler.onWaitToLoadMore();
        } else if (loadMode == LoadMode.LOAD_TOUCH) {
            // 拖动加载
            mLoadMoreUIHandler.onUIRefreshPrepare();
        }
    }

    /**
     * 设置尾部的高度
     */
    private void setFooterHeight() {
        // Touch mode rests the footer at zero height so it appears only while dragged; the other
        // modes rest it at its full measured height.
        if (loadMode == LoadMode.LOAD_TOUCH) {
            // 将默认尺寸设置为0
            defaultHeight = 0;
        } else {
            defaultHeight = footerHeight;
        }
    }

    /**
     * handle scroll event
     */
    private void handleScrollEvent() {
        // The listener always returns false, so the list still receives and scrolls with every
        // touch.
        mAbsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Records the start Y on the first move event after the end is reached.
                        if (!isRecordPullUp && mIsEnd) {
                            // 开始记录
                            startPullUpY = (int) event.getY();
                            // 当前正在上拉
                            isRecordPullUp = true;
                        }
                        if (isRecordPullUp && isRecordPullUp) {
                            int moveY = (int) event.getY();
                            // Positive when the finger moved up; any downward drag below the start
                            // ends the recording.
                            int differentNum = startPullUpY - moveY;
                            if (differentNum < 0) {
                                setPullUpState(false);
                                return false;
                            }
                            if (loadMode == LoadMode.LOAD_TOUCH) {
                                // Reports the damped drag distance against footerHeight so the
                                // footer UI can show progress.
                                mLoadMoreUIHandler.onPositionChange(differentNum * PULL_FACTOR, footerHeight);
                            }
                            // 计算偏移量
                            float offsetY = PULL_FACTOR * differentNum;
                            // Footer height equals damped drag plus a base: footerHeight while
                            // loading or with no more data, else defaultHeight; touch mode, 100px
                            // up, idle with more data gives 50 + 0 = 50.
                            getLayoutParms(mFooterView, (int) offsetY + (mIsLoading || !mHasMore ? footerHeight : defaultHeight));
                            mFooterView.invalidate();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // On release the drag is measured once more to decide between loading and
                        // springing back.
                        if (isRecordPullUp && isRecordPullUp) {
                            int moveY = (int) event.getY();

                            // 当前移动的差值
                            float offsetY = PULL_FACTOR * (startPullUpY - moveY);
                            // 结束上拉记录
                            setPullUpState(!isRecordPullUp);
                            int initHeight = 0;
                            // 拖动移动
                            if (offsetY >= footerHeight && loadMode == LoadMode.LOAD_TOUCH) {
                                tryToPerformLoadMore();
                                if (mIsLoading) {
                                    // When a load started, the footer shrinks back only to its
                                    // full height so the loading state stays visible.
                                    initHeight = footerHeight;
                                }
                            }
                            onRefreshComplete(initHeight);
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    private synchronized void setPullUpState(boolean isStart) {
        isRecordPullUp = isStart;
    }

    /**
     * Adds a footer only if one was stored before the list was known; ListView and GridView get
     * their single scroll listener replaced, RecyclerView has one added.
     */
    private void init() {
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        if (mAbsListView instanceof ListView || (mAbsListView instanceof GridView)) {
            ((AbsListView) mAbsListView).setOnScrollListener(onScrollListener);
        } else if (mAbsListView instanceof RecyclerView) {
            ((RecyclerView) mAbsListView).addOnScrollListener(recyclerViewLoadMoreScrollListener);
        }

    }

    /**
     * Try to invoke load more
     */
    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // no more content and also not load for first page
        // 没有更多的内容，也没有加载第一页
        if (!mHasMore && (!mListEmpty || !mShowLoadingForFirstPage)) {
            return;
        }
        // Set before notifying anyone, so repeated triggers such as a second tap return early
        // until a finish or error call clears it.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            if (loadMode == LoadMode.LOAD_TOUCH) {
                mLoadMoreUIHandler.onUIRefreshBegin();
            } else {
                mLoadMoreUIHandler.onLoading();
            }
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * A failed load blocks further automatic loads here until a loadMoreFinish call clears
     * mLoadError.
     */
    private void onReachBottom() {
        // if has error, just leave what it should be
        // 处理错误
        if (mLoadError) {
            return;
        }

        if (loadMode == LoadMode.LOAD_AUTO) {
            tryToPerformLoadMore();
        } else if (mHasMore) {
            mLoadMoreUIHandler.onWaitToLoadMore();
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stored rather than set on the list, because the internal listener owns the list and
        // forwards events to this one.
        mOnScrollListener = l;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerViewOnScrollListener = listener;
    }

    @Override
    public void setLoadMoreView(View footerView) {
        // Before inflation completes there is no list yet, so the footer is only stored and init
        // adds it later.
        if (null == mAbsListView) {
            mFooterView = footerView;
            return;
        }
        // Replacing a footer removes the old one first, so the list never holds two footers.
        if (mFooterView != null) {
            if (mFooterView != footerView) {
                removeFooterView(mFooterView);
            }
        }
        getLayoutParms(footerView, defaultHeight);
        mFooterView = footerView;
        // Tapping the footer tries a load in any mode, and unlike auto loading it is not blocked
        // by an earlier error.
        mFooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        addFooterView(footerView);
    }

    /**
     * 获取布局参数
     */
    private void getLayoutParms(View footerView, int height) {
        // Creates layout params of the type the list expects when the footer has none, otherwise
        // only changes the height; for other list types without params nothing is applied.
        if (null != mAbsListView) {
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            if (layoutParams == null) {
                if (mAbsListView instanceof ListView) {
                    layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                    layoutParams = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else if (mAbsListView instanceof RecyclerView) {
                    layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
            } else {
                layoutParams.height = height;
            }
            if (layoutParams != null) {
                footerView.setLayoutParams(layoutParams);
            }
            // 重绘
            footerView.invalidate();
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        // A null handler is rejected because the footer view and every footer state change come
        // from it.
        if (handler == null) {
            throw new NullPointerException("LoadMoreUIHandler is null");
        }
        mLoadMoreUIHandler = handler;
        // The handler must be stored first, because setFooterView and resetFooterState both read
        // it.
        setFooterView(handler.getFooterView());
        resetFooterState();
    }

    @Override
    public void setOnLoadMoreListener(LoadMoreHandlerListener handler) {
        mLoadMoreHandler = handler;
    }


    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        this.mHasMore = hasMore;
        isRecordPullUp = false;
        mFooterView.setVisibility(View.VISIBLE);
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(emptyResult, mHasMore, loadMode);
        }
        // 如果是拖动控制
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore, String loadMoreFinishDesc, View.OnClickListener loadMoreMessageClickListener) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        this.mHasMore = hasMore;
        isRecordPullUp = false;
        mFooterView.setVisibility(View.VISIBLE);
        if (mLoadMoreUIHandler != null) {
            if (hasMore) {
                mLoadMoreUIHandler.onLoadFinish(emptyResult, mHasMore, loadMode);
            } else {
                mLoadMoreUIHandler.onLoadEnd(loadMoreFinishDesc, loadMoreMessageClickListener);
            }
        }
        // 如果是拖动控制
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        isRecordPullUp = false;
        mFooterView.setVisibility(View.VISIBLE);
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(errorCode, errorMessage, loadMode);
        }
        // 如果是拖动控制
        if (loadMode == LoadMode.LOAD_TOUCH) {
            onRefreshComplete(0);
        }
    }

    /**
     * 完成加载操作
     */
    public void completeLoading(boolean isEmpty, boolean hasMore) {
        refreshComplete();
        loadMoreFinish(isEmpty, hasMore);
    }

    /**
     * 是否正在加载更多
     */
    public boolean isLoadingMore() {
        return mIsLoading;
    }

    /**
     * Nothing happens when the footer is already at or below tempHeight; otherwise any running
     * executor is shut down and replaced.
     */
    private void onRefreshComplete(final int tempHeight) {
        if (mFooterView.getLayoutParams().height <= tempHeight) {
            return;
        }

        if (schedulor != null) {
            if (!schedulor.isShutdown()) {
                schedulor.shutdown();
            }
        }
        // 线程池
        final ScheduledExecutorService executor = new ProxyScheduledThreadPoolExecutor(1);
        schedulor = executor;
        // Ticks every 500000 nanoseconds, half a millisecond, each tick posting one 1px step, so
        // shrinking 120px takes 120 messages.
        schedulor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(PULL_UP_BACK_ACTION, tempHeight, -1, executor).sendToTarget();
            }
        }, 0, PULL_BACK_TASK_PERIOD, TimeUnit.NANOSECONDS);
    }

    /**
     * 添加尾部
     */
    private void addFooterView(View footView) {
        // Only ListView, GridViewWithHeaderAndFooter and XRecyclerView children get a footer; any
        // other list type gets none added.
        if (mAbsListView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).addFooterView(footView);
            } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) mAbsListView).addFooterView(footView);
            } else if (mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) mAbsListView).addFooterView(footView);
            }
        }
    }

    /**
     * 移除出尾部
     */
    private void removeFooterView(View footerView) {
        if (mAbsListView != null) {
            if (mAbsListView instanceof ListView) {
                ((ListView) mAbsListView).removeFooterView(footerView);
            } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) mAbsListView).removeFooterView(footerView);
            } else if (mAbsListView instanceof XRecyclerView) {
                ((XRecyclerView) mAbsListView).removeFooterView(footerView);
            }
        }
    }

    /**
     * 获取AbsListView view
     */
    private View retrieveAbsListView() {
        // The list is always the first child of this layout.
        return getChildAt(0);
    }
}
