package com.lorvonix.biz.verify.impl.picker;

import com.lorvonix.lib.capture.DetectVehicleLicenseInfo;
import com.mb.lib.network.response.IGsonBean;

/**
 * The vehicle-licence picker's answer to a page: the key the picture is cached under, what was
 * captured and read, and its source (1 camera, 2 album).
 */
public class PickVehicleLicenseResp implements IGsonBean {
    public String imageKey;
    public DetectVehicleLicenseInfo info;
    public int picSource;

    public PickVehicleLicenseResp(String imageKey, DetectVehicleLicenseInfo info, int picSource) {
        this.imageKey = imageKey;
        this.info = info;
        this.picSource = picSource;
    }
}
