/*
 * Holds membership display data as plain fields: button, card, tip, image and link text as
 * strings, counts as long, type and switch values as int, an expiry flag, and lists of tip strings
 * and IconListBean entries. Every method only reads or writes one field, with no checks or derived
 * values. Eleven fields have a getter but no setter, so from outside they can only be filled by
 * reflection, such as a field-based JSON mapper. Any field that is never filled keeps Java's
 * default: null for strings and lists, 0 for numbers, false for the flag.
 */
package com.lorvonix.biz.verify.impl.consignor.model;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

public class UcMemberShipData implements IGsonBean {
    /**
     * Null until set; getAllEquityMsg returns this same list object, so a caller that adds to or
     * clears it changes this instance.
     */
    private List<String> allEquityMsg;
    private String buttonComment;
    private int buttonType;
    private String buttonUrl;
    private String cardTip;
    /**
     * Getter only, so it stays 0 unless filled by reflection; a long leaves room for counts past
     * the int range.
     */
    private long deliverCount;
    private String details;
    private String elementId;
    private String giveTip;
    private String guideComment;
    /**
     * Entries are IconListBean objects; the list itself may be null, and its order is kept as
     * given.
     */
    private List<IconListBean> iconList;
    private String iconUrl;
    /**
     * Named with an "is" prefix, but the accessors drop it: isMemberExpire() reads it and
     * setMemberExpire(boolean) writes it; false until set.
     */
    private boolean isMemberExpire;
    private String itemDesc;
    private String itemName;
    private String linkUrl;
    private int memberType;
    private String periodMsg;
    private String periodSubtitle;
    private String personCenterBaseImg;
    private String personCenterBaseImgV2;
    private String personCenterBaseImgV3;
    /** 1 shows the one-price card. */
    private int buyoutPriceDisplaySwitch;
    /**
     * Held separately from deliverCount; nothing here keeps the two counts in step.
     */
    private long buyoutPriceDeliverCount;
    private List<String> deliverTips;
    private int personCenterStyle;
    private String priceMsg;
    /**
     * An int rather than a boolean, so whatever number the source sends is kept unchanged, and 0
     * is also what an unset field reads as.
     */
    private int requestSuc;
    /**
     * The four waitActiveCombos fields each have their own setter; nothing ties the count to the
     * hint, link or metric key, so a count of 0 can sit beside a non-null link.
     */
    private int waitActiveCombosCount;
    private String waitActiveCombosHint;
    private String waitActiveCombosLink;
    private String waitActiveCombosMetricKey;

    public long getDeliverCount() {
        return deliverCount;
    }

    public String getPeriodSubtitle() {
        return periodSubtitle;
    }

    public String getCardTip() {
        return cardTip;
    }

    public String getPersonCenterBaseImg() {
        return personCenterBaseImg;
    }

    public String getPersonCenterBaseImgV2() {
        return personCenterBaseImgV2;
    }

    public String getPersonCenterBaseImgV3() {
        return personCenterBaseImgV3;
    }

    public int getBuyoutPriceDisplaySwitch() {
        return buyoutPriceDisplaySwitch;
    }

    public long getBuyoutPriceDeliverCount() {
        return buyoutPriceDeliverCount;
    }

    public List<String> getDeliverTips() {
        return deliverTips;
    }

    public int getPersonCenterStyle() {
        return personCenterStyle;
    }

    public String getWaitActiveCombosLink() {
        return waitActiveCombosLink;
    }

    public void setWaitActiveCombosLink(String waitActiveCombosLink) {
        this.waitActiveCombosLink = waitActiveCombosLink;
    }

    public String getWaitActiveCombosHint() {
        return waitActiveCombosHint;
    }

    public void setWaitActiveCombosHint(String waitActiveCombosHint) {
        this.waitActiveCombosHint = waitActiveCombosHint;
    }

    public String getWaitActiveCombosMetricKey() {
        return waitActiveCombosMetricKey;
    }

    public void setWaitActiveCombosMetricKey(String waitActiveCombosMetricKey) {
        this.waitActiveCombosMetricKey = waitActiveCombosMetricKey;
    }

    public int getWaitActiveCombosCount() {
        return waitActiveCombosCount;
    }

    public void setWaitActiveCombosCount(int waitActiveCombosCount) {
        this.waitActiveCombosCount = waitActiveCombosCount;
    }

    public int getRequestSuc() {
        return requestSuc;
    }

    public void setRequestSuc(int requestSuc) {
        this.requestSuc = requestSuc;
    }

    public String getGiveTip() {
        return this.giveTip;
    }

    public void setGiveTip(String giveTip) {
        this.giveTip = giveTip;
    }

    /**
     * Reads the isMemberExpire field directly; a missing value and an explicit false both return
     * false.
     */
    public boolean isMemberExpire() {
        return this.isMemberExpire;
    }

    public void setMemberExpire(boolean expire) {
        this.isMemberExpire = expire;
    }

    public String getButtonComment() {
        return this.buttonComment;
    }

    public void setButtonComment(String buttonComment) {
        this.buttonComment = buttonComment;
    }

    public int getButtonType() {
        return this.buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonUrl() {
        return this.buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getDetails() {
        return this.details;
    }

    /**
     * priceMsg has no setter, so this returns null unless the field was filled by reflection.
     */
    public String getPriceMsg() {
        return priceMsg;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getElementId() {
        return this.elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getGuideComment() {
        return this.guideComment;
    }

    public void setGuideComment(String guideComment) {
        this.guideComment = guideComment;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getItemDesc() {
        return this.itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemName() {
        return this.itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getMemberType() {
        return this.memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getPeriodMsg() {
        return this.periodMsg;
    }

    public void setPeriodMsg(String periodMsg) {
        this.periodMsg = periodMsg;
    }

    public List<String> getAllEquityMsg() {
        return this.allEquityMsg;
    }

    public void setAllEquityMsg(List<String> allEquityMsg) {
        this.allEquityMsg = allEquityMsg;
    }

    /**
     * Returns the held list, not a copy; it may be null when no icons were given, so callers
     * should check before iterating.
     */
    public List<IconListBean> getIconList() {
        return this.iconList;
    }

    public void setIconList(List<IconListBean> iconList) {
        this.iconList = iconList;
    }

    /**
     * One entry of iconList, made of three strings that are each null until set. Being static, it
     * can be created without an outer UcMemberShipData instance. Its iconUrl is separate from the
     * outer class's iconUrl field.
     */
    public static class IconListBean implements IGsonBean {
        private String iconName;
        private String iconPic;
        private String iconUrl;

        public String getIconName() {
            return this.iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getIconPic() {
            return this.iconPic;
        }

        public void setIconPic(String iconPic) {
            this.iconPic = iconPic;
        }

        public String getIconUrl() {
            return this.iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }
}
