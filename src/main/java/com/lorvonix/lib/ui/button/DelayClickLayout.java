/*
 * Lays out children like a LinearLayout but takes over their clicks to block repeated taps.
 * onInterceptTouchEvent finds the clickable child under the finger on ACTION_DOWN and manages its
 * pressed state itself. On an ACTION_UP inside that child, it calls onClick, which runs
 * performClick and records the child's id in sarray. A recorded id ignores further clicks until it
 * is cleared, either by a Handler message after delayMillis or, in OnAsynDelayListener mode, by
 * resetView. setDelayMillis and setOnDelayClickListener each switch the other mode off.
 */
package com.lorvonix.lib.ui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvonix.lib.ui.R;

import java.util.ArrayList;

/**
 * Click to prohibit repeated click container
 */
public class DelayClickLayout extends LinearLayout
{

    /**
     * Block duration in ms, read from the delayTime attribute; 0 disables timed blocking.
     */
    private long delayMillis = 0l;

    /**
     * Clickable descendant found on ACTION_DOWN; set to null once the finger moves off it.
     */
    private View targetView = null;

    /**
     * Keyed by view id; a non-empty value means clicks on that id are blocked. Created with the
     * layout and again in onFinishInflate.
     */
    private SparseArray<String> sarray = new SparseArray<String>();

    /**
     * Whether to add a delay listener
     */
    private OnAsynDelayListener onDelayClickListener;

    public DelayClickLayout(Context context) {
        this(context, null);
    }

    public DelayClickLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_common_delaybutton);
        delayMillis = a.getInt(R.styleable.ui_common_delaybutton_delayTime, 0);
        setClickable(false);
        a.recycle();
    }

    /**
     * Lifts the block for the view carried in msg.obj when its timed delay ends.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            sarray.remove(((View) msg.obj).getId());
        }
    };

    /**
     * it will attach the listener otherwise the set delayMillis.
     * @param listener
     */
    public void setOnDelayClickListener(OnAsynDelayListener listener)
    {
        // A null listener is ignored and the current mode is kept; otherwise timed blocking is
        // switched off.
        if (listener == null)
            return;

        this.onDelayClickListener = listener;
        this.delayMillis = 0l;
    }


    @Override
    protected void onFinishInflate()
    {
        // Inflation starts with an empty block table.
        sarray = new SparseArray<String>();
        super.onFinishInflate();
    }


    /**
     * Hit-testing uses raw screen coordinates to match the getLocationOnScreen bounds in
     * isTouchPointInView. Only a completed tap returns true. Intercepting at ACTION_UP sends the
     * child a cancel instead of the up, so the click runs once, through onClick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        float x = ev.getRawX();
        float y = ev.getRawY();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // touch to get touchview for the viewgroup
            targetView = getViewAtViewGroup((int) x, (int) y);
            if (targetView != null)
            {
                targetView.setPressed(true);
            }
            return false;
        } else if (action == MotionEvent.ACTION_UP)
        {

            if (targetView != null && isTouchPointInView(targetView, (int) x, (int) y))
            {
                targetView.setPressed(false);
                onClick(targetView);
                return true;
            }
            return false;
        } else if (action == MotionEvent.ACTION_MOVE)
        {
            if (targetView != null)
            {

                // Searches only inside targetView. If the point is no longer on a touchable,
                // clickable view there, the press is dropped and ACTION_UP will not click.
                View v = findViewByXY(targetView, (int) x, (int) y);
                if (v == null)
                {
                    targetView.setPressed(false);
                    targetView = null;
                }
            }
            return false;
        } else if (action == MotionEvent.ACTION_CANCEL)
        {
            if (targetView != null)
            {
                targetView.setPressed(false);
            }
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    /**
     * getViewAtViewGroup
     *
     * @param x
     * @param y
     * @return
     */
    public View getViewAtViewGroup(int x, int y)
    {
        return findViewByXY(this, x, y);
    }

    /**
     * find the touch view base x,y
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    private View findViewByXY(View view, int x, int y)
    {
        // Depth-first search: the first child subtree, in child order, that returns a hit wins. A
        // group falls back to its own getTouchables only when no child matched, and groups that
        // are not VISIBLE are skipped.
        View targetView = null;
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;

            if (viewGroup.getVisibility() == View.VISIBLE)
            {
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                {
                    View child = viewGroup.getChildAt(i);
                    targetView = findViewByXY(child, x, y);
                    if (targetView != null)
                    {
                        break;
                    }
                }
                if (targetView == null)
                {
                    targetView = getTouchTarget(view, x, y);
                }
            }
        } else
        {
            targetView = getTouchTarget(view, x, y);
        }
        return targetView;
    }

    private View getTouchTarget(View view, int x, int y)
    {
        View target = null;
        // Takes the first touchable view whose bounds contain the point.
        ArrayList<View> touchableViews = view.getTouchables();
        for (View child : touchableViews)
        {
            if (isTouchPointInView(child, x, y))
            {
                target = child;
                break;
            }
        }
        return target;
    }

    /**
     * view is click
     *
     * @param view
     * @param x
     * @param y
     * @return
     */
    private boolean isTouchPointInView(View view, int x, int y)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds use the measured size from the on-screen origin and include both edges. Example:
        // a 100 x 50 view at (20, 300) accepts x from 20 to 120 and y from 300 to 350.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view.isClickable() && view.getVisibility() == View.VISIBLE && y >= top && y <= bottom && x >= left && x <= right)
        {
            return true;
        }
        return false;
    }

    /*
     *when upside,the view's onclick should delay call or donot call.
     */
    @SuppressLint("NewApi")
    private void onClick(View view)
    {
        // A non-empty entry means this id was clicked and not yet released, so the tap is dropped.
        if (!TextUtils.isEmpty(sarray.get(view.getId())))
        {
            return;
        }
        // Blocking applies in either mode; with neither mode active, clicks pass straight through.
        if (delayMillis > 0 || onDelayClickListener != null)
        {
            sarray.put(view.getId(), "1");
        }
        if (onDelayClickListener != null) {
            // In listener mode the listener is told before performClick runs, and the block stays
            // until resetView is called with this id.
            onDelayClickListener.pushDelayButton(this,view.getId());
        }
        view.performClick();
        // Timed mode only: schedules the handler to lift the block after delayMillis.
        if (delayMillis > 0 && onDelayClickListener == null)
        {
            Message msg = new Message();
            msg.obj = view;
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }


    public void resetView(int viewId)
    {
        // Ids of zero or less, including View.NO_ID, are ignored.
        if (viewId > 0)
        {
            sarray.remove(viewId);
        }
    }

    /**
     * Switches to timed mode; passing 0 turns blocking off entirely.
     */
    public void setDelayMillis(long delayMillis)
    {
        this.delayMillis = delayMillis;
        this.onDelayClickListener = null;
    }

    /**
     * Stops the pressed state from spreading to every child; onInterceptTouchEvent sets it only on
     * targetView.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed)
    {
        // do nothing
        // ListView, GridView...
    }



    /**
     * Called when a click is blocked in listener mode, with this layout and the clicked id, so the
     * caller can call resetView when its work is done.
     */
    public interface OnAsynDelayListener {
        /**
         * 回调执行业务操作
         * 
         * @param delayview
         * @param viewid
         */
        public void pushDelayButton(DelayClickLayout delayview, int viewid);

    }


}
