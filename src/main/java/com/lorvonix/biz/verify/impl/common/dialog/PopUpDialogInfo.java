package com.lorvonix.biz.verify.impl.common.dialog;

import android.app.Activity;
import android.net.Uri;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.mb.lib.network.response.BizObjResponse;
import com.lorvonix.biz.verify.datasource.impl.data.DialogData;
import com.lorvonix.biz.verify.datasource.impl.data.PopUpDialogResponse;
import com.lorvonix.biz.verify.datasource.impl.dialog.CommonDialog;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A dialog-manager pop-up asked at its path on its pages with an empty request, in one of the forms
 * the verify pop-ups show their reply in: the bizpop RN page, or a common dialog on the current
 * activity. A reply without data shows nothing (tracked as not shown) and lets the next pop-up ask.
 */
public abstract class PopUpDialogInfo implements IDialogInfo {

    private final String url;
    private final List<String> pages;

    protected PopUpDialogInfo(String url, String... pages) {
        this.url = url;
        this.pages = Arrays.asList(pages);
    }

    @Override
    public List<String> pages() {
        return pages;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public Map<String, Object> requestParams(String page) {
        return null;
    }

    protected static DialogManagerService dialogManager() {
        return ApiManager.getImpl(DialogManagerService.class);
    }

    /** Unless shown, reports the pop-up as not shown and lets the next one ask; true then. */
    protected static boolean skipped(Data data, boolean shown) {
        if (!shown) {
            dialogManager().tracker().notShow(data.getPopupCode());
            dialogManager().finish(data.getPopupCode());
        }
        return !shown;
    }

    /**
     * Hands the whole reply to the bizpop RN page of this type, as TrainCenterDialogInfoImpl does;
     * the manager moves on at once.
     */
    protected final void showBizPop(Data data, String pageType) {
        BizObjResponse response = JsonUtil.fromJson(data.getJson(), BizObjResponse.class);
        if (skipped(data, response != null && response.isSuccess() && response.getData() != null)) {
            return;
        }
        dialogManager().tracker().pv(data.getPopupCode());
        dialogManager().finish(data.getPopupCode());
        String link = Uri.parse("ymm://rn.global-business/bizpop").buildUpon()
                .appendQueryParameter("theme", "2")
                .appendQueryParameter("popupCode", String.valueOf(data.getPopupCode()))
                .appendQueryParameter("pagetype", pageType)
                .appendQueryParameter("clkey", url)
                .appendQueryParameter("response", JsonUtil.toJson(response))
                .build().toString();
        XRouter.resolve(ContextUtil.get(), link).start(ContextUtil.get());
    }

    /**
     * Shows the reply's alert texts (DialogData) as a common dialog on the current activity; its
     * confirm button opens the positive link. The next pop-up waits until the dialog is closed.
     */
    protected final void showCommonDialog(final Data data) {
        PopUpDialogResponse response = JsonUtil.fromJson(data.getJson(), PopUpDialogResponse.class);
        final Activity activity = ActivityStack.getInstance().getCurrent();
        if (skipped(data, LifecycleUtils.isActivate(activity) && response != null && response.isSuccess()
                && response.getData() != null)) {
            return;
        }
        final DialogData alert = response.getData();
        new CommonDialog.Builder(activity)
                .setTitle(alert.title)
                .setContent(alert.message)
                .setConfirmTxt(alert.posText)
                .setCancelTxt(alert.negText)
                .setVerifyDialogListener(new VerifyDialogListener() {
                    @Override
                    public void onShow() {
                        dialogManager().tracker().pv(data.getPopupCode());
                    }

                    @Override
                    public void onSubmit() {
                        dialogManager().tracker().tap(data.getPopupCode());
                        XRouter.resolve(activity, alert.posUrl).start(activity);
                    }

                    @Override
                    public void onDismiss() {
                        dialogManager().tracker().close(data.getPopupCode(), 1);
                        dialogManager().finish(data.getPopupCode());
                    }
                })
                .show();
    }
}
