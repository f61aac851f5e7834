/*
 * A RecyclerView footer row that shows a loading view, a tappable hint, a no-more-data text, or
 * nothing at all. The public show and finish methods skip the call when the footer is already in
 * the requested state, and otherwise go through setState, which switches the visibility of the
 * three child views. An optional custom height is written into the root view's layout params
 * whenever setFooterHeight is called.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import res.R;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动加载更多
 * <p/>
 */
public class AutoMoreFooterHolder extends RecyclerView.ViewHolder {
    /**
     * The state codes; STATE_FINISH means no indicator is shown, and the hint view is visible only
     * in STATE_FAIL.
     */
    private static final int STATE_NO_MORE = 0;
    private static final int STATE_LOAD = 1;
    private static final int STATE_FAIL = 2;
    private static final int STATE_FINISH = -1;

    private View loadingView;
    private TextView hintView;
    private TextView txtNoMoreData;
    private String mLogoutMsg;
    private int state;
    private View rootView;
    private int customHeight;

    public AutoMoreFooterHolder(View rootView) {
        super(rootView);
        // This value matches none of the state constants, so the loadFinish call below is not
        // skipped and really hides all three child views.
        state = -10;

        this.rootView = rootView;
        loadingView = rootView.findViewById(R.id.more_loading);
        hintView = (TextView) rootView.findViewById(R.id.more_hint);
        txtNoMoreData = (TextView) rootView.findViewById(R.id.no_more_hint);

        loadFinish();
        // customHeight is still 0 at this point, so this call returns at once; a height only takes
        // effect through setFooterHeight.
        setViewHeight();
    }

    public AutoMoreFooterHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_auto_more, parent, false));
    }

    /**
     * The listener sits on hintView, which is visible only in the failed state, so taps can only
     * arrive after showFailed.
     */
    public void setOnTxtLoadMoreClickListener(View.OnClickListener onClickListener) {
        hintView.setOnClickListener(onClickListener);
    }

    /**
     * The field is updated before the switch, so an unknown code is stored but leaves every view
     * as it was.
     */
    private void setState(int state) {
        this.state = state;

        switch (state) {
            case STATE_NO_MORE:
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.VISIBLE);
                // A null or empty message keeps whatever text the view already holds, either the
                // layout's own text or an earlier message.
                if (!TextUtils.isEmpty(mLogoutMsg)) {
                    txtNoMoreData.setText(mLogoutMsg);
                }
                break;

            case STATE_LOAD:
                loadingView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.GONE);
                break;

            case STATE_FAIL:
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                txtNoMoreData.setVisibility(View.GONE);
                break;

            case STATE_FINISH:
                loadingView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                txtNoMoreData.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    public void loadFinish() {
        if (!isStateFinish()) {
            setState(STATE_FINISH);
        }
    }

    public void showNoMore() {
        if (!isStateNoMore()) {
            setState(STATE_NO_MORE);
        }
    }

    /**
     * The message is stored even when the state is already no-more, but the text is then not
     * redrawn. For example, showNoMore("a") followed by showNoMore("b") still shows "a"; "b"
     * appears only the next time the footer enters the no-more state.
     */
    public void showNoMore(String logoutMsg) {
        mLogoutMsg = logoutMsg;
        if (!isStateNoMore()) {
            setState(STATE_NO_MORE);
        }
    }

    public void showLoading() {
        if (!isStateLoading()) {
            setState(STATE_LOAD);
        }
    }

    public void showFailed() {
        if (!isStateFailed()) {
            setState(STATE_FAIL);
        }
    }

    public boolean isStateNoMore() {
        return state == STATE_NO_MORE;
    }

    public boolean isStateLoading() {
        return state == STATE_LOAD;
    }

    public boolean isStateFailed() {
        return state == STATE_FAIL;
    }

    public boolean isStateFinish() {
        return state == STATE_FINISH;
    }

    /**
     * 设置View的高度
     *
     * @param height 高度
     */
    public void setFooterHeight(int height) {
        customHeight = height;
        setViewHeight();
    }

    /**
     * A height of 0 or less is ignored, so it cannot reset the view to its layout height. Any
     * exception thrown while reading or applying the params is swallowed, and the height stays
     * unchanged.
     */
    private void setViewHeight() {
        if (customHeight <= 0) {
            return;
        }
        try {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.height = customHeight;
            rootView.setLayoutParams(lp);
            rootView.invalidate();
        } catch (Exception e) {

        }
    }

}
