package com.lorvonix.biz.verify.impl.picker;

import com.mb.lib.network.response.IGsonBean;

/**
 * The certificate picker's answer to a page: the key the picture is cached under, its uploaded
 * URL (null when not uploaded), and its source (1 camera, 2 album).
 */
public class CommonPickLicenseResp implements IGsonBean {
    public String imageKey;
    public String picUrl;
    public int picSource;

    public CommonPickLicenseResp(String imageKey, String picUrl, int picSource) {
        this.imageKey = imageKey;
        this.picUrl = picUrl;
        this.picSource = picSource;
    }
}
