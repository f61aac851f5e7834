/*
 * Decides whether the vehicle-license state lets the user go on, returning true when nothing
 * blocks and false when a blocking dialog is shown or due. The context-and-data entry parses a
 * cached block status: with its switch open, the popUpState path picks a progress or bottom
 * dialog, otherwise mergeVehicleStatus and showVehicleDialog pick a force or buffer dialog from
 * the cached vehicle status. The Shanghai methods ask the server first, fall back to the local
 * check, and report checkResult to a bridge callback. Refreshes are throttled by a
 * shared-preferences time and a static in-memory time.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mb.lib.network.util.UiUtils;
import com.lorvonix.biz.configcenter.service.ConfigCenterService;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.datasource.impl.AuthRetrofitService;
import com.lorvonix.biz.verify.datasource.impl.AuthenticateManager;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockReq;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleLicenseBlockResponse;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStateCheckData;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStateCheckShanghaiResponse;
import com.lorvonix.biz.verify.datasource.impl.data.VehicleStatusRespon;
import com.lorvonix.biz.verify.datasource.impl.dialog.DriverLicenseBottomDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.VehicleAuthVerifyHelp;
import com.lorvonix.biz.verify.datasource.impl.monitor.UcMonitor;
import com.lorvonix.biz.verify.datasource.impl.utils.DateUtil;
import com.lorvonix.biz.verify.datasource.impl.utils.DialogUtil;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.AdjustTime;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.HashMap;

/**
 * All shown members are static, so lastCheckTime is one throttle shared by every caller in the
 * process.
 */
public class VehicleStateChecker extends BaseAuthStateChecker {

    /**
     * Shared-preferences file and key under which refreshStatus keeps the time after which the
     * next status query may run; the read defaults to 0, so the first refresh queries.
     */
    public static final String LAST_QUERY_TIME_FILE = "last_query_time_file";
    public static final String LAST_QUERY_TIME = "last_query_time";

    /**
     * Time of the last queryAllStatus call made by query; it starts at 0 in each process and is
     * not persisted.
     */
    private static long lastCheckTime;


    /**
     * A missing or unparseable block status leaves the block null, and a null block or a closed
     * switch sends the call to the older status path with the flags taken from data; true means no
     * blocking dialog is needed.
     */
    public static boolean checkVehicleStatus(Context context, final VehicleStateCheckData data) {
        VehicleLicenseBlockResponse.VehicleLicenseBlock vehicleLicenseBlock = null;
        String vehicleLicenseBlockStatus = AuthenticateManager.get().getVehicleLicenseBlockStatus();
        if (vehicleLicenseBlockStatus != null) {
            // A parse error is ignored, so malformed JSON behaves like no block status and selects
            // the older path.
            try {
                Gson gson = new Gson();
                vehicleLicenseBlock = gson.fromJson(vehicleLicenseBlockStatus, VehicleLicenseBlockResponse.VehicleLicenseBlock.class);
            } catch (Exception ignored) {

            }
        }

        if (vehicleLicenseBlock != null && vehicleLicenseBlock.isSwitchOpen()) {
            return checkVehicleStatusV2(context, vehicleLicenseBlock, data);
        } else {
            return checkVehicleStatus4Alert(context, data.forceShow, data.bufferShow, data.listener, data.isHiddenAlert);
        }
    }

    /**
     * Convenience overload: no buffer dialog, no listener, sub-driver hidden in the bottom dialog,
     * isHiddenAlert left at the data object's default.
     */
    public static boolean checkVehicleStatus(Context context, boolean forceShow) {
        VehicleStateCheckData data = new VehicleStateCheckData();
        data.forceShow = forceShow;
        data.bufferShow = false;
        data.listener = null;
        data.hideSubDriver = true;
        return checkVehicleStatus(context, data);
    }

    /**
     * Same as the two-argument overload but lets the caller suppress the dialogs while still
     * getting the decision.
     */
    public static boolean checkVehicleStatus(Context context, boolean forceShow, boolean isHiddenAlert) {
        VehicleStateCheckData data = new VehicleStateCheckData();
        data.forceShow = forceShow;
        data.isHiddenAlert = isHiddenAlert;
        data.bufferShow = false;
        data.listener = null;
        data.hideSubDriver = true;
        return checkVehicleStatus(context, data);
    }

    /**
     * Asks the server asynchronously, so the result arrives only through callback and
     * verifyDialogListener, never as a return value; checkResult true means the user was stopped,
     * either by the server alert or because the local check returned false.
     */
    public static void checkVehicleStatusWithShanghai(final Context context, int source, int queryType, final BridgeDataCallback callback, final boolean forceShow, final VerifyDialogListener verifyDialogListener) {
        Call<VehicleStateCheckShanghaiResponse> call = ServiceManager.getService(AuthRetrofitService.class).getVehicleLicenseBlockStatusWithShanghai(new VehicleLicenseBlockReq(source, queryType));
        final HashMap<String, Object> map = new HashMap<>();
        call.enqueue(new Callback<VehicleStateCheckShanghaiResponse>() {
            @Override
            public void onResponse(Call<VehicleStateCheckShanghaiResponse> call, Response<VehicleStateCheckShanghaiResponse> response) {
                // The server alert is used only when the call succeeded, the body and its data
                // exist, the result code is 1, the data is marked qualified and the context is
                // still active; any other response falls back to the local check.
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().getResult() == 1 && response.body().data.isCheckQualified()
                        && LifecycleUtils.isActive(context)) {
                    // This branch needs an Activity context because of the cast.
                    Activity activity = (Activity) context;
                    UcModuleHelper.getTracker().exposure("hpchdd_bczjtc", "pageview").param("lycj", DialogUtil.getReferPageName(activity)).track();
                    final VehicleStateCheckShanghaiResponse data = response.body();
                    new XWAlertDialog.Builder(context)
                            .setTitle(data.data.getTitle())
                            .setMessage(data.data.getContent())
                            .setPositiveButton(data.data.getRightButtonContent(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty button URL makes the positive button just dismiss
                                    // and track.
                                    if (!TextUtils.isEmpty(data.data.getRightButtonUrl())) {
                                        XRouter.resolve(context, data.data.getRightButtonUrl()).start(context);
                                    }
                                    dialog.dismiss();
                                    UcModuleHelper.getTracker().tap("hpchdd_bczjtc", "qbc").track();
                                    UcModuleHelper.getTracker().exposure("hpchdd_bczjtc", "pageview_stay_duration").track();
                                }
                            })
                            .setNegativeButton(data.data.getLeftButtonContent(), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    UcModuleHelper.getTracker().tap("hpchdd_bczjtc", "zdd").track();
                                    UcModuleHelper.getTracker().exposure("hpchdd_bczjtc", "pageview_stay_duration").track();
                                    dialog.dismiss();
                                }
                            }).create().show();
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                    map.put("checkResult", true);
                    if (callback != null) {
                        callback.onResponse(new BridgeData(map));
                    }
                } else {
                    // Local fallback; its true (nothing blocks) is inverted into checkResult, so
                    // the bridge sees true only when the local check blocked, and the listener
                    // gets onNoNeedShow or onShow to match.
                    boolean b = checkVehicleStatus(context, forceShow);
                    if (verifyDialogListener != null) {
                        if (b) {
                            verifyDialogListener.onNoNeedShow();
                        } else {
                            verifyDialogListener.onShow();
                        }
                    }
                    map.put("checkResult", !b);
                    if (callback != null) {
                        callback.onResponse(new BridgeData(map));
                    }
                }

            }


            @Override
            public void onFailure(Call<VehicleStateCheckShanghaiResponse> call, Throwable t) {
                // A network failure reports checkResult false without running the local check and
                // without notifying verifyDialogListener.
                map.put("checkResult", false);
                if (callback != null) {
                    callback.onResponse(new BridgeData(map));
                }
            }
        });
    }

    /**
     * Same flow as checkVehicleStatusWithShanghai, with isHiddenAlert passed to both the server
     * alert and the local fallback, and with a counter reported whenever a callback is present.
     */
    public static void checkVehicleStatusWithShanghai4Alert(final Context context, int source, int queryType, final BridgeDataCallback callback, final boolean forceShow, final VerifyDialogListener verifyDialogListener, boolean isHiddenAlert) {
        Call<VehicleStateCheckShanghaiResponse> call = ServiceManager.getService(AuthRetrofitService.class).getVehicleLicenseBlockStatusWithShanghai(new VehicleLicenseBlockReq(source, queryType));
        final HashMap<String, Object> map = new HashMap<>();
        call.enqueue(new Callback<VehicleStateCheckShanghaiResponse>() {
            @Override
            public void onResponse(Call<VehicleStateCheckShanghaiResponse> call, Response<VehicleStateCheckShanghaiResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().getResult() == 1 && response.body().data.isCheckQualified()
                        && LifecycleUtils.isActive(context)) {
                    Activity activity = (Activity) context;
                    UcModuleHelper.getTracker().exposure("hpchdd_bczjtc", "pageview").param("lycj", DialogUtil.getReferPageName(activity)).track();
                    final VehicleStateCheckShanghaiResponse data = response.body();
                    // With isHiddenAlert the server alert is skipped, yet the listener still gets
                    // onShow and checkResult is still true.
                    if (!isHiddenAlert) {
                        new XWAlertDialog.Builder(context)
                                .setTitle(data.data.getTitle())
                                .setMessage(data.data.getContent())
                                .setPositiveButton(data.data.getRightButtonContent(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!TextUtils.isEmpty(data.data.getRightButtonUrl())) {
                                            XRouter.resolve(context, data.data.getRightButtonUrl()).start(context);
                                        }
                                        dialog.dismiss();
                                        UcModuleHelper.getTracker().tap("hpchdd_bczjtc", "qbc").track();
                                        UcModuleHelper.getTracker().exposure("hpchdd_bczjtc", "pageview_stay_duration").track();
                                    }
                                })
                                .setNegativeButton(data.data.getLeftButtonContent(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        UcModuleHelper.getTracker().tap("hpchdd_bczjtc", "zdd").track();
                                        UcModuleHelper.getTracker().exposure("hpchdd_bczjtc", "pageview_stay_duration").track();
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                    map.put("checkResult", true);
                    if (callback != null) {
                        UcMonitor.reportCounter(1, "bridge.user.vehicleAuthAlert", 1, "SUCESS");
                        callback.onResponse(new BridgeData(map));
                    }
                } else {
                    // Unlike the other Shanghai method, the fallback keeps isHiddenAlert, so a
                    // hidden check still returns the decision.
                    boolean b = checkVehicleStatus(context, forceShow, isHiddenAlert);
                    if (verifyDialogListener != null) {
                        if (b) {
                            verifyDialogListener.onNoNeedShow();
                        } else {
                            verifyDialogListener.onShow();
                        }
                    }
                    map.put("checkResult", !b);
                    if (callback != null) {
                        UcMonitor.reportCounter(1, "bridge.user.vehicleAuthAlert", 1, "SUCESS");
                        callback.onResponse(new BridgeData(map));
                    }
                }

            }


            @Override
            public void onFailure(Call<VehicleStateCheckShanghaiResponse> call, Throwable t) {
                // With a null callback neither the counter nor a response is sent.
                map.put("checkResult", false);
                if (callback != null) {
                    UcMonitor.reportCounter(0, "bridge.user.vehicleAuthAlert", 0, "blockNew onFailure.");
                    callback.onResponse(new BridgeData(map));
                }
            }
        });
    }

    /**
     * Older path without hiding: delegates to mergeVehicleStatus when a cached status string
     * exists. A null status shows a status-loss alert, triggers a full status query and still
     * returns true, so the caller is not blocked.
     */
    public static boolean checkVehicleStatus(Context context, boolean forceShow, boolean bufferShow, VerifyDialogListener verifyDialogListener) {
        String vehicleStatus = AuthenticateManager.get().getVehicleStatus();
        if (vehicleStatus != null) {
            return mergeVehicleStatus(context, vehicleStatus, forceShow, bufferShow, false, verifyDialogListener);
        } else {
            showErrorAlert(context, ContextUtil.get().getString(R.string.verify_auth_status_loss_alert), verifyDialogListener);
            // With queryType -1 the elapsed-time test in query passes on any non-negative gap, so
            // a null status triggers a query whenever the clock has not gone backwards.
            query(-1, -1);
            return true;
        }
    }

    /**
     * Same as the previous method but forwards isHiddenAlert; the status-loss alert on a null
     * status is shown regardless of that flag.
     */
    public static boolean checkVehicleStatus4Alert(Context context, boolean forceShow, boolean bufferShow, VerifyDialogListener verifyDialogListener, boolean isHiddenAlert) {
        String vehicleStatus = AuthenticateManager.get().getVehicleStatus();
        if (vehicleStatus != null) {
            return mergeVehicleStatus(context, vehicleStatus, forceShow, bufferShow, isHiddenAlert, verifyDialogListener);
        } else {
            showErrorAlert(context, ContextUtil.get().getString(R.string.verify_auth_status_loss_alert), verifyDialogListener);
            query(-1, -1);
            return true;
        }
    }

    /**
     * Newer path driven by server block data: popUpState 1 with an alertBox shows a progress
     * dialog, popUpState 2 shows a bottom dialog and requests a block refresh, and both return
     * false; any other state, or a closed gate, returns true.
     */
    private static boolean checkVehicleStatusV2(Context context, final VehicleLicenseBlockResponse.VehicleLicenseBlock vehicleLicenseBlock, final VehicleStateCheckData data) {
        // An inactive context or a missing or zero popUpState passes, so no dialog is attempted on
        // an inactive page.
        if (!LifecycleUtils.isActive(context) || null == vehicleLicenseBlock || null == vehicleLicenseBlock.popUpState || 0 == vehicleLicenseBlock.popUpState) {
            return true;
        }

        // The dialog gate opens when the configured interval has passed, when the caller forces
        // it, or when the server sets serverForceAlert to 1; a forced call shows even if a dialog
        // appeared a minute ago.
        boolean showDialogCondition = (canShowDialog() || data.forceShow || (null != vehicleLicenseBlock.serverForceAlert && 1 == vehicleLicenseBlock.serverForceAlert));
        String logMessage = "checkVehicleStatusV2 isHiddenAlert? " + data.isHiddenAlert + ",popUpState=" + vehicleLicenseBlock.popUpState + ",shouldPop=" + showDialogCondition + ",alertBox=" + vehicleLicenseBlock.alertBox;

        // popUpState 1 without an alertBox falls through and returns true.
        if (showDialogCondition && 1 == vehicleLicenseBlock.popUpState && vehicleLicenseBlock.alertBox != null) {
            if (!data.isHiddenAlert) {
                VehicleAuthVerifyHelp.showProgressDialog(context, vehicleLicenseBlock, data.listener);
            }
            return false;
        } else if (showDialogCondition && 2 == vehicleLicenseBlock.popUpState) {
            if (!data.isHiddenAlert) {
                UiUtils.runOnUiThread(new Runnable() {// the bottom dialog is shown on the UI thread
                    @Override
                    public void run() {
                        new DriverLicenseBottomDialog(context, vehicleLicenseBlock)
                                .setVerifyListener(data.listener)
                                .hideSubDriver(data.hideSubDriver)
                                .setReferPageName(data.referPage)
                                .show();
                    }
                });
            }

            ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).queryForBlock();
            return false;
        }
        return true;
    }

    /**
     * Compares time since the last shown dialog, in milliseconds, with the configured interval in
     * minutes. With the default 24*60 = 1440 minutes the limit is 1440*60*1000 = 86,400,000 ms, so
     * a dialog shown 23 hours ago keeps the gate closed while one shown 25 hours ago opens it.
     */
    private static boolean canShowDialog() {
        ConfigCenterService configCenterService = ApiManager.getImpl(ConfigCenterService.class);
        Integer integer = (Integer) configCenterService.getConfig("auth", "vehicleAuthPopInterval", 24 * 60);
        long l = AdjustTime.get() - AuthenticateManager.get().getLastShownTime();
        return l > integer * 60 * 1000;
    }

    /**
     * Runs queryAllStatus only when more than queryType milliseconds have passed since the last
     * run, then records the new time; the shown callers pass -1, so any non-negative gap passes.
     */
    private static void query(int source, int queryType) {
        long invalid = System.currentTimeMillis() - lastCheckTime;
        if (invalid > queryType) {
            ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).queryAllStatus(source);
            lastCheckTime = System.currentTimeMillis();
        }
    }

    /**
     * Parses the cached status JSON; an empty string or a parse error leaves authStatus at 0,
     * which returns true without any dialog.
     */
    private static boolean mergeVehicleStatus(Context context, String status, boolean forceShow, boolean bufferShow, boolean isHiddenAlert, VerifyDialogListener verifyDialogListener) {
        int authStatus = 0;
        int processState = 0;
        String alertContent = "";
        String forceCutOffContent = "";
        int inAuditWait = 0;
        int hitStrategy = -1;
        if (!TextUtils.isEmpty(status)) {
            try {
                VehicleStatusRespon respon = new Gson().fromJson(status, VehicleStatusRespon.class);
                authStatus = respon.getStatus();
                processState = respon.getStep();
                alertContent = respon.getContent();
                // Any inAuditWait value other than 1 is treated as not waiting.
                inAuditWait = respon.getInAuditWait() == 1 ? 1 : 0;
                forceCutOffContent = respon.getForceCutOffContent();
                hitStrategy = respon.getHitStrategy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (authStatus == 0) {
            return true;
        } else {
            // Every non-zero auth status tries a refresh before deciding, so later checks can see
            // newer data.
            refreshStatus(context);
        }

        // During an audit wait the user passes on a buffer check, or when not forced and the step
        // is not 2. E.g. step 1 unforced passes, while step 2 unforced without buffer goes on to
        // the dialog.
        if (inAuditWait != 0 && ((!forceShow && processState != 2) || bufferShow)) {
            return true;
        }

        // A forced check shows forceCutOffContent, any other shows alertContent.
        boolean result = showVehicleDialog(context, forceShow, bufferShow, isHiddenAlert, processState, forceShow ? forceCutOffContent : alertContent, inAuditWait != 0, hitStrategy, verifyDialogListener);
        return result;
    }

    /**
     * Queries only when the current time is past the stored time, then stores
     * DateUtil.getTimesNight() as the next threshold, so later refreshes wait until the clock
     * passes that stored value.
     */
    private static void refreshStatus(Context context) {
        long lastQueryTime = SharedPreferenceUtil.get(context, LAST_QUERY_TIME_FILE, LAST_QUERY_TIME, 0L);
        long l = System.currentTimeMillis() - lastQueryTime;
        // A stored time in the future skips both the query and the update.
        if (l > 0) {
            ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).query();
            SharedPreferenceUtil.put(context, LAST_QUERY_TIME_FILE, LAST_QUERY_TIME, DateUtil.getTimesNight());
        }
    }

    /**
     * Returns false when the state blocks the user; hiding changes the result only in the step 1
     * buffer case, while forced states and step 2 stay false even when no dialog is shown.
     */
    private static boolean showVehicleDialog(Context context, boolean forceShow, boolean bufferShow, boolean isHiddenAlert, int processState, String content, boolean inAuditWait, int hitStrategy, VerifyDialogListener verifyDialogListener) {
        boolean status = false;
        int licenseStep = getLicenseStep(processState, forceShow);
        // A forced check blocks for steps 0, 1 and 2 alike; other step values fall into the switch
        // and pass.
        if (forceShow && (0 == processState || 1 == processState || 2 == processState)) {
            if (!isHiddenAlert) {
                VehicleAuthVerifyHelp.showForceDialog(context, content, inAuditWait, licenseStep, hitStrategy, verifyDialogListener);
            }
            return false;
        }

        switch (processState) {
            case 0:
                status = true;
                break;
            case 1:
                // Step 1 shows the buffer dialog only for buffer checks outside an audit wait;
                // otherwise, including when hidden, the user passes.
                if (bufferShow && !inAuditWait && !isHiddenAlert) {
                    VehicleAuthVerifyHelp.showBufferDialog(context, content, licenseStep, hitStrategy, verifyDialogListener);
                } else {
                    status = true;
                }
                break;
            // Step 2 blocks, even when isHiddenAlert keeps the dialog from showing.
            case 2:
                if (!isHiddenAlert) {
                    VehicleAuthVerifyHelp.showForceDialog(context, content, inAuditWait, licenseStep, hitStrategy, verifyDialogListener);
                }
                break;
            default:
                status = true;
        }
        return status;
    }

    /**
     * Maps the state to the license step handed to the dialogs: any forced check gives 2, step 2
     * gives 1, step 1 gives 0 and anything else -1; processState 2 unforced gives 1, the same
     * state forced gives 2.
     */
    private static int getLicenseStep(int processState, boolean forceShow) {
        int step = -1;
        if (forceShow) {
            step = 2;
        } else {
            switch (processState) {
                case 2:
                    step = 1;
                    break;
                case 1:
                    step = 0;
                    break;
                default:
                    step = -1;
            }
        }
        return step;
    }

}
