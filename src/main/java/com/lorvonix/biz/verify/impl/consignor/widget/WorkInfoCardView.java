/*
 * The shipper's work-material card. setData shows or hides the card and records whether the
 * material is filled in; that flag picks the action label, the hint and which listener method a
 * tap calls. A tap does nothing until a listener is set.
 */
package com.lorvonix.biz.verify.impl.consignor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.lib.ui.button.DelayClickLayout;

/**
 * The shipper's work-material card. Without work material the card is hidden; material with an
 * edit page has been filled in, so a tap edits it, otherwise a tap adds it.
 */
public class WorkInfoCardView extends DelayClickLayout {

    private TextView mTvAction;
    private TextView mTvHint;
    private OnWorkInfoListener mWorkInfoListener;
    /**
     * False until setData sees a non-empty edit url. A tap before setData, or after setData with a
     * null material, is therefore routed as an add.
     */
    private boolean mFilled;

    public WorkInfoCardView(Context context) {
        this(context, null);
    }

    public WorkInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDelayMillis(500);
        View view = LayoutInflater.from(context).inflate(R.layout.view_shipper_work_info_card, this);
        mTvAction = view.findViewById(R.id.tv_work_action);
        mTvHint = view.findViewById(R.id.tv_work_hint);
        // Every tap on the card goes through onTap, which reads mFilled as it is at the moment of
        // the tap.
        setOnClickListener(this::onTap);
    }

    private void onTap(View view) {
        // Without a listener a tap is ignored, even though the card looks tappable.
        if (mWorkInfoListener == null) {
            return;
        }
        if (mFilled) {
            mWorkInfoListener.onEditWorkInfo(view);
        } else {
            mWorkInfoListener.onAddWorkInfo(view);
        }
    }

    public void setWorkInfoListener(OnWorkInfoListener listener) {
        mWorkInfoListener = listener;
    }

    public void setData(ShipperInfo.WorkMaterial workMaterial, String pageName) {
        // A null material hides the whole card and leaves mFilled and the texts as they were
        // before.
        if (workMaterial == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Only editUrl is checked, not addUrl. For example, editUrl "" gives false, which shows
        // the add label and the hint; a non-empty editUrl shows the edit label and hides the hint.
        mFilled = !TextUtils.isEmpty(workMaterial.editUrl);
        mTvAction.setText(mFilled ? R.string.verify_profile_edit : R.string.verify_profile_add);
        mTvHint.setVisibility(mFilled ? GONE : VISIBLE);
    }

    public interface OnWorkInfoListener {
        void onEditWorkInfo(View view);

        void onAddWorkInfo(View view);
    }
}
