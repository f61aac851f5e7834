/*
 * Drives the account tag prompt. The public entry point only registers a PopCheckDialogInfoImpl
 * with DialogManagerService and leaves the showing to it. showAccountTagDialogByQueryState chains
 * two asynchronous requests: first it queries the pop state, then it routes to an RN URL, or
 * fetches the tag list and shows AccountTagDialog, or reports onNoNeedShow. saveAccountTagData
 * posts the chosen tag data and reports a message to the caller. Every request is enqueued with a
 * BizSafeCallback bound to the given context.
 */
package com.lorvonix.biz.verify.datasource.impl.checker;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.network.core.BizSafeCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.mb.lib.network.response.BaseResponse;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagDataResponse;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagPopStateResponse;
import com.lorvonix.biz.verify.datasource.impl.data.SaveAccountTagReq;
import com.lorvonix.biz.verify.datasource.impl.dialog.AccountTagDialog;
import com.lorvonix.biz.verify.datasource.impl.dialog.PopCheckDialogInfoImpl;
import com.lorvonix.biz.verify.listener.OnSaveCustomerTagDataListener;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.List;

public class CustomerTagStateChecker extends BaseAuthStateChecker{
    /**
     * 展示标签的弹窗
     * @param context
     * @param verifyDialogListener
     */
    public static void showAccountTagDialogIfNeed(Context context, String pageName, final VerifyDialogListener verifyDialogListener) {
        // Nothing is shown here. The listener and page name travel inside the registered
        // PopCheckDialogInfoImpl.
        DialogManagerService dialogManagerService = ApiManager.getImpl(DialogManagerService.class);
        dialogManagerService.register(new PopCheckDialogInfoImpl(verifyDialogListener, pageName));

    }


    @Deprecated
    public static void showAccountTagBottomDialogIfNeed(Context context, final VerifyDialogListener verifyDialogListener) {

    }

    /**
     * 通过查询接口的返回状态来判断是否展示弹窗
     * @param context
     * @param verifyDialogListener
     */
    private static void showAccountTagDialogByQueryState(Context context, String referPageName, final VerifyDialogListener verifyDialogListener) {
        // First request: asks the server whether the tag prompt should appear and in what form.
        VerifyDataApi.getService()
                .queryShowAccountTagState(new EmptyRequest())
                .enqueue(new BizSafeCallback<AccountTagPopStateResponse>(context) {
                    // Branch order matters: an RN redirect wins over popFlag when both are set. A
                    // null or failed result, or neither flag set, ends in onNoNeedShow. The RN
                    // branch calls no listener method.
                    @Override
                    public void onBizSuccess(AccountTagPopStateResponse result) {
                        // 判断是否需要拉取数据
                        if (result != null && result.isSuccess() && result.isSkipRn() && !TextUtils.isEmpty(result.getRnUrl())) {
                            // 跳到RN
                            XRouter.resolve(context, result.getRnUrl()).start(context);
                        } else if (result != null && result.isSuccess() && result.isPopFlag()) {
                            // The second request, for the tag list, is made only when popFlag is
                            // set.
                            VerifyDataApi.getService().getAllAccountTagData(new EmptyRequest()).enqueue(new BizSafeCallback<AccountTagDataResponse>(context) {
                                @Override
                                public void onBizSuccess(AccountTagDataResponse result) {
                                    List<AccountTagDataResponse.AccountTagData> tagListData = result.getTagList();
                                    // The dialog needs an active context, a successful response
                                    // and a non-empty tag list. If any of these is missing, no
                                    // listener method is called.
                                    if (LifecycleUtils.isActivate(context) && result.isSuccess() && CollectionUtil.isNotEmpty(tagListData)) {
                                        AccountTagDialog accountTagDialog = new AccountTagDialog(context, referPageName, tagListData);
                                        // The caller learns that the flow ended only through this
                                        // dismiss callback.
                                        accountTagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                if (verifyDialogListener != null) {
                                                    verifyDialogListener.onDismiss();
                                                }
                                            }
                                        });
                                        accountTagDialog.show();
                                    }
                                }
                            });
                        } else {
                            // 回调onNoNeedShow
                            if (verifyDialogListener != null) {
                                verifyDialogListener.onNoNeedShow();
                            }
                        }
                    }

                    @Override
                    public void onError(Call<AccountTagPopStateResponse> call, ErrorInfo errorInfo) {
                        // Lets the base callback handle the error first, then treats a failed
                        // state query as no need to show.
                        super.onError(call, errorInfo);
                        // 回调onNoNeedShow
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onNoNeedShow();
                        }
                    }
                });
    }

    /**
     * 保存标签数据
     *
     * @param context
     * @param data
     * @param onSaveCustomerTagDataListener
     */
    public static void saveAccountTagData(Context context, String data, final OnSaveCustomerTagDataListener onSaveCustomerTagDataListener) {
        // The data string is sent as given inside SaveAccountTagReq.
        VerifyDataApi.getService().saveCustomerTag(new SaveAccountTagReq(data))
                .enqueue(new BizSafeCallback<BaseResponse>(context) {
                    @Override
                    public void onBizSuccess(BaseResponse result) {
                        if (onSaveCustomerTagDataListener != null) {
                            // On success the caller receives the response's errorMsg field as the
                            // message text.
                            onSaveCustomerTagDataListener.onSuccess(result.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Call<BaseResponse> call, ErrorInfo errorInfo) {
                        super.onError(call, errorInfo);
                        if (onSaveCustomerTagDataListener != null) {
                            // On failure the caller receives the message from ErrorInfo.
                            onSaveCustomerTagDataListener.onFailed(errorInfo.getMessage());
                        }
                    }
                });
    }
}
