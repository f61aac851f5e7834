/*
 * Decides whether the authentication status for a verify type lets an action continue. It returns
 * true only when the cached status from AuthVerifyService passes; otherwise it starts a refresh or
 * shows a dialog explaining why. Every public checkAllStatus overload funnels into the
 * seven-argument one, which may first defer to AuthenticateChecker and then picks a protocol,
 * mismatch or generic error dialog by certify flag. Dialog callbacks reach the caller's listeners
 * through wrapper listeners, and showing a dialog or tapping its buttons writes log events under
 * one page name. The static referPageName is shared by every call and read by both log methods.
 */
package com.lorvonix.biz.verify.datasource.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.data.ButtonProperties;
import com.lorvonix.biz.verify.data.UserAuthStatus;
import com.lorvonix.biz.verify.datasource.impl.checker.AuthenticateChecker;
import com.lorvonix.biz.verify.datasource.impl.dialog.AuthRealNameDialog;
import com.lorvonix.biz.verify.datasource.impl.service.GetAuthStatesHelper;
import com.lorvonix.biz.verify.listener.VerifyDialogInterface;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.YmmLogger;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.scheme.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthChecker {
    private static final String PAGE_NAME = "auth_identity_dialog";
    /**
     * Overwritten on every checkAllStatus call and read whenever a log is written, so a dialog
     * still open from an earlier call logs the page name of the latest caller.
     */
    private static String referPageName;

    /**
     * 判断认证并校验实名认证状态，强制弹出失败弹窗
     *
     * @param context
     * @param verifyType       认证类型
     * @param isNeedShowDialog 认证异常是需要显示相应信息弹窗：true
     */
    public static boolean checkAllStatus(final Context context, int verifyType, boolean isNeedShowDialog, String referPageName) {
        // Delegates with neither a dismiss listener nor a dialog listener.
        return checkAllStatus(context, verifyType, isNeedShowDialog, referPageName, null, null);
    }

    /**
     * 判断认证并校验实名认证状态，强制弹出失败弹窗
     *
     * @param context
     * @param verifyType          认证类型
     * @param isNeedShowDialog    认证异常是需要显示相应信息弹窗：true
     * @param verifyDialogListener 弹窗出现或者关掉后的监听，用于取消刷新加载框等操作
     */
    public static boolean checkAllStatus(final Context context, int verifyType, boolean isNeedShowDialog,
                                         String referPageName, VerifyDialogListener verifyDialogListener) {
        // Same as the full check, with no dismiss listener.
        return checkAllStatus(context, verifyType, isNeedShowDialog, referPageName, null, verifyDialogListener);
    }

    /**
     * 判断认证并校验实名认证状态，强制弹出失败弹窗
     *
     * @param context  上下文
     * @param verifyType 认证类型
     * @param isNeedShowDialog 认证异常是需要显示相应信息弹窗：true
     * @param onDismissListener 只要弹框消失就会回调，可能多次回调
     * @param verifyDialogListener 弹窗出现或者关掉后的监听，用于取消刷新加载框等操作
     */
    @Deprecated
    public static boolean checkAllStatus(final Context context, int verifyType, boolean isNeedShowDialog,
                                         String referPageName, final VerifyDialogInterface.OnDismissListener onDismissListener, final VerifyDialogListener verifyDialogListener) {
        // Supplies an empty parameter map, which is passed on to AuthenticateChecker.
        return checkAllStatus(context, verifyType, isNeedShowDialog, referPageName, onDismissListener, verifyDialogListener, new HashMap<>());
    }
    /**
     * 判断认证并校验实名认证状态，强制弹出失败弹窗
     *
     * @param context  上下文
     * @param verifyType 认证类型
     * @param isNeedShowDialog 认证异常是需要显示相应信息弹窗：true
     * @param onDismissListener 只要弹框消失就会回调，可能多次回调
     * @param verifyDialogListener 弹窗出现或者关掉后的监听，用于取消刷新加载框等操作
     */
    public static boolean checkAllStatus(final Context context, int verifyType, boolean isNeedShowDialog,
                                         String referPageName, final VerifyDialogInterface.OnDismissListener onDismissListener, final VerifyDialogListener verifyDialogListener, HashMap<String,String> params) {

        // Stored before any dialog can appear, so the page-view and tap logs of this call carry
        // it.
        AuthChecker.referPageName = referPageName;

        // For verify type 2 the identity check runs first, with the original flag and a null
        // Activity when the context is not one; a false result ends the call before any cached
        // status is read.
        if (verifyType == 2) {
            //先查询身份认证状态
            boolean authentateStatus = AuthenticateChecker
                .checkStatus(
                    context instanceof Activity ? (Activity) context : null,
                    isNeedShowDialog, verifyDialogListener, params);
            if (!authentateStatus) {
                return false;
            }
        }
        // From here on, dialogs need an Activity, which guards the cast where
        // showAuthRealNameFailAlert is called.
        isNeedShowDialog &= (context instanceof Activity); // 没有Activity也不显示Dialog
        UserAuthStatus result = ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).getAllAuthStatus(verifyType);

        // With no status yet, the helper's time limit is cleared before a new query is issued, and
        // this call answers false whatever that query later returns.
        if (result == null) {
            // 未获取到
            GetAuthStatesHelper.clearTimeLitmit();
            ((AuthVerifyService) ApiManager.getImpl(AuthVerifyService.class)).queryAllStatus(verifyType);
            return false;
        }

        // Passing cases: validity 0 always passes; otherwise certify flag 1 passes only when the
        // verify type is 1 or the audit status is 2. Example: type 3, valid 1, audit 2, flag 1
        // returns true, while audit 1 with the same values falls to the else branch below.
        if (result.getValid() == 0
                || ((verifyType == 1 || result.getAuditStatus() == 2) && result.getCertifyFlag() == 1)) {
            return true;
        }

        if (result.getAuditStatus() == 2 || verifyType == 1) {
            //已提交，但是未过期或者未通过，需要弹窗提示
            if (result.getCertifyFlag() != 1) {
                // The wrapper adds the dismiss listener to onDismiss, so both listeners hear the
                // dismissal of whichever dialog is chosen.
                VerifyDialogListener proxyDialog = getProxyDialog(verifyDialogListener, onDismissListener);
                // isPopUp 1 shows a dialog only when dialogs are allowed, and isPopUp 0 reports
                // onNoNeedShow; any other value, or isPopUp 1 without dialogs, notifies nobody.
                if (isNeedShowDialog && result.getIsPopUp() == 1) {
                    // verifyType is passed as the sceneId, so only type 1 is logged with is_launch
                    // 1.
                    showAuthRealNameFailAlert((Activity) context, result, proxyDialog, verifyType, params);
                } else if (result.getIsPopUp() == 0) {//不需要弹框校验
                    proxyDialog.onNoNeedShow();
                }
            }
        } else {
            // Any other audit status, with a type other than 1, goes back to AuthenticateChecker,
            // but only when dialogs are allowed; every path past the pass check returns false.
            if (isNeedShowDialog) {
                AuthenticateChecker.checkStatus(context, isNeedShowDialog, verifyDialogListener, params);
            }
        }

        return false;
    }

    /**
     * Builds a listener that forwards each callback to verifyDialogListener when it is non-null,
     * and on dismiss also to onDismissListener; either may be null.
     */
    private static VerifyDialogListener getProxyDialog(final VerifyDialogListener verifyDialogListener,
        final VerifyDialogInterface.OnDismissListener onDismissListener) {
        return new VerifyDialogListener(){
            @Override
            public void onDismiss() {
                super.onDismiss();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onDismiss();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }

            @Override
            public void onShow() {
                super.onShow();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onShow();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onCancel();
                }
            }

            @Override
            public void onSubmit() {
                super.onSubmit();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onSubmit();
                }
            }

            @Override
            public void onNoNeedShow() {
                super.onNoNeedShow();
                if (verifyDialogListener != null) {
                    verifyDialogListener.onNoNeedShow();
                }
            }
        };
    }

    /**
     * 展示协议过期或者未签约之类的TipView
     *
     * @param activity 上下文
     * @param result 认证状态
     * @param verifyDialogListener 弹窗监听
     */
    private static void showProtocolFailAlert(final int sceneId, final Activity activity, final UserAuthStatus result,
        final VerifyDialogListener verifyDialogListener) {

        // Title, content and buttons all come from the status; the wrapper listener forwards to
        // the caller and logs cancel as close_button, submit as auth_now, and show as a page view.
        new AuthRealNameDialog.Builder(activity)
                .setTitle(result.getTitle())
                .setContent(result.getContent())
                .setBtnOptions(createBtnOptions(result))
                .setVerifyDialogListener(new VerifyDialogListener(){
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onCancel();
                        }
                        reportDialogAuthLog("close_button", sceneId, result.getCertifyFlag(), result.getContent());
                    }

                    @Override
                    public void onSubmit() {
                        super.onSubmit();
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onSubmit();
                        }
                        reportDialogAuthLog("auth_now", sceneId, result.getCertifyFlag(), result.getContent());
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onDismiss();
                        }
                    }

                    @Override
                    public void onShow() {
                        super.onShow();
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onShow();
                        }
                        reportPageViewLog(sceneId, result.getCertifyFlag(), result.getContent());
                    }
                })
                .show();
    }

    /**
     * Builds one option per non-null button in list order, keeping its name, background colour and
     * action. Null entries are skipped, so [A, null, B] yields [A, B], and a list that
     * CollectionUtil reports empty returns null.
     */
    private static List<AuthRealNameDialog.BtnOption> createBtnOptions(UserAuthStatus result) {
        if (!CollectionUtil.isEmpty(result.getBtnList())) {
            List<AuthRealNameDialog.BtnOption> optionList = new ArrayList<>();
            ButtonProperties buttonProperties;
            for (int i = 1; i <= result.getBtnList().size(); i++) {
                if (result.getBtnList().size() == 1) {
                    buttonProperties = result.getBtnList().get(0);
                } else {
                    buttonProperties = result.getBtnList().get(i - 1);
                }
                if (buttonProperties != null) {
                    optionList.add(new AuthRealNameDialog.BtnOption(buttonProperties.getBtnName(), buttonProperties.getBtnBackgroundColor(), buttonProperties.getBtnAction()));
                }
            }
            return optionList;
        }
        return null;
    }

    /**
     * 展示实名认证失败弹窗
     *
     * @param activity 上下文
     * @param result 实名认证状态
     * @param verifyDialogListener 弹窗监听
     */
    private static void showAuthRealNameFailAlert(Activity activity, UserAuthStatus result, VerifyDialogListener verifyDialogListener, int sceneId, HashMap<String, String> params) {
        // An inactive Activity gets no dialog, and the listener receives no callback.
        if (!LifecycleUtils.isActivate(activity)) {
            return;
        }

        // Flags -2 and 0 get the protocol dialog with its own button options, -1 gets the mismatch
        // dialog, and any other value gets a fixed message from the string resources.
        switch (result.getCertifyFlag()) {
        case -2:
        case 0:
            showProtocolFailAlert(sceneId, activity, result, verifyDialogListener);
            break;
        case -1:
            showAuthFailDialog(activity, result, sceneId, verifyDialogListener);
            break;
        default:
            showErrorAlert(activity, ContextUtil.get().getString(R.string.verify_auth_status_unknown_alert),
                verifyDialogListener);
            break;
        }
    }

    /**
     * is_launch is 1 only for scene 1, and referPageName is whatever the latest checkAllStatus
     * stored.
     */
    private static void reportPageViewLog(int sceneId, int certifyFlag, String content) {
        YmmLogger.commonLog()
                .page(PAGE_NAME)
                .elementPageView()
                .param("is_launch", sceneId == 1? 1: 0)
                .param("auth_type", certifyFlag)
                .param("text_content", content)
                .param("attr_page_name", referPageName)
                .view()
                .enqueue();
    }

    /**
     * 展示一个下方只有一个按钮并且不可取消的提示框
     */
    private static void showErrorAlert(Context context, String title, final VerifyDialogListener verifyDialogListener) {
        // When the context is not active, no dialog is shown and no callback is made.
        if (LifecycleUtils.isActive(context)) {
            XWAlertDialog alertDialog = new XWAlertDialog.Builder(context)
                .setMessage(title)
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable, so this button is its only way out; it
                        // dismisses first and then reports onCancel.
                        dialog.dismiss();
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onCancel();
                        }
                    }
                })
                .setCancelable(false)
                .show();

            // A dismissal caused by the button reaches the caller as onDismiss through this
            // listener.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onDismiss();
                    }
                }
            });

            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (verifyDialogListener != null) {
                        verifyDialogListener.onShow();
                    }
                }
            });

            // Both listeners are attached after show() returned, so the show already in progress
            // is reported to the caller here.
            if (alertDialog.isShowing() && verifyDialogListener != null) {
                verifyDialogListener.onShow();
            }
        }
    }

    /**
     * 展示实名认证信息不匹配弹框
     *
     * @param activity 上下文
     * @param result 实名认证状态
     * @param verifyDialogListener 弹窗监听
     */
    private static void showAuthFailDialog(final Activity activity, final UserAuthStatus result, final int sceneId, final VerifyDialogListener verifyDialogListener) {
        // The builder is created before the empty check, so an empty button list returns without
        // showing, logging or calling the listener.
        XWAlertDialog.Builder alert = new XWAlertDialog.Builder(activity)
                .setMessage(result.getContent())
                .setMessageGravity(Gravity.CENTER).setDialogName("authCheckFailedDialog");
        if (CollectionUtil.isEmpty(result.getBtnList())) {
            return;
        }
        // With several buttons they are matched by their position field, not by list order: 1 is
        // negative and 2 is positive. A list of position 2 "Go" and position 1 "Later" gives
        // negative "Later" and positive "Go", and a missing position leaves that button off.
        if (result.getBtnList().size() > 1) {
            final ButtonProperties negativeBtn = getButton(result.getBtnList(), 1);
            if (negativeBtn != null) {
                alert.setNegativeButton(negativeBtn.getBtnName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The negative button also opens its action, so a non-empty action reports
                        // onSubmit even though the tap is logged as close_button.
                        openSchema(activity, negativeBtn.getBtnAction(), verifyDialogListener);
                        reportDialogAuthLog("close_button", sceneId, result.getCertifyFlag(), result.getContent());
                    }
                });
            }
            final ButtonProperties positiveBtn = getButton(result.getBtnList(), 2);
            if (positiveBtn != null) {
                alert.setPositiveButton(positiveBtn.getBtnName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openSchema(activity, positiveBtn.getBtnAction(), verifyDialogListener);
                        reportDialogAuthLog("auth_now", sceneId, result.getCertifyFlag(), result.getContent());
                    }
                });
            }
        } else {
            // A single button is always the positive one, whatever its position field.
            final ButtonProperties positiveBtn = result.getBtnList().get(0);
            if (positiveBtn != null) {
                alert.setPositiveButton(positiveBtn.getBtnName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openSchema(activity, positiveBtn.getBtnAction(), verifyDialogListener);
                        reportDialogAuthLog("auth_now", sceneId, result.getCertifyFlag(), result.getContent());
                    }
                });
            }
        }
        // As in showErrorAlert, the listeners are attached after show(), and the current show is
        // reported directly below.
        XWAlertDialog alertDialog = alert.show();

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (verifyDialogListener != null) {
                    verifyDialogListener.onDismiss();
                }
            }
        });

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (verifyDialogListener != null) {
                    verifyDialogListener.onShow();
                }
            }
        });

        if (alertDialog.isShowing() && verifyDialogListener != null) {
            verifyDialogListener.onShow();
        }

        // The page view is logged after show(), whether or not the dialog is showing.
        reportPageViewLog(sceneId, result.getCertifyFlag(), result.getContent());
    }

    /**
     * Tap events use the same page name and parameters as the page view, with elementId naming the
     * tapped button.
     */
    private static void reportDialogAuthLog(String elementId, int sceneId, int certifyFlag, String content) {
        YmmLogger.commonLog()
                .page(PAGE_NAME)
                .elementId(elementId)
                .param("is_launch", sceneId == 1? 1: 0)
                .param("auth_type", certifyFlag)
                .param("text_content", content)
                .param("attr_page_name", referPageName)
                .tap()
                .enqueue();
    }

    /**
     * Returns the first non-null button with that position, so duplicates resolve to the earliest
     * one, and null when none matches.
     */
    private static ButtonProperties getButton(List<ButtonProperties> btnList, int position) {
        for (ButtonProperties btnOption : btnList) {
            if (btnOption != null && btnOption.getPosition() == position) {
                return btnOption;
            }
        }
        return null;
    }

    /**
     * 打开Schema
     *
     * @param activity 上下文
     * @param url Schema
     * @param verifyDialogListener Dialog监听
     */
    private static void openSchema(final Activity activity, String url, VerifyDialogListener verifyDialogListener) {
        // A non-empty action reports onSubmit before routing, even when the Activity is no longer
        // active and nothing is started; an empty or null action reports onCancel instead.
        if (!TextUtils.isEmpty(url)) {
            if (verifyDialogListener != null) {
                verifyDialogListener.onSubmit();
            }
            if (LifecycleUtils.isActive(activity)) {
                activity.startActivity(Router.route(activity, Uri.parse(url)));
            }
        } else {
            if (verifyDialogListener != null) {
                verifyDialogListener.onCancel();
            }
        }
    }
}
