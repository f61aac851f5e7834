/*
 * Footer for a list's load-more area that shows one panel at a time (loading spinner, end message,
 * network error, click-to-load text or a pull-up arrow) according to a State. The
 * LoadMoreUIHandler callbacks turn load events and load modes into setState calls. setState hides
 * every other inflated panel through resetView, then inflates the wanted panel from its ViewStub
 * the first time it is needed. In touch mode, onPositionChange flips the arrow and swaps the title
 * as the pull crosses the threshold, firing each flip once per crossing.
 */
package com.lorvonix.lib.ui.recyclerview.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.lib.ui.R;
import com.lorvonix.lib.ui.loading.LoadingDefaultProgress;
import com.lorvonix.lib.ui.loadmore.LoadMoreUIHandler;
import com.lorvonix.lib.ui.pulltorefresh.PullToRefreshView;

public class LoadingFooter extends RelativeLayout implements LoadMoreUIHandler {
	/**
	 * Current panel; setState compares against it and does nothing when asked for the same state
	 * again.
	 */
	protected State mState = State.Normal;
	private View mLoadingView, mTheEndView, mNetworkErrorView, mTouchView;
	private LoadingDefaultProgress mLoadingProgress;
	private TextView mLoadingText;

	private View mRotateView;
	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	/**
	 * Crossing flag for onPositionChange: -1 means the pull is below the threshold, 1 means it is
	 * past it.
	 */
	private int position = -1;

	private TextView mTitleTextView;


	public enum State {
		Normal, TheEnd, Loading, NetWorkError, WaitToLoadMore, TouchMode
	}

	public LoadingFooter(Context context) {
		super(context);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		inflate(context, R.layout.sample_common_list_footer, this);

		setOnClickListener(null);
		setState(State.Normal, true, "", null);
	}

	public State getState() {
		return mState;
	}

	public void setState(State status) {
		setState(status, true, "", null);
	}

	public void setEndState(State status, String msg, OnClickListener onClickListener) {
		setState(status, true, msg, onClickListener);
	}

	/**
	 * A repeated state returns at once, so a new msg or listener for the same state is ignored.
	 * For example, a second onLoadEnd with a different message keeps the first text. Each panel is
	 * inflated from its ViewStub only once; later visits just make the stored view visible again.
	 * show controls both the footer itself and the chosen panel.
	 */
	public void setState(final State status, boolean show, final String msg, final OnClickListener onClickListener) {
		if (mState == status) {
			return;
		}

		this.setVisibility(show ? VISIBLE : GONE);
		mState = status;
		// Runs before the switch so that only the panel for the new state can remain visible.
		resetView(status);
		switch (status) {
			case Normal:
				break;
			// TheEnd and WaitToLoadMore share the end_viewstub panel and differ only in its text;
			// only TheEnd replaces the click listener.
			case TheEnd:
				setOnClickListener(onClickListener);
				if (null == mTheEndView) {
					ViewStub stub = (ViewStub) findViewById(R.id.end_viewstub);
					mTheEndView = stub.inflate();
				} else {
					mTheEndView.setVisibility(VISIBLE);
				}
				TextView textview = (TextView) mTheEndView.findViewById(R.id.loading_text);
				textview.setText(msg);
				mTheEndView.setVisibility(show ? VISIBLE : GONE);
				break;
			case Loading:
				if (null == mLoadingView) {
					ViewStub stub = (ViewStub) findViewById(R.id.loading_viewstub);
					mLoadingView = stub.inflate();
					mLoadingProgress = (LoadingDefaultProgress) mLoadingView.findViewById(R.id.loading_progress);
					mLoadingText = (TextView) mLoadingView.findViewById(R.id.loading_text);
				} else {
					mLoadingView.setVisibility(VISIBLE);
				}

				mLoadingView.setVisibility(show ? VISIBLE : GONE);
				// With show false the spinner is stopped, so a hidden footer does not keep
				// animating.
				if (show) {
					mLoadingProgress.startSpinning();
				} else {
					mLoadingProgress.stopSpinning();
				}
				mLoadingProgress.setVisibility(VISIBLE);
				break;
			case NetWorkError:
				if (null == mNetworkErrorView) {
					ViewStub stub = (ViewStub) findViewById(R.id.network_error_viewstub);
					mNetworkErrorView = stub.inflate();
				} else {
					mNetworkErrorView.setVisibility(VISIBLE);
				}
				mNetworkErrorView.setVisibility(show ? VISIBLE : GONE);
				break;
			case WaitToLoadMore:
				if (null == mTheEndView) {
					ViewStub stub = (ViewStub) findViewById(R.id.end_viewstub);
					mTheEndView = stub.inflate();
				} else {
					mTheEndView.setVisibility(VISIBLE);
				}
				TextView textview2 = (TextView) mTheEndView.findViewById(R.id.loading_text);
				textview2.setText(getResources().getString(R.string.ui_common_click_to_load_more));
				mTheEndView.setVisibility(show ? VISIBLE : GONE);
				break;
			case TouchMode:
				if (null == mTouchView) {
					ViewStub stub = (ViewStub) findViewById(R.id.touch_viewstub);
					mTouchView = stub.inflate();
					// The flip animations are built once, together with the first inflation of the
					// touch panel.
					buildAnimation();
				} else {
					mTouchView.setVisibility(VISIBLE);
				}
				// Looked up on every entry; onPositionChange relies on these two fields, so
				// TouchMode must have been entered before a drag is reported.
				mRotateView = mTouchView.findViewById(R.id.ptr_classic_footer_rotate_view);
				mTitleTextView = (TextView) mTouchView.findViewById(R.id.ptr_classic_footer_rotate_view_footer_title);
				mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
				break;
			default:
				break;
		}
	}

	private void resetView(State status) {
		// Leaving Loading also stops the spinner, and leaving TouchMode clears any arrow rotation
		// still applied.
		if (mLoadingView != null && (status != State.Loading)) {
			mLoadingView.setVisibility(GONE);
			mLoadingProgress.stopSpinning();
		}
		if (mTheEndView != null && (status != State.TheEnd)) {
			mTheEndView.setVisibility(GONE);
		}
		if (mNetworkErrorView != null && (status != State.NetWorkError)) {
			mNetworkErrorView.setVisibility(GONE);
		}
		if (mTouchView != null && (status != State.TouchMode)) {
			mTouchView.setVisibility(GONE);
			mRotateView.clearAnimation();
		}
	}

	@Override
	public View getFooterView() {
		return this;
	}

	@Override
	public void onLoadError(int what, String message, PullToRefreshView.LoadMode load) {
		if (load == PullToRefreshView.LoadMode.LOAD_TOUCH) {
			setState(State.TouchMode);
		} else {
			setState(State.NetWorkError);
		}
	}

	@Override
	public void onUIRefreshBegin() {
		setState(State.Loading);
	}

	@Override
	public void onUIRefreshPrepare() {
		// 当触发加载的时候就会调用这个函数
		setState(State.TouchMode);
	}

	@Override
	public void onPositionChange(float x, float ratioOfPullHeightToHeaderHeight) {
		// Acts only when the pull crosses the threshold. With a ratio of 1.2, moving x from 0.8 to
		// 1.3 starts the flip and sets position to 1, moving on to 1.5 does nothing, and dropping
		// to 1.0 plays the reverse flip and sets position back to -1.
		if (x >= ratioOfPullHeightToHeaderHeight && position < 0) {
			if (null != mRotateView) {
				mRotateView.clearAnimation();
				mRotateView.startAnimation(mFlipAnimation);
				position = 1;
			}
			mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_release_to_refresh));
		} else if (x < ratioOfPullHeightToHeaderHeight && position > 0) {
			if (null != mRotateView) {
				mRotateView.clearAnimation();
				mRotateView.startAnimation(mReverseFlipAnimation);
				position = -1;
			}
			mTitleTextView.setText(getResources().getString(R.string.ui_common_ptr_pull_up));
		}

	}

	@Override
	public void onLoading() {
		setState(State.Loading);
	}

	@Override
	public void onLoadFinish(boolean isRefreshingBefore, boolean result, PullToRefreshView.LoadMode load) {
		if (!result) { // 没有更多数据
			setState(State.TheEnd);
		} else if (isRefreshingBefore) { // 联网错误
			setState(State.NetWorkError);
		} else { // 正常加载
			if (load == PullToRefreshView.LoadMode.LOAD_AUTO) {
				setState(State.Loading);
			} else if (load == PullToRefreshView.LoadMode.LOAD_CLICK) {
				setState(State.WaitToLoadMore);
			} else if (load == PullToRefreshView.LoadMode.LOAD_TOUCH) {
				setState(State.TouchMode);
			}

		}

	}

	@Override
	public void onLoadEnd(String message, OnClickListener onClickListener) {
		setEndState(State.TheEnd, message, onClickListener);
	}

	@Override
	public void onWaitToLoadMore() {
		setState(State.WaitToLoadMore);
	}

	private void buildAnimation() {
		// Rotates the arrow half a turn about its own center in 150 ms; fill-after keeps it
		// flipped until the reverse animation turns it back.
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(150);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(150);
		mReverseFlipAnimation.setFillAfter(true);
	}
}
