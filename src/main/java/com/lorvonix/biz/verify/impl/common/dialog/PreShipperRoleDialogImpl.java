package com.lorvonix.biz.verify.impl.common.dialog;

import com.mb.lib.dialog.manager.service.Data;

/**
 * On the shipper's start page ("shipperboot"), asks a new shipper to settle the shipper role
 * before going on: a common dialog whose confirm button opens the role page.
 */
public class PreShipperRoleDialogImpl extends PopUpDialogInfo {

    public PreShipperRoleDialogImpl() {
        super("/ymm-userCenter-app/shipper/preRole/popUp", "shipperboot");
    }

    @Override
    public void show(Data data) {
        showCommonDialog(data);
    }
}
