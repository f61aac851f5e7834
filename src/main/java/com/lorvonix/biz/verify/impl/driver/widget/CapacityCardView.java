/*
 * Shows a driver's capacity card in one of two modes. refresh hides the whole card when the data
 * is null or isOpenCapacity is false; otherwise it calls switchBlock. switchBlock shows either the
 * add prompt and hint (no capacity) or the title, type, weight, length and size details plus the
 * edit label (has capacity). Every switchBlock call builds a fresh click handler bound to that
 * data and gives it to the add text, and in detail mode also to the whole card. The handler reads
 * the listener at click time, so the listener may be set before or after the data.
 */
package com.lorvonix.biz.verify.impl.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;

public class CapacityCardView extends LinearLayout {

    private View mTitleLl;
    private TextView mTitleTv;
    private TextView mTypeTv;
    private TextView mEditTv;
    private TextView mWeightTv;
    private TextView mLengthTv;
    private TextView mSizeTv;
    private View mContentLl;

    private View addContainer;
    private TextView mHintTv;
    private TextView mAddTv;

    private OnCapacityCardEditListner mEditListner;

    public CapacityCardView(Context context) {
        this(context, null);
    }

    public CapacityCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapacityCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as parent attaches the layout, so the findViewById calls below
        // find its children; init must run before switchBlock, which dereferences these fields.
        LayoutInflater.from(getContext()).inflate(R.layout.verify_view_power_helper, this);
        setOrientation(VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.verify_shape_8_radius_white));

        addContainer = findViewById(R.id.add_container);
        mAddTv = findViewById(R.id.tv_add);
        mAddTv.setBackground(DrawableUtil.getInstance().getGradientDrawable(0xFFFF871E, 4));//#FFFF871E
        mHintTv = findViewById(R.id.tv_hint);
        mContentLl = findViewById(R.id.ll_content);
        mContentLl.setBackground(DrawableUtil.getInstance().getGradientDrawable(0xFFF9F9F9, 6));//#FFF9F9F9

        mTitleLl = findViewById(R.id.ll_title);
        mTitleTv = findViewById(R.id.tv_title);
        mTypeTv = findViewById(R.id.tv_type);
        mTypeTv.setBackground(DrawableUtil.getInstance().getGradientDrawable(0xFF10BD98, 2));//#FF10BD98
        mEditTv = findViewById(R.id.tv_edit);
        mWeightTv = findViewById(R.id.tv_weight);
        mSizeTv = findViewById(R.id.tv_size);
        mLengthTv = findViewById(R.id.tv_length);
    }

    /**
     * Expects non-null data, since refresh does the null check for callers. With hasCapacity
     * false, the content, title and edit views are hidden and the add container and hint are
     * shown; true reverses all five.
     */
    public void switchBlock(final DriverProfileResponse.CapacityInfo data) {
        mContentLl.setVisibility(data.isHasCapacity() ? VISIBLE : GONE);
        mTitleLl.setVisibility(data.isHasCapacity() ? VISIBLE : GONE);
        addContainer.setVisibility(data.isHasCapacity() ? GONE : VISIBLE);
        mHintTv.setVisibility(data.isHasCapacity() ? GONE : VISIBLE);
        mEditTv.setVisibility(data.isHasCapacity() ? VISIBLE : GONE);

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditListner == null) {
                    return;
                }
                // The third argument is true when the card is in add mode, so one listener method
                // serves both adding and editing.
                mEditListner.onCapacityEdit(v, data, !data.isHasCapacity());
            }
        };
        mAddTv.setOnClickListener(onClickListener);
        // Clearing the card's own listener stops a handler left from earlier detail-mode data from
        // firing while only the add prompt shows.
        if(!data.isHasCapacity()){
            setOnClickListener(null);
            return;
        }
        mTitleTv.setText(data.getCapacityName());
        mTypeTv.setText(data.getCarTypeName());

        // The type badge is hidden when StringUtil reports the car type name empty, so no empty
        // tag is drawn.
        mTypeTv.setVisibility(StringUtil.isEmpty(data.getCarTypeName())?GONE:VISIBLE);
        mWeightTv.setText(data.getTotalLoad());
        mLengthTv.setText(data.getModelProperties());
        mSizeTv.setText(data.getTruckVolume());
        setOnClickListener(onClickListener);
    }

    public void refresh(DriverProfileResponse.CapacityInfo data) {
        if (data == null || !data.isOpenCapacity()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            switchBlock(data);
        }
    }

    public void setEditCapacityyListner(OnCapacityCardEditListner capacityyListner) {
        mEditListner = capacityyListner;
    }

    public interface OnCapacityCardEditListner {
        void onCapacityEdit(View view, DriverProfileResponse.CapacityInfo capacityInfo, boolean isAnd);
    }
}
