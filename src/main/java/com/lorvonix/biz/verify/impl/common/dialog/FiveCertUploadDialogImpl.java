package com.lorvonix.biz.verify.impl.common.dialog;

import com.mb.lib.dialog.manager.service.Data;

/**
 * The driver's reminder on the start page ("driverboot") to upload the five certificates still
 * missing, beside CertUploadTipIDialogInfoImpl: shown as the bizpop RN page.
 */
public class FiveCertUploadDialogImpl extends PopUpDialogInfo {

    public FiveCertUploadDialogImpl() {
        super("/ymm-userCenter-app/driver/fiveCert/upload/popUp", "driverboot");
    }

    @Override
    public void show(Data data) {
        showBizPop(data, "fiveCertUploadAlert");
    }
}
