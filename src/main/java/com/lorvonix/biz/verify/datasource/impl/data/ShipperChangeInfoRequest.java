package com.lorvonix.biz.verify.datasource.impl.data;

import android.net.Uri;

/**
 * The shipper's changed profile pictures (shipperUploadChangedInfoNew): the upload keys of the new
 * avatar, identity-hold photo and company licence, and what kind of change it is. The local licence
 * picture still to upload and the page the request comes from stay on the device (transient).
 */
public class ShipperChangeInfoRequest {
    private String avatarUrl;
    private String identityHoldUrl;
    private String companyLicenseUrl;
    private String changeType;
    private transient Uri localPicUri;
    private transient String pageName;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setIdentityHoldUrl(String identityHoldUrl) {
        this.identityHoldUrl = identityHoldUrl;
    }

    public void setCompanyLicenseUrl(String companyLicenseUrl) {
        this.companyLicenseUrl = companyLicenseUrl;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public Uri getLocalPicUri() {
        return localPicUri;
    }

    public String getPageName() {
        return pageName;
    }
}
