/*
 * Shows one membership offer as a card: the constructors inflate the layout and cache its text
 * views, and setVipData later fills them from a VipData and stores the listener that the action
 * text forwards clicks to. The click handler reads the listener at click time, so a listener given
 * in a later setVipData call replaces the earlier one. Until setVipData is called the views keep
 * their layout defaults and taps on the action text do nothing.
 */
package com.lorvonix.biz.verify.impl.consignor.widget.member;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.VipData;

public class NewVipView extends LinearLayout {
    private TextView mTvVipLevel;
    private TextView mTvAction;
    private TextView mTvPrice;
    private TextView mTvLastPublishCargoTimes;
    private TextView mTvCombineMsg;
    private String mButtonUrl;
    private OnNewVipListener mOnNewVipListener;

    public NewVipView(Context context) {
        this(context, null);
    }

    public NewVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout as children, so findViewById on the
        // returned view searches this view's own subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.verify_mine_vip_view, this);
        mTvVipLevel = view.findViewById(R.id.tv_vip_level);
        mTvAction = view.findViewById(R.id.tv_action);
        mTvPrice = view.findViewById(R.id.tv_price);
        mTvLastPublishCargoTimes = view.findViewById(R.id.tv_lastPublishCargoTimes);
        mTvCombineMsg = view.findViewById(R.id.tv_combineMsg);

        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewVipListener != null) {
                    mOnNewVipListener.onBuy(v);
                }
            }
        });
    }

    /**
     * A null vipData still replaces the listener but leaves every view's text and visibility as
     * they were.
     */
    public void setVipData(VipData vipData, OnNewVipListener onNewVipListener) {
        this.mOnNewVipListener = onNewVipListener;
        if (vipData != null) {
            mButtonUrl = vipData.getButtonUrl();
            mTvVipLevel.setText(vipData.getItemName());
            if (!TextUtils.isEmpty(vipData.getButtonComment())) {
                mTvAction.setVisibility(View.VISIBLE);
                mTvAction.setText(vipData.getButtonComment());
            } else {
                mTvAction.setVisibility(View.GONE);
            }

            mTvPrice.setVisibility(TextUtils.isEmpty(vipData.getPriceMsg()) ? View.GONE : View.VISIBLE);
            mTvPrice.setText(vipData.getPriceMsg());

            if (!TextUtils.isEmpty(vipData.getLastPublishCargoTimes())) {
                mTvLastPublishCargoTimes.setVisibility(View.VISIBLE);
                mTvLastPublishCargoTimes.setText(vipData.getLastPublishCargoTimes());
            } else {
                // INVISIBLE rather than GONE keeps this row's space in the layout, unlike the
                // action and price views, which collapse when their text is empty.
                mTvLastPublishCargoTimes.setVisibility(View.INVISIBLE);
            }
            mTvCombineMsg.setText(vipData.getCombineShowMsg());
        }
    }

    public interface OnNewVipListener {
        /**
         * 下单按钮
         */
        void onBuy(View view);
    }
}
