/*
 * Renders a profile card with two parallel sections, one for a driving license and one for a
 * trailer license. Each section shows either an add prompt or a filled row with plate, tag and
 * description, plus a ProfileHintView that is fed the same data. The status from the data decides
 * which of the two shows: status 1 shows the add prompt, and statuses 1 and 4 turn editing off.
 * That result is kept in mCanEdit or mCanTrailerEdit, which the click handlers read at tap time
 * before they forward taps to the two listeners. A "manage more cars" link shows only when the
 * license listener returns a non-empty truck manage URL, and that check is redone only by
 * manageMoreCarsStatusChanged.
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

public class DriverProfileDrivingLicenseCardView extends LinearLayout {

    private View mRlLicense;
    private ProfileHintView mViewHint;
    private View mLlAddLicense;
    private TextView mTvAdd;
    private TextView mTvPlate;
    private TextView mTvPlateTag;
    private TextView mTvLicenseDesc;
    private TextView mTvEdit;
    private TextView mManagerMoreCars;

    private View mRlTrailerLicense;
    private ProfileHintView mViewTrailerHint;
    private View mLlAddTrailerLicense;
    private TextView mTvTrailerAdd;
    private TextView mTvTrailerPlate;
    private TextView mTvTrailerPlateTag;
    private TextView mTvTrailerLicenseDesc;
    private TextView mTvTrailerEdit;

    /**
     * Edit gate for the driving license section, read by the row and hint click handlers when
     * tapped; starts true and is rewritten by each non-null setDrivingLicenseData call.
     */
    private boolean mCanEdit = true;
    /**
     * Trailer counterpart of mCanEdit, rewritten only by setDrivingTrailerLicenseData.
     */
    private boolean mCanTrailerEdit = true;

    private OnDrivingLicenseListener mOnDrivingLicenseListener;
    private OnDrivingTrailerListener mOnDrivingTrailerLicenseListener;

    public DriverProfileDrivingLicenseCardView(Context context) {
        this(context, null);
    }

    public DriverProfileDrivingLicenseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and the click handlers are
     * wired once per instance.
     */
    public DriverProfileDrivingLicenseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so every
        // findViewById below searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_driving_license_card, this);
        mRlLicense = view.findViewById(R.id.rl_license);
        mViewHint = view.findViewById(R.id.view_hint);
        mLlAddLicense = view.findViewById(R.id.ll_add);
        mTvAdd = view.findViewById(R.id.tv_add);
        mTvPlate = view.findViewById(R.id.tv_plate);
        mTvPlateTag = view.findViewById(R.id.tv_plateTag);
        mTvLicenseDesc = view.findViewById(R.id.tv_licenseDesc);
        mTvEdit = view.findViewById(R.id.tv_edit);
        mManagerMoreCars = view.findViewById(R.id.manage_more_cars);

        //挂车
        mRlTrailerLicense = view.findViewById(R.id.rl_trailer_license);
        mViewTrailerHint = view.findViewById(R.id.view_trailer_hint);
        mLlAddTrailerLicense = view.findViewById(R.id.ll_add_trailer_license);
        mTvTrailerAdd = view.findViewById(R.id.tv_add_trailer_license);
        mTvTrailerPlate = view.findViewById(R.id.tv_trailer_plate);
        mTvTrailerPlateTag = view.findViewById(R.id.tv_trailer_plateTag);
        mTvTrailerLicenseDesc = view.findViewById(R.id.tv_trailer_licenseDesc);
        mTvTrailerEdit = view.findViewById(R.id.tv_trailer_edit);

        // Handlers read the listener at tap time, so listeners may be set after construction; the
        // add button is not gated by mCanEdit.
        mTvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingLicenseListener != null) {
                    mOnDrivingLicenseListener.onAddDrivingLicense(view);
                }
            }
        });

        // Row taps reach onEditDrivingLicense only while mCanEdit is true, so after status 1 or 4
        // the row ignores taps.
        mRlLicense.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingLicenseListener != null && mCanEdit) {
                    mOnDrivingLicenseListener.onEditDrivingLicense(view);
                }
            }
        });

        mTvTrailerAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingTrailerLicenseListener != null) {
                    mOnDrivingTrailerLicenseListener.onAddDrivingTrailerLicense(view);
                }
            }
        });

        mRlTrailerLicense.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingTrailerLicenseListener != null && mCanTrailerEdit) {
                    mOnDrivingTrailerLicenseListener.onEditDrivingTrailerLicense(view);
                }
            }
        });

        mManagerMoreCars.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDrivingLicenseListener != null) {
                    mOnDrivingLicenseListener.onManagerMoreCars(v);
                }
            }
        });

        // The listener is always null at this point because the constructor has not returned, so
        // this call hides the link until it is called again with a listener set.
        manageMoreCarsStatusChanged();
    }

    /**
     * Does not refresh the manage-more-cars link; call manageMoreCarsStatusChanged or
     * setDrivingLicenseData afterwards so the link reflects the new listener.
     */
    public void setOnDrivingLicenseListener(OnDrivingLicenseListener listener) {
        mOnDrivingLicenseListener = listener;
    }

    public void setOnDrivingTrailerLicenseListener(OnDrivingTrailerListener listener) {
        mOnDrivingTrailerLicenseListener = listener;
    }

    /**
     * 设置驾驶证信息
     */
    public void setDrivingLicenseData(IProfileContract.IDrivingLicenseData data) {
        // Null hides the add prompt, row and hint and returns early, so mCanEdit, the edit label
        // and the manage link keep their last values.
        if (data == null) {
            mLlAddLicense.setVisibility(GONE);
            mRlLicense.setVisibility(GONE);
            mViewHint.setVisibility(GONE);
            return;
        }

        int status = data.getStatus();
        String plateNo = data.getPlateNo();

        // Status 1 shows only the add prompt; any other status shows the row, whose plate,
        // description and tag views each hide when their value is empty, e.g. a plate with no tag
        // shows the plate and hides the tag.
        if (status == 1) {
            mLlAddLicense.setVisibility(VISIBLE);
            mRlLicense.setVisibility(GONE);
        } else {
            mLlAddLicense.setVisibility(GONE);
            mRlLicense.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(plateNo)) {
                mTvPlate.setVisibility(VISIBLE);
                mTvPlate.setText(plateNo);
            } else {
                mTvPlate.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getDesc())) {
                mTvLicenseDesc.setVisibility(VISIBLE);
                mTvLicenseDesc.setText(data.getDesc());
            } else {
                mTvLicenseDesc.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getVehicleTag())) {
                mTvPlateTag.setVisibility(VISIBLE);
                mTvPlateTag.setText(data.getVehicleTag());
            } else {
                mTvPlateTag.setVisibility(GONE);
            }
        }

        // The hint gets the data for every status, and its click listener is replaced on each
        // call; it calls the same edit callback as the row behind the same mCanEdit gate.
        mViewHint.setData(data);
        mViewHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingLicenseListener != null && mCanEdit) {
                    mOnDrivingLicenseListener.onEditDrivingLicense(view);
                }
            }
        });

        // Example: status 4 shows the filled row but hides the edit label and sets mCanEdit false,
        // so row and hint taps do nothing; status 2 shows the label and lets both taps call
        // onEditDrivingLicense.
        if (status == 1 || status == 4) {
            mTvEdit.setVisibility(GONE);
            mCanEdit = false;
        } else {
            mTvEdit.setVisibility(VISIBLE);
            mCanEdit = true;
        }
        // Re-checked here so that a listener set before this call is reflected in the link's
        // visibility.
        manageMoreCarsStatusChanged();
    }

    /**
     * 设置挂车驾驶证信息
     */
    public void setDrivingTrailerLicenseData(IProfileContract.IDrivingLicenseData data) {
        // Mirrors setDrivingLicenseData on the trailer views, with null likewise leaving
        // mCanTrailerEdit and the edit label untouched, but it never refreshes the
        // manage-more-cars link.
        if (data == null) {
            mLlAddTrailerLicense.setVisibility(GONE);
            mRlTrailerLicense.setVisibility(GONE);
            mViewTrailerHint.setVisibility(GONE);
            return;
        }

        int status = data.getStatus();
        String plateNo = data.getPlateNo();

        if (status == 1) {
            mLlAddTrailerLicense.setVisibility(VISIBLE);
            mRlTrailerLicense.setVisibility(GONE);
        } else {
            mLlAddTrailerLicense.setVisibility(GONE);
            mRlTrailerLicense.setVisibility(VISIBLE);

            if (!TextUtils.isEmpty(plateNo)) {
                mTvTrailerPlate.setVisibility(VISIBLE);
                mTvTrailerPlate.setText(plateNo);
            } else {
                mTvTrailerPlate.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getDesc())) {
                mTvTrailerLicenseDesc.setVisibility(VISIBLE);
                mTvTrailerLicenseDesc.setText(data.getDesc());
            } else {
                mTvTrailerLicenseDesc.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(data.getVehicleTag())) {
                mTvTrailerPlateTag.setVisibility(VISIBLE);
                mTvTrailerPlateTag.setText(data.getVehicleTag());
            } else {
                mTvTrailerPlateTag.setVisibility(GONE);
            }
        }

        mViewTrailerHint.setData(data);
        // Same rule as the license section: status 1 or 4 hides the trailer edit label and blocks
        // row and hint edit taps.
        if (status == 1 || status == 4) {
            mTvTrailerEdit.setVisibility(GONE);
            mCanTrailerEdit = false;
        } else {
            mTvTrailerEdit.setVisibility(VISIBLE);
            mCanTrailerEdit = true;
        }

        // The flag is set above before this listener is installed, and the listener reads
        // mCanTrailerEdit at tap time, so later calls still take effect.
        mViewTrailerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDrivingTrailerLicenseListener != null && mCanTrailerEdit) {
                    mOnDrivingTrailerLicenseListener.onEditDrivingTrailerLicense(view);
                }
            }
        });
    }

    /**
     * Shows the link only when a license listener exists and its getTruckManageUrl() is non-empty;
     * the URL is read on each call, so call again whenever the listener or its URL changes.
     */
    public void manageMoreCarsStatusChanged() {
        mManagerMoreCars.setVisibility(
                mOnDrivingLicenseListener != null && !TextUtils.isEmpty(mOnDrivingLicenseListener.getTruckManageUrl())
                        ? VISIBLE : GONE
        );
    }

    /**
     * getTruckManageUrl is queried only to decide whether the link is visible; the other callbacks
     * receive the tapped view.
     */
    public interface OnDrivingLicenseListener {
        String getTruckManageUrl();

        void onManagerMoreCars(View view);

        void onAddDrivingLicense(View view);

        void onEditDrivingLicense(View view);
    }

    /**
     * Trailer callbacks; this listener supplies no URL and has no effect on the manage-more-cars
     * link.
     */
    public interface OnDrivingTrailerListener {

        void onAddDrivingTrailerLicense(View view);

        void onEditDrivingTrailerLicense(View view);

    }
}
