package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that scrolls up to the next text of its list after a still time, round and
 * round while auto scroll runs.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private final List<String> textList = new ArrayList<>();
    private float textSize = 14;
    private int textPadding;
    private int textColor = 0xFF333333;
    private long stillTime = 3000;
    private int currentIndex;
    private OnItemClickListener onItemClickListener;

    private final Runnable scrollToNext = new Runnable() {
        @Override
        public void run() {
            currentIndex = (currentIndex + 1) % textList.size();
            setText(textList.get(currentIndex));
            postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMaxLines(1);
        view.setEllipsize(android.text.TextUtils.TruncateAt.END);
        styleText(view);
        return view;
    }

    private void styleText(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        view.setPadding(textPadding, textPadding, textPadding, textPadding);
        view.setTextColor(textColor);
    }

    /** Size in dp, padding in px, and colour of the text. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.textPadding = padding;
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            styleText((TextView) getChildAt(i));
        }
    }

    public void setTextList(List<String> texts) {
        stopAutoScroll();
        textList.clear();
        textList.addAll(texts);
        currentIndex = 0;
    }

    public void setTextStillTime(long millis) {
        stillTime = millis;
    }

    public void setAnimTime(long millis) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(millis);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        out.setDuration(millis);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Whether there is more than one text to scroll through. */
    public boolean canScrollVertical() {
        return textList.size() > 1;
    }

    /** Shows the current text and, when there are more, moves on after each still time. */
    public void startAutoScroll() {
        removeCallbacks(scrollToNext);
        if (textList.isEmpty()) {
            return;
        }
        setText(textList.get(currentIndex));
        if (canScrollVertical()) {
            postDelayed(scrollToNext, stillTime);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollToNext);
    }

    public String getCurrentText() {
        return ((TextView) getCurrentView()).getText().toString();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(currentIndex);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
