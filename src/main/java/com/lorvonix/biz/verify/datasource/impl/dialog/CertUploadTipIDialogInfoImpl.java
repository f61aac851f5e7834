/*
 * Handles the dialog manager's popup for the driverboot page, using URL as the request path. show
 * parses the response as BizObjResponse and opens a popup only when the response succeeded and
 * carries data; otherwise the tracker records notShow before finish is called. In the showing case
 * finish is called first, and the bizpop page is then opened through XRouter with fixed query
 * parameters plus the whole response.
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

public class CertUploadTipIDialogInfoImpl implements IDialogInfo {

    private static final String TAG = "CertUpDialogInfoImpl";
    /**
     * Request path returned by url; it is also sent as the clkey query parameter.
     */
    private final String URL = "/ymm-userCenter-app/proxy/submit/popUp";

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
        BizObjResponse baseResponse = JsonUtil.fromJson(requestData.getJson(), BizObjResponse.class);
        // The content of the data is not inspected: any non-null data on a successful response
        // leads to the popup.
        if (baseResponse == null || !baseResponse.isSuccess() || baseResponse.getData() == null) {
            //不弹框
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(requestData.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(requestData.getPopupCode());
            return;
        }
        //通知弹框管理器本次弹框执行完毕
        ApiManager.getImpl(DialogManagerService.class).finish(requestData.getPopupCode());

        // Numeric values are joined into strings, so theme is sent as 2 and isFromLanch as 0,
        // alongside a fixed pagetype value.
        Uri rnUri = Uri.parse("ymm://rn.global-business/bizpop").buildUpon()
                .appendQueryParameter("clkey", URL)
                .appendQueryParameter("theme", "" + 2)
                .appendQueryParameter("popupCode", "" + requestData.getPopupCode())
                .appendQueryParameter("isFromLanch", "" + 0)
                .appendQueryParameter("pagetype", "confirmDriverInformationAlert")
                .build();
        // The whole response is appended after build() with Uri encoding, under the response
        // key.
        String url = rnUri.toString() + "&response=" + Uri.encode(JsonUtil.toJson(baseResponse));
        XRouter.resolve(ContextUtil.get(), url).start(ContextUtil.get());

    }

}
