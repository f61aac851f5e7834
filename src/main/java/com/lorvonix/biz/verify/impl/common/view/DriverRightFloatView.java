/*
 * Floating driver-rights entry that the user can drag up and down inside its parent and tap to
 * open a routed page. setData parses a JSON string from the user profile into a title, an optional
 * score line and a jump URL, and hides the view when the profile, the JSON or the title is
 * missing. onInterceptTouchEvent takes vertical scrolls past the system touch slop away from the
 * children. onTouchEvent records the parent's size on down, moves the view vertically once the
 * finger passes SLOP, and pulls it back inside the parent after up. A gesture that never became a
 * drag reaches the click listener set in initView, which logs taps and routes to the stored URL.
 */
package com.lorvonix.biz.verify.impl.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.lorvonix.biz.verify.data.BaseUserProfile;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StatusBarUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.scheme.Router;

/**
 * Description: 司机权益悬浮窗
 */
public class DriverRightFloatView extends LinearLayout {
    private TextView mTvTitle;
    private TextView mTvScoreDesc;

    // 拖动还是点击
    private boolean mIsDrag;
    /**
     * These hold the raw screen coordinates of the last applied move. They change only when a move
     * is applied, so before a drag starts, offsets are measured from the down point.
     */
    private int mLastX, mLastY;
    // 状态栏高度加自身高度
    private int mStatusBarHeight;

    // 父容器的宽高
    private int mParentWidth;
    /**
     * The parent's size is captured on each down and stays zero until then. Move events do nothing
     * while either value is zero.
     */
    private int mParentHeight;
    /**
     * This is the raw pixel distance the finger must travel from the down point before the gesture
     * counts as a drag.
     */
    private static final int SLOP = 4;

    /**
     * The URL becomes an empty string when the JSON lacks it; a tap then only logs its events.
     */
    private String mJumpUrl;

    public DriverRightFloatView(Context context) {
        this(context, null);
    }

    public DriverRightFloatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverRightFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_floating_right, this);

        mTvTitle = view.findViewById(R.id.tv_title);
        mTvScoreDesc = view.findViewById(R.id.tv_score);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YmmLogger.commonLog()
                        .page("user_center")
                        .elementId("driver_rights")
                        .tap()
                        .enqueue();

                // An extra tap event is sent only when the title currently shows this fixed text.
                if ("关注".equals(mTvTitle.getText().toString())){
                    YmmLogger.commonLog()
                            .page("user_center")
                            .elementId("attention_goods_1")
                            .tap()
                            .enqueue();
                }

                if (!TextUtils.isEmpty(mJumpUrl)) {
                    // A null intent means the route did not resolve, and nothing is started.
                    Intent intent = Router.route(getContext(), Uri.parse(mJumpUrl));
                    if(intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    public void setData(BaseUserProfile userProfile) {
        if (userProfile == null || TextUtils.isEmpty(userProfile.getDriverGrowthLevel())) {
            setVisibility(GONE);
            return;
        }

        // A string that does not parse into a JSON object hides the view.
        JsonObject jsonObject = JsonUtil.fromJson(userProfile.getDriverGrowthLevel(), JsonObject.class);
        if (jsonObject == null) {
            setVisibility(GONE);
            return;
        }
        // Each field falls back to an empty string when the key is absent or holds JSON null. The
        // URL is assigned before the title check, so it updates even when the view ends up hidden.
        String growthLevelName = jsonObject.get("growthLevelName") == null || jsonObject.get("growthLevelName").isJsonNull() ? "" : jsonObject.get("growthLevelName").getAsString();
        String driverGrowthEntranceDesc = jsonObject.get("driverGrowthEntranceDesc") == null || jsonObject.get("driverGrowthEntranceDesc").isJsonNull() ? "" : jsonObject.get("driverGrowthEntranceDesc").getAsString();
        mJumpUrl = jsonObject.get("driverRightUrl") == null || jsonObject.get("driverRightUrl").isJsonNull() ? "" : jsonObject.get("driverRightUrl").getAsString();

        if (TextUtils.isEmpty(growthLevelName)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        if (TextUtils.isEmpty(driverGrowthEntranceDesc)) {
            mTvScoreDesc.setVisibility(GONE);
            // The title's layout params are cast to RelativeLayout's, so the title must sit
            // directly in a RelativeLayout in the inflated layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mTvTitle.setLayoutParams(layoutParams);
        } else {
            mTvScoreDesc.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            // The 5-pixel left margin is set only here. The branch above does not reset it, so it
            // remains after a later call without a description.
            layoutParams.setMargins(5, 0, 0, 0);
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            mTvTitle.setLayoutParams(layoutParams);
        }
        mTvTitle.setText(growthLevelName);
        mTvScoreDesc.setText(driverGrowthEntranceDesc);
    }

    private float mTouchY;
    private boolean mScrolling;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true on a move takes the rest of the gesture from the children and sends it to
        // onTouchEvent. For example, with a touch slop of 8, a 10-pixel vertical move is
        // intercepted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                mTouchY = event.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:// 滑动
                mScrolling = Math.abs((mTouchY - event.getY())) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
        }
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);

                mIsDrag = false;
                // This stops enclosing containers from intercepting the rest of the gesture, so
                // they cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);

                mLastX = x;
                mLastY = y;

                ViewGroup parent;
                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    // The parent's size is re-read on every down, so a parent that was resized
                    // between gestures uses the new bounds.
                    mStatusBarHeight = StatusBarUtil.getStatusBarHeight(parent.getContext()) + getHeight();
                    mParentHeight = parent.getHeight();
                    mParentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mParentHeight > 0 && mParentWidth > 0) {
                    int offsetX = x - mLastX;
                    int offsetY = y - mLastY;
                    // A distance beyond SLOP starts a drag, after which every move is applied.
                    // Example: offsets (3, 4) give distance 5.
                    int distance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    if (mIsDrag || distance > SLOP) {
                        mIsDrag = true;
                        // 最终要到达的 x
                        float resultX = getX() + offsetX;
                        // 最终要到达的 y
                        float resultY = getY() + offsetY;
                        // 检查边界，横向越界时不做处理
                        if (resultX < 0) {
                        } else if (resultX > mParentWidth - getWidth()) {
                            getWidth();
                        }

                        if (getY() < 0) {
                            resultY = 0;
                        } else if (getY() + getHeight() > mParentHeight) {
                            resultY = mParentHeight - getHeight();
                        }

                        // Only Y is applied, so the view never moves sideways during a drag.
                        setY(resultY);

                        // Resetting the reference point after each applied move makes the next
                        // offset incremental rather than cumulative from the down point.
                        mLastX = x;
                        mLastY = y;
                    } else {
                        // Below SLOP, the reference point is left at the down position, so small
                        // moves keep adding up toward the threshold.
                        mIsDrag = false;
                    }
                } else {
                    // Without a measured parent, for example when the view had no parent on down,
                    // the gesture never becomes a drag.
                    mIsDrag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDrag) {
                    // During a drag, super.onTouchEvent is skipped, so the pressed state set on
                    // down has to be cleared here. Skipping super also means no click fires.
                    setPressed(false);
                }

                // 检查边界
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on a later frame and pulls the view back inside the parent's
                        // vertical bounds. For example, with a parent 1000 high, a view 100 high
                        // and y at 950, y becomes 900.
                        if (getY() + getHeight() > mParentHeight) {
                            setY(mParentHeight - getHeight());
                        }
                        if (getY() < 0) {
                            setY(0);
                        }
                    }
                });

                break;
        }

        // Once a drag starts, the short-circuit skips super, so the click handling does not see
        // the move and up events of that gesture.
        return mIsDrag || super.onTouchEvent(ev);
    }

    /**
     * 是否吸附到了左侧
     */
    private boolean isLeftSide() {
        // This is an exact float comparison, so only a position of exactly 0 counts as the left
        // side.
        return getX() == 0;
    }

    /**
     * 是否吸附到了右侧
     */
    private boolean isRightSide() {
        return getX() == mParentWidth - getWidth();
    }

    /**
     * 吸附到左边或者右边
     */
    private void welt(int lastX) {
        if (!isLeftSide() || !isRightSide()) {
            // A lastX at or past half the parent width animates right by the gap to the right
            // edge. For example, with width 1000, a lastX of 600 moves right, while 400 animates x
            // to 0. Both animations take 500 ms and decelerate.
            if (lastX >= mParentWidth / 2) {
                // 靠右吸附
                animate().setInterpolator(new DecelerateInterpolator())
                        .setDuration(500)
                        .xBy(mParentWidth - getWidth() - getX())
                        .start();
            } else {
                // 靠左吸附
                ObjectAnimator animator;
                animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(500);
                animator.start();
            }
        }
    }
}
