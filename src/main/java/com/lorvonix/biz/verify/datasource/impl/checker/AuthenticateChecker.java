/*
 * Decides whether the current user passes the authentication gate, using the AuthenticateResult
 * held by AuthVerifyService. checkStatus returns true only when that result marks an old user. In
 * every other case it can show a dialog chosen by audit status, or a loss alert when no result
 * exists, and it then calls query to ask the service to refresh the block state. The refresh is
 * throttled by the static lastCheckTime, so every caller in the process shares one interval.
 * Dialog outcomes are passed on to the caller's VerifyDialogListener.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.AuthenticateResult;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.dialog.ConsignorAuthVerifyDialog;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;

import java.util.HashMap;

public class AuthenticateChecker extends BaseAuthStateChecker {
    // 定义查询间隔时间，默认30秒
    private static final int CHECK_INTERVAL = 30 * 1000;
    /**
     * Time in epoch milliseconds of the last queryForBlock call. Starting at 0 makes the elapsed
     * time huge, so the first query always goes through.
     */
    private static long lastCheckTime = 0;

    /**
     * 检查用户状态
     *
     * @param context
     * @param showAlert
     * @return 是否已认证
     */
    @Deprecated
    public static boolean checkStatus(Context context, boolean showAlert, VerifyDialogListener verifyDialogListener) {
        // Passes an empty map, so no subtitle override is found and the fail dialog falls back to
        // the server's popup message.
        return checkStatus(context, showAlert, verifyDialogListener, new HashMap<>());
    }

    /**
     * 检查用户状态
     *
     * @param context
     * @param showAlert
     * @return 是否已认证
     */
    public static boolean checkStatus(Context context, boolean showAlert, VerifyDialogListener verifyDialogListener, HashMap<String, String> keys) {
        // A null result means no status is available, which leads to the loss alert branch below.
        AuthenticateResult result = ((AuthVerifyService)ApiManager.getImpl(AuthVerifyService.class)).getAuthResult();
        if (result != null) {
            // Returning here skips both the alert and query, so an old user never triggers a
            // refresh from this method.
            if (result.getOldUser() == 1) {
                // 老用户不阻断
                return true;
            }

            if (showAlert) {
                // The cast requires context to be an Activity whenever showAlert is true; any
                // other Context throws ClassCastException.
                showAuthFailAlert((Activity) context, result, verifyDialogListener, keys);
            }
            // Runs whether or not an alert was shown; query itself decides whether enough time has
            // passed.
            query();
        } else {
            if (showAlert) {
                String text = ContextUtil.get().getString(R.string.verify_auth_status_loss_alert);
                showErrorAlert(context, text, verifyDialogListener);
            }
            query();
        }
        // Every path except the old-user one ends here, even with alerts suppressed, so false
        // means the caller should block.
        return false;
    }

    // 状态查询
    private static void query() {
        // Re-reads the result so the interval can follow the server's callInterval.
        final AuthenticateResult authResult =  ((AuthVerifyService)ApiManager.getImpl(AuthVerifyService.class)).getAuthResult();
        // 定义查询间隔时间
        int intervalTime = CHECK_INTERVAL;
        if (authResult != null) {
            // callInterval is in seconds: 10 gives 10000 ms. With no result the default 30000 ms
            // stays. A callInterval of 0 lets any call after the first millisecond through.
            intervalTime = authResult.getCallInterval() * 1000;
        }
        // With the default interval and a last check at time t, a call at t+20000 is skipped and a
        // call at t+31000 queries again.
        if ((System.currentTimeMillis() - lastCheckTime) > intervalTime) {
            ((AuthVerifyService)ApiManager.getImpl(AuthVerifyService.class)).queryForBlock();
            // The timestamp is set once the query is issued, not when it returns, so a failed
            // query still starts a new wait.
            lastCheckTime = System.currentTimeMillis();
        }
    }

    // 根据审核状态选择弹窗
    private static void showAuthFailAlert(Activity context, final AuthenticateResult authResult, final VerifyDialogListener verifyDialogListener, HashMap<String, String> keys) {
        // Statuses -1, 1 and 5 open the fail dialog; 3 and 4 open the in-review dialog; anything
        // else, such as 0 or 2, gets the unknown-status alert.
        int authStatus = authResult.getAuditStatus();
        if (authStatus == -1 || authStatus == 1) {
            // 初审未通过
            showAuthFailDialog(context, authResult, verifyDialogListener, keys);
        }else if (authStatus == 3 || authStatus == 4) {
            // 重新已录入，审核中
            showAuthenticatingDialog(context, authResult, verifyDialogListener);
        }else if(authStatus == 5) {
            // 终审未通过
            showAuthFailDialog(context, authResult, verifyDialogListener, keys);
        } else {
            // 未知状态
            String text = ContextUtil.get().getString(R.string.verify_auth_status_unknown_alert);
            // The unknown alert reports the button tap as onCancel and the closing as onDismiss
            // through the base helper.
            showErrorAlert(context, text, verifyDialogListener);
        }
    }

    /**
     * 认证失败弹窗：初审未通过、终审未通过
     *
     * @param context
     * @param authResult
     */
    private static void showAuthFailDialog(final Activity context, AuthenticateResult authResult, final VerifyDialogListener verifyDialogListener, HashMap<String, String> keys) {
        ConsignorAuthVerifyDialog.Builder builder = new ConsignorAuthVerifyDialog.Builder(context);

        // The keys map may be null. A non-empty subtitle under this key replaces the server's
        // popupAuditMsg as the dialog content.
        String subTitle = keys == null?null:keys.get("kUserAuditCheckAuthStatusAlertSubTitleKey");
        builder.setContent(!TextUtils.isEmpty(subTitle) ? subTitle : authResult.getPopupAuditMsg())
                .setOnVerifyDialogListener(new VerifyDialogListener() {
                    @Override
                    public void onSubmit() {
                        super.onSubmit();
                        // Opens the verify profile page first and only then notifies the caller's
                        // onSubmit.
                        context.startActivity(Router.route(context,
                                Uri.parse("ymm://view/verifyprofile?refer-page-name=other")));
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onSubmit();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Dismissal is forwarded as is, so the caller sees onDismiss whether or
                        // not submit was pressed.
                        super.onDismiss();
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onDismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 重新已录入，审核中
     *
     * @param context
     * @param authResult
     */
    private static void showAuthenticatingDialog(final Activity context, AuthenticateResult authResult, final VerifyDialogListener verifyDialogListener) {
        // Uses auditMsg rather than popupAuditMsg. Its single button only reports onDismiss and
        // closes the dialog, so the caller never gets onSubmit from this dialog.
        new XWAlertDialog.Builder(context)
                .setMessage(authResult.getAuditMsg())
                .setMessageGravity(Gravity.CENTER)
                .setDialogName("authCheckingDialog")
                .setPositiveButton(context.getString(R.string.wagalimashida), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (verifyDialogListener != null) {
                            verifyDialogListener.onDismiss();
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
