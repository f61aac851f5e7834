/*
 * Holds the shipper's user-centre profile as Gson fills it from JSON. The top-level class adds the
 * credit card, credit tags, member state strings and the gold-shipper entrance to the base
 * profile, and its nested beans mirror the nested JSON objects. Every field except the
 * gold-shipper data is private and is read only through getters. Nothing here sets or checks
 * values, so any field may be null when the reply omits it.
 */
package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/**
 * The shipper's user-centre profile: credit card, membership state (JSON objects in strings),
 * credit tags and the gold-shipper entrance.
 */
public class ShipperUserProfile extends BaseUserProfile {
    private CreditCard creditCard;
    private CreditInfo creditInfo;
    private String memberState;
    private String memberStateInfo;
    /**
     * Unlike the other fields, this one is public and has no getter, so it is read and written
     * directly.
     */
    public GoldShipperData classicShipperEquality;

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public CreditInfo getCreditInfo() {
        return creditInfo;
    }

    public String getMemberState() {
        return memberState;
    }

    public String getMemberStateInfo() {
        return memberStateInfo;
    }

    /** The credit card of the member area; showCreditHint is its red dot, cleared per scene. */
    public static class CreditCard implements IGsonBean {
        private int sceneType;
        private boolean showCreditHint;
        private String creditIcon;
        private String creditCardDesc;
        private String tipText;
        private String buttonText;
        /**
         * The colour arrives as a server string, and its format is not checked here.
         */
        private String buttonTextColour;
        private String buttonSkipUrl;

        public int getSceneType() {
            return sceneType;
        }

        public boolean isShowCreditHint() {
            return showCreditHint;
        }

        public String getCreditIcon() {
            return creditIcon;
        }

        public String getCreditCardDesc() {
            return creditCardDesc;
        }

        public String getTipText() {
            return tipText;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getButtonTextColour() {
            return buttonTextColour;
        }

        public String getButtonSkipUrl() {
            return buttonSkipUrl;
        }
    }

    public static class CreditInfo implements IGsonBean {
        /**
         * This is null when the reply has no tags, so callers must check it before iterating.
         */
        private List<CreditTag> tags;

        public List<CreditTag> getTags() {
            return tags;
        }
    }

    public static class CreditTag implements IGsonBean {
        private String tagName;
        private String skipUrl;

        public String getTagName() {
            return tagName;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }

    /** The gold-shipper entrance: background, bean icon and count, and its activity page. */
    public static class GoldShipperData implements IGsonBean {
        /**
         * All fields are public strings taken as the JSON gives them, with no getters or checks.
         */
        public String backImg;
        public String beanUrl;
        public String goldBeanNum;
        public String showName;
        public String arrowUrl;
        public String activityUrl;
    }
}
