/*
 * Holds the driver profile reply as one data object, nested per section: identity and avatar,
 * relation, driver licence, vehicle and trailer licences, contact, action links, capacity, carrier
 * qualifications and road transport permit. Most nested classes implement IProfileContract or
 * ProfileHintView interfaces, so views read them through those interfaces and never touch raw
 * fields. Several of them turn an integer audit status into a label or a flag, using the codes 1
 * not submitted, 2 approved, 4 under review and -1 rejected. The shared preferencesStatus,
 * preferencesStatusText and preferencesHint trio gives each section its hint line. Apart from the
 * constructors and setters, nothing here changes state, so each getter returns whatever was
 * deserialized or set last.
 */
package com.lorvonix.biz.verify.impl.driver.data;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.biz.verify.data.TagBean;
import com.lorvonix.biz.verify.impl.driver.contract.IProfileContract;
import com.lorvonix.biz.verify.impl.driver.widget.ProfileHintView;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

/**
 * Extends BaseResponse, so a single instance carries both the shared response envelope and this
 * payload; the nested objects are reached only through the getters below, and any of them may be
 * null when the reply leaves a section out.
 */
public class DriverProfileResponse extends BaseResponse {
    /**
     * Read by views through IProfileContract.IBaseInfoData rather than directly; name, phone, ID
     * number, avatar and tags all live in this one object.
     */
    private UserInfo userInfo;
    private RelationInfo relationInfo;
    private DriverLicenseInfo driverLicenseInfo;
    private VehicleLicenseInfo vehicleLicenseInfo;
    private VehicleLicenseInfo guaVehicleLicenseInfo;//挂车的实体
    private ContactNumInfo contactNumInfo;
    private UrlData urlData;
    private String topHint; // 顶部文案
    private CapacityInfo capacityInfo; // 运力
    private CarrierQualificationData carrierQualification;
    /**
     * Has only a getter here; it stays false unless deserialization supplies a true value.
     */
    private boolean needCarrierComplete;
    private RoadTransportOperationPermitVO roadTransportOperationPermitVO;

    /**
     * Both identity fields have getters only, so they are filled by deserialization and are null
     * when the reply omits them.
     */
    private String currentIdentityTagName;

    private String modifyIdentityUrl;

    public String getCurrentIdentityTagName() {
        return currentIdentityTagName;
    }

    public String getModifyIdentityUrl() {
        return modifyIdentityUrl;
    }

    public RoadTransportOperationPermitVO getRoadTransportOperationPermitVO() {
        return roadTransportOperationPermitVO;
    }

    public void setRoadTransportOperationPermitVO(RoadTransportOperationPermitVO roadTransportOperationPermitVO) {
        this.roadTransportOperationPermitVO = roadTransportOperationPermitVO;
    }
    /**
     * Sets seven sections; the trailer licence, capacity, carrier qualification, permit, identity
     * fields and needCarrierComplete keep their defaults (null or false) until a setter or
     * deserialization fills them.
     */
    public DriverProfileResponse(UserInfo userInfo, RelationInfo relationInfo, DriverLicenseInfo
            driverLicenseInfo, VehicleLicenseInfo vehicleLicenseInfo, ContactNumInfo contactNumInfo, UrlData urlData
            , String topHint) {
        this.userInfo = userInfo;
        this.relationInfo = relationInfo;
        this.driverLicenseInfo = driverLicenseInfo;
        this.vehicleLicenseInfo = vehicleLicenseInfo;
        this.contactNumInfo = contactNumInfo;
        this.urlData = urlData;
        this.topHint = topHint;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RelationInfo getRelationInfo() {
        return relationInfo;
    }

    public void setRelationInfo(RelationInfo relationInfo) {
        this.relationInfo = relationInfo;
    }

    public DriverLicenseInfo getDriverLicenseInfo() {
        return driverLicenseInfo;
    }

    public void setDriverLicenseInfo(DriverLicenseInfo driverLicenseInfo) {
        this.driverLicenseInfo = driverLicenseInfo;
    }

    public VehicleLicenseInfo getVehicleLicenseInfo() {
        return vehicleLicenseInfo;
    }

    public void setVehicleLicenseInfo(VehicleLicenseInfo vehicleLicenseInfo) {
        this.vehicleLicenseInfo = vehicleLicenseInfo;
    }

    public VehicleLicenseInfo getGuaVehicleLicenseInfo() {
        return guaVehicleLicenseInfo;
    }

    public void setGuaVehicleLicenseInfo(VehicleLicenseInfo guaVehicleLicenseInfo) {
        this.guaVehicleLicenseInfo = guaVehicleLicenseInfo;
    }

    public ContactNumInfo getContactNumInfo() {
        return contactNumInfo;
    }

    public void setContactNumInfo(ContactNumInfo contactNumInfo) {
        this.contactNumInfo = contactNumInfo;
    }

    public UrlData getUrlData() {
        return urlData;
    }

    public void setUrlData(UrlData urlData) {
        this.urlData = urlData;
    }

    public String getTopHint() {
        return topHint;
    }

    public void setTopHint(String topHint) {
        this.topHint = topHint;
    }

    /**
     * Adapts the user section to IProfileContract.IBaseInfoData, with several interface methods
     * renaming stored fields: getTelephoneNo gives mobile, getIdCardNo gives identityNo,
     * getLimitedAgeTips gives ageLimitContent and getContactPhone gives contactNum.
     */
    public static class UserInfo implements IProfileContract.IBaseInfoData {
        private String userName;
        private String mobile;
        private String identityNo;
        private String avatarUrl;
        /**
         * Uses the shared audit codes; getAvatarStatusStr, showAvatarMask and getAvatarStatus all
         * derive from this one value.
         */
        private int avatarAuditStatus;
        /**
         * The same list object is returned by getTagList and getTagNameList, so a change through
         * either one shows in both.
         */
        private List<TagBean> tagNameList;
        private String relationInfo;
        /**
         * ID card status with the same codes; hasAddIdCard treats every value except 1 as already
         * added.
         */
        private int status;
        private String contactNum;
        private String contactUrl;
        /**
         * Together with preferencesStatusText and preferencesHint, this feeds the hint shown for
         * this section.
         */
        private int preferencesStatus;
        private String preferencesStatusText;
        private String preferencesHint;

        private String ageLimitContent;

        /**
         * Stays 0 when absent from the reply, which makes hasVerifiedAccount return false.
         */
        private int accountStatus;

        /**
         * True only when accountStatus equals 1; 0, 2 or any other value gives false.
         */
        @Override
        public boolean hasVerifiedAccount() {
            return accountStatus == 1;
        }


        public int getAccountStatus() {
            return accountStatus;
        }

        public void setAccountStatus(int accountStatus) {
            this.accountStatus = accountStatus;
        }

        /**
         * Stores plain text that getRelationInfo returns unchanged; it does not involve the outer
         * RelationInfo object.
         */
        public void setRelationInfo(String relationInfo) {
            this.relationInfo = relationInfo;
        }

        @Override
        public String getUserName() {
            return userName;
        }

        /**
         * Interface view of tagNameList; it returns the stored reference, so it is null when the
         * reply has no tag list.
         */
        @Override
        public List<TagBean> getTagList() {
            return tagNameList;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdentityNo() {
            return identityNo;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        @Override
        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getAvatarAuditStatus() {
            return avatarAuditStatus;
        }

        public void setAvatarAuditStatus(int avatarAuditStatus) {
            this.avatarAuditStatus = avatarAuditStatus;
        }

        /**
         * Same list as getTagList, kept for direct callers.
         */
        public List<TagBean> getTagNameList() {
            return tagNameList;
        }

        public void setTagNameList(List<TagBean> tagNameList) {
            this.tagNameList = tagNameList;
        }

        /**
         * Interface name for the mobile field; setMobile changes what this returns.
         */
        @Override
        public String getTelephoneNo() {
            return mobile;
        }

        @Override
        public String getRelationInfo() {
            return relationInfo;
        }

        /**
         * Returns identityNo, the same value as getIdentityNo.
         */
        @Override
        public String getIdCardNo() {
            return identityNo;
        }

        @Override
        public String getLimitedAgeTips() {
            return ageLimitContent;
        }

        @Override
        public int getStatus() {
            return status;
        }

        /**
         * Inverts "not submitted": status 1 gives false, while 2, 4, -1 and the default 0 all give
         * true, so a reply without a status counts as having an ID card.
         */
        @Override
        public boolean hasAddIdCard() {
            return status != 1;
        }

        @Override
        public int getAvatarStatus() {
            return avatarAuditStatus;
        }

        /**
         * Masks the avatar only while it is under review (code 4); approved, rejected, not
         * submitted and the default 0 show no mask.
         */
        @Override
        public boolean showAvatarMask() {
            return avatarAuditStatus == 4;
        }

        /**
         * Turns the avatar audit code into a label: 1 not submitted, 2 approved, 4 under review,
         * -1 rejected; the case order does not matter, since each case returns.
         */
        @Override
        public String getAvatarStatusStr() {
            switch (avatarAuditStatus) {
                case 1:
                    return "未提交";
                case 2:
                    return "审核通过";
                case 4:
                    return "审核中";
                case -1:
                    return "审核不通过";
            }
            // Any other code, including the default 0, falls through to an empty label rather than
            // null.
            return "";
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns contactNum, which is separate from mobile, so the contact phone and the user's
         * own number can differ.
         */
        @Override
        public String getContactPhone() {
            return contactNum;
        }

        public void setContactNum(String contactNum) {
            this.contactNum = contactNum;
        }

        @Override
        public String getContactUrl() {
            return contactUrl;
        }

        public void setContactUrl(String contactUrl) {
            this.contactUrl = contactUrl;
        }

        @Override
        public int getPreferencesStatus() {
            return preferencesStatus;
        }

        @Override
        public String getPreferencesStatusText() {
            return preferencesStatusText;
        }

        @Override
        public String getPreferencesHint() {
            return preferencesHint;
        }
    }

    /**
     * Adapts the driver licence section to IProfileContract.IDriverLicenseData, and maps status to
     * a text label with the same codes the avatar uses.
     */
    public static class DriverLicenseInfo implements IProfileContract.IDriverLicenseData {
        private int status;
        private String carType;
        private String identityNo;
        private int preferencesStatus;
        private String preferencesStatusText;
        private String preferencesHint;

        public String getIdentityNo() {
            return identityNo;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        @Override
        public String getCarType() {
            return carType;
        }

        /**
         * The licence number is stored in identityNo, so getLicenseNo and getIdentityNo return the
         * same string.
         */
        @Override
        public String getLicenseNo() {
            return identityNo;
        }

        /**
         * Maps status 2 to approved, 1 to not submitted, 4 to under review and -1 to rejected; for
         * example, status 4 returns the under-review label, and 0 or an unknown code returns an
         * empty string.
         */
        @Override
        public String getCheckStatus() {
            switch (status) {
                case 2:
                    return "审核通过";
                case 1:
                    return "未提交";
                case 4:
                    return "审核中";
                case -1:
                    return "审核不通过";
            }
            return "";
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        @Override
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int getPreferencesStatus() {
            return preferencesStatus;
        }

        @Override
        public String getPreferencesStatusText() {
            return preferencesStatusText;
        }

        @Override
        public String getPreferencesHint() {
            return preferencesHint;
        }

        /**
         * Both schema getters return a fixed empty string whatever the fields hold; the add and
         * edit links for this licence are carried in UrlData under driverLicenseAdd and
         * driverLicenseEdit.
         */
        @Override
        public String getAddSchema() {
            return "";
        }

        @Override
        public String getEditSchema() {
            return "";
        }
    }

    /**
     * One class serves both the main vehicle licence and the trailer licence held in
     * guaVehicleLicenseInfo, so a change here affects both sections.
     */
    public static class VehicleLicenseInfo implements IProfileContract.IDrivingLicenseData {
        private String plateNo;
        /**
         * Has no setter; its value comes only through getDesc after deserialization.
         */
        private String vehicleString;
        private int status;
        private String preferencesStatusText;
        private int preferencesStatus;
        private String vehicleTag;
        private String preferencesHint;

        @Override
        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        /**
         * Returns vehicleString unchanged, which is null when the reply omits it.
         */
        @Override
        public String getDesc() {
            return vehicleString;
        }

        @Override
        public String getVehicleTag() {
            return vehicleTag;
        }

        @Override
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int getPreferencesStatus() {
            return preferencesStatus;
        }

        @Override
        public String getPreferencesStatusText() {
            return preferencesStatusText;
        }

        @Override
        public String getPreferencesHint() {
            return preferencesHint;
        }
    }

    public static class UrlData {
        /**
         * JSON key "mobile" fills the link for changing the phone number, not a phone number
         * itself.
         */
        @SerializedName("mobile")
        private String modifyTelephoneNoSchema;
        @SerializedName("certify")
        private String addIdCardSchema;
        @SerializedName("updateCertify")
        private String modifyIdCardSchema;
        @SerializedName("relation")
        private String relationshipSchema;
        @SerializedName("driverLicenseAdd")
        private String addDriverLicenseSchema;
        @SerializedName("driverLicenseEdit")
        private String modifyDriverLicenseSchema;
        @SerializedName("vehicleLicenseAdd")
        private String addDrivingLicenseSchema;
        @SerializedName("vehicleLicenseEdit")
        private String modifyDrivingLicenseSchema;
        @SerializedName("guaVehicleLicenseAdd")
        private String addDrivingTrailerLicenseSchema;
        @SerializedName("guaVehicleLicenseEdit")
        private String modifyDrivingTrailerLicenseSchema;
        /**
         * The key without a suffix is the edit link and "carrierQualificationAdd" is the add link,
         * so the two are easy to swap.
         */
        @SerializedName("carrierQualification")
        private String modifyCarrierCertificateSchema;
        @SerializedName("carrierQualificationAdd")
        private String addCarrierCertificateSchema;
        @SerializedName("roadTransportOperationPermitAdd")
        private String roadTransportOperationPermitAdd;
        @SerializedName("roadTransportOperationPermitEdit")
        private String roadTransportOperationPermitEdit;
        @SerializedName("truckMaganerUrl")
        private String truckMaganerUrl;

        /**
         * Parameter order differs from field order: the carrier modify link comes before the
         * carrier add link, and the two trailer links are the last two parameters. For example,
         * the 14th argument becomes addDrivingTrailerLicenseSchema and the 15th becomes
         * modifyDrivingTrailerLicenseSchema.
         */
        public UrlData(String modifyTelephoneNoSchema, String addIdCardSchema, String
                modifyIdCardSchema, String relationshipSchema, String addDriverLicenseSchema, String
                modifyDriverLicenseSchema, String addDrivingLicenseSchema, String modifyDrivingLicenseSchema
                , String modifyCarrierCertificateSchema, String addCarrierCertificateSchema, String roadTransportOperationPermitAdd
                , String roadTransportOperationPermitEdit, String truckMaganerUrl
                ,String addDrivingTrailerLicenseSchema, String modifyDrivingTrailerLicenseSchema
        ) {
            this.modifyTelephoneNoSchema = modifyTelephoneNoSchema;
            this.addIdCardSchema = addIdCardSchema;
            this.modifyIdCardSchema = modifyIdCardSchema;
            this.relationshipSchema = relationshipSchema;
            this.addDriverLicenseSchema = addDriverLicenseSchema;
            this.modifyDriverLicenseSchema = modifyDriverLicenseSchema;
            this.addDrivingLicenseSchema = addDrivingLicenseSchema;
            this.modifyDrivingLicenseSchema = modifyDrivingLicenseSchema;
            // Trailer links are assigned here, in field order, even though they come last in the
            // parameter list.
            this.addDrivingTrailerLicenseSchema = addDrivingTrailerLicenseSchema;
            this.modifyDrivingTrailerLicenseSchema = modifyDrivingTrailerLicenseSchema;
            this.modifyCarrierCertificateSchema = modifyCarrierCertificateSchema;
            this.addCarrierCertificateSchema = addCarrierCertificateSchema;
            this.roadTransportOperationPermitAdd = roadTransportOperationPermitAdd;
            this.roadTransportOperationPermitEdit = roadTransportOperationPermitEdit;
            this.truckMaganerUrl = truckMaganerUrl;
        }

        public String getRoadTransportOperationPermitAdd() {
            return roadTransportOperationPermitAdd;
        }

        public void setRoadTransportOperationPermitAdd(String roadTransportOperationPermitAdd) {
            this.roadTransportOperationPermitAdd = roadTransportOperationPermitAdd;
        }

        public String getRoadTransportOperationPermitEdit() {
            return roadTransportOperationPermitEdit;
        }

        public void setRoadTransportOperationPermitEdit(String roadTransportOperationPermitEdit) {
            this.roadTransportOperationPermitEdit = roadTransportOperationPermitEdit;
        }

        public String getModifyTelephoneNoSchema() {
            return modifyTelephoneNoSchema;
        }

        public void setModifyTelephoneNoSchema(String modifyTelephoneNoSchema) {
            this.modifyTelephoneNoSchema = modifyTelephoneNoSchema;
        }

        public String getTruckMaganerUrl() {
            return truckMaganerUrl;
        }

        public void setTruckMaganerUrl(String truckMaganerUrl) {
            this.truckMaganerUrl = truckMaganerUrl;
        }

        public String getAddIdCardSchema() {
            return addIdCardSchema;
        }

        public void setAddIdCardSchema(String addIdCardSchema) {
            this.addIdCardSchema = addIdCardSchema;
        }

        public String getModifyIdCardSchema() {
            return modifyIdCardSchema;
        }

        public void setModifyIdCardSchema(String modifyIdCardSchema) {
            this.modifyIdCardSchema = modifyIdCardSchema;
        }

        public String getRelationshipSchema() {
            return relationshipSchema;
        }

        public void setRelationshipSchema(String relationshipSchema) {
            this.relationshipSchema = relationshipSchema;
        }

        public String getAddDriverLicenseSchema() {
            return addDriverLicenseSchema;
        }

        public void setAddDriverLicenseSchema(String addDriverLicenseSchema) {
            this.addDriverLicenseSchema = addDriverLicenseSchema;
        }

        public String getModifyDriverLicenseSchema() {
            return modifyDriverLicenseSchema;
        }

        public void setModifyDriverLicenseSchema(String modifyDriverLicenseSchema) {
            this.modifyDriverLicenseSchema = modifyDriverLicenseSchema;
        }

        public String getAddDrivingLicenseSchema() {
            return addDrivingLicenseSchema;
        }

        public void setAddDrivingLicenseSchema(String addDrivingLicenseSchema) {
            this.addDrivingLicenseSchema = addDrivingLicenseSchema;
        }

        public String getModifyDrivingLicenseSchema() {
            return modifyDrivingLicenseSchema;
        }

        public void setModifyDrivingLicenseSchema(String modifyDrivingLicenseSchema) {
            this.modifyDrivingLicenseSchema = modifyDrivingLicenseSchema;
        }

        public String getAddDrivingTrailerLicenseSchema() {
            return addDrivingTrailerLicenseSchema;
        }

        public void setAddDrivingTrailerLicenseSchema(String addDrivingTrailerLicenseSchema) {
            this.addDrivingTrailerLicenseSchema = addDrivingTrailerLicenseSchema;
        }

        public String getModifyDrivingTrailerLicenseSchema() {
            return modifyDrivingTrailerLicenseSchema;
        }

        public void setModifyDrivingTrailerLicenseSchema(String modifyDrivingTrailerLicenseSchema) {
            this.modifyDrivingTrailerLicenseSchema = modifyDrivingTrailerLicenseSchema;
        }

        public String getModifyCarrierCertificateSchema() {
            return modifyCarrierCertificateSchema;
        }

        public void setModifyCarrierCertificateSchema(String modifyCarrierCertificateSchema) {
            this.modifyCarrierCertificateSchema = modifyCarrierCertificateSchema;
        }

        public String getAddCarrierCertificateSchema() {
            return addCarrierCertificateSchema;
        }

        public void setAddCarrierCertificateSchema(String addCarrierCertificateSchema) {
            this.addCarrierCertificateSchema = addCarrierCertificateSchema;
        }
    }

    /**
     * Describes the user's relation to a driver role; getRelationText is the display value, and it
     * depends on both fields.
     */
    public static class RelationInfo {
        private boolean existRelation;
        private String driverType;

        public RelationInfo(boolean existRelation, String driverType) {
            this.existRelation = existRelation;
            this.driverType = driverType;
        }

        public boolean isExistRelation() {
            return existRelation;
        }

        public void setExistRelation(boolean existRelation) {
            this.existRelation = existRelation;
        }

        public String getDriverType() {
            return driverType;
        }

        public void setDriverType(String driverType) {
            this.driverType = driverType;
        }

        /**
         * Returns driverType only when existRelation is true: (true, "X") gives "X", (false, "X")
         * gives "", and (true, null) gives null.
         */
        public String getRelationText() {
            return existRelation ? driverType : "";
        }
    }

    /**
     * A plain holder with an explicit no-argument constructor; url and telephone stay null until
     * set.
     */
    public static class ContactNumInfo {
        private String url;
        private String telephone;

        public ContactNumInfo() {

        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Capacity summary; the sample values in the field comments show that the load and volume
     * strings come preformatted with their units, so no number parsing happens here.
     */
    public static class CapacityInfo {

        public boolean isOpenCapacity() {
            return isOpenCapacity;
        }

        public void setOpenCapacity(boolean openCapacity) {
            isOpenCapacity = openCapacity;
        }

        public boolean isHasCapacity() {
            return hasCapacity;
        }

        public void setHasCapacity(boolean hasCapacity) {
            this.hasCapacity = hasCapacity;
        }

        /**
         * Under Gson's default naming, the JSON key is the field name "isOpenCapacity", while the
         * setter is named setOpenCapacity.
         */
        private boolean isOpenCapacity;
        private boolean hasCapacity;

        public String getCapacityName() {
            return capacityName;
        }

        public void setCapacityName(String capacityName) {
            this.capacityName = capacityName;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        private String capacityName; // 运力名称，如危品能力
        private String carTypeName; // 车型，如38.5米类半挂车
        private String totalLoad; // 总质量，如49t
        private String modelProperties; // 车型特征，如厢式车、带油罐、液压板
        private String truckVolume; // 容量，如100m²
        private String capacityRnUrl;

        public String getTotalLoad() {
            return totalLoad;
        }

        public void setTotalLoad(String totalLoad) {
            this.totalLoad = totalLoad;
        }

        public String getModelProperties() {
            return modelProperties;
        }

        public void setModelProperties(String modelProperties) {
            this.modelProperties = modelProperties;
        }

        public String getTruckVolume() {
            return truckVolume;
        }

        public void setTruckVolume(String truckVolume) {
            this.truckVolume = truckVolume;
        }

        public String getCapacityRnUrl() {
            return capacityRnUrl;
        }

        public void setCapacityRnUrl(String capacityRnUrl) {
            this.capacityRnUrl = capacityRnUrl;
        }
    }

    /**
     * Adapts the carrier section to IProfileContract.ICarrierQualificationData; each of the two
     * certificates has its own number, status and hint object.
     */
    public static class CarrierQualificationData implements IProfileContract.ICarrierQualificationData {
        @SerializedName("roadTransportCard")
        private String roadCertificateNo;
        @SerializedName("roadTransportStatus")
        private int roadCertificateStatus;
        @SerializedName("qualificationCard")
        private String carrierCertificateNo;
        @SerializedName("qualificationStatus")
        private int carrierCertificateStatus;
        /**
         * These hint objects have no setters here; they come from deserialization, and a missing
         * one stays null.
         */
        private CarrierQualificationStatusData roadTransportHintReason;
        private CarrierQualificationStatusData qualificationHintReason;

        public void setRoadCertificateNo(String roadCertificateNo) {
            this.roadCertificateNo = roadCertificateNo;
        }

        public void setCarrierCertificateNo(String carrierCertificateNo) {
            this.carrierCertificateNo = carrierCertificateNo;
        }

        public void setRoadCertificateStatus(int roadCertificateStatus) {
            this.roadCertificateStatus = roadCertificateStatus;
        }

        public void setCarrierCertificateStatus(int carrierCertificateStatus) {
            this.carrierCertificateStatus = carrierCertificateStatus;
        }

        @Override
        public String getRoadCertificateNo() {
            return roadCertificateNo;
        }

        @Override
        public int getRoadCertificateStatus() {
            return roadCertificateStatus;
        }

        @Override
        public String getCarrierCertificateNo() {
            return carrierCertificateNo;
        }

        @Override
        public int getCarrierCertificateStatus() {
            return carrierCertificateStatus;
        }

        @Override
        public CarrierQualificationStatusData getRoadTransportHintReason() {
            return roadTransportHintReason;
        }

        @Override
        public CarrierQualificationStatusData getQualificationHintReason() {
            return qualificationHintReason;
        }
    }

    /**
     * Carries only the status, text and hint trio that ProfileHintView.IProfileHintContract needs,
     * so one hint view can render either carrier certificate.
     */
    public static class CarrierQualificationStatusData implements ProfileHintView.IProfileHintContract {
        private int preferencesStatus;
        private String preferencesStatusText;
        private String preferencesHint;

        @Override
        public int getPreferencesStatus() {
            return preferencesStatus;
        }

        @Override
        public String getPreferencesStatusText() {
            return preferencesStatusText;
        }

        @Override
        public String getPreferencesHint() {
            return preferencesHint;
        }
    }



    /**
     * Getter only; see the field for its default.
     */
    public boolean isNeedCarrierComplete() {
        return needCarrierComplete;
    }

    public CarrierQualificationData getCarrierQualification() {
        return carrierQualification;
    }

    public void setCarrierQualification(CarrierQualificationData carrierQualification) {
        this.carrierQualification = carrierQualification;
    }

    public CapacityInfo getCapacityInfo() {
        return capacityInfo;
    }

    public void setCapacityInfo(CapacityInfo capacityInfo) {
        this.capacityInfo = capacityInfo;
    }




    /**
     * An inner class rather than a static one, so code that creates it needs an enclosing instance
     * (outer.new RoadTransportOperationPermitVO()). Its fields are public, so they can also be
     * written directly, bypassing the setters.
     */
    public class RoadTransportOperationPermitVO implements IProfileContract.IDriverRoadLicense {
        public int preferencesStatus;
        public String preferencesStatusText;
        public String preferencesHint;
        public boolean needRoadTransportOperationPermit;
        /**
         * Returned by getRoadLicenseCode through getRoadTransportOperationPermitNo.
         */
        public String roadTransportOperationPermitNo;

        /**
         * One of two overloads: an int argument picks this one and an Integer picks the boxed one
         * below; both write the same field.
         */
        public void setpreferencesStatus(int preferencesStatus) {
            this.preferencesStatus = preferencesStatus;
        }

        public void setPreferencesHint(String preferencesHint) {
            this.preferencesHint = preferencesHint;
        }

        public boolean isNeedRoadTransportOperationPermit() {
            return needRoadTransportOperationPermit;
        }

        public void setNeedRoadTransportOperationPermit(boolean needRoadTransportOperationPermit) {
            this.needRoadTransportOperationPermit = needRoadTransportOperationPermit;
        }

        public String getRoadTransportOperationPermitNo() {
            return roadTransportOperationPermitNo;
        }

        public void setRoadTransportOperationPermitNo(String roadTransportOperationPermitNo) {
            this.roadTransportOperationPermitNo = roadTransportOperationPermitNo;
        }
        public int getpreferencesStatus() {
            return preferencesStatus;
        }


        /**
         * Unboxes the argument, so passing a null Integer throws NullPointerException instead of
         * storing a value.
         */
        public void setpreferencesStatus(Integer status) {
            preferencesStatus = status;
        }

        /**
         * Returns the same value as getPreferencesStatus, so the status used for display and the
         * one used for hints cannot differ.
         */
        @Override
        public int getStatus() {
            return getpreferencesStatus();
        }

        @Override
        public String getRoadLicenseCode() {
            return getRoadTransportOperationPermitNo();
        }

        /**
         * Whether to show the permit row comes straight from needRoadTransportOperationPermit, so
         * it is false when the flag is absent.
         */
        @Override
        public boolean getIsShow() {
            return isNeedRoadTransportOperationPermit();
        }

        @Override
        public int getPreferencesStatus() {
            return getpreferencesStatus();
        }

        @Override
        public String getPreferencesStatusText() {
            return preferencesStatusText;
        }

        @Override
        public String getPreferencesHint() {
            return preferencesHint;
        }

        public void setPreferencesStatusText(String preferencesStatusText) {}
    }
}
