package com.lorvonix.biz.verify.impl.consignor.model;

import com.lorvonix.biz.verify.impl.driver.data.DriverProfileResponse;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * The shipper's profile (account/getShipperInfo): the user block, invoice, contact number, links
 * and the hint shown on top of the profile page.
 */
public class ShipperInfo extends BaseResponse {
    private UserInfo userInfo;
    private InvoiceInfo invoiceInfo;
    private DriverProfileResponse.ContactNumInfo contactNumInfo;
    private UrlData urlData;
    private WorkMaterial workMaterial;
    private String topHint;
    private String currentIdentityTagName;
    private String modifyIdentityUrl;
    private String changeMobileUrl;
    private String companyAuthUrl;
    private String companyAuthTip;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public InvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public DriverProfileResponse.ContactNumInfo getContactNumInfo() {
        return contactNumInfo;
    }

    public UrlData getUrlData() {
        return urlData;
    }

    public WorkMaterial getWorkMaterial() {
        return workMaterial;
    }

    public String getTopHint() {
        return topHint;
    }

    public String getCurrentIdentityTagName() {
        return currentIdentityTagName;
    }

    public String getModifyIdentityUrl() {
        return modifyIdentityUrl;
    }

    public String getChangeMobileUrl() {
        return changeMobileUrl;
    }

    public String getCompanyAuthUrl() {
        return companyAuthUrl;
    }

    public String getCompanyAuthTip() {
        return companyAuthTip;
    }

    /**
     * The same user block as the driver's profile: the profile cards read both alike.
     */
    public static class UserInfo extends DriverProfileResponse.UserInfo {
    }

    public static class InvoiceInfo {
        private String invoiceTitle;

        public String getInvoiceTitle() {
            return invoiceTitle;
        }
    }

    /**
     * Links of the ID card: certify adds one, updateCertify changes it.
     */
    public static class UrlData {
        private String certify;
        private String updateCertify;

        public String getCertify() {
            return certify;
        }

        public String getUpdateCertify() {
            return updateCertify;
        }
    }

    /**
     * The shipper's work material, with the pages that add and edit it.
     */
    public static class WorkMaterial {
        public String addUrl;
        public String editUrl;
    }
}
