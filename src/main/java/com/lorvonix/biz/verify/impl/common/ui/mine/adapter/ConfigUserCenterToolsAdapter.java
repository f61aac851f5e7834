/*
 * Base class for user-center tool adapters, letting subclasses show an authentication prompt
 * before a tool opens. showAuthInterceptDialog picks one of two dialogs from the intercept info
 * and returns whether it showed one, so a caller can stop its own action when it returns true.
 * Every dialog showing and button action is reported to DialogManagerService's tracker, under one
 * id for the driver client and another id otherwise. refresh only rebinds the list the adapter
 * already holds.
 */
package com.lorvonix.biz.verify.impl.common.ui.mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.common.utils.ClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.ui.recyclerview.adapter.DefaultRecyclerAdapter;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

/**
 * 个人中心工具适配器基类，提供认证拦截弹窗
 */
public abstract class ConfigUserCenterToolsAdapter extends DefaultRecyclerAdapter<QueryConfigItem.ItemBean> {
    /**
     * Public, and set only by the constructor.
     */
    public Context context;
    /**
     * Set through setPageName for subclasses; nothing in this class reads it.
     */
    protected String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public ConfigUserCenterToolsAdapter(Context context, List<QueryConfigItem.ItemBean> list) {
        super(list, context);
        this.context = context;
    }


    /**
     * Takes no data and only calls notifyDataSetChanged, so changes to the held list must be made
     * before calling it.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Returns false without showing anything when the intercept info is null or its description is
     * empty. Otherwise it shows a dialog with the description and returns true at once, without
     * waiting for the user. With no link, the dialog has only an OK button. With a link, it has a
     * go-complete button that routes to the link, plus a cancel button.
     */
    protected boolean showAuthInterceptDialog(Context mContext, QueryConfigItem.ItemInterceptInfo interceptInfo) {
        if (interceptInfo != null && !TextUtils.isEmpty(interceptInfo.authInterceptDesc)) {
            if (TextUtils.isEmpty(interceptInfo.authInterceptLink)) {
                XWAlertDialog mDialog = new XWAlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(interceptInfo.authInterceptDesc)
                        .setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK only records a close with value 1; nothing is opened.
                                if (ClientUtil.isDriverClient()) {
                                    ApiManager.getImpl(DialogManagerService.class)
                                            .tracker()
                                            .close(200023, 1);
                                } else {
                                    ApiManager.getImpl(DialogManagerService.class)
                                            .tracker()
                                            .close(200024, 1);
                                }
                            }
                        }).create();
                // The show listener is attached after create and before show, so pv is recorded
                // when the dialog first appears.
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (ClientUtil.isDriverClient()) {
                            ApiManager.getImpl(DialogManagerService.class)
                                    .tracker()
                                    .pv(200023);
                        } else {
                            ApiManager.getImpl(DialogManagerService.class)
                                    .tracker()
                                    .pv(200024);
                        }
                    }
                });
                mDialog.show();
            } else {
                // This dialog offers to open the intercept link, so its positive button records a
                // tap rather than a close.
                XWAlertDialog mDialog = new XWAlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(interceptInfo.authInterceptDesc)
                        .setPositiveButton(mContext.getResources().getString(R.string.go_complete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ClientUtil.isDriverClient()) {
                                    ApiManager.getImpl(DialogManagerService.class)
                                            .tracker()
                                            .tap(200023);
                                } else {
                                    ApiManager.getImpl(DialogManagerService.class)
                                            .tracker()
                                            .tap(200024);
                                }
                                // The link is resolved with the context passed into this method,
                                // not the adapter's context field.
                                XRouter.resolve(mContext, interceptInfo.authInterceptLink)
                                        .start(mContext);
                            }
                        }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel records the same close event as the OK button of the
                            // single-button dialog.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ClientUtil.isDriverClient()) {
                                    ApiManager.getImpl(DialogManagerService.class)
                                            .tracker()
                                            .close(200023, 1);
                                } else {
                                    ApiManager.getImpl(DialogManagerService.class)
                                            .tracker()
                                            .close(200024, 1);
                                }
                            }
                        }).create();
                // Page views are recorded the same way as for the single-button dialog.
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (ClientUtil.isDriverClient()) {
                            ApiManager.getImpl(DialogManagerService.class)
                                    .tracker()
                                    .pv(200023);
                        } else {
                            ApiManager.getImpl(DialogManagerService.class)
                                    .tracker()
                                    .pv(200024);
                        }
                    }
                });

                mDialog.show();
            }
            return true;
        }
        return false;
    }
}
