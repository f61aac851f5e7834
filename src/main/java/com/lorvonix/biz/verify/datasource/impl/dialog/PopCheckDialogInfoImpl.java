/*
 * Dialog-manager entry for an account-type tag popup, listed for driver boot and main pages or
 * shipper boot and main pages depending on ClientUtil.isDriverClient. show parses the Data JSON as
 * an AccountTagPopStateResponse and takes one of three paths. A successful skip-RN response with a
 * non-empty rnUrl finishes the popup and routes to that URL with the popup code appended. A
 * successful response with popFlag set requests all account tags asynchronously and shows an
 * AccountTagDialog. Anything else reports notShow and finishes. The listener and refer page name
 * given to the constructor are handed to the AccountTagDialog.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.mb.lib.network.core.BizCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagDataResponse;
import com.lorvonix.biz.verify.datasource.impl.data.AccountTagPopStateResponse;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.merge.response.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopCheckDialogInfoImpl implements IDialogInfo {
    /**
     * Not called here; it is passed to each AccountTagDialog this class shows.
     */
    private VerifyDialogListener verifyDialogListener;
    private final String URL = "/ymm-userCenter-app/account/popAccountTypeTag";
    private static final String TAG = "PopCheckDialogInfoImpl";
    /**
     * Passed to the AccountTagDialog constructor.
     */
    private String referPageName;

    public PopCheckDialogInfoImpl(VerifyDialogListener verifyDialogListener, String referPageName) {
        this.verifyDialogListener = verifyDialogListener;
        this.referPageName = referPageName;
    }

    @Override
    public List<String> pages() {
        List<String> strings = new ArrayList<>();
        // Driver clients register on driver pages; all others on shipper pages.
        if (ClientUtil.isDriverClient()) {
            strings.add("drivermain");
            strings.add("driverboot");
        } else {
            strings.add("shipperboot");
            strings.add("shippermain");
        }
        return strings;
    }

    @Override
    public void show(final Data data) {

        String json = data.getJson();
        // The current activity is captured before the request starts, and the callback uses this
        // one, not whichever activity is on top when the reply arrives.
        final Activity mActivity = ActivityStack.getInstance().getCurrent();
        AccountTagPopStateResponse response = JsonUtil.fromJson(json, AccountTagPopStateResponse.class);
        // The skip-RN check comes first, so a response with both skipRn and popFlag set goes to
        // rnUrl; a missing, failed or non-popFlag response falls to the final else.
        if (response != null && response.isSuccess() && response.isSkipRn() && !TextUtils.isEmpty(response.getRnUrl())) {
            //关闭并等待下个弹窗
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
            // The popup code is joined with & if the URL already has a query and with ? if not,
            // e.g. "p?x=1" becomes "p?x=1&popupCode=7" and "p" becomes "p?popupCode=7"; no tracker
            // event is sent on this path.
            XRouter.resolve(ContextUtil.get(), response.getRnUrl().contains("?") ? (response.getRnUrl() + "&popupCode=" + data.getPopupCode())
                    : (response.getRnUrl() + "?popupCode=" + data.getPopupCode())).start(ContextUtil.get());
        } else if (response != null && response.isSuccess() && response.isPopFlag()) {
            //此为普通弹窗时
            //获取业务方所有标签列表
            VerifyDataApi.getService()
                    .getAllAccountTagData(new EmptyRequest())
                    .enqueue(new BizCallback<AccountTagDataResponse>() {
                        @Override
                        public void onBizSuccess(AccountTagDataResponse accountTagResponse) {
                            List<AccountTagDataResponse.AccountTagData> tagList = accountTagResponse.getTagList();
                            // A null captured activity, a failed reply or an empty tag list all
                            // end like a popup that is not shown.
                            if (mActivity == null || !accountTagResponse.isSuccess() || !CollectionUtil.isNotEmpty(tagList)) {
                                //不用显示
                                ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
                                ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
                            } else {
                                //显示
                                AccountTagDialog dialog = new AccountTagDialog(mActivity, referPageName, tagList, data.getPopupCode());
                                dialog.setVerifyDialogListener(verifyDialogListener);
                                // On this path finish happens when the dialog is dismissed, not
                                // right away as in the other paths.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        ApiManager.getImpl(DialogManagerService.class).tracker().close(data.getPopupCode(), 1);
                                        ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
                                    }
                                });
                                dialog.show();
                                // pv is reported only after show() has been called.
                                ApiManager.getImpl(DialogManagerService.class).tracker().pv(data.getPopupCode());
                            }


                        }

                        @Override
                        public void onError(Call<AccountTagDataResponse> call, ErrorInfo errorInfo) {
                            //不用显示
                            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
                            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
                        }
                    });
        } else {
            //不用显示
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
        }
    }

    @Override
    public String url() {
        // Returns the popAccountTypeTag path held in URL.
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String url) {
        // Returns null, so no request parameters are supplied from this class.
        return null;
    }
}
