/*
 * Shows a deposit summary card with up to two recent records and an optional total-amount block.
 * setData does all the work. When the data or its record list is empty, it hides the whole card.
 * Otherwise it reports an exposure, toggles the new-message dot, fills the two item rows in list
 * order and shows or hides the amount section. The constructors run initView first, because
 * setData depends on the child views it caches.
 */
package com.lorvonix.biz.verify.impl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.data.DepositTipsData;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.List;

/**
 * Description: 保证金提示，最近记录 + 累计收益
 */
public class DepositTipsView extends FrameLayout {
    /**
     * These are fixed slots for the first two records; a third or later record has no row.
     */
    private DepositItemView mDepositItemView1;
    private DepositItemView mDepositItemView2;

    /**
     * This dot is shown only when the data flags a new message.
     */
    private ImageView mIvDot;

    private LinearLayout mAmountContainerLl;
    private TextView mAmountTv;
    private TextView mDescripTv;
    private View mDividerView;

    public DepositTipsView(Context context) {
        this(context, null);
    }

    public DepositTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DepositTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DepositTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.verify_view_deposit_tips, this);
        mDepositItemView1 = view.findViewById(R.id.view_deposit1);
        mDepositItemView2 = view.findViewById(R.id.view_deposit2);
        mIvDot = view.findViewById(R.id.iv_dot);
        mAmountContainerLl = view.findViewById(R.id.ll_amount_container);
        mAmountTv = view.findViewById(R.id.tv_amount);
        mDescripTv = view.findViewById(R.id.tv_descrip);
        mDividerView = view.findViewById(R.id.view_divider);
    }

    /**
     * Each call with a non-empty record list sends the exposure event again, so repeated calls
     * report repeated exposures.
     */
    public void setData(DepositTipsData data) {
        if (data != null && !CollectionUtil.isEmpty(data.getMargin())) {
            setVisibility(VISIBLE);

            UcModuleHelper.getTracker().exposure("user_center","Deposit_bill_exposure")
                    .region("resource1")
                    .track();

            //有新消息需要显示热点
            mIvDot.setVisibility(data.isNewMsg() ? VISIBLE : GONE);

            //显示最多2条保证金明细记录，超过2条时忽略其余记录
            List<DepositTipsData.Data> marginList = data.getMargin();
            // Only indexes 0 and 1 fill item views. Reaching index 2 ends the loop, and the
            // single-record check and the total-amount block below still run.
            for (int i = 0; i < marginList.size(); i++) {
                DepositTipsData.Data marginData = marginList.get(i);
                if (i == 0) {
                    mDepositItemView1.setVisibility(VISIBLE);
                    mDepositItemView1.setData(marginData.getMsg(), marginData.getDate());
                } else if (i == 1) {
                    mDepositItemView2.setVisibility(VISIBLE);
                    mDepositItemView2.setData(marginData.getMsg(), marginData.getDate());
                } else {
                    break;
                }
            }

            //若仅有一条消息，则第二条消息隐藏
            if (marginList.size() == 1) {
                mDepositItemView2.setVisibility(GONE);
            }

            //降级逻辑，不显示累计收益
            if (data.getTotalAmount() == null) {
                mAmountContainerLl.setVisibility(GONE);
                mDividerView.setVisibility(GONE);
            } else {
                //累计收益
                mAmountContainerLl.setVisibility(VISIBLE);
                mDividerView.setVisibility(VISIBLE);
                //设置文案
                mAmountTv.setText(data.getTotalAmount().getAmount());
                mDescripTv.setText(data.getTotalAmount().getAmountDesc());
            }
        } else {
            // A null data object or an empty record list hides the whole card. The child views
            // keep whatever text an earlier call put in them.
            setVisibility(GONE);
        }
    }
}
