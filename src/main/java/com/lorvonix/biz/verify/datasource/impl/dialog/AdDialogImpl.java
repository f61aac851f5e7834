/*
 * Provides an advertisement popup to the dialog manager. It names the main page it applies to, the
 * endpoint path, and the request parameters for that path. show() parses the ad list from the JSON
 * in Data and displays it on the current activity, reporting page views, taps and closes to the
 * tracker. Each path out of show calls finish with the popup code: directly when there is no
 * activity, no ads or no FragmentActivity, and otherwise when the ad dialog is dismissed.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.advert.data.AdvertNetModel;
import com.lorvonix.lib.advert.view.dialog.pro.AdvertisementDialogPro;
import com.lorvonix.lib.common_service.AppInfoService;
import com.lorvonix.lib.common_service.CommonService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AppClientUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取广告配置
 *
 */
public class AdDialogImpl implements IDialogInfo {
    private static final String TAG = "AdDialogImpl";
    private final String URL = "/advert-web/user/getAdvertByPosition";

    @Override
    public List<String> pages() {
        // Returns a single-element list: drivermain on a driver client, shippermain otherwise.
        List<String> page = new ArrayList<>();
        if (ClientUtil.isDriverClient()) {
            page.add("drivermain");
        } else {
            page.add("shippermain");
        }
        return page;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String page) {
        Map<String, Object> params = new ArrayMap<>();
        // This is the default appType from the app info service; two of the branches below
        // overwrite it.
        params.put("appType", ApiManager.getImpl(AppInfoService.class).getAppUserType());
        params.put("cityId", ApiManager.getImpl(CommonService.class).getLastCityId());
        params.put("userId", ApiManager.getImpl(AccountService.class).getUserIdAsLong());
        // The position code defaults to 170 and the app checks run in order, so the first match
        // wins. For example, if checkCurrentApp(27) is true, the code becomes {2224} and appType
        // is replaced by 22.
        int[] positionCode = new int[]{170};
        if (AppClientUtil.checkCurrentApp(27)) {
            positionCode = new int[]{2224};
            params.put("appType", 22);
        } else if (AppClientUtil.checkCurrentApp(28)) {
            positionCode = new int[]{2018};
            params.put("appType", 20);
        } else if (AppClientUtil.checkCurrentApp(1)) {
            // This branch changes only the position code and keeps the service-provided appType.
            positionCode = new int[]{233};
        }
        params.put("positionCode", positionCode);
        return params;
    }

    @Override
    public void show(Data data) {
        Activity activit = ActivityStack.getInstance().getCurrent();
        if (activit == null) {
            Log.e(TAG, "activit is null");
            // With no activity to host the dialog, the popup is finished without a notShow report.
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
            return;
        }
        List listAd = AdvertNetModel.handleDate(data.getJson());
        // When the parsed list is empty, notShow is reported before finish, so the tracker can
        // tell this case apart from a missing activity.
        if (CollectionUtil.isEmpty(listAd)) {
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
            return;
        }
        if (activit instanceof FragmentActivity) {
            AdvertisementDialogPro advertisementDialogPro = new AdvertisementDialogPro((FragmentActivity) activit);
            advertisementDialogPro.setBindLifecycleEnable(true);
            advertisementDialogPro.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // A page view is recorded only once the dialog is actually displayed.
                    ApiManager.getImpl(DialogManagerService.class).tracker().pv(data.getPopupCode());
                }
            });
            advertisementDialogPro.setOnClickAdvertListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getImpl(DialogManagerService.class).tracker().tap(data.getPopupCode());
                }
            });
            advertisementDialogPro.setOnClickCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiManager.getImpl(DialogManagerService.class).tracker().close(data.getPopupCode(), 1);
                }
            });

            advertisementDialogPro.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissal finishes the popup and unregisters using the same url() and
                    // pages() values this instance reports.
                    ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
                    ApiManager.getImpl(DialogManagerService.class).unregister(url(), pages());
                }
            });

            // All listeners are attached before the ads are handed over, so the show callback is
            // in place if this call displays the dialog.
            advertisementDialogPro.onAdDataReady(1, listAd);
        } else {
            // An activity that is not a FragmentActivity cannot host the ad dialog, so the popup
            // is finished without a notShow report.
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
        }
    }
}
