package com.lorvonix.biz.verify.impl.driver.truck;

import android.app.Activity;

import com.mb.lib.dialog.manager.service.Data;
import com.lorvonix.biz.verify.datasource.impl.checker.ConfirmTruckInfoChecker;
import com.lorvonix.biz.verify.datasource.impl.data.ConfirmTruckInfoRespon;
import com.lorvonix.biz.verify.datasource.impl.ucconfig.UcConfigDataUtil;
import com.lorvonix.biz.verify.impl.common.dialog.PopUpDialogInfo;
import com.lorvonix.biz.verify.listener.VerifyDialogListener;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

/**
 * The driver's pending truck-info update on the start page ("driverboot"): the reply is the update
 * to confirm; when it asks for a pop-up, it is kept as the user centre's guide-truck data and
 * ConfirmTruckInfoChecker shows ConfirmTruckDialog on the current activity. The next pop-up waits
 * until that is closed.
 */
public class TruckDialogInfoImpl extends PopUpDialogInfo {

    private static final String PAGE_NAME = "driverboot";

    public TruckDialogInfoImpl() {
        super("/ymm-userCenter-app/driver/guideTruck/popUp", PAGE_NAME);
    }

    @Override
    public void show(final Data data) {
        ConfirmTruckInfoRespon truck = JsonUtil.fromJson(data.getJson(), ConfirmTruckInfoRespon.class);
        Activity activity = ActivityStack.getInstance().getCurrent();
        if (skipped(data, LifecycleUtils.isActivate(activity) && truck != null && truck.isPopUp())) {
            return;
        }
        UcConfigDataUtil.getInstance().setGuideTruckData(truck);
        ConfirmTruckInfoChecker.check(activity, PAGE_NAME, new VerifyDialogListener() {
            @Override
            public void onShow() {
                dialogManager().tracker().pv(data.getPopupCode());
            }

            @Override
            public void onDismiss() {
                dialogManager().tracker().close(data.getPopupCode(), 1);
                dialogManager().finish(data.getPopupCode());
            }
        });
    }
}
