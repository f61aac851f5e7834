/*
 * Rate-limits two blocking fetches through one map of time stamps. startQuery stamps a key before
 * the network call, and each fetch removes its stamp on any failure, so only a successful fetch
 * holds back the next one. Keys join the current user id with a scene number; the vehicle states
 * use scene 0. clearTimeLitmit empties the map for all users and scenes.
 */
package com.lorvonix.biz.verify.datasource.impl.service;

import com.google.gson.Gson;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.UserAuthStatus;
import com.lorvonix.biz.verify.datasource.impl.AuthRetrofitService;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.data.AllAuthStatusReq;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStatesResponse;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the user's verification state per scene and the driver's vehicle-licence states into
 * AuthenticateManager's cache. The calls block, so they run on a scheduler. A state is fetched
 * again for the same user only after the call interval of the cached verification result
 * (seconds) has passed, unless forced or the time limit is cleared; a failed fetch leaves no limit
 * behind.
 */
public final class GetAuthStatesHelper {

    /**
     * The scene number under which the vehicle-state fetch keeps its stamp. A verification scene
     * numbered 0 would share this limit.
     */
    private static final int VEHICLE_STATES = 0;

    /**
     * Concurrent because fetches run on scheduler threads; values are epoch milliseconds of the
     * last started fetch.
     */
    private static final Map<String, Long> lastQueryTimes = new ConcurrentHashMap<>();

    private GetAuthStatesHelper() {
    }

    public static void queryAllStatus(int sceneId, boolean force) {
        if (!startQuery(sceneId, force)) {
            return;
        }
        try {
            UserAuthStatus status = ServiceManager.getService(AuthRetrofitService.class)
                    .getAllAuthStatus(new AllAuthStatusReq(sceneId)).execute().body();
            // Only a non-null, successful body is saved and keeps its stamp. Anything else falls
            // through to the removal below.
            if (status != null && status.isSuccess()) {
                AuthenticateManager.get().saveAllStatus(status, sceneId);
                return;
            }
        } catch (Exception e) {
            report("queryAllStatus", e);
        }
        // Dropping the stamp lets the next call retry at once instead of waiting out the interval.
        lastQueryTimes.remove(key(sceneId));
    }

    public static void queryVehicleStatus(boolean force) {
        if (!startQuery(VEHICLE_STATES, force)) {
            return;
        }
        try {
            VehicleStatesResponse states = ServiceManager.getService(AuthRetrofitService.class)
                    .getVehicleStatus(new EmptyRequest()).execute().body();
            if (states != null && states.isSuccess()) {
                Gson gson = new Gson();
                // Each part is stored as JSON, or null when the reply lacks it, rather than
                // skipping the save.
                AuthenticateManager.get().saveVehicleStatus(states.vehicleStatus == null ? null : gson.toJson(states.vehicleStatus));
                AuthenticateManager.get().saveVehicleLicenseBlockStatus(
                        states.vehicleLicenseBlock == null ? null : gson.toJson(states.vehicleLicenseBlock));
                return;
            }
        } catch (Exception e) {
            report("queryVehicleStatus", e);
        }
        lastQueryTimes.remove(key(VEHICLE_STATES));
    }

    public static void clearTimeLitmit() {
        lastQueryTimes.clear();
    }

    private static boolean startQuery(int scene, boolean force) {
        String key = key(scene);
        long now = System.currentTimeMillis();
        Long last = lastQueryTimes.get(key);
        AuthenticateResult result = AuthenticateManager.get().getAuthResult();
        // Seconds become milliseconds; with no cached result the interval is 0 and every call
        // passes. Example: callInterval 30 and a last fetch 10000 ms ago give 10000 < 30000, so
        // the call is skipped.
        long interval = result == null ? 0 : result.getCallInterval() * 1000L;
        if (!force && last != null && now - last < interval) {
            return false;
        }
        // The stamp is set before the fetch runs, so a caller inside the interval is turned away
        // even while the first fetch is still waiting.
        lastQueryTimes.put(key, now);
        return true;
    }

    /** The time limit's key: the signed-in user's scene. */
    private static String key(int scene) {
        // The user id in the key means a newly signed-in account does not inherit another user's
        // limit.
        return ApiManager.getImpl(AccountService.class).getUserId() + "_" + scene;
    }

    private static void report(String scenario, Exception e) {
        YmmLogger.bizError().model("GetAuthStatesHelper").scenario(scenario)
                .errorMsg("Exception：" + e.getMessage()).enqueue();
    }
}
