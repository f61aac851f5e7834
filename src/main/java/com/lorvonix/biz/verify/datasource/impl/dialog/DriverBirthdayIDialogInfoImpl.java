package com.lorvonix.biz.verify.datasource.impl.dialog;

import com.mb.lib.dialog.manager.service.Data;
import com.mb.lib.dialog.manager.service.DialogManagerService;
import com.mb.lib.dialog.manager.service.IDialogInfo;
import com.lorvonix.biz.verify.datasource.impl.data.DialogData;
import com.lorvonix.biz.verify.datasource.impl.data.PopUpDialogResponse;
import com.lorvonix.biz.verify.datasource.impl.ui.CommonDialogActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.componentcore.ApiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog-manager entry for the driver's birthday greeting on the "driverboot" page: a reply with
 * data is shown as a common alert, whose buttons route to their links.
 */
public class DriverBirthdayIDialogInfoImpl implements IDialogInfo {

    private static final String PAGE_NAME = "driver_birthday_pop";
    private final String URL = "/ymm-userCenter-app/driver/birthday/popUp";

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
    public Map<String, Object> requestParams(String page) {
        return null;
    }

    @Override
    public void show(Data data) {
        PopUpDialogResponse response = JsonUtil.fromJson(data.getJson(), PopUpDialogResponse.class);
        DialogManagerService dialogManager = ApiManager.getImpl(DialogManagerService.class);
        if (response == null || !response.isSuccess() || response.getData() == null) {
            dialogManager.tracker().notShow(data.getPopupCode());
            dialogManager.finish(data.getPopupCode());
            return;
        }
        // The alert lives in its own activity, so the manager moves on once it is opened.
        DialogData dialogData = response.getData();
        dialogData.setPageNameElement(PAGE_NAME, "confirm");
        CommonDialogActivity.showCommonAlert(dialogData);
        dialogManager.tracker().pv(data.getPopupCode());
        dialogManager.finish(data.getPopupCode());
    }
}
