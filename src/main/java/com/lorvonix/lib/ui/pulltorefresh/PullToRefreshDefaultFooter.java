/*
 * A list footer that shows which stage a load-more cycle is in by switching among sections of its
 * layout. Each section comes from a ViewStub that is inflated only the first time it is needed and
 * is hidden or shown after that. Load-more callbacks from the list map to a State, and setState
 * hides the other sections through resetView before it shows the one for that state. In TouchMode
 * a rotating arrow and a title follow the drag offset that onPositionChange reports, flipping each
 * time the release threshold is crossed.
 */
package com.lorvonix.lib.ui.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.loading.LoadingDefaultProgress;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;

public class PullToRefreshDefaultFooter extends LinearLayout implements LoadMoreUIHandler {

    /**
     * Each value selects at most one section to show. Normal shows none, because only the other
     * cases in setState inflate or reveal a section.
     */
    public static enum State {
        Normal, TheEnd, Loading, NetWorkError, WaitToLoadMore, TouchMode
    }

    protected State mState = State.Normal;
    private View mLoadingView;
    private View mTheEndView;
    private View mNetworkErrorView;
    private LoadingDefaultProgress mLoadingProgress;
    private TextView mLoadingText;
    private TextView mTitleTextView;
    private View mRotateView;
    private View mTouchView;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    /**
     * Duration in milliseconds for both arrow rotations, read once when buildAnimation runs.
     */
    private int mRotateAniTime = 150;
    private int position = -1;//-1=below release threshold,1=past it

    public PullToRefreshDefaultFooter(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshDefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshDefaultFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.sample_common_list_footer, this);
        setOnClickListener(null);
        // mState starts as Normal, so this call returns at the equality check in setState and
        // leaves the footer unchanged.
        setState(State.Normal, true, getResources().getString(R.string.ui_common_list_footer_end), null);
    }

    public State getState() {
        return mState;
    }

    /**
     * Uses the defaults: footer visible, the stock end text and no click listener.
     */
    public void setState(State state) {
        setState(state, true, getResources().getString(R.string.ui_common_list_footer_end), null);
    }

    public void setEndState(State state, String text, View.OnClickListener clickListener) {
        setState(state, true, text, clickListener);
    }

    public void setState(State state, boolean visibility, String text, View.OnClickListener clickListener) {
        // A repeated state is ignored as a whole, so a second call with the same state but new
        // text, visibility or listener has no effect; for example, two onLoadEnd calls keep the
        // first title.
        if (mState == state) {
            return;
        }
        // The visibility flag applies to the whole footer as well as to the section chosen below.
        setVisibility(visibility ? VISIBLE : GONE);
        mState = state;
        resetView(state);
        switch (state) {
            case Normal:
                break;
            case Loading:
                if (mLoadingView == null) {
                    // A ViewStub can be inflated only once and drops out of the hierarchy
                    // afterwards, so the inflated view is kept in a field and reused on later
                    // calls.
                    mLoadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                    mLoadingProgress = (LoadingDefaultProgress) mLoadingView.findViewById(R.id.loading_progress);
                    mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
                } else {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
                // This overrides the VISIBLE set above, so a hidden call leaves the section GONE.
                mLoadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                if (visibility) {
                    // The spinner runs only while it can be seen; resetView stops it when another
                    // state takes over.
                    mLoadingProgress.startSpinning();
                } else {
                    mLoadingProgress.stopSpinning();
                }
                mLoadingProgress.setVisibility(View.VISIBLE);
                mLoadingText.setText(getResources().getString(R.string.ui_common_list_footer_loading));
                break;
            case NetWorkError:
                if (mNetworkErrorView == null) {
                    mNetworkErrorView = ((ViewStub) findViewById(R.id.network_error_viewstub)).inflate();
                } else {
                    mNetworkErrorView.setVisibility(View.VISIBLE);
                }
                mNetworkErrorView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                break;
            case TouchMode:
                if (mTouchView == null) {
                    mTouchView = ((ViewStub) findViewById(R.id.touch_viewstub)).inflate();
                    // The flip animations are built once, together with the first inflation of the
                    // touch section.
                    buildAnimation();
                } else {
                    mTouchView.setVisibility(View.VISIBLE);
                }
                // Fetched on every entry into TouchMode, which also sets mRotateView before
                // resetView can reach it later.
                mRotateView = mTouchView.findViewById(R.id.ptr_classic_footer_rotate_view);
                mTitleTextView = (TextView) mTouchView.findViewById(R.id.ptr_classic_footer_rotate_view_footer_title);
                mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
                break;
            case WaitToLoadMore:
                if (mTheEndView == null) {
                    mTheEndView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                } else {
                    mTheEndView.setVisibility(View.VISIBLE);
                }
                // The end layout has its own view with this id, and the lookup is scoped to
                // mTheEndView, so it does not find the loading text.
                TextView endText = (TextView) mTheEndView.findViewById(R.id.loading_text);
                endText.setText(getResources().getString(R.string.ui_common_click_to_load_more));
                mTheEndView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                break;
            case TheEnd:
                // The listener goes on the whole footer, and only this state sets it.
                setOnClickListener(clickListener);
                if (mTheEndView == null) {
                    mTheEndView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
                } else {
                    mTheEndView.setVisibility(View.VISIBLE);
                }
                TextView endText2 = (TextView) mTheEndView.findViewById(R.id.loading_text);
                // Null or empty text shows as a blank label.
                endText2.setText(TextUtils.isEmpty(text) ? "" : text);
                mTheEndView.setVisibility(visibility ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every section already inflated except the one for the new state. Sections never
     * inflated are skipped, and the spinner and arrow animation are stopped along with their
     * sections.
     */
    private void resetView(State state) {
        if (mLoadingView != null && state != State.Loading) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingProgress.stopSpinning();
        }
        if (mTheEndView != null && state != State.TheEnd) {
            mTheEndView.setVisibility(View.GONE);
        }
        if (mNetworkErrorView != null && state != State.NetWorkError) {
            mNetworkErrorView.setVisibility(View.GONE);
        }
        if (mTouchView != null && state != State.TouchMode) {
            mTouchView.setVisibility(View.GONE);
            mRotateView.clearAnimation();
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage, PullToRefreshView.LoadMode loadMode) {
        // In touch mode a failed load goes back to the pull prompt instead of the network-error
        // section.
        if (loadMode == PullToRefreshView.LoadMode.LOAD_TOUCH) {
            setState(PullToRefreshDefaultFooter.State.TouchMode);
        } else {
            setState(PullToRefreshDefaultFooter.State.NetWorkError);
        }
    }

    @Override
    public void onUIRefreshBegin() {
        setState(State.Loading);
    }

    @Override
    public void onUIRefreshPrepare() {
        setState(PullToRefreshDefaultFooter.State.TouchMode);
    }

    /**
     * position records which side of the threshold was last seen, so each crossing starts one
     * animation. With distance 100, offset 120 while position is -1 plays the flip and sets 1;
     * then offset 80 plays the reverse flip and sets -1. position changes only when the arrow view
     * exists.
     */
    @Override
    public void onPositionChange(float offset, float distance) {
        if (offset >= distance && position < 0) {
            if (mRotateView != null) {
                mRotateView.clearAnimation();
                mRotateView.startAnimation(mFlipAnimation);
                position = 1;
            }
            mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_release_to_refresh));
        } else if (offset < distance && position > 0) {
            if (mRotateView != null) {
                mRotateView.clearAnimation();
                mRotateView.startAnimation(mReverseFlipAnimation);
                position = -1;
            }
            mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
        }
    }

    @Override
    public void onLoading() {
        setState(PullToRefreshDefaultFooter.State.Loading);
    }

    @Override
    public void onLoadFinish(boolean isError, boolean hasMore, PullToRefreshView.LoadMode loadMode) {
        // No more data takes precedence over an error: isError true with hasMore false still shows
        // TheEnd. A load mode other than the three checked below leaves the state unchanged.
        if (!hasMore) {
            setState(PullToRefreshDefaultFooter.State.TheEnd);
        } else if (isError) {
            setState(PullToRefreshDefaultFooter.State.NetWorkError);
        } else {
            if (loadMode == PullToRefreshView.LoadMode.LOAD_AUTO) {
                setState(PullToRefreshDefaultFooter.State.Loading);
            } else if (loadMode == PullToRefreshView.LoadMode.LOAD_CLICK) {
                setState(PullToRefreshDefaultFooter.State.WaitToLoadMore);
            } else if (loadMode == PullToRefreshView.LoadMode.LOAD_TOUCH) {
                setState(PullToRefreshDefaultFooter.State.TouchMode);
            }
        }
    }

    @Override
    public void onLoadEnd(String title, View.OnClickListener clickListener) {
        // Unlike the no-argument path, this passes the caller's title and click listener on to the
        // TheEnd section.
        setEndState(PullToRefreshDefaultFooter.State.TheEnd, title, clickListener);
    }

    @Override
    public View getFooterView() {
        // The footer is itself the view that the list attaches.
        return this;
    }



    @Override
    public void onWaitToLoadMore() {
        setState(PullToRefreshDefaultFooter.State.WaitToLoadMore);
    }


    /**
     * Both rotations turn the arrow around its own center at a constant speed. fillAfter keeps the
     * final angle, so after the flip the arrow stays at -180 degrees until the reverse flip brings
     * it back to 0.
     */
    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }
}
