package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.biz.verify.impl.consignor.model.UcMemberShipData;

/**
 * The shipper's member state (the profile's memberState) as the credit and VIP cards read it: the
 * member card's data plus the remaining deliveries and the combined period text.
 */
public class VipData extends UcMemberShipData {
    private String lastPublishCargoTimes;
    private String combineShowMsg;

    public String getLastPublishCargoTimes() {
        return lastPublishCargoTimes;
    }

    public String getCombineShowMsg() {
        return combineShowMsg;
    }
}
