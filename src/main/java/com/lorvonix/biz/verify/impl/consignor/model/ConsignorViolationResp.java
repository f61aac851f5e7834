package com.lorvonix.biz.verify.impl.consignor.model;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * The shipper's violation check before a wallet or tool entry opens: a forced block, or a dialog's
 * texts and link.
 */
public class ConsignorViolationResp extends BaseResponse {
    public boolean needForcedBlock;
    public String title;
    public String text;
    public String buttonText;
    public String link;
}
