package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.consignor.widget.member.VerticalScrollTextView;

import java.util.List;

/**
 * The search bar's scrolling line: the member card's VerticalScrollTextView, which also tells
 * whether there is more than one line and which line shows.
 */
public class VerticalTextview extends VerticalScrollTextView {

    private int lineCount;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextList(List<String> list) {
        super.setTextList(list);
        lineCount = list.size();
    }

    public boolean canScrollVertical() {
        return lineCount > 1;
    }

    public String getCurrentText() {
        return ((TextView) getCurrentView()).getText().toString();
    }
}
