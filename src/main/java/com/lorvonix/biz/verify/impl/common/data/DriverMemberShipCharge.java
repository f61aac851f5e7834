package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * The driver's paid membership card (the profile's driverMember): background, text with a bold
 * part in place of its "%s", button, tip and link.
 */
public class DriverMemberShipCharge implements IGsonBean {
    private String bgPic;
    private String text;
    private String textBold;
    private String buttonTitle;
    private String tips;
    private String linkUrl;
    private String cardElementId;

    public String getBgPic() {
        return bgPic;
    }

    public String getText() {
        return text;
    }

    public String getTextBold() {
        return textBold;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getTips() {
        return tips;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCardElementId() {
        return cardElementId;
    }
}
