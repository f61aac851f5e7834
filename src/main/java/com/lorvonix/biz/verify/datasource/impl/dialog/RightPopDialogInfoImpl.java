/*
 * Supplies a driver rights popup to the dialog manager service for the "driverboot" page. show()
 * checks that an activity is current, parses the Data JSON into DriverRightResponse and, when
 * hostContext is active and the response succeeded with non-null data, shows a DriverRightDialog
 * built on hostContext. Showing tracks a page view, and dismissal tracks a close and calls finish.
 * Any failed check tracks notShow and finishes immediately.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.lorvonix.biz.verify.datasource.impl.data.DriverRightResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RightPopDialogInfoImpl implements IDialogInfo {

    private static final String TAG = "RightPopDialogInfoImpl";

    private final String URL = "/uc-growth-app/driver/right/popUp";

    /**
     * Used both for the lifecycle check and as the dialog's context, unlike the related relation
     * popup, which uses the current activity.
     */
    private Context hostContext;

    public RightPopDialogInfoImpl(Context hostContext) {
        this.hostContext = hostContext;
    }

    @Override
    public List<String> pages() {
        List<String> list = new ArrayList<>();
        list.add("driverboot");
        return list;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String requestUrl) {
        return null;
    }

    @Override
    public void show(Data data) {
        // The current activity is only tested for null here; the dialog itself is built on
        // hostContext.
        Activity context = ActivityStack.getInstance().getCurrent();
        if (context == null) {
            Log.e(TAG, "show, context is null");
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
            return;
        }

        DriverRightResponse response = JsonUtil.fromJson(data.getJson(), DriverRightResponse.class);
        if (LifecycleUtils.isActivate(hostContext) && response != null && response.isSuccess() && response.getData() != null) {
            // The popup code is passed into the dialog along with the response data.
            final DriverRightDialog dialog = new DriverRightDialog(hostContext, response.getData(), data.getPopupCode());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ApiManager.getImpl(DialogManagerService.class).tracker().close(data.getPopupCode(), 1);
                    ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
                }
            });

            // The page view is counted only once the dialog is actually on screen, not when show()
            // is called.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // tracker
                    ApiManager.getImpl(DialogManagerService.class).tracker().pv(data.getPopupCode());
                }
            });

            dialog.show();
        } else {
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
        }
    }
}
