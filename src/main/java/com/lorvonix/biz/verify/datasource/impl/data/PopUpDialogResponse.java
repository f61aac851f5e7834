package com.lorvonix.biz.verify.datasource.impl.data;

import com.mb.lib.network.response.BizObjResponse;

/** A pop-up's reply whose data is a common alert's texts and links; no data means no pop-up. */
public class PopUpDialogResponse extends BizObjResponse<DialogData> {
}
