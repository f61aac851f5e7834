/*
 * Handles the dialog manager's popup for the driverboot page label: pages and url tell the manager
 * which page and request path apply, and show receives the response. The response JSON is parsed
 * as CapacityConfigData. Unless it succeeded and its capacity config page asks for a popup, the
 * tracker records notShow. finish is called with the popup code in both cases, and in the showing
 * case a page is then opened through XRouter, with the config included in its query.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.net.Uri;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.lorvonix.biz.verify.datasource.impl.data.CapacityConfigData;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlockIDialogInfoImpl implements IDialogInfo {

    private static final String TAG = "BlockIDialogInfoImpl";
    /**
     * Request path returned by url; it is also sent as the clkey query parameter.
     */
    private final String URL = "/ymm-userCenter-app/block/config";

    @Override
    public List<String> pages() {
        List<String> labelList = new ArrayList<>();
        labelList.add("driverboot");
        return labelList;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String s) {
        return null;
    }

    @Override
    public void show(Data requestData) {
        requestData.getJson();
        CapacityConfigData configData = JsonUtil.fromJson(requestData.getJson(), CapacityConfigData.class);
        // A missing level anywhere from the parsed object down to the capacity config page is
        // treated the same as popUp being false.
        if (configData == null || !configData.isSuccess() || configData.getData() == null
                || configData.getData().getCapacityConfigPage() == null
                || !configData.getData().getCapacityConfigPage().isPopUp()) {
            //不弹框
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(requestData.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(requestData.getPopupCode());
            return;
        }
        //通知弹框管理器本次弹框执行完毕
        ApiManager.getImpl(DialogManagerService.class).finish(requestData.getPopupCode());

        // Numbers are joined into strings, so theme is sent as 2 and a popup code of 5 is sent as
        // popupCode=5; appendQueryParameter encodes each value.
        Uri rnUri = Uri.parse("ymm://rn.ymmverify/transportcapacityguide").buildUpon()
                .appendQueryParameter("biztype", "47")
                .appendQueryParameter("popupCode", "" + requestData.getPopupCode())
                .appendQueryParameter("clkey", URL)
                .appendQueryParameter("theme", "" + 2)
                .build();
        // response is appended after build() and not through appendQueryParameter, so the JSON
        // text is Uri-encoded before it goes into the query.
        String url = rnUri.toString() + "&response=" + Uri.encode(JsonUtil.toJson(configData));
        XRouter.resolve(ContextUtil.get(), url).start(ContextUtil.get());
    }

}
