/*
 * Asks the server whether the current account may change its phone number and reports the answer
 * as a boolean through the caller's callback. A shared static flag lets only one request run at a
 * time. A failing status can show one of three tip dialogs, then logs a view event and reports
 * false. The two richer dialogs offer a phone-change route or continued verification through
 * goVerify. Server or data errors show a toast and report false.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.datasource.impl.data.CheckModifyPhoneRespon;
import com.lorvonix.biz.verify.datasource.impl.dialog.ModifyPhoneTipDialog;
import com.lorvonix.biz.verify.listener.CheckModifyPhoneCallBack;
import com.lorvonix.lib.account.AccountService;
import com.lorvonix.lib.commonbusiness.ymmbase.statistics.builder.CommonLogBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;

public class ModifyPhoneChecker extends BaseAuthStateChecker {
    /**
     * Used as the page name of every log event here and as the referPage value on the phone-change
     * route.
     */
    private static final String pageName = "check_phone_failed_dialog";
    /**
     * Static, so it spans all callers: while a request is pending, every further call to check
     * returns at once.
     */
    private static boolean isLoading = false;

    public static void check(final Context context, final CheckModifyPhoneCallBack checkModifyPhoneCallBack) {
        // A call made while another check is pending returns without ever invoking its callback,
        // so that caller gets no answer.
        if (isLoading) {
            return;
        }
        isLoading = true;
        VerifyDataApi.getService().checkOldMobile(new Object()).enqueue(new BizSafeCallback<CheckModifyPhoneRespon>(context) {
            @Override
            public void onBizSuccess(CheckModifyPhoneRespon baseRespon) {
                // A missing body or info block is treated like a server fault: a toast is shown,
                // then false is reported.
                if (baseRespon == null || baseRespon.getInfo() == null) {
                    ToastUtil.showToast(context, "服务端数据异常，稍后再试");
                    checkModifyPhoneCallBack.onCheckCallBack(false);
                } else {
                    // Status 1 passes the check; any other status logs the failure and fails the check
                    int status = baseRespon.getInfo().getStatus();
                    String hint = baseRespon.getInfo().getHint();
                    if (status == 1) {
                        checkModifyPhoneCallBack.onCheckCallBack(true);
                    } else {
                        // Statuses 4 and 5 show the same plain dialog. Any other failing status,
                        // such as 0 or 6, shows no dialog but is still logged and reported false.
                        if (status == 2) {
                            showRealNameVerifyDialog(context, hint);
                        } else if (status == 3) {
                            showAuthVerifyDialog(context, hint);
                        } else if (status == 4) {
                            showSimpleDailog(context, hint);
                        } else if (status == 5) {
                            showSimpleDailog(context, hint);
                        }
                        // For example, status 3 shows the auth dialog first and then enqueues a
                        // view event with fail_code 3.
                        YmmLogger.commonLog()
                                .page(pageName)
                                .elementPageView()
                                .view()
                                .param("fail_code", status)
                                .enqueue();
                        checkModifyPhoneCallBack.onCheckCallBack(false);
                    }
                }
            }

            @Override
            public void onError(Call<CheckModifyPhoneRespon> call, ErrorInfo error) {
                // The base callback's handling runs first, then this check adds its own toast and
                // reports false.
                super.onError(call, error);
                ToastUtil.showToast(context, "服务端异常，稍后再试");
                checkModifyPhoneCallBack.onCheckCallBack(false);
            }

            @Override
            public void onComplete(Call<CheckModifyPhoneRespon> call) {
                super.onComplete(call);
                // The flag is cleared here rather than in each branch above, and this is what lets
                // the next call to check start a request.
                isLoading = false;
            }
        });
    }

    /**
     * Shown for status 2. Each button logs its tap under pageName before it navigates.
     */
    private static void showRealNameVerifyDialog(Context context, String msg) {
        new ModifyPhoneTipDialog.Builder(context)
                .setContent(msg)
                .showClose()
                .setNegativeButton("改其他账号手机", (dialog, which) -> {

                    YmmLogger.commonLog()
                            .page(pageName)
                            .elementId("change_other_phone")
                            .tap()
                            .enqueue();

                    // The referPage query value is this checker's pageName.
                    context.startActivity(Router.route(context, Uri.parse("ymm://view/changetelbyid?referPage=" + pageName)));
                })
                .setPositiveButton("继续实名认证", (dialog, which) -> {
                    YmmLogger.commonLog()
                            .page(pageName)
                            .elementId("continue_real_audit")
                            .tap()
                            .enqueue();
                    goVerify(context);
                })
                .show();
    }

    /**
     * Starts from a fixed default route and swaps in the certification URL only when the account
     * exists, is a gray new shipper and an auth result is returned. For example, a null account or
     * a null result keeps the default.
     */
    private static void goVerify(Context context) {
        AccountService accountService = ApiManager.getImpl(AccountService.class);
        String uri = "ymm://view/mergeprofile";
        if (accountService != null && accountService.getAccount() != null && accountService.getAccount().isGrayNewShipper()) {
            AuthVerifyService authVerifyService = ApiManager.getImpl(AuthVerifyService.class);
            AuthenticateResult authResult = authVerifyService.getAuthResult();
            if (authResult != null) {
                uri = authResult.getCertificationUrl();
            }
        }
        context.startActivity(Router.route(context, Uri.parse(uri)));
    }

    /**
     * Shown for status 3. Same as the status-2 dialog except for the positive button's label and
     * its logged element id, continue_audit.
     */
    private static void showAuthVerifyDialog(Context context, String msg) {
        new ModifyPhoneTipDialog.Builder(context)
                .setContent(msg)
                .showClose()
                .setNegativeButton("改其他账号手机", (dialog, which) -> {
                    YmmLogger.commonLog()
                            .page(pageName)
                            .elementId("change_other_phone")
                            .tap()
                            .enqueue();

                    context.startActivity(Router.route(context, Uri.parse("ymm://view/changetelbyid?referPage=" + pageName)));
                })
                .setPositiveButton("继续认证", (dialog, which) -> {
                    YmmLogger.commonLog()
                            .page(pageName)
                            .elementId("continue_audit")
                            .tap()
                            .enqueue();
                    goVerify(context);
                })
                .show();
    }

    /**
     * Used for statuses 4 and 5: the content plus one acknowledge button with no listener, and no
     * showClose call, unlike the other dialogs.
     */
    private static void showSimpleDailog(Context context, String msg) {
        new ModifyPhoneTipDialog.Builder(context)
                .setContent(msg)
                .setPositiveButton("知道了", null)
                .show();
    }
}
