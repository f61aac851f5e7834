/*
 * Shows the credit report pop-up as one entry of the dialog manager. pages(), url() and
 * requestParams() describe where it belongs and what is fetched for it: one page, this path and no
 * parameters. show() parses the fetched JSON and either reports notShow and finishes at once, or
 * builds an alert whose show, tap and close events go to the manager's tracker. On the shown path,
 * finish is left to the dismiss listener, so the manager waits while the alert is open.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.lorvonix.biz.verify.datasource.impl.data.DialogData;
import com.lorvonix.biz.verify.datasource.impl.data.PopUpDialogResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.xavier.XRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog-manager entry for the credit report notice on the user centre ("user_center") page, shown
 * on the Mine tab's context: its positive button opens the report, and closing it in any way lets
 * the manager move on.
 */
public class CreditReportDialogImpl implements IDialogInfo {

    private final String URL = "/ymm-userCenter-app/user/creditReport/popUp";

    /**
     * The alert is built on this context and routes from it; show checks that it is still active
     * first.
     */
    private final Context hostContext;

    public CreditReportDialogImpl(Context hostContext) {
        this.hostContext = hostContext;
    }

    @Override
    public List<String> pages() {
        List<String> list = new ArrayList<>();
        list.add("user_center");
        return list;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String page) {
        // No page-specific parameters are sent.
        return null;
    }

    @Override
    public void show(final Data data) {
        PopUpDialogResponse response = JsonUtil.fromJson(data.getJson(), PopUpDialogResponse.class);
        final DialogManagerService dialogManager = ApiManager.getImpl(DialogManagerService.class);
        // An inactive host, an unparsable or unsuccessful reply, or one without data all end here,
        // reported as not shown and finished so the next pop-up can run.
        if (!LifecycleUtils.isActivate(hostContext) || response == null || !response.isSuccess()
                || response.getData() == null) {
            dialogManager.tracker().notShow(data.getPopupCode());
            dialogManager.finish(data.getPopupCode());
            return;
        }
        final DialogData dialogData = response.getData();
        XWAlertDialog dialog = new XWAlertDialog.Builder(hostContext)
                .setTitle(dialogData.title)
                .setMessage(dialogData.message)
                .setNegativeButton(dialogData.negText, null)
                .setPositiveButton(dialogData.posText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Counted as a tap before posUrl is opened on the host context.
                        dialogManager.tracker().tap(data.getPopupCode());
                        XRouter.resolve(hostContext, dialogData.posUrl).start(hostContext);
                    }
                })
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The page view is counted only once the alert is really on screen.
                        dialogManager.tracker().pv(data.getPopupCode());
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Close is tracked with type 1. This is the only finish on the shown path,
                        // so it must stay in the dismiss listener rather than in a button handler.
                        dialogManager.tracker().close(data.getPopupCode(), 1);
                        dialogManager.finish(data.getPopupCode());
                    }
                })
                .create();
        dialog.show();
    }
}
