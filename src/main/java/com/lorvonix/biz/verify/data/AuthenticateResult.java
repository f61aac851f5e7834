package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * The user's verification state: audit status (2 passed, 1 not verified yet, -1 failed), whether
 * the user counts as verified (oldUser 1), the texts and links of the verify entry, the tags of
 * the header and the driver's licence state.
 */
public class AuthenticateResult extends BaseResponse implements IGsonBean {
    private int auditStatus;
    private int oldUser;
    private int verifyStatusFlag;
    private int simpleAuthUser;
    private int certificateAllAuditStatus;
    private boolean grayNewShipper;
    private String auditMsg;
    private String popupAuditMsg;
    private String failureMsg;
    private String authUrl;
    private String certificationUrl;
    private int callInterval;
    private String steelsTag;
    private List<String> tagNameList;
    private List<BaseTagDTO> tagDetailList;
    private List<TipItem> tipItems;
    private LicenseStatus licenseStatus;

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getOldUser() {
        return oldUser;
    }

    public int getVerifyStatusFlag() {
        return verifyStatusFlag;
    }

    public int getSimpleAuthUser() {
        return simpleAuthUser;
    }

    public int getCertificateAllAuditStatus() {
        return certificateAllAuditStatus;
    }

    public boolean isGrayNewShipper() {
        return grayNewShipper;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public String getPopupAuditMsg() {
        return popupAuditMsg;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getCertificationUrl() {
        return certificationUrl;
    }

    /** Seconds to wait between two block checks. */
    public int getCallInterval() {
        return callInterval;
    }

    public String getSteelsTag() {
        return steelsTag;
    }

    public List<String> getTagNameList() {
        return tagNameList;
    }

    public List<BaseTagDTO> getTagDetailList() {
        return tagDetailList;
    }

    public List<TipItem> getTipItems() {
        return tipItems;
    }

    public LicenseStatus getLicenseStatus() {
        return licenseStatus;
    }

    public static class BaseTagDTO implements IGsonBean {
        public int type;
        public String tagName;
        public String icon;
        public String linkUrl;
        public boolean hasArrow;
    }

    public static class TipItem implements IGsonBean {
        public String content;
        public String skipUrl;
    }

    /**
     * The driver's licence block: popUpState 0 none, 1 alert (alertBox, an object or its JSON),
     * 2 bottom sheet; and the request to bind to a main driver.
     */
    public static class LicenseStatus implements IGsonBean {
        public Integer popUpState;
        public Object alertBox;
        private boolean showDriverBindMsg;
        public String bindConfirmMsg;
        public String bindConfirmSchema;

        public boolean isShowDriverBindMsg() {
            return showDriverBindMsg;
        }
    }
}
