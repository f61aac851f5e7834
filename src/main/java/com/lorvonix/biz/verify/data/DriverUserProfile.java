package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * The driver's user-centre profile. The cards (score, short-haul, rights, membership, growth) are
 * JSON objects in strings, read by the cards themselves.
 */
public class DriverUserProfile extends BaseUserProfile {
    private String memberInfo;
    private String scoreCard;
    private String shortFastVehicle;
    private String rightCard;
    private String driverMember;
    private String driverMemberGrowth;
    private NewEntranceInfo newEntranceInfo;
    private boolean driverInfoNewStyleGray;
    private DditStyleInfo editStyleInfo;
    private CertificateFailItem certificateFailItem;
    private List<CertificateFailItem> driverCertificateAlert;
    private String driverCertificateAlertJumpLink;
    private String userAttentionDesc;
    private String userAttentionUrl;

    /** "1" marks a party member. */
    public String getMemberInfo() {
        return memberInfo;
    }

    public String getScoreCard() {
        return scoreCard;
    }

    public String getShortFastVehicle() {
        return shortFastVehicle;
    }

    public String getRightCard() {
        return rightCard;
    }

    public String getDriverMember() {
        return driverMember;
    }

    public String getDriverMemberGrowth() {
        return driverMemberGrowth;
    }

    public NewEntranceInfo getNewEntranceInfo() {
        return newEntranceInfo;
    }

    public boolean isDriverInfoNewStyleGray() {
        return driverInfoNewStyleGray;
    }

    public DditStyleInfo getEditStyleInfo() {
        return editStyleInfo;
    }

    public CertificateFailItem getCertificateFailItem() {
        return certificateFailItem;
    }

    public List<CertificateFailItem> getDriverCertificateAlert() {
        return driverCertificateAlert;
    }

    public String getDriverCertificateAlertJumpLink() {
        return driverCertificateAlertJumpLink;
    }

    public String getUserAttentionDesc() {
        return userAttentionDesc;
    }

    public String getUserAttentionUrl() {
        return userAttentionUrl;
    }

    /** The growth-system card; the whole object is handed to the card as its configuration. */
    public static class NewEntranceInfo implements IGsonBean {
        public boolean newEntranceSwitch;
    }

    /** How the profile-edit entry is marked: the subscript hint and for how many days it shows. */
    public static class DditStyleInfo implements IGsonBean {
        public boolean inEditGray;
        public boolean inSubscriptGray;
        public boolean completed;
        public String subscriptHint;
        public int showDay;
    }

    /** A certificate that needs the driver's attention: icon, hint and the page that mends it. */
    public static class CertificateFailItem implements IGsonBean {
        public String icon;
        public String hint;
        public String url;
    }
}
