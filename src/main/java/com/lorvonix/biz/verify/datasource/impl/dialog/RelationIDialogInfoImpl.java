/*
 * Supplies a driver relation-binding prompt to a dialog manager service. pages() limits it to the
 * "driverboot" page, url() names the endpoint, and show() receives a Data whose JSON is parsed
 * into DriverBindResponse. If the current activity is active and the response succeeded, asks to
 * be shown and has non-empty content, an alert with decline and agree buttons appears; otherwise
 * notShow is tracked. Each branch of show() leads to finish(popupCode): directly when nothing is
 * shown, or from the dismiss listener. A button press notifies the listener, dismisses, tracks a
 * tap and posts the choice with the relation log id.
 */
package com.lorvonix.biz.verify.datasource.impl.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.mb.lib.network.core.SilentCallback;
import com.lorvonix.biz.verify.datasource.impl.R;
import com.lorvonix.biz.verify.datasource.impl.api.VerifyDataApi;
import com.lorvonix.biz.verify.datasource.impl.data.DriverBindResponse;
import com.lorvonix.biz.verify.datasource.impl.data.SaveDriverBindReq;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelationIDialogInfoImpl implements IDialogInfo {

    private static final String TAG = "RelationIDialogInfoImpl";

    private final String URL = "/ymm-userCenter-app/driverIdentityCertify/relation/bind/alert";

    private VerifyDialogListener verifyDialogListener;

    public RelationIDialogInfoImpl(VerifyDialogListener verifyDialogListener) {
        this.verifyDialogListener = verifyDialogListener;
    }

    @Override
    public List<String> pages() {
        List<String> list = new ArrayList<>();
        list.add("driverboot");
        return list;
    }

    @Override
    public String url() {
        return URL;
    }

    @Override
    public Map<String, Object> requestParams(String requestUrl) {
        return null;
    }

    @Override
    public void show(final Data data) {
        // Uses the top of ActivityStack as the dialog's context. With no activity, the popup is
        // finished at once and notShow is not tracked.
        Activity context = ActivityStack.getInstance().getCurrent();
        if (context == null) {
            Log.e(TAG, "show, context is null");
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
            return;
        }

        DriverBindResponse response = JsonUtil.fromJson(data.getJson(), DriverBindResponse.class);
        // All four conditions must hold. For example, a successful response with isShow() true but
        // empty content still takes the notShow branch.
        if (LifecycleUtils.isActivate(context) && response != null && response.isSuccess() && response.isShow()
                && !TextUtils.isEmpty(response.getContent())) {
            XWAlertDialog dialog = createDriverBindDialog(context, response, verifyDialogListener, data.getPopupCode());
            // Both buttons call dismiss, so this listener runs after either choice. It records a
            // close with value 1 and then releases the popup slot with finish.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ApiManager.getImpl(DialogManagerService.class).tracker().close(data.getPopupCode(), 1);
                    ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
                }
            });
            dialog.show();
        } else {
            ApiManager.getImpl(DialogManagerService.class).tracker().notShow(data.getPopupCode());
            ApiManager.getImpl(DialogManagerService.class).finish(data.getPopupCode());
        }
    }

    /**
     * The dialog is not cancelable, so leaving it goes through the two buttons. popCode is carried
     * through to saveDriverBind for tap tracking.
     */
    private XWAlertDialog createDriverBindDialog(final Context context, final DriverBindResponse response, final VerifyDialogListener verifyDialogListener, final int popCode) {
        String title = response.getTitle();
        String content = response.getContent();
        final long id = response.getRelationLogId();
        XWAlertDialog dialog = new XWAlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setMessageGravity(Gravity.CENTER)
                .setDialogName("driverBindDialog")
                .setNegativeTextColor(ContextCompat.getColor(context, R.color.color_666666))
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order is listener callback, then dismiss, then the save request, so
                        // the close tracking from the dismiss listener may be recorded around the
                        // tap.
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onCancel();
                        }
                        dialog.dismiss();
                        saveDriverBind(context, id, -1, popCode);
                    }
                })
                .setPositiveTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (verifyDialogListener != null) {
                            verifyDialogListener.onSubmit();
                        }
                        dialog.dismiss();
                        saveDriverBind(context, id, 1, popCode);
                    }
                })
                .create();

        return dialog;
    }

    /**
     * action is -1 for decline and 1 for agree, sent together with relationLogId. The response
     * goes to a SilentCallback, so the result does not affect the dialog, which is already
     * dismissed.
     */
    private void saveDriverBind(Context context, long relationLogId, int action, int popCode) {
        ApiManager.getImpl(DialogManagerService.class).tracker().tap(popCode);
        VerifyDataApi.getService().saveDriverBind(new SaveDriverBindReq(relationLogId, action)).enqueue(new SilentCallback());
    }

}
