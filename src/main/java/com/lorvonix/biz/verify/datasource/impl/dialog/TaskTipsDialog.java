/*
 * Shows a popup describing a task, filled from the TaskTipsData given at construction, and logs
 * its lifecycle. onCreate inflates the layout and calls initView. initView binds the views, wires
 * the close and confirm buttons, and copies the data's image, texts and button label into the
 * views. show and dismiss report to both the dialog manager tracker and the common log; doLog
 * supplies the page and element fields that every log shares. The confirm button dismisses first,
 * then routes to the data's button URL when one is present.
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
import com.lorvonix.biz.verify.datasource.impl.data.TaskTipsResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.scheme.Router;

public class TaskTipsDialog extends BaseDialog {
    private static final String PAGE_NAME = "driver-member-sign-popup";
    private ImageView mIvTaskImg;
    private TextView mTvTaskName;
    private TextView mTvSubTaskName;
    private TextView mTvTaskDesc;
    /**
     * Task code sent as the taskCode parameter of the confirm click log, passed on as given,
     * including null.
     */
    private String mTaskCode;
    /**
     * May be null; initView then leaves the views as inflated, and the confirm button only
     * dismisses and logs.
     */
    private TaskTipsResponse.TaskTipsData mTaskData;

    public TaskTipsDialog(Context context, String taskCode, TaskTipsResponse.TaskTipsData data) {
        super(context);
        this.mTaskCode = taskCode;
        this.mTaskData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Must run before initView, whose findViewById calls look up ids from this layout.
        setContentView(R.layout.verify_dialog_task_tips);
        initView();
    }

    @Override
    public void show() {
        super.show();
        ApiManager.getImpl(DialogManagerService.class).tracker().pv(200403);
        doLog("pageview").enqueue();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logged on every dismiss, including those caused by either button, so a stay-duration
        // event follows each click.
        doLog("pageview_stay_duration").view().enqueue();
    }

    private void initView() {
        ImageView tvClose = findViewById(R.id.iv_close);
        mIvTaskImg = findViewById(R.id.iv_taskImg);
        mTvTaskName = findViewById(R.id.tv_taskName);
        mTvSubTaskName = findViewById(R.id.tv_subTaskName);
        mTvTaskDesc = findViewById(R.id.tv_taskDesc);
        TextView tvConfirm = findViewById(R.id.tv_confirm);


        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only the close button reports close to the tracker; the confirm path reports tap
                // instead, and only when routing yields an intent.
                ApiManager.getImpl(DialogManagerService.class).tracker().close(200403, 1);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                doLog("click-finish").param("taskCode", mTaskCode).tap().enqueue();
                if (v.getContext() != null && mTaskData != null
                        && !TextUtils.isEmpty(mTaskData.getButtonUrl())) {
                    // Router may return null for a URL it cannot resolve; then no activity starts
                    // and no tap is tracked, though the click-finish log was already enqueued.
                    Intent intent = Router.route(v.getContext(), Uri.parse(mTaskData.getButtonUrl()));
                    if (intent != null) {
                        ApiManager.getImpl(DialogManagerService.class).tracker().tap(200403);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });

        //data
        if (mTaskData != null) {
            String reqUrl = mTaskData.getTaskImageUrl();
            if (!TextUtils.isEmpty(reqUrl)) {
                ImageLoader.with(getContext()).load(reqUrl).into(mIvTaskImg);
            } else {
                // Resource id 0 clears the image, so an empty URL shows no picture rather than a
                // default one.
                mIvTaskImg.setImageResource(0);
            }

            mTvTaskName.setText(mTaskData.getTaskName());
            mTvSubTaskName.setText(mTaskData.getTaskSubName());
            mTvTaskDesc.setText(mTaskData.getTaskDesc());

            // The button label also comes from the data; without data the layout's own text stays.
            tvConfirm.setText(mTaskData.getButtonScript());
        }
    }

    private CommonLogBuilder doLog(String pagename) {
        // Returns a fresh builder on each call with the fixed page name and the given value as
        // element id; callers add params or an event type and must call enqueue themselves.
        return YmmLogger.commonLog()
                .page(PAGE_NAME)
                .elementId(pagename);
    }
}
