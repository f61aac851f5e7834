package com.lorvonix.biz.verify.impl.picker;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** Asks to read the vehicle licence on an uploaded picture; from names the flow that took it. */
public class DetectVehicleLicenseRequest implements IGsonBean {
    private final int from;
    private final String picUrl;

    public DetectVehicleLicenseRequest(int from, String picUrl) {
        this.from = from;
        this.picUrl = picUrl;
    }
}
