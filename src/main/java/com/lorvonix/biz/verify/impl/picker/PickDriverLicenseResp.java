package com.lorvonix.biz.verify.impl.picker;

import com.lorvonix.lib.capture.DetectDriverLicenseInfo;
import com.mb.lib.network.response.IGsonBean;

/**
 * The driver-licence picker's answer to a page: the key the picture is cached under, what was
 * captured, and its source (1 camera, 2 album).
 */
public class PickDriverLicenseResp implements IGsonBean {
    public String imageKey;
    public DetectDriverLicenseInfo info;
    public int picSource;

    public PickDriverLicenseResp(String imageKey, DetectDriverLicenseInfo info, int picSource) {
        this.imageKey = imageKey;
        this.info = info;
        this.picSource = picSource;
    }
}
