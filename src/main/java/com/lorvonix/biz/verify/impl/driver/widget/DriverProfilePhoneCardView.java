/*
 * Shows the driver's phone number, relationship info and contact phone on the profile page, and
 * turns taps on those three rows into OnDriverPhoneListener callbacks. initView sets a 500 ms
 * delay on the DelayClickLayout base, inflates the layout into this view and wires the row clicks.
 * setData fills the texts and toggles which rows and dividers are visible. The click handlers read
 * the listener at tap time, so it may be set before or after the data.
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;
import com.lorvonix.lib.ui.button.DelayClickLayout;

/**
 * 我的资料-司机手机号及联系人CardView
 */

public class DriverProfilePhoneCardView extends DelayClickLayout {

    /**
     * 联系电话修改
     */
    private TextView mTvContactModify;

    /**
     * 联系电话
     */
    private TextView mTvContactNum;

    /**
     * 联系人布局
     */
    private View mViewContact;
    private View mViewContactLine;

    /**
     * 手机号
     */
    private TextView mTvTelephone;

    /**
     * 与司机关系
     */
    private TextView mTvRelationship;
    /**
     * Null until setOnDriverPhoneListener is called; each row's tap is dropped while it is null.
     */
    private OnDriverPhoneListener mOnDriverPhoneListener;
    /**
     * Clickable relationship row, shown or hidden together with mViewLine.
     */
    private View mLlRelationship;
    private View mViewPhone;
    private View mViewLine;


    /**
     * Holds the contact number and its edit label when a contact phone exists; it and
     * mTvContactNum are never both visible after setData.
     */
    private View editPhoneContainer;
    /**
     * Displays the contact phone number itself, inside editPhoneContainer.
     */
    private TextView contractNum;


    public DriverProfilePhoneCardView(Context context) {
        this(context, null);
    }

    public DriverProfilePhoneCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // The delay is set on the base layout before the children are inflated into it.
        setDelayMillis(500);
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_phone_card, this);
        mTvTelephone = view.findViewById(R.id.tv_telephone);
        mTvRelationship = view.findViewById(R.id.tv_relationship);
        mViewPhone = view.findViewById(R.id.view_phone);
        mViewLine = view.findViewById(R.id.view_line);
        mLlRelationship = view.findViewById(R.id.ll_relationship);
        mViewContactLine = view.findViewById(R.id.view_line_contact);
        mViewContact = view.findViewById(R.id.rl_contact);
        mTvContactNum = view.findViewById(R.id.tv_contactNum);
        mTvContactModify = view.findViewById(R.id.tv_contactModify);
        editPhoneContainer = view.findViewById(R.id.eidit_contactnum);
        contractNum = view.findViewById(R.id.tv_contactnum);


        // Each row passes its own clicked view to its own callback, so the receiver can tell the
        // rows apart.
        mViewPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDriverPhoneListener != null) {
                    mOnDriverPhoneListener.onModifyTelephoneNo(v);
                }
            }
        });
        mLlRelationship.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDriverPhoneListener != null) {
                    mOnDriverPhoneListener.onModifyRelationshipInfo(v);
                }
            }
        });
        mViewContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDriverPhoneListener != null) {
                    mOnDriverPhoneListener.onModifyContactPhone(v);
                }
            }
        });
    }

    public void setOnDriverPhoneListener(OnDriverPhoneListener listener) {
        mOnDriverPhoneListener = listener;
    }

    /**
     * data must not be null. The telephone text is always written, even when empty. Example: empty
     * relation info and a contact phone set hide the relationship row and its divider, hide
     * mTvContactNum, and show the edit container holding the number.
     */
    public void setData(IProfileContract.IBaseInfoData data) {
        mTvTelephone.setText(data.getTelephoneNo());
        // The divider follows the relationship row so no stray line is left when the row is gone.
        if (!TextUtils.isEmpty(data.getRelationInfo())) {
            mTvRelationship.setText(data.getRelationInfo());
            mViewLine.setVisibility(VISIBLE);
            mLlRelationship.setVisibility(VISIBLE);
        } else {
            mViewLine.setVisibility(GONE);
            mLlRelationship.setVisibility(GONE);
        }
        String contactPhone = data.getContactPhone();
        // With a contact phone, the prompt text is replaced by the number plus the edit label;
        // without one, the prompt shows and the number container is hidden.
        if (!TextUtils.isEmpty(contactPhone)) {
            mTvContactNum.setVisibility(View.GONE);
            editPhoneContainer.setVisibility(View.VISIBLE);
            contractNum.setText(contactPhone);
            mTvContactModify.setText("编辑");
        } else {
            mTvContactNum.setVisibility(View.VISIBLE);
            editPhoneContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One callback per clickable row: telephone, relationship and contact phone.
     */
    public interface OnDriverPhoneListener {

        void onModifyTelephoneNo(View view);

        void onModifyRelationshipInfo(View view);

        void onModifyContactPhone(View view);
    }
}
