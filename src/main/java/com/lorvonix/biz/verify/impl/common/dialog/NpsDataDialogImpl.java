package com.lorvonix.biz.verify.impl.common.dialog;

import com.mb.lib.dialog.manager.service.Data;

/**
 * The NPS survey (how likely the user is to recommend the app) on the home page of either app: a
 * common dialog whose confirm button opens the survey.
 */
public class NpsDataDialogImpl extends PopUpDialogInfo {

    public NpsDataDialogImpl() {
        super("/ymm-userCenter-app/user/nps/popUp", "drivermain", "shippermain");
    }

    @Override
    public void show(Data data) {
        showCommonDialog(data);
    }
}
