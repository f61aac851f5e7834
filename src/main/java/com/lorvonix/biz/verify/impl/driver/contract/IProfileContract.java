/*
 * Defines the presenter–view contract for a profile screen that shows either driver or consignor
 * data. The presenter fetches the data and pushes each section to the view through its setters. It
 * also uploads an avatar picture, then submits it. The view supplies the Context used for requests
 * and lifecycle checks. The remaining interfaces are read-only accessors over the response
 * sections, and those that carry hints extend ProfileHintView.IProfileHintContract.
 */
package com.lorvonix.biz.verify.impl.driver.contract;

import android.content.Context;
import android.net.Uri;

import com.lorvonix.biz.verify.data.PictureItemBean;
import com.lorvonix.biz.verify.data.TagBean;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.biz.verify.impl.driver.widget.ProfileHintView;

import java.util.List;

public interface IProfileContract {

    interface IProfilePresenter {
        void getDriverProfileData();

        void getConsignorProfileData();

        /**
         * In ProfilePresenter, this leads into submitDriverAvatar or a consignor variant, chosen
         * by client type.
         */
        void uploadImage(Uri uri);

        void submitDriverAvatar(List<PictureItemBean> list);
    }

    interface IProfileModel {

    }

    interface IProfileView {

        void hideLoading();

        void setUrlData(DriverProfileResponse.UrlData urlData);

        /**
         * ProfilePresenter passes this Context to network enqueues and to
         * LifecycleUtils.isActivate, so it must stay valid while requests are in flight.
         */
        Context getCtx();

        void setDriverBaseInfoData(IBaseInfoData baseInfoData);

        void setDriverLicenseData(IDriverLicenseData driverLicenseData);

        void setDrivingLicenseData(IDrivingLicenseData licenseData);

        void setRoadTransportOperationPermitVOData(IDriverRoadLicense roadLicenseData);

        void setCapacityInfoData(DriverProfileResponse.CapacityInfo capacityInfo);

        /**
         * The trailer vehicle license reuses IDrivingLicenseData, the same type as the main
         * vehicle license.
         */
        void setDrivingTrailerLicenseData(IDrivingLicenseData trailerLicense);

        /**
         * ProfilePresenter passes null here when the response does not flag carrier completion as
         * needed, so implementations must accept null.
         */
        void setCarrierQualificationData(ICarrierQualificationData c);

        void setRoleAndEidtUrl(String currentIdentityTagName, String modifyIdentityUrl);

        void showTopHint(String topHint);

        void showToast(String msg);

        void showLoading();

        void submitAvatarError(String errMsg);

        /**
         * Both submitAvatarSuccess and submitAvatarError receive the response's error message,
         * even on success.
         */
        void submitAvatarSuccess(String errMsg);

        void setConsignorInfoData(ShipperInfo shipperInfo);
    }

    interface IBaseInfoData extends ProfileHintView.IProfileHintContract {

        boolean hasVerifiedAccount();

        boolean hasAddIdCard();

        int getAvatarStatus();

        String getAvatarStatusStr();

        boolean showAvatarMask();

        String getAvatarUrl();

        String getContactUrl();

        String getTelephoneNo();

        String getIdCardNo();

        String getContactPhone();

        String getUserName();

        String getLimitedAgeTips();

        String getRelationInfo();

        int getStatus();

        List<TagBean> getTagList();
    }

    /**
     * Not a hint contract. It carries certificate numbers and int statuses for both the carrier
     * certificate and the road-transport certificate.
     */
    interface ICarrierQualificationData {

        DriverProfileResponse.CarrierQualificationStatusData getQualificationHintReason();

        DriverProfileResponse.CarrierQualificationStatusData getRoadTransportHintReason();

        String getCarrierCertificateNo();

        String getRoadCertificateNo();

        int getRoadCertificateStatus();

        int getCarrierCertificateStatus();
    }

    interface IDrivingLicenseData extends ProfileHintView.IProfileHintContract {

        String getPlateNo();

        String getVehicleTag();

        String getDesc();

        int getStatus();
    }

    interface IDriverLicenseData extends ProfileHintView.IProfileHintContract {

        String getLicenseNo();

        String getCheckStatus();

        String getCarType();

        int getStatus();

        String getAddSchema();

        String getEditSchema();
    }

    interface IDriverRoadLicense extends ProfileHintView.IProfileHintContract {

        boolean getIsShow();

        String getRoadLicenseCode();

        int getStatus();

    }
}
