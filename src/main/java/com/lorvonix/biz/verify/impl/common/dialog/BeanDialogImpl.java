package com.lorvonix.biz.verify.impl.common.dialog;

import com.mb.lib.dialog.manager.service.Data;

/**
 * News of the user's beans (the gold beans of the Mine tab's header), earned or about to expire, on
 * the home page of either app: shown as the bizpop RN page.
 */
public class BeanDialogImpl extends PopUpDialogInfo {

    public BeanDialogImpl() {
        super("/ymm-userCenter-app/user/bean/popUp", "drivermain", "shippermain");
    }

    @Override
    public void show(Data data) {
        showBizPop(data, "beanDialog");
    }
}
