/*
 * Carries the driver's profile from the verification service to other modules, handed over through
 * VerifyUserInfoService's listener. It reuses DriverProfileResponse's nested types, so both
 * replies share the same shapes for each part. Its BaseResponse comes from a different package
 * than the one AuthenticateResult extends. All fields are private, with getters and no setters or
 * constructor, so only reflective deserialisation fills them.
 */
package com.lorvonix.biz.verify.data;

import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.mb.lib.network.response.BaseResponse;

/**
 * The driver's profile as the verification service hands it to other modules: the server's driver
 * profile, in the parts the profile screen's reply (DriverProfileResponse) has too.
 */
public class DriverInfo extends BaseResponse {
    private DriverProfileResponse.UserInfo userInfo;
    private DriverProfileResponse.RelationInfo relationInfo;
    private DriverProfileResponse.DriverLicenseInfo driverLicenseInfo;
    private DriverProfileResponse.VehicleLicenseInfo vehicleLicenseInfo;
    /**
     * The same VehicleLicenseInfo type as the main vehicle's licence, so code that reads one can
     * read both.
     */
    private DriverProfileResponse.VehicleLicenseInfo guaVehicleLicenseInfo;
    private DriverProfileResponse.ContactNumInfo contactNumInfo;
    private DriverProfileResponse.UrlData urlData;
    private DriverProfileResponse.CapacityInfo capacityInfo;
    /**
     * The field and its getter are named carrierQualification, not after their type,
     * CarrierQualificationData.
     */
    private DriverProfileResponse.CarrierQualificationData carrierQualification;
    private DriverProfileResponse.RoadTransportOperationPermitVO roadTransportOperationPermitVO;
    private String topHint;
    /**
     * A primitive, so it reads false unless the reply sets it.
     */
    private boolean needCarrierComplete;
    /**
     * The current identity's tag and the page that changes it. Either stays null when the reply
     * leaves it out.
     */
    private String currentIdentityTagName;
    private String modifyIdentityUrl;

    public DriverProfileResponse.UserInfo getUserInfo() {
        return userInfo;
    }

    public DriverProfileResponse.RelationInfo getRelationInfo() {
        return relationInfo;
    }

    public DriverProfileResponse.DriverLicenseInfo getDriverLicenseInfo() {
        return driverLicenseInfo;
    }

    public DriverProfileResponse.VehicleLicenseInfo getVehicleLicenseInfo() {
        return vehicleLicenseInfo;
    }

    /** The trailer's licence. */
    public DriverProfileResponse.VehicleLicenseInfo getGuaVehicleLicenseInfo() {
        return guaVehicleLicenseInfo;
    }

    public DriverProfileResponse.ContactNumInfo getContactNumInfo() {
        return contactNumInfo;
    }

    public DriverProfileResponse.UrlData getUrlData() {
        return urlData;
    }

    public DriverProfileResponse.CapacityInfo getCapacityInfo() {
        return capacityInfo;
    }

    public DriverProfileResponse.CarrierQualificationData getCarrierQualification() {
        return carrierQualification;
    }

    public DriverProfileResponse.RoadTransportOperationPermitVO getRoadTransportOperationPermitVO() {
        return roadTransportOperationPermitVO;
    }

    public String getTopHint() {
        return topHint;
    }

    public boolean isNeedCarrierComplete() {
        return needCarrierComplete;
    }

    public String getCurrentIdentityTagName() {
        return currentIdentityTagName;
    }

    public String getModifyIdentityUrl() {
        return modifyIdentityUrl;
    }
}
