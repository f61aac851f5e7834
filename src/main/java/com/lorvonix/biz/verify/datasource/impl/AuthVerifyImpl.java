/*
 * Serves authentication data to callers: cached results, listener registration and removal all go
 * through the AuthenticateManager singleton, while the query methods refresh that cache. A query
 * first checks login, then, on a network scheduler, fetches the driver or shipper result with
 * blocking calls, saves it when it qualifies, and asks GetAuthStatesHelper for scene statuses. A
 * per-user seven-day flag is fetched at most once per stored time window, cached under a
 * user-keyed name, read back with an account fallback, and cleared on demand. The remaining calls
 * are asynchronous requests whose success callbacks show a dialog or open a returned route.
 */
package com.lorvonix.biz.verify.datasource.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mb.lib.network.core.BizCallback;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.data.LoanOverdue;
import com.lorvonix.biz.verify.data.SimpleAuthenticateResult;
import com.lorvonix.biz.verify.data.UserAuthStatus;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.datasource.impl.api.response.WalletUCAuthInfoResponse;
import com.lorvonix.biz.verify.datasource.impl.config.util.DataCacheUtil;
import com.lorvonix.biz.verify.datasource.impl.data.DialogData;
import com.lorvonix.biz.verify.datasource.impl.data.RegisterTimelsExpireRespon;
import com.lorvonix.biz.verify.datasource.impl.service.GetAuthStatesHelper;
import com.lorvonix.biz.verify.datasource.impl.service.GetLocalAuthStates;
import com.lorvonix.biz.verify.datasource.impl.ui.CommonDialogActivity;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.datasource.impl.utils.DateUtil;
import com.lorvonix.biz.verify.listener.AuthDataChangeListener;
import com.lorvonix.biz.verify.listener.AuthStateChangeListener;
import com.lorvonix.biz.verify.listener.DataChangeListener;
import com.lorvonix.biz.verify.listener.LicenseStatusDataChangeListener;
import com.lorvonix.biz.verify.util.UcMetricUtil;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.JsonResult;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.schedulers.impl.MBSchedulers;
import com.lorvonix.lib.xavier.XRouter;

import java.io.IOException;

/**
 * 统一认证接口
 */
public class AuthVerifyImpl implements AuthVerifyService {

    /**
     * Appended to the user id to form a cache key; in this class it is only cleared, in
     * cleanSevenDayLimit.
     */
    private static final String MULTICERT_SUFFIX = "_multiCertLack";

    /**
     * Appended to the user id to key the cached seven-day flag, so user "42" reads and writes
     * "42_LimitSevenDay".
     */
    private static final String SEVEN_SUFFIX = "_LimitSevenDay";
    /**
     * Appended to the user id as the preference key holding the time before which
     * querySevenDayLimit skips its request.
     */
    public static final String LAST_QUERY_SEVENDAY = "last_query_sevenday";
    public static final String LAST_QUERY_SEVENDAY_FILE = "last_query_sevenday_file";

    /**
     * 获取认证结果，未登录时返回 null；本地无缓存时触发一次查询
     *
     * @return
     */
    @Override
    public AuthenticateResult getAuthResult() {
        // The cache is read before the login check, so a logged-out user gets null even when a
        // result is still cached.
        AuthenticateResult result;
        try {
            result = AuthenticateManager.get().getAuthResult();
            if (((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(ContextUtil.get())) {
                if (result == null) {
                    // query() only schedules work, so this call still returns null; callers
                    // needing the fresh value must wait for a listener callback.
                    query();
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            // Any exception from the manager or account lookup is logged and turned into a null
            // result instead of reaching the caller.
            YmmLogger.bizError().model("GetAuthResultService")
                    .scenario("Ymm_Local_Cache")
                    .errorMsg("Exception：" + e.getMessage())
                    .enqueue();
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否具备认证
     *
     * @return
     */
    public boolean hasPermission() {
        return AuthenticateManager.get().hasPermission();
    }


    @Override
    public void addDataChangeListener(DataChangeListener listener) {
        AuthenticateManager.get().addDataChangeListener(listener);
    }

    @Override
    public void removeDataChangeListener(DataChangeListener listener) {
        AuthenticateManager.get().removeDataChangeListener(listener);
    }

    @Override
    public void query() {
        // -1 asks for the full refresh: the client-specific result plus scenes 1 and 2.
        query(ContextUtil.get(), -1);
    }

    @Override
    public void query(Context context, int sceneId) {
        // Logged-out users get no background work at all.
        if (!((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(context)) {
            return;
        }
        // Runs on the network scheduler because every fetch below calls execute() and blocks.
        MBSchedulers.network().schedule(() -> {
            // With -1, a client that is neither driver nor consignor still gets the scene 1 and 2
            // queries; any other sceneId queries only that scene.
            if (sceneId == -1) {
                if (ClientUtil.isDriverClient()) {
                    getDriverAuthState();
                } else if (ClientUtil.isConsignorClient()) {
                    getShipperState();
                }
                GetAuthStatesHelper.queryAllStatus(1, false);
                GetAuthStatesHelper.queryAllStatus(2, false);

            } else {
                GetAuthStatesHelper.queryAllStatus(sceneId, false);
            }
        });
    }

    /**
     * Blocking request, so it must stay off the main thread; it is reached only from query's
     * network task.
     */
    private void getShipperState() {
        final Call<AuthenticateResult> call = ((AuthRetrofitService) ServiceManager
                .getService(AuthRetrofitService.class)).getAuthenticateResult(new EmptyRequest());
        try {
            AuthenticateResult authenticateResult = call.execute().body();
            // The cache is replaced only when the result code is 1 and the audit status is
            // non-zero; anything else leaves the stored result untouched.
            if (authenticateResult != null && authenticateResult.getResult() == 1) {
                if (authenticateResult.getAuditStatus() != 0) {
                    AuthenticateManager.get().save(authenticateResult);
                }
            }
        } catch (Exception e) {
            // Failures, including network errors, are reported as a metric tagged with the
            // endpoint path and are not rethrown.
            UcMetricUtil.report4Core("/ymm-userCenter-app/account/getShipperInfo", "ShipperAuthenticateResult",
                    "data_error");
        }
    }

    private void getDriverAuthState() {
        final Call<AuthenticateResult> call = ((AuthRetrofitService) ServiceManager
                .getService(AuthRetrofitService.class)).getDriverAuthenticateResultNew(new EmptyRequest());
        final String errorMsg = "DriverAuthenticateResult";
        try {
            AuthenticateResult authenticateResult = call.execute().body();
            if (authenticateResult != null && authenticateResult.getResult() == 1) {
                if (authenticateResult.getAuditStatus() != 0) {
                    AuthenticateManager.get().save(authenticateResult);
                }
            }
        } catch (Exception e) {
            UcMetricUtil.report4Core("/ymm-userCenter-app/authenticate/getDriverAuthenticateResultNew", errorMsg,
                    "data_error");
        }
        // The vehicle status query runs whether the authentication fetch succeeded or failed.
        GetAuthStatesHelper.queryVehicleStatus(false);
    }

    @Override
    public void queryAllStatus(int sceneId) {
        // Passing -1 here triggers the same full refresh as query().
        query(ContextUtil.get(), sceneId);
    }

    @Override
    public void queryForBlock() {
        // Resets GetAuthStatesHelper's time-limit state before the refresh that follows.
        GetAuthStatesHelper.clearTimeLitmit();
        query();
    }

    public void checkoutLoan() {
        // Only onBizSuccess is overridden here, so nothing in this class reacts to a failed
        // request.
        UcApi.getService().checkPettyLoanOverdue(new EmptyRequest()).enqueue(new BizCallback<LoanOverdue>() {
            @Override
            public void onBizSuccess(LoanOverdue response) {
                showLoanDialog(response);
            }
        });
    }

    private void showLoanDialog(LoanOverdue response) {
        // A dialog appears only when the loan is overdue and block-pop content is present; the
        // last two DialogData arguments are left null.
        if (response != null && response.isOverdue() && response.getBlockPop() != null) {
            LoanOverdue.BlockPopInfo blockPopInfo = response.getBlockPop();
            DialogData data = new DialogData(blockPopInfo.getMainTitle(),
                    blockPopInfo.getBody(), blockPopInfo.getRepayButtonText(),
                    blockPopInfo.getRepayLinkUrl(), null, null);
            // Page and element names attached to the dialog data for tracking.
            data.setPageNameElement("Intercept_overdue_loan_users", "refund_button");
            CommonDialogActivity.showCommonAlert(data);
        }
    }

    public void launch() {
        GetLocalAuthStates.getAuthState4Splash();
    }

    @Override
    public UserAuthStatus getAllAuthStatus(int sceneId) {
        return AuthenticateManager.get().getAllAuthStatus(sceneId);
    }

    /**
     * Same login and cache rules as getAuthResult, but the result is wrapped with the caller's
     * source, and a refresh is scheduled only when logged in with nothing cached.
     */
    public SimpleAuthenticateResult getSimpleAuthResult(String source) {
        SimpleAuthenticateResult result;
        try {
            AuthenticateResult origin = AuthenticateManager.get().getAuthResult();
            if (((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(ContextUtil.get())) {
                if (origin != null) {
                    result = new SimpleAuthenticateResult(origin, source);
                } else {
                    query();
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            YmmLogger.bizError().model("GetAuthResultService")
                    .scenario("Hcb_Local_Cache")
                    .errorMsg("Exception：" + e.getMessage())
                    .enqueue();
            result = null;
            e.printStackTrace();
        }
        return result;
    }

    public void addAuthDataChangeListener(AuthDataChangeListener listener) {
        AuthenticateManager.get().addAuthDataChangeListener(listener);
    }

    public void removeAuthDataChangeListener(AuthDataChangeListener listener) {
        AuthenticateManager.get().removeAuthDataChangeListener(listener);
    }

    public void addAuthStateChangeListener(AuthStateChangeListener listener) {
        AuthenticateManager.get().addAuthStateChangeListener(listener);
    }

    public void removeAuthStateChangeListener(AuthStateChangeListener listener) {
        AuthenticateManager.get().removeAuthStateChangeListener(listener);
    }

    public void addLicenseStatusDataChangeListener(LicenseStatusDataChangeListener listener) {
        AuthenticateManager.get().addLicenseStatusDataChangeListener(listener);
    }

    public void removeLicenseStatusDataChangeListener(LicenseStatusDataChangeListener listener) {
        AuthenticateManager.get().removeLicenseStatusDataChangeListener(listener);
    }

    public void cleanAuthResult() {
        // After removal, a logged-in getAuthResult returns null and schedules a new query.
        AuthenticateManager.get().remove();
    }

    public void querySevenDayLimit() {
        if (!((AccountService) ApiManager.getImpl(AccountService.class)).isLogin(ContextUtil.get())) {
            return;
        }
        // Runs on the single scheduler because the request below blocks.
        MBSchedulers.single().schedule(() -> {
            try {
                // The default of 0 means a user with no stored time always queries.
                long tLast = (long) SharedPreferenceUtil.get(ContextUtil.get(), LAST_QUERY_SEVENDAY_FILE,
                        getUserId() + LAST_QUERY_SEVENDAY, 0L);
                long diff = System.currentTimeMillis() - tLast;
                // A stored time still in the future gives diff <= 0 and skips the request, e.g.
                // tLast 1000 ms ahead of now gives diff = -1000.
                if (diff <= 0) {
                    return;
                }
                // Only IOException is caught; a failed or unsuccessful response leaves the stored
                // time unchanged, so the next call tries again.
                RegisterTimelsExpireRespon data = VerifyDataApi.getService().getSevenDayLimit(new EmptyRequest()).execute().body();
                if (data != null && data.isSuccess()) {
                    DataCacheUtil.saveSync(ContextUtil.get(), data.isAppointDay, getUserId() + SEVEN_SUFFIX);
                    // The next allowed query time is set only after a successful save, so a
                    // failure does not block later attempts.
                    SharedPreferenceUtil.put(ContextUtil.get(), LAST_QUERY_SEVENDAY_FILE, getUserId() + LAST_QUERY_SEVENDAY, DateUtil.getTimesNight());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    public void queryDriverMultiCert() {
        // On success, a non-empty data string is treated as a route and started with the
        // application context.
        UcApi.getService().getDriverMultiCertStatus(new EmptyRequest()).enqueue(new BizCallback<JsonResult<String>>() {
            @Override
            public void onBizSuccess(JsonResult<String> response) {
                if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getData()))
                    XRouter.resolve(ContextUtil.get(), response.getData()).start(ContextUtil.get());

            }
        });

    }

    public void queryWalletUCAuthInfo() {
        UcApi.getService().getWalletUCAuthinfo(new EmptyRequest()).enqueue(new BizCallback<WalletUCAuthInfoResponse>() {
            @Override
            public void onBizSuccess(WalletUCAuthInfoResponse response) {
                // A route is started only when the flag equals 2 and a non-empty skip URL is
                // present.
                if (response != null && response.getData() != null
                        && response.isSuccess() && response.getData().getIdenticalFlag() == 2
                        && !TextUtils.isEmpty(response.getData().getSkipUrl())) {
                    XRouter.resolve(ContextUtil.get(), response.getData().getSkipUrl()).start(ContextUtil.get());
                }
            }
        });

    }

    @Override
    public boolean getSevenDayLimit() {
        // When the cache yields null, such as before any successful query or after
        // cleanSevenDayLimit, the account's register-time flag is returned.
        Boolean sevenDayisSee = DataCacheUtil.loadCacheSync(ContextUtil.get(), getUserId() + SEVEN_SUFFIX, Boolean.class);
        String msg = "getSevenDayLimit=" + sevenDayisSee;
        return sevenDayisSee == null ? ((AccountService) ApiManager.getImpl(AccountService.class)).getAccount().isRegisterTimeIsExpire() : sevenDayisSee;
    }

    public String getUserId() {
        // Every per-user cache and preference key in this class is built from this id, so each
        // account keeps separate entries.
        String userId = ((AccountService) ApiManager.getImpl(AccountService.class)).getUserId();
        return userId;
    }

    public void cleanSevenDayLimit() {
        // The stored query time is left in place, so querySevenDayLimit can still skip until that
        // time has passed.
        DataCacheUtil.clearCacheSync(ContextUtil.get(), getUserId() + SEVEN_SUFFIX);
        DataCacheUtil.clearCacheSync(ContextUtil.get(), getUserId() + MULTICERT_SUFFIX);
    }
}
