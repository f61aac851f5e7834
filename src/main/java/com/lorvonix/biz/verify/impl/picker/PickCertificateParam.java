package com.lorvonix.biz.verify.impl.picker;

import com.mb.lib.network.response.IGsonBean;

/**
 * What a page asks of the certificate picker: the picture's type and side (direction), the sheet's
 * texts and sample, which sources it offers (chooseType), the log ids, the certificate's supplier,
 * and whether the picture is uploaded (isOss 1).
 */
public class PickCertificateParam implements IGsonBean {
    public String pageName;
    public String referPageName;
    public int pictureType;
    public Integer direction;
    public String imageTitle;
    public String actionSheetTitle;
    public int chooseType;
    public String cameraElementId;
    public String albumElementId;
    public String cancelElementId;
    public String region;
    public String hint;
    public String supplier;
    public int isOss;
}
