/*
 * Renders a road transport license card as either an add prompt or a filled row showing the
 * license code, plus a status label and a ProfileHintView. setDrivingLicenseData picks the layout
 * from the status: status 1 shows the add prompt, statuses 1 and 4 disable editing, and statuses 4
 * and -1 replace the description with one of two fixed status labels. The add button calls
 * onAddDrivingRoadLicense, and a tap on the card itself calls onEditDrivingRoadLicense when
 * editing is allowed.
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;

public class DriverProfileDrivingRoadLicenseCardView extends LinearLayout {

    private View mRlLicense;
    private ProfileHintView mViewHint;
    private View mLlAddLicense;
    private TextView mTvAdd;
    private TextView mTvPlate;
    private TextView mTvPlateTag;
    private TextView mTvLicenseDesc;
    private TextView mTvEdit;
    private TextView mTvStatus;
    /**
     * Last data passed to setDrivingLicenseData, held by reference.
     */
    private IProfileContract.IDriverRoadLicense mData;


    /**
     * Edit gate read by the card click handler at tap time; status 1 or 4 sets it false.
     */
    private boolean mCanEdit = true;

    private OnDrivingRoadLicenseListener mOnDrivingLicenseListener;

    public DriverProfileDrivingRoadLicenseCardView(Context context) {
        this(context, null);
    }

    public DriverProfileDrivingRoadLicenseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverProfileDrivingRoadLicenseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_driving_road_license_card, this);
        mRlLicense = view.findViewById(R.id.rl_license);
        mViewHint = view.findViewById(R.id.view_hint);
        mLlAddLicense = view.findViewById(R.id.ll_add);
        mTvAdd = view.findViewById(R.id.tv_add);
        mTvPlate = view.findViewById(R.id.tv_plate);
        mTvPlateTag = view.findViewById(R.id.tv_plateTag);
        mTvLicenseDesc = view.findViewById(R.id.tv_licenseDesc);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mTvStatus = view.findViewById(R.id.text_inChecking);

        mTvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingLicenseListener != null) {
                    mOnDrivingLicenseListener.onAddDrivingRoadLicense(view);
                }
            }
        });

        // Set on the card itself rather than on the inner row, so any tap not handled by a
        // clickable child such as the add button counts as an edit request.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingLicenseListener != null && mCanEdit) {
                    mOnDrivingLicenseListener.onEditDrivingRoadLicense(view);
                }
            }
        });
    }

    /**
     * The only way to attach the listener; both click handlers read it at tap time, so setting it
     * after construction works.
     */
    public void setOnDrivingLoadLicense(OnDrivingRoadLicenseListener listener) {
        mOnDrivingLicenseListener = listener;
    }

    /**
     * 设置道路运输证信息
     */
    public void setDrivingLicenseData(IProfileContract.IDriverRoadLicense data) {
        // data must not be null, since getStatus is called on it directly.
        mData = data;
        int status = data.getStatus();
        String roadLicenseCode = data.getRoadLicenseCode();
        data.getPreferencesHint();

        if (status == 1) {
            mLlAddLicense.setVisibility(VISIBLE);
            mRlLicense.setVisibility(GONE);
        } else {
            mLlAddLicense.setVisibility(GONE);
            mRlLicense.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(roadLicenseCode)) {
                mTvLicenseDesc.setText(roadLicenseCode);
            }
        }
        mViewHint.setData(data);

        if (status == 1 || status == 4) {
            mTvEdit.setVisibility(GONE);
            mCanEdit = false;
        } else {
            mTvEdit.setVisibility(VISIBLE);
            mCanEdit = true;
        }

        // Example: status -1 hides the description, shows the second fixed label and keeps editing
        // on; status 4 shows the first label with editing off; status 2 shows the description and
        // hides the label.
        if (status == 4 || status == -1) {
            mTvLicenseDesc.setVisibility(GONE);
            mTvStatus.setText(status == 4 ? "审核中" : "审核不通过");
            mTvStatus.setVisibility(VISIBLE);
        } else {
            mTvLicenseDesc.setVisibility(VISIBLE);
            mTvStatus.setVisibility(GONE);
        }
    }

    /**
     * Receives the tapped view: add from the add button, edit from a tap on the card itself.
     */
    public interface OnDrivingRoadLicenseListener {
        void onAddDrivingRoadLicense(View view);

        void onEditDrivingRoadLicense(View view);
    }
}
