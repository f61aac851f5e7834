/*
 * Shows the driver-license part of the profile page. setDriverLicenseData reads the review status
 * and shows either the add banner (not submitted) or the filled-in banner with the license number
 * and car type rows, then passes the same data to the embedded hint view. The status also sets two
 * flags, mCanAdd and mCanEdit. The click listeners registered in initView check these flags before
 * calling OnDriverLicenseListener. Before any data arrives, a tap on the card can request editing
 * but the add button does nothing.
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

/**
 * 我的资料-司机认证CardView
 */
public class DriverProfileLicenseCardView extends LinearLayout {

    /**
     * 车型
     */
    private TextView mTvCarType;

    /**
     * 驾驶证号
     */
    private TextView mTvDriverLicenseNo;

    /**
     * 已认证驾驶证banner
     */
    private View mViewContent;

    /**
     * 车型布局
     */
    private View mViewCarType;

    /**
     * 驾驶证号布局
     */
    private View mViewDriverLicenseNo;

    /**
     * 未认证驾驶证banner
     */
    private View mViewAdd;

    /**
     * 状态及提示信息
     */
    private ProfileHintView mViewHint;

    /**
     * 编辑
     */
    private TextView mTvEdit;

    /**
     * 添加驾驶证
     */
    private TextView mTvAddDriverLicense;
    /**
     * Receives add and edit clicks; while it is null, both click handlers ignore taps.
     */
    private OnDriverLicenseListener mOnDriverLicenseListener;
    /**
     * True only while the status is STATUS_NOT_SUBMIT. It starts false, so the add button stays
     * inert until setDriverLicenseData has run.
     */
    private boolean mCanAdd;
    /**
     * Starts true, so a tap on the card forwards an edit request even before data is set.
     * setDriverLicenseData clears it for the not-submitted and checking states.
     */
    private boolean mCanEdit = true;

    public DriverProfileLicenseCardView(Context context) {
        this(context, null);
    }

    public DriverProfileLicenseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so each instance inflates its layout once.
     */
    public DriverProfileLicenseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to the card itself, so
        // the lookups below search the card's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_driver_license_card, this);
        mViewCarType = view.findViewById(R.id.ll_carType);
        mViewDriverLicenseNo = view.findViewById(R.id.ll_driverLicenseNo);
        mViewAdd = view.findViewById(R.id.ll_add);
        mViewContent = view.findViewById(R.id.rl_content);
        mViewHint = view.findViewById(R.id.view_hint);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mTvCarType = view.findViewById(R.id.tv_carType);
        mTvDriverLicenseNo = view.findViewById(R.id.tv_driverLicenseNo);
        mTvAddDriverLicense = view.findViewById(R.id.tv_addDriverLicense);
        mTvAddDriverLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDriverLicenseListener != null && mCanAdd) {
                    mOnDriverLicenseListener.onAddDriverLicense(v);
                }
            }
        });
        // The listener sits on the card itself. Taps on children that handle their own clicks,
        // such as the add button, do not reach it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDriverLicenseListener != null && mCanEdit) {
                    mOnDriverLicenseListener.onEditDriverLicense(v);
                }
            }
        });
    }

    public void setOnDriverLicenseListener(OnDriverLicenseListener listener) {
        mOnDriverLicenseListener = listener;
    }

    /**
     * data must not be null, because its getters are called directly. Example:
     * STATUS_SUBMIT_PASSED (2) with a license number and an empty car type shows the edit text and
     * the content banner with only the license row, and sets mCanAdd false and mCanEdit true.
     */
    public void setDriverLicenseData(IProfileContract.IDriverLicenseData data) {
        boolean hasCarType = !TextUtils.isEmpty(data.getCarType());

        boolean hasLicenseNo = !TextUtils.isEmpty(data.getLicenseNo());
        int status = data.getStatus();
        mCanAdd = status == ProfileHintView.ProfileStatus.STATUS_NOT_SUBMIT;
        // 未提交/提交中 不让修改
        if (status == ProfileHintView.ProfileStatus.STATUS_NOT_SUBMIT
                || status == ProfileHintView.ProfileStatus.STATUS_SUBMIT_CHECKING) {
            mTvEdit.setVisibility(View.GONE);
            mCanEdit = false;
        } else {
            mTvEdit.setVisibility(View.VISIBLE);
            mCanEdit = true;
        }
        // In the not-submitted state only the add banner shows; the license and car rows keep
        // their previous visibility inside the hidden content banner.
        if ((status == ProfileHintView.ProfileStatus.STATUS_NOT_SUBMIT)) {
            mViewAdd.setVisibility(VISIBLE);
            mViewContent.setVisibility(GONE);
        } else {
            mViewAdd.setVisibility(GONE);
            mViewContent.setVisibility(VISIBLE);
            // Each row is hidden as a whole when its value is empty, so an empty label never
            // shows.
            if (hasLicenseNo) {
                mViewDriverLicenseNo.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(data.getLicenseNo())) {
                    mTvDriverLicenseNo.setVisibility(VISIBLE);
                    mTvDriverLicenseNo.setText(data.getLicenseNo());
                } else {
                    mTvDriverLicenseNo.setVisibility(GONE);
                }
            } else {
                mViewDriverLicenseNo.setVisibility(GONE);
            }
            if (hasCarType) {
                mViewCarType.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(data.getCarType())) {
                    mTvCarType.setVisibility(VISIBLE);
                    mTvCarType.setText(data.getCarType());
                } else {
                    mTvCarType.setVisibility(GONE);
                }
            } else {
                mViewCarType.setVisibility(GONE);
            }
        }
        // Runs for every status. The hint view hides itself when both its texts are empty, and the
        // license data is accepted here as an IProfileHintContract.
        mViewHint.setData(data);
    }

    /**
     * The add callback receives the add button; the edit callback receives the card itself.
     */
    public interface OnDriverLicenseListener {
        void onAddDriverLicense(View view);

        void onEditDriverLicense(View view);
    }
}
