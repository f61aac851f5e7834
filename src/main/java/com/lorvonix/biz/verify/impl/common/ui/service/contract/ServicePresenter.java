/*
 * Loads the service page's configuration items and pushes them to the two views. A first load
 * paints the header grid at once from a JSON copy kept in KVStoreHelper. It then asks the server
 * for a page type, the city and the last known location, and the account's login state picks the
 * guest or user endpoint and the cache key. Replies to a first load redraw the grid and refresh or
 * delete that cache, while replies to a follow-up load go to View.loadServiceMoreData. Both
 * callbacks report View.refreshComplete from onComplete.
 */
package com.lorvonix.biz.verify.impl.common.ui.service.contract;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem;
import com.lorvonix.biz.verify.impl.api.response.mine.QueryConfigItem.ConfigItem;
import com.lorvonix.biz.verify.datasource.impl.utils.Cookies;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServiceContract.ConfigView;
import com.lorvonix.biz.verify.impl.common.ui.service.contract.ServiceContract.View;
import com.lorvonix.biz.verify.impl.common.utils.ConfigUtil;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.kv.KVStoreHelper;
import com.lorvonix.lib.location.service.LocationInfo;
import com.lorvonix.lib.location.service.LocationService;
import com.lorvonix.lib.log.statistics.Ymmlog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePresenter implements ServiceContract.Presenter {
    private static final String TAG = "ServicePresenter";
    public static final String LOAD_DATA_ON_CREATE = "load_data_on_create";
    public static final String LOAD_DATA_BY_USER = "load_data_by_user";
    public static final String LOAD_DATA_BY_GUEST = "load_data_by_guest";
    public static final String LOAD_MORE_DATA_BY_USER = "load_more_data_by_user";
    public static final String LOAD_MORE_DATA_BY_GUEST = "load_more_data_by_guest";
    public static final String LOAD_DATA_BY_REFRESH = "load_data_by_refresh";


    /**
     * Cache keys for the header grid JSON, one per login state; a first load reads the key
     * matching the refresh key, while a server reply writes the key matching the account's current
     * login.
     */
    public static final String LOAD_DATA_HEADER_GRID_LOGINED = "load_service_header_gird_login3";
    public static final String LOAD_DATA_HEADER_GRID_GUEST = "load_service_header_gird_guest3";


    private View mView;
    /**
     * Null when built with the one-argument constructor, so every use below is guarded; mView is
     * called without a check and must be set.
     */
    private ConfigView configView;

    public ServicePresenter(View view) {
        this.mView = view;
    }

    public ServicePresenter(View mView, ConfigView configView) {
        this.mView = mView;
        this.configView = configView;
    }

    @Override
    public void loadServiceData(Context context, String from, String refreshKey) {
        AppMethodBeat.i(407523);
        AppMethodBeat.i(406910);
        Ymmlog.i(TAG, "loadServiceData--->" + from + " " + refreshKey);
        if (TextUtils.equals(refreshKey, LOAD_DATA_BY_GUEST)
                || TextUtils.equals(refreshKey, LOAD_MORE_DATA_BY_GUEST)) {
            // The cached grid is shown only on a create-time load, ahead of the network reply; an
            // empty cache hands null to the view.
            if (from.equals(LOAD_DATA_ON_CREATE) && configView != null) {
                configView.refreshGridCallLayout(localServiceGridData(LOAD_DATA_HEADER_GRID_GUEST));
            }
        } else {
            Ymmlog.i(TAG, "loadServiceData--->>type=" + from + ",from=" + refreshKey);
            if (from.equals(LOAD_DATA_ON_CREATE) && configView != null) {
                configView.refreshGridCallLayout(localServiceGridData(LOAD_DATA_HEADER_GRID_LOGINED));
            }
        }
        // The first-load page type is 3000 when ConfigUtil reports the new service page and 1100
        // otherwise; passing false routes the reply to the header grid and its cache.
        if (ConfigUtil.isServicePageFixNew(context)) {
            loadConfigGirdNetwork(context, 3000, false);
        } else {
            loadConfigGirdNetwork(context, 1100, false);
        }
        AppMethodBeat.o(406910);
        AppMethodBeat.o(407523);
    }

    @Override
    public void loadMoreServiceData(Context context, int pageType, String from) {
        AppMethodBeat.i(407524);
        AppMethodBeat.i(406911);
        // A positive pageType is sent as is and anything else falls back to 1200, so 0 or -1
        // become 1200 while 1300 stays 1300; true sends the reply to loadServiceMoreData.
        loadConfigGirdNetwork(context, pageType > 0 ? pageType : 1200, true);
        AppMethodBeat.o(406911);
        AppMethodBeat.o(407524);
    }


    /**
     * Returns the list parsed from the JSON stored under key, or null when nothing or an empty
     * string is stored; malformed JSON makes Gson throw instead of returning null.
     */
    private List<ConfigItem> localServiceGridData(String key) {
        AppMethodBeat.i(407525);
        AppMethodBeat.i(406912);
        String localData = KVStoreHelper.getString(key);
        if (!TextUtils.isEmpty(localData)) {
            Ymmlog.i(TAG, "localServiceGridData--->" + localData);
            // The anonymous TypeToken subclass keeps the generic List<ConfigItem> type, which
            // erasure would otherwise lose, so the elements come back as ConfigItem.
            List<ConfigItem> list = new Gson().fromJson(localData, new TypeToken<List<ConfigItem>>() {
            }.getType());
            AppMethodBeat.o(406912);
            AppMethodBeat.o(407525);
            return list;
        } else {
            Ymmlog.i(TAG, "localServiceGridData--->localData is null");
            AppMethodBeat.o(406912);
            AppMethodBeat.o(407525);
            return null;
        }
    }


    private void loadConfigGirdNetwork(Context context, int pageType, final boolean isMoreService) {
        AppMethodBeat.i(407526);
        AppMethodBeat.i(406913);
        // Values are Numbers so the page type, city id and coordinates can share one query map;
        // lon and lat are left out when there is no successful location.
        Map<String, Number> commitMap = new HashMap<>();
        commitMap.put("pageType", pageType);
        commitMap.put("city", Cookies.getLastCityId());
        LocationInfo location = ApiManager.getImpl(LocationService.class).getLastSuccessLocation(context);
        if (location != null) {
            commitMap.put("lon", location.getLongitude());
            commitMap.put("lat", location.getLatitude());
        }
        // Login is checked against the application context from ContextUtil, not the caller's
        // context, and it chooses both the endpoint and the cache key that the reply updates.
        if (ApiManager.getImpl(AccountService.class).isLogin(ContextUtil.get())) {
            Ymmlog.i(TAG, "loadConfigGirdNetwork login.pageType:" + pageType);
            getConfigItems4Login(context, commitMap, isMoreService);

        } else {
            Ymmlog.i(TAG, "loadConfigGirdNetwork guest.pageType:" + pageType);
            getConfigItems4Guest(context, commitMap, isMoreService);
        }
        AppMethodBeat.o(406913);
        AppMethodBeat.o(407526);
    }

    private void getConfigItems4Guest(Context context, Map<String, Number> commitMap, boolean isMoreService) {
        AppMethodBeat.i(407527);
        AppMethodBeat.i(406914);
        UcApi.getNetwork().getService(UserCenterApi.class).queryConfigItemsGuest(commitMap).enqueue(new BizSafeCallback<QueryConfigItem>(context) {
            @Override
            public void onBizSuccess(QueryConfigItem response) {
                AppMethodBeat.i(407517);
                AppMethodBeat.i(406898);
                // A null or unsuccessful reply returns here without touching the views or the
                // cache, so any grid and cache already in place remain.
                if (response == null || !response.isSuccess()) {
                    AppMethodBeat.o(406898);
                    AppMethodBeat.o(407517);
                    return;
                }

                if (response.getData() != null
                        && !CollectionUtil.isEmpty(response.getData().getAppConfigurationItemList())) {
                    List<ConfigItem> result = response.getData().getAppConfigurationItemList();

                    // Follow-up pages go only to the list view and never write the header cache.
                    if (isMoreService) {
                        mView.loadServiceMoreData(result);
                    } else {
                        //加载游客网络数据
                        if (configView != null) {
                            configView.refreshGridCallLayout(result);
                        }
                        if (CollectionUtil.isNotEmpty(result)) {
                            // The reply is stored as JSON under the guest key, so the next
                            // create-time load can show it before the network answers.
                            KVStoreHelper.save(LOAD_DATA_HEADER_GRID_GUEST, JsonUtil.toJson(result));
                        } else {
                            KVStoreHelper.deleteValues(null, new String[]{LOAD_DATA_HEADER_GRID_GUEST});
                        }
                    }
                } else if (!isMoreService) {
                    KVStoreHelper.deleteValues(null, new String[]{LOAD_DATA_HEADER_GRID_GUEST});
                    if (configView != null) {
                        configView.refreshGridCallLayout(null);
                    }
                }
                AppMethodBeat.o(406898);
                AppMethodBeat.o(407517);
            }

            @Override
            public void onComplete(Call<QueryConfigItem> call) {
                AppMethodBeat.i(407518);
                AppMethodBeat.i(406899);
                // refreshComplete is signalled here, after the base class's handling, rather than
                // in onBizSuccess, so it does not depend on which reply branch ran.
                super.onComplete(call);
                mView.refreshComplete();
                AppMethodBeat.o(406899);
                AppMethodBeat.o(407518);
            }
        });
        AppMethodBeat.o(406914);
        AppMethodBeat.o(407527);
    }

    /**
     * Same flow as getConfigItems4Guest against the logged-in endpoint, with
     * LOAD_DATA_HEADER_GRID_LOGINED in place of the guest key.
     */
    private void getConfigItems4Login(Context context, Map<String, Number> commitMap, boolean isMoreService) {
        AppMethodBeat.i(407528);
        AppMethodBeat.i(406915);
        UcApi.getNetwork().getService(UserCenterApi.class).queryConfigItems(commitMap).enqueue(new BizSafeCallback<QueryConfigItem>(context) {
            @Override
            public void onBizSuccess(QueryConfigItem response) {
                AppMethodBeat.i(407520);
                AppMethodBeat.i(406902);
                if (response == null || !response.isSuccess()) {
                    AppMethodBeat.o(406902);
                    AppMethodBeat.o(407520);
                    return;
                }


                if (response.getData() != null
                        && !CollectionUtil.isEmpty(response.getData().getAppConfigurationItemList())) {
                    List<ConfigItem> result = response.getData().getAppConfigurationItemList();
                    if (isMoreService) {
                        mView.loadServiceMoreData(result);
                    } else {
                        //加载登录后的网络数据
                        if (configView != null) {
                            configView.refreshGridCallLayout(result);
                        }
                        if (CollectionUtil.isNotEmpty(result)) {
                            KVStoreHelper.save(LOAD_DATA_HEADER_GRID_LOGINED, JsonUtil.toJson(result));
                        } else {
                            KVStoreHelper.deleteValues(null, new String[]{LOAD_DATA_HEADER_GRID_LOGINED});
                        }
                    }
                } else if (!isMoreService) {
                    // With no items on a first load, the logged-in cache is deleted so the next
                    // create-time load shows nothing stale, and the grid is cleared with null.
                    Ymmlog.i(TAG, "getConfigItems4Login data empty.");
                    KVStoreHelper.deleteValues(null, new String[]{LOAD_DATA_HEADER_GRID_LOGINED});
                    if (configView != null) {
                        configView.refreshGridCallLayout(null);
                    }
                }
                AppMethodBeat.o(406902);
                AppMethodBeat.o(407520);
            }

            @Override
            public void onComplete(Call<QueryConfigItem> call) {
                AppMethodBeat.i(407521);
                AppMethodBeat.i(406905);
                super.onComplete(call);
                mView.refreshComplete();
                AppMethodBeat.o(406905);
                AppMethodBeat.o(407521);
            }
        });
        AppMethodBeat.o(406915);
        AppMethodBeat.o(407528);
    }
}
