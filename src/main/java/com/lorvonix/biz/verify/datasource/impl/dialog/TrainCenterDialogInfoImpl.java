/*
 * Registers a popup with the dialog manager that requests a fixed user-center path on the
 * driverboot page and, on show, forwards the response to a React Native business popup through a
 * scheme URL. pages, url and requestParams tell the manager where and what to request; show
 * receives the raw JSON. On both the failure and the success path show calls finish on the
 * manager, so the queue moves on whether or not a popup opens.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.net.Uri;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.mb.lib.network.response.BizObjResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainCenterDialogInfoImpl implements IDialogInfo {

    private static final String TAG = "TrainDialogInfoImpl";
    private final String URL = "/ymm-userCenter-app/user/classRoomPopup";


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
    public Map<String, Object> requestParams(String s) {
        // No extra request parameters are supplied for any page; the String argument is ignored.
        return null;
    }

    @Override
    public void show(Data data) {
        BizObjResponse response = JsonUtil.fromJson(data.getJson(), BizObjResponse.class);

        // A parse failure, a failed business result or missing data all count as not shown.
        if (response == null || !response.isSuccess() || response.getData() == null) {
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
            return;
        }

        ApiManager.getImpl(DialogManagerService.class).tracker().pv(data.getPopupCode());
        // finish runs before the route starts, so the manager does not wait for the popup page to
        // close.
        ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());

        String url = Uri.parse("ymm://rn.global-business/bizpop?")
                .buildUpon()
                .appendQueryParameter("contenttype", "1")
                .appendQueryParameter("theme", "2")
                .appendQueryParameter("popupCode", data.getPopupCode() + "")
                .appendQueryParameter("pagetype", "traincenterdialog")
                .appendQueryParameter("clkey", url())
                .appendQueryParameter("response", JsonUtil.toJson(response))
                .build()
                .toString();

        // Uses the application context both to resolve and to start, so no Activity instance is
        // needed here.
        XRouter.resolve(ContextUtil.get(), url).start(ContextUtil.get());
    }

}
