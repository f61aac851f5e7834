/*
 * Renders the identity card entry of a profile on a DelayClickLayout base. setData decides what is
 * visible: the number section when a card has been added and its number is non-empty, the add
 * section when none has been added, and an age tip only at status 2 with a non-empty tip. The
 * status also sets two gates that are read at tap time: mCanAdd, true only at status 1, for the
 * add button, and mCanEdit, false at status 1 or 4, for taps on the whole card. The add hint text
 * is fixed once at construction from ClientUtil.isDriverClient().
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;
import com.lorvonix.lib.ui.button.DelayClickLayout;

public class DriverProfileIDCardView extends DelayClickLayout {

    private View mViewAdd;
    private View mViewContent;
    private ProfileHintView mViewHint;
    private TextView mTvEdit;
    private TextView mTvAdd;
    private TextView mTvAddHint;
    private TextView mTvCardNo;
    private boolean mCanEdit = true;
    /**
     * Defaults to false, so the add button does nothing until setData sees status 1.
     */
    private boolean mCanAdd;
    private OnDriverIDCardListener mOnDriverIdCardModifyListener;
    private TextView agedTips;

    public DriverProfileIDCardView(Context context) {
        this(context, null);
    }

    public DriverProfileIDCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setDelayMillis(500);
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_id_card, this);
        mViewAdd = view.findViewById(R.id.ll_add);
        mViewContent = view.findViewById(R.id.ll_content);
        mViewHint = view.findViewById(R.id.view_hint);
        agedTips = view.findViewById(R.id.limited_age_tips);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mTvAdd = view.findViewById(R.id.tv_add);
        mTvAddHint = view.findViewById(R.id.tv_addHint);
        mTvCardNo = view.findViewById(R.id.tv_cardNo);
        // Chosen once here rather than in setData, so later data never changes this hint text.
        if (ClientUtil.isDriverClient()) {
            mTvAddHint.setText("信息齐全，找货更方便");
        } else {
            mTvAddHint.setText("信息齐全，发货更方便");
        }
        // The add tap needs both a listener and mCanAdd, so it only works after setData with
        // status 1.
        mTvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDriverIdCardModifyListener != null && mCanAdd) {
                    mOnDriverIdCardModifyListener.onAddIdCard(view);
                }
            }
        });
        // Card-wide listener: any tap not handled by a clickable child becomes an edit request
        // when mCanEdit allows it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDriverIdCardModifyListener != null && mCanEdit) {
                    mOnDriverIdCardModifyListener.onEditIdCard(view);
                }
            }
        });
    }

    public void setOnDriverIdCardModifyListener(OnDriverIDCardListener listener) {
        mOnDriverIdCardModifyListener = listener;
    }

    public void setData(IProfileContract.IBaseInfoData data) {
        // Null hides the whole card and returns before the gates are touched, so they keep their
        // last values.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Example: hasAddIdCard true with an empty number hides the content, and the add section
        // below is hidden too, so neither section shows.
        if (!data.hasAddIdCard() || TextUtils.isEmpty(data.getIdCardNo())) {
            mViewContent.setVisibility(GONE);
        } else {
            mViewContent.setVisibility(VISIBLE);
            mTvCardNo.setText(data.getIdCardNo());
        }
        // The tip needs both status 2 and non-empty text; any other status hides it even when the
        // text is present.
        if (data.getStatus() == 2 && !TextUtils.isEmpty(data.getLimitedAgeTips())) {
            agedTips.setVisibility(VISIBLE);
            agedTips.setText(data.getLimitedAgeTips());
        } else {
            agedTips.setVisibility(GONE);
        }

        mViewAdd.setVisibility(data.hasAddIdCard() ? GONE : VISIBLE);
        mViewHint.setData(data);
        int driverStatus = data.getStatus();
        // Status 1 is the only value that enables add, and it also disables edit, so add and edit
        // are never both enabled.
        mCanAdd = (driverStatus == 1);
        if (driverStatus == 1 || driverStatus == 4) {
            mCanEdit = false;
            mTvEdit.setVisibility(GONE);
        } else {
            mCanEdit = true;
            mTvEdit.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives the tapped view: add from the add button, edit from a tap on the card.
     */
    public interface OnDriverIDCardListener {
        void onAddIdCard(View view);

        void onEditIdCard(View view);
    }
}
