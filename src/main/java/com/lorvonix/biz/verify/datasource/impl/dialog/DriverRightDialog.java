/*
 * Shows a popup built from one RightData: title, growth level name, growth level description and
 * an optional image loaded from a URL. It logs a pageview event when shown and a stay-duration
 * event when dismissed, both under one fixed page name. The close icon only dismisses. The confirm
 * button dismisses, logs a tap, reports the tap to the dialog manager tracker when a positive
 * popup code was given, and then opens the driver right URL through Router when that URL is
 * present.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.data.DriverRightResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

public class DriverRightDialog extends BaseDialog {
    private DriverRightResponse.RightData mRightData;
    /**
     * -1 means no popup code; the confirm handler reports to the tracker only for codes above
     * zero, so a dialog built with the two-argument constructor never reports a tap there.
     */
    private int popupCode = -1;
    private static final String PAGE_NAME = "driver-member-home-popup";

    /**
     * rightData may be null; initView then leaves the views as the layout defines them, and
     * confirm opens nothing.
     */
    public DriverRightDialog(Context context, DriverRightResponse.RightData rightData) {
        super(context);
        this.mRightData = rightData;
    }

    public DriverRightDialog(Context context, DriverRightResponse.RightData rightData, int popupCode) {
        super(context);
        this.mRightData = rightData;
        this.popupCode = popupCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the dialog, so the close and confirm buttons are
        // the on-screen ways to leave it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.verify_dialog_driver_right);
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Each call to show enqueues one pageview event after the window is shown.
        doLog("pageview").enqueue();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss call logs, including those made by the close and confirm buttons, so each
        // dismissal produces one stay-duration event.
        doLog("pageview_stay_duration").view().enqueue();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivImg = findViewById(R.id.iv_img);
        TextView tvSubTitle = findViewById(R.id.tv_subTitle);
        TextView tvDesc = findViewById(R.id.tv_desc);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the stay-duration event is enqueued before the tap event.
                dismiss();
                doLog("click-driver-member").tap().enqueue();
                if (popupCode > 0) {
                    ApiManager.getImpl(DialogManagerService.class).tracker().tap(popupCode);
                }
                Context context = v.getContext();
                if (context != null && mRightData != null) {
                    String driverRightUrl = mRightData.getDriverRightUrl();
                    if (!TextUtils.isEmpty(driverRightUrl)) {
                        // When Router.route returns null, no activity is started and the click
                        // does nothing more than log.
                        Intent intent = Router.route(v.getContext(), Uri.parse(driverRightUrl));
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        if (mRightData != null) {
            tvTitle.setText(mRightData.getTitle());
            tvSubTitle.setText(mRightData.getGrowthLevelName());
            tvDesc.setText(mRightData.getGrowthLevelDesc());
            String growthLevelImgUrl = mRightData.getGrowthLevelImgUrl();
            if (!TextUtils.isEmpty(growthLevelImgUrl)) {
                // With an empty URL no load is started, and ivImg keeps whatever the layout gives
                // it.
                ImageLoader.with(getContext()).load(growthLevelImgUrl).centerCrop().into(ivImg);
            }
        }
    }

    /**
     * Returns a builder with only the page and element set; callers pick the event kind (view or
     * tap) where needed and must call enqueue themselves.
     */
    private CommonLogBuilder doLog(String elementId) {
        return YmmLogger.commonLog()
                .page(PAGE_NAME)
                .elementId(elementId);
    }
}
