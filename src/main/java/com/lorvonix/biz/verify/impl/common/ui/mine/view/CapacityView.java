/*
 * Shows a white, horizontal tip card built from the first tip item of the current auth result.
 * refresh hides the card when there is no result or no tips; otherwise it sets the subtitle and
 * installs a click handler. A click records a tap event, then opens the tip's skipUrl with a
 * referring spm parameter appended, joined with "&" or "?" depending on whether the URL already
 * has a query.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.tracker.service.pub.SpmUtil;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.xavier.XRouter;

public class CapacityView extends LinearLayout {
    private TextView mTitleTv;
    private TextView mSubtitleTv;

    public CapacityView(Context context) {
        this(context, null);
    }

    public CapacityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapacityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_capacity, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Converts dp to pixels for 14dp horizontal and 8dp vertical padding, so the spacing
        // scales with screen density.
        int padding14 = DensityUtil.dip2px(getContext(), 14);
        int padding8 = DensityUtil.dip2px(getContext(), 8);
        setPadding(padding14, padding8, padding14, padding8);
        setBackground(DrawableUtil.INSTANCE.getGradientDrawable(Color.WHITE, 8));
        mTitleTv = findViewById(R.id.tv_title);
        mSubtitleTv = findViewById(R.id.tv_sub_title);
    }

    public void refresh(){
        AuthenticateResult result = ApiManager.getImpl(AuthVerifyService.class).getAuthResult();
        if (result == null || CollectionUtil.isEmpty(result.getTipItems())){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Only the first tip is shown; any further items in the list are ignored.
        AuthenticateResult.TipItem tipItem = result.getTipItems().get(0);
        mSubtitleTv.setText(tipItem.content);
        // The listener captures this tipItem, so a later refresh that installs a new listener is
        // the only way its target changes.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UcModuleHelper.getTracker().tap("user_center", "update_standard_vehicle")
                        .region("userInfo")
                        .track();
                if (!TextUtils.isEmpty(tipItem.skipUrl) && tipItem.skipUrl.contains("?")){
                    XRouter.resolve(getContext(), tipItem.skipUrl + "&amh-refer-spm=" + SpmUtil.spm("user_center", "userInfo", "update_standard_vehicle"))
                            .start(getContext());
                } else if (!TextUtils.isEmpty(tipItem.skipUrl)) {
                    XRouter.resolve(getContext(), tipItem.skipUrl + "?amh-refer-spm=" + SpmUtil.spm("user_center", "userInfo", "update_standard_vehicle"))
                            .start(getContext());
                }

            }
        });
    }
}
