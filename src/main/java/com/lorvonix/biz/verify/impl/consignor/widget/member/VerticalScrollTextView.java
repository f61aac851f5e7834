/*
 * Shows a list of strings one at a time in a TextSwitcher, advancing on a timer driven by an
 * internal Handler that reposts itself, and reports clicks as the list index of the shown line.
 * setAnimTime registers this class as the view factory and sets the slide animations, so it must
 * be called once before any text is shown. setText(float,int,int) has to come before setAnimTime,
 * because the factory builds the child TextViews at that point. setTextList resets the shared
 * cursor, startAutoScroll and stopAutoScroll post messages that start or cancel the loop, and
 * makeView's click listener reads the same cursor.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;

    private float mTextSize = 16f;
    private int mPadding = 5;
    private int textColor = Color.BLACK;
    private Context mContext;
    private boolean isRunning = false;
    private int currentId = -1;
    /**
     * Each start message shows the next line and posts another start after time ms, so one message
     * keeps the loop alive until a stop message clears the pending one.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FLAG_START_AUTO_SCROLL:
                    if (textList.size()>0) {
                        // currentId only grows, and the list index is taken modulo the size: with
                        // three lines it runs 0, 1, 2, 3 and shows items 0, 1, 2, 0.
                        currentId+=1;
                        setText(textList.get(currentId%textList.size()));
                    }
                    // Reposts even when the list is empty, so filling the list later starts the
                    // display without restarting the loop.
                    handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL,time);
                    break;
                case FLAG_STOP_AUTO_SCROLL:
                    handler.removeMessages(FLAG_START_AUTO_SCROLL);
                    break;
            }
        }
    };
    private boolean isSetAnimTime=false;
    long time=2000;
    private ArrayList<String> textList;

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        textList = new ArrayList<>();
    }

    public VerticalScrollTextView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public void setAnimTime(long time) {
        // Later calls are ignored, so the first duration given stays in effect.
        if (isSetAnimTime){
            return;
        }
        isSetAnimTime=true;
        setFactory(this);
        // A negative value leaves the factory registered but sets no animations.
        if (time < 0) return;
        // The duration also serves as the slide distance in pixels: with 500, the incoming line
        // starts 500 px below and reaches its place in 500 ms, while the outgoing line moves 500
        // px up.
        Animation in = new TranslateAnimation(0, 0, time, 0);
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -time);
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * These values are only read by makeView, so they affect only views built after this call.
     */
    public void setText(float textSize, int padding, int color) {
        this.mTextSize = textSize;
        this.mPadding = padding;
        this.textColor = color;
    }

    /**
     * The handler reads this field at each reschedule, so a change takes effect from the next
     * tick.
     */
    public void setTextStillTime(long time) {
        this.time=time;
    }

    public void setTextList(List<String> list) {
        textList.clear();
        textList.addAll(list);
        // -1 makes the next tick show item 0 and blocks clicks until a line has been shown.
        currentId = -1;
    }
    /**
     * 开始滚动
     */
    public void startAutoScroll(){
        if(handler!=null) {
            // A stop posted earlier and still queued would otherwise cancel the new loop, and
            // removing pending starts keeps a single loop running.
            handler.removeMessages(FLAG_STOP_AUTO_SCROLL);
            handler.removeMessages(FLAG_START_AUTO_SCROLL);
            handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
            isRunning = true;
        }
    }
    /**
     * 停止滚动
     */
    public void stopAutoScroll(){
        if(handler!=null) {
            handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
            isRunning = false;
        }
    }
    @Override
    public View makeView() {
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(mPadding, mPadding, mPadding, mPadding);
        textView.setTextColor(textColor);
        textView.setTextSize(mTextSize);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setClickable(true);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the same modulo index the handler used for the visible line.
                if (itemClickListener!=null&&textList.size()>0&&currentId!=-1){
                    itemClickListener.onItemClick(currentId%textList.size());
                }
            }
        });
        return textView;
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public boolean isRunning() {
        return isRunning;
    }
}
