/*
 * Shows one deposit-record row. The constructors all end in initView, which inflates a layout into
 * this LinearLayout and caches its two text views. setData writes two strings into those views and
 * asks for a new layout pass.
 */
package com.lorvonix.biz.verify.impl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvonix.biz.verify.impl.R;

/**
 * Description: 保证金明细单条记录
 */
public class DepositItemView extends LinearLayout {

    private TextView mTvContent;
    private TextView mTvTime;

    public DepositItemView(Context context) {
        this(context,null);
    }

    public DepositItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DepositItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public DepositItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views to this row, so the lookups
        // below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.verify_item_deposit, this);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvTime = view.findViewById(R.id.tv_time);
    }

    /**
     * The first argument goes to the content text and the second to the time text; DepositTipsView
     * passes a record's message and date in that order.
     */
    public void setData(String deposit,String describe){
        mTvContent.setText(deposit);
        mTvTime.setText(describe);
        requestLayout();
    }
}
