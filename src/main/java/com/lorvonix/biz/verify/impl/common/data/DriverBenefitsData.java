package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * A driver's member card, the short-haul one (the profile's shortFastVehicle) or the rights one
 * (rightCard): pictures, status texts and their colours, the button and the members page.
 */
public class DriverBenefitsData implements IGsonBean {
    public String backgroundUrl;
    public String memberLogo;
    public String statusContent;
    public String statusContentColor;
    public String buttonTitle;
    public String buttonTitleColor;
    public String actionButtonUrl;
    public String expressMembersUrl;
    public String cardElementId;
    /** -1 hides the rights card. */
    public int status;
    public String statusText;
    public String statusTextColor;
    /** 0 a title line, 1 the days left, 2 the status text alone. */
    public int statusTextType;
    public String dayNumber;
}
