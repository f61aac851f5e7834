/*
 * Draws the pull-to-refresh header for a PtrFrameLayout in one of two styles: a rotating icon with
 * a title, or a Lottie animation with its own title. onUIRefreshPrepare first updates the shared
 * RefreshTextConfig from per-page settings when the config carries a page name. That same check
 * sets usePageRefreshText, which every later callback reads to pick which views to drive. The
 * framework then calls the other callbacks in order: position changes swap the prompt text as the
 * pull crosses the refresh offset, begin starts the animation, and complete stops it and shows the
 * finished text.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import res.R;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.lorvonix.lib.pull.refresh.PageRefreshBean;
import com.lorvonix.lib.pull.refresh.PageRefreshTextHelper;
import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import androidx.core.view.ViewCompat;

/**
 * 通用header
 * 支持旋转图标/Lottie动图两种样式
 */
public class CommonSwipeRefreshHeader extends FrameLayout implements PtrUIHandler {

    /* ================================ 旋转图标类型 ================================ */

    private LinearLayout ptrHeaderV1;
    private TextView mTitleTv;

    /*
     * rotateView 旋转View
     * mTitleTv 显示文字
     */
    private ImageView rotateView;
    /**
     * Spins rotateView during a refresh; onUIRefreshBegin sets its start and end angles again
     * before each start.
     */
    private ObjectAnimator rotationAnimator;

    /* ================================ Lottie类型 ================================ */

    private LinearLayout ptrHeaderV2;
    // 展示文字V2
    private TextView mTitleTvV2;
    // Lottie动图
    private LottieAnimationView lottieView;

    /* ================================ 其它 ================================ */

    private RefreshTextConfig refreshTextConfig;

    // 是否使用页面配置的动图，否则使用旋转图标
    private boolean usePageRefreshText = false;

    public CommonSwipeRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonSwipeRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwipeRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //默认配置刷新文案
        refreshTextConfig = new RefreshTextConfig.Builder().build();
        // The default config has no page name, so the rotating-icon style is used until
        // setRefreshTextConfig supplies one.
        initView();
    }

    protected void initView() {
        // Both styles are inflated into this view, and only their visibility decides which one
        // shows.
        LayoutInflater.from(getContext()).inflate(R.layout.ptr_header_layout_mb, this, true);

        ptrHeaderV1 = (LinearLayout) findViewById(R.id.ptr_header_v1);
        rotateView = (ImageView) findViewById(R.id.ptr_header_rotate_view);
        mTitleTv = (TextView) findViewById(R.id.ptr_header_title);

        // onUIRefreshBegin replaces these float values with a range that starts at the icon's
        // current angle. With a linear interpolator, a 1000 ms duration and infinite repeat, each
        // cycle turns the icon 359 degrees per second.
        rotationAnimator = ObjectAnimator.ofFloat(rotateView, "rotation", 1f).setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);

        ptrHeaderV2 = (LinearLayout) findViewById(R.id.ptr_header_v2);
        lottieView = findViewById(R.id.ptr_header_lottie_view);
        // Lottie loops until onUIRefreshComplete cancels it.
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setRenderMode(RenderMode.HARDWARE);

        mTitleTvV2 = findViewById(R.id.ptr_header_title_v2);
    }

    /**
     * 设置刷新文案
     */
    public void setRefreshTextConfig(RefreshTextConfig refreshTextConfig) {
        // A null config is ignored and the previous one is kept; the new page name takes effect at
        // the next onUIRefreshPrepare.
        if (refreshTextConfig == null) {
            return;
        }
        this.refreshTextConfig = refreshTextConfig;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

        // This must run first, because it sets usePageRefreshText and may replace
        // refreshTextConfig, and both are read by the rest of this method and by later callbacks.
        updateRefreshTextConfigByPageName();

        if (usePageRefreshText) {
            ptrHeaderV1.setVisibility(View.GONE);
            ptrHeaderV2.setVisibility(View.VISIBLE);

            mTitleTvV2.setText(refreshTextConfig.getRefreshBeginText());
            // Color.parseColor throws on a malformed string; the exception is printed and the
            // title keeps its previous color.
            try {
                mTitleTvV2.setTextColor(Color.parseColor(refreshTextConfig.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            lottieView.setVisibility(View.VISIBLE);
            // Stopping a running animation and clearing its drawable lets the next composition
            // start from progress 0 without showing the old frame.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setImageDrawable(null);
            }

            lottieView.setProgress(0.0f);
            // Only URLs ending in .json are loaded remotely, and any load failure switches to the
            // bundled swipe_refresh.json asset. That asset is also used when no such URL is set.
            if (!TextUtils.isEmpty(refreshTextConfig.getAnimationUrl()) &&
                    refreshTextConfig.getAnimationUrl().endsWith(".json")) {
                lottieView.setFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable result) {
                        lottieView.setAnimation("swipe_refresh.json");
                    }
                });
                lottieView.setAnimationFromUrl(refreshTextConfig.getAnimationUrl());
            } else {
                lottieView.setAnimation("swipe_refresh.json");
            }
            lottieView.playAnimation();
        } else {
            ptrHeaderV1.setVisibility(View.VISIBLE);
            ptrHeaderV2.setVisibility(View.GONE);

            mTitleTv.setText(refreshTextConfig.getRefreshBeginText());
            try {
                mTitleTv.setTextColor(Color.parseColor(refreshTextConfig.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            rotateView.setVisibility(View.VISIBLE);
            // The icon starts each pull upright, and onUIPositionChange then turns it with the
            // pull distance.
            ViewCompat.setRotation(rotateView, 0);
        }
    }

    /**
     * This is left empty because onUIRefreshPrepare restores visibility, text and rotation before
     * each pull.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (usePageRefreshText) {
            mTitleTvV2.setText(refreshTextConfig.getRefreshBeginText());
        } else {
            mTitleTv.setText(refreshTextConfig.getRefreshBeginText());
            // Starting from the current angle avoids a jump. For example, at 90 degrees each cycle
            // runs from 90 to 449 and then repeats.
            float rotation = ViewCompat.getRotation(rotateView);
            rotationAnimator.setFloatValues(rotation, rotation + 359);
            rotationAnimator.start();
        }
    }
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Hides and stops whichever animation is running; onUIRefreshPrepare makes it visible
        // again on the next pull.
        if (usePageRefreshText) {
            lottieView.setVisibility(View.GONE);
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setImageDrawable(null);
            }
            mTitleTvV2.setText(refreshTextConfig.getRefreshCompleteText());
        } else {
            rotationAnimator.cancel();
            rotateView.setVisibility(View.GONE);
            mTitleTv.setText(refreshTextConfig.getRefreshCompleteText());
        }
    }
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator indicator) {
        if (usePageRefreshText) {
            final int mOffsetToRefresh = frame.getOffsetToRefresh();
            final int currentPos = indicator.getCurrentPosY();
            final int lastPos = indicator.getLastPosY();
            // Text changes only when the pull crosses the refresh offset between two frames while
            // the finger is down in the prepare state. For example, with offset 100, lastPos 98
            // and currentPos 103 show the release text, while lastPos 103 and currentPos 98 bring
            // back the pull text.
            if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
                if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    mTitleTvV2.setText(refreshTextConfig.getRefreshPrepareText());
                }
            } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
                if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    mTitleTvV2.setText(refreshTextConfig.getReleaseToRefreshText());
                }
            }
        } else {
            if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                // Rotation follows the pull percent, taken modulo one turn. For example, a percent
                // of 1.25 gives 0.25 * 360 = 90 degrees.
                ViewCompat.setRotation(rotateView, indicator.getCurrentPercent() % 1f * 360);
            }
            final int mOffsetToRefresh = frame.getOffsetToRefresh();
            final int currentPos = indicator.getCurrentPosY();
            final int lastPos = indicator.getLastPosY();
            if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
                if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    mTitleTv.setText(refreshTextConfig.getRefreshPrepareText());
                }
            } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
                if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                    mTitleTv.setText(refreshTextConfig.getReleaseToRefreshText());
                }
            }
        }
    }

    /**
     * 根据pageName获取页面配置的动图、文字颜色和刷新文案，更新刷新文案配置
     */
    private void updateRefreshTextConfigByPageName() {
        // 是否使用页面配置的动图,文字等
        usePageRefreshText = usePageRefreshText();
        // Without a page name the current config is kept unchanged.
        if (!usePageRefreshText) {
            return;
        }

        // 页面配置为空时沿用当前配置
        PageRefreshBean pageRefreshRes = PageRefreshTextHelper.getPageRefreshRes(getContext(), refreshTextConfig.getPageName());
        String animationUrl;
        // Each page value overrides the current one only when it is non-empty. The current values
        // may already hold overrides from an earlier prepare, because the rebuilt config is kept.
        if (TextUtils.isEmpty(pageRefreshRes.lottieUrl)) {
            animationUrl = refreshTextConfig.getAnimationUrl();
        } else {
            animationUrl = pageRefreshRes.lottieUrl;
        }
        String textColor;
        if (TextUtils.isEmpty(pageRefreshRes.textColor)) {
            // getTextColor already falls back to a fixed color when the stored color is empty, so
            // the rebuilt config stores that fallback explicitly.
            textColor = refreshTextConfig.getTextColor();
        } else {
            textColor = pageRefreshRes.textColor;
        }

        // 埋点
        MBTracker.create(TrackerModuleInfo.APP_MODULE)
                .exposure("refresh", "refresh")
                .region("Info")
                .param("source", refreshTextConfig.getPageName())
                .param("text_library", pageRefreshRes.id)
                .track();

        // A page refreshText, when present, replaces all four stage texts; otherwise the current
        // texts carry over. The page name is copied so later prepares look up the same page. The
        // exposure event above is sent on every prepare that has a page name.
        if (TextUtils.isEmpty(pageRefreshRes.refreshText)) {
            refreshTextConfig = new RefreshTextConfig.Builder()
                    .setPageName(refreshTextConfig.getPageName())
                    .setAnimationUrl(animationUrl)
                    .setTextColor(textColor)
                    .setRefreshPrepareText(refreshTextConfig.getRefreshPrepareText())
                    .setReleaseToRefreshText(refreshTextConfig.getReleaseToRefreshText())
                    .setRefreshBeginText(refreshTextConfig.getRefreshBeginText())
                    .setRefreshCompleteText(refreshTextConfig.getRefreshCompleteText())
                    .build();
        } else {
            refreshTextConfig = new RefreshTextConfig.Builder()
                    .setPageName(refreshTextConfig.getPageName())
                    .setAnimationUrl(animationUrl)
                    .setTextColor(textColor)
                    .setRefreshPrepareText(pageRefreshRes.refreshText)
                    .setReleaseToRefreshText(pageRefreshRes.refreshText)
                    .setRefreshBeginText(pageRefreshRes.refreshText)
                    .setRefreshCompleteText(pageRefreshRes.refreshText)
                    .build();
        }
    }

    private boolean usePageRefreshText() {
        // A non-empty page name alone selects the Lottie style with page-specific settings.
        return !TextUtils.isEmpty(refreshTextConfig.getPageName());
    }
}
