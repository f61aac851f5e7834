package com.lorvonix.biz.verify.datasource.impl.data;

/**
 * The driver's changed profile pictures (driverUploadChangedInfoNew): the upload keys of the new
 * avatar and driver licence, and what kind of change it is.
 */
public class DriverUploadChangedRequestNew {
    private String avatarUrl;
    private String driverLisenceUrl;
    private int changeType;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDriverLisenceUrl(String driverLisenceUrl) {
        this.driverLisenceUrl = driverLisenceUrl;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
