package com.lorvonix.biz.verify.impl.common.dialog;

import com.mb.lib.dialog.manager.service.Data;

/**
 * The new shipper's guide on the shipper's home page ("shippermain"): shown as the bizpop RN page.
 */
public class ShipperDialogNewImpl extends PopUpDialogInfo {

    public ShipperDialogNewImpl() {
        super("/ymm-userCenter-app/shipper/newShipper/popUp", "shippermain");
    }

    @Override
    public void show(Data data) {
        showBizPop(data, "newShipperDialog");
    }
}
