/*
 * Dialog-manager entry for the "driverboot" page that gives a request path through url() and null
 * request params. show parses the Data JSON as a BizObjResponse. When the response is missing,
 * failed, or carries null or Boolean false data, it reports notShow and finishes. Otherwise it
 * reports pv, finishes, builds a dynamic-page route carrying the last city id, the popup code, the
 * path and the whole response JSON, reports tap, and opens that route with the application
 * context.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.net.Uri;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.mb.lib.network.response.BizObjResponse;
import com.lorvonix.biz.verify.datasource.impl.utils.Cookies;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InterestDialogInfoImpl implements IDialogInfo {

    private static final String TAG = "InterestDialogInfoImpl";

    /**
     * Used both as the url() result and as the clkey query value of the route.
     */
    private final String URL = "/ymm-userCenter-app/driver/attention/interest/pop";

    @Override
    public List<String> pages() {
        List<String> strings = new ArrayList<>();
        strings.add("driverboot");
        return strings;
    }

    @Override
    public void show(final Data data) {
        String json = data.getJson();
        BizObjResponse response = JsonUtil.fromJson(json, BizObjResponse.class);

        // equals(false) matches only a Boolean false payload; any other non-null data, such as
        // true or an object, goes on to open the page.
        if (response == null
                || !response.isSuccess()
                || response.getData() == null
                || response.getData().equals(false)) {
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());

            return;
        }

        //显示
        ApiManager.getImpl(DialogManagerService.class).tracker().pv(data.getPopupCode());
        //关闭并等待下个弹窗
        ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
        // Sent as the cityCode query value, turned into text with String.valueOf.
        int lastCityId = Cookies.getLastCityId();

        // appendQueryParameter encodes each value, so the response JSON stays a single query value
        // even if it holds characters such as & or =.
        String urlRN = Uri.parse("ymm://flutter.dynamic/dynamic-page?biz=user&page=follows-guide")
                .buildUpon()
                .appendQueryParameter("cityCode", String.valueOf(lastCityId))
                .appendQueryParameter("popupCode", data.getPopupCode() + "")
                .appendQueryParameter("clkey", URL)
                .appendQueryParameter("response", JsonUtil.toJson(response))
                .build().toString();

        ApiManager.getImpl(DialogManagerService.class).tracker().tap(data.getPopupCode());
        // ContextUtil.get() serves both to resolve the route and to start it, so no activity from
        // the caller is needed.
        XRouter.resolve(ContextUtil.get(), urlRN).start(ContextUtil.get());
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String url) {
        return null;
    }
}
