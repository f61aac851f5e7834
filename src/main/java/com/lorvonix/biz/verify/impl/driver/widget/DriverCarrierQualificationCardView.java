/*
 * Renders the driver's road transport and carrier certificate card. setData shows an add prompt
 * when both statuses are 1, and otherwise a detail view with each certificate's number, status
 * label and colour, plus hint views fed with reason strings. The edit label's visibility gates
 * editing: the whole-card click calls onCarrierCertificateEdit only while that label is visible.
 * The add text calls onCarrierCertificateAdd whenever a listener is set. getStatusStrByCode maps
 * codes -1, 1, 2 and 4 to labels, and other codes give an empty label.
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;
import com.lorvonix.lib.ui.button.DelayClickLayout;

/**
 * 司机运输资质卡片状态界面
 */
public class DriverCarrierQualificationCardView extends DelayClickLayout {


    private TextView mTvEdit;
    private View mViewRoadCertificate;
    private View mViewCarrierCertificate;
    private View mViewTitle;
    private View mDividerView;
    private TextView mTvRoadCertificateNo;
    private TextView mTvRoadCertificateStatus;
    private TextView mTvCarrierCertificateNo;
    private TextView mTvCarrierCertificateStatus;

    private ProfileHintView mPhvRoad;
    private ProfileHintView mPhvCarrier;

    private LinearLayout mAddLl;
    private TextView mAddTv;

    private OnCarrierQualificationListener onCarrierQualificationListener;

    public DriverCarrierQualificationCardView(Context context) {
        this(context, null);
    }

    public DriverCarrierQualificationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDelayMillis(500);
        initView(context);
    }


    private void initView(Context mContext) {
        // Inflating with this view as parent returns this view, so root.findViewById and the plain
        // findViewById used for mAddTv search the same tree.
        View root = LayoutInflater.from(mContext).inflate(R.layout.verify_view_carrier_qualification,
                this);

        mViewTitle = root.findViewById(R.id.ll_title);
        mTvEdit = root.findViewById(R.id.tv_edit);
        mViewRoadCertificate = root.findViewById(R.id.rl_roadCertificateInfo);
        mViewCarrierCertificate = root.findViewById(R.id.rl_carrierCertificateInfo);
        mDividerView = root.findViewById(R.id.view_divider);
        mTvRoadCertificateNo = root.findViewById(R.id.tv_roadCertificateNo);
        mTvRoadCertificateStatus = root.findViewById(R.id.tv_roadCertificateStatus);
        mTvCarrierCertificateNo = root.findViewById(R.id.tv_carrierCertificateNo);
        mTvCarrierCertificateStatus = root.findViewById(R.id.tv_carrierCertificateStatus);
        mPhvRoad = root.findViewById(R.id.view_hint_road_certificate);
        mPhvCarrier = root.findViewById(R.id.view_hint_carrier_certificate);

        mAddLl = root.findViewById(R.id.ll_add);
        mAddTv = (TextView) findViewById(R.id.tv_add);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reading the edit label's visibility at click time ties editing to the current
                // mode: in add mode, or when both statuses are 4, the label is GONE and the tap is
                // ignored.
                if (mTvEdit.getVisibility() == VISIBLE && onCarrierQualificationListener != null) {
                    onCarrierQualificationListener.onCarrierCertificateEdit(v);
                }
            }
        });


        mAddTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarrierQualificationListener != null) {
                    onCarrierQualificationListener.onCarrierCertificateAdd(v);
                }
            }
        });
    }


    public void setData(IProfileContract.ICarrierQualificationData data) {
        // Data must be non-null. Only the pair (1, 1) selects the add card; any other pair, such
        // as (1, 2), shows the details.
        if (data.getRoadCertificateStatus() == 1 && data.getCarrierCertificateStatus() == 1) {
            showAddCard();
        } else {
            showDetailCard(data);
        }
    }

    /**
     * Only the add row, both certificate rows, the divider and the edit label are toggled; the
     * title view is left as it is.
     */
    private void showAddCard() {
        mAddLl.setVisibility(VISIBLE);
        mViewRoadCertificate.setVisibility(GONE);
        mViewCarrierCertificate.setVisibility(GONE);
        mDividerView.setVisibility(GONE);
        mTvEdit.setVisibility(GONE);
    }

    private void showDetailCard(IProfileContract.ICarrierQualificationData data) {
        mViewRoadCertificate.setVisibility(VISIBLE);
        mViewCarrierCertificate.setVisibility(VISIBLE);
        mDividerView.setVisibility(VISIBLE);
        mTvEdit.setVisibility(VISIBLE);

        mAddLl.setVisibility(GONE);

        String mRoadCertificateNo = data.getRoadCertificateNo();
        String mCarrierCertificateNo = data.getCarrierCertificateNo();
        String mRoadCertificateStatus = getStatusStrByCode(data.getRoadCertificateStatus());
        String mCarrierCertificateStatus = getStatusStrByCode(data.getCarrierCertificateStatus());


        // The edit label, just set visible above, is hidden again when both statuses equal 4: for
        // example (4, 4) hides it while (4, 2) keeps it.
        boolean isAllAuthFail = data.getRoadCertificateStatus() == 4 && data.getCarrierCertificateStatus() == 4;
        if (isAllAuthFail) {
            mTvEdit.setVisibility(GONE);
        } else {
            mTvEdit.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(mRoadCertificateNo)) {
            mTvRoadCertificateNo.setVisibility(VISIBLE);
            mTvRoadCertificateNo.setText(mRoadCertificateNo);
        } else {
            mTvRoadCertificateNo.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mCarrierCertificateNo)) {
            mTvCarrierCertificateNo.setVisibility(VISIBLE);
            mTvCarrierCertificateNo.setText(mCarrierCertificateNo);
        } else {
            mTvCarrierCertificateNo.setVisibility(GONE);
        }

        // Status text and colour are written only for a non-empty label, so an unmapped code such
        // as 3 leaves whatever an earlier setData put there.
        if (!TextUtils.isEmpty(mRoadCertificateStatus)) {
            mTvRoadCertificateStatus.setTextColor(getTextColorByStatus(data.getRoadCertificateStatus()));
            mTvRoadCertificateStatus.setText(mRoadCertificateStatus);
        }

        if (!TextUtils.isEmpty(mCarrierCertificateStatus)) {
            mTvCarrierCertificateStatus.setTextColor(getTextColorByStatus(data.getCarrierCertificateStatus()));
            mTvCarrierCertificateStatus.setText(mCarrierCertificateStatus);
        }

        // Each hint view receives its reason string directly; what happens with an empty reason is
        // decided inside ProfileHintView.
        mPhvRoad.setData(data.getRoadTransportHintReason());
        mPhvCarrier.setData(data.getQualificationHintReason());

    }


    public void setOnCarrierQualificationListener(OnCarrierQualificationListener listener) {
        this.onCarrierQualificationListener = listener;
    }

    /**
     * Status 2 gets #999999 and every other code, unmapped ones included, gets #FF2B47. For
     * example, road 2 with carrier -1 gives 已认证 in #999999 and 审核不通过 in #FF2B47.
     */
    private int getTextColorByStatus(int status) {
        int color = Color.parseColor("#FF2B47");
        if (status == 2) {
            color = Color.parseColor("#999999");
        }
        return color;
    }

    /**
     * Returns the empty string for any code outside -1, 1, 2 and 4, which showDetailCard treats as
     * no label.
     */
    private String getStatusStrByCode(int status) {
        String str = "";

        switch (status) {
            case -1:
                str = "审核不通过";
                break;
            case 1:
                str = "未认证";
                break;
            case 2:
                str = "已认证";
                break;
            case 4:
                str = "审核中";
                break;
            default:
                break;
        }

        return str;
    }


    private boolean showHintView(int status) {
        return status == 4 || status == -1;
    }


    public interface OnCarrierQualificationListener {
        void onCarrierCertificateEdit(View view);

        void onCarrierCertificateAdd(View view);
    }


}
