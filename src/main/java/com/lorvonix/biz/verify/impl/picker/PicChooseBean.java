package com.lorvonix.biz.verify.impl.picker;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * The sample pictures the user-centre configuration names for the pickers (option samplePhotoUrl).
 */
public class PicChooseBean implements IGsonBean {
    public String vehicleLicenseFrontSampleUrl;
}
