package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * The member half of the shipper's credit card (the profile's memberStateInfo): title, remaining
 * deliveries and their note, the button with its coupon bubble, and the period with its link.
 */
public class SubCreditMemberData implements IGsonBean {
    private int userType;
    private String mainTitleContent;
    private String deliverContent;
    private String deliverContentNote;
    private String buttonContent;
    private String buttonJumpLink;
    /** 2 hides the coupon bubble. */
    private int showCouponBubble;
    private String couponBubbleContent;
    private String dateContent;
    private String dateJumpText;
    private String dateTextJumpUrl;

    public int getUserType() {
        return userType;
    }

    public String getMainTitleContent() {
        return mainTitleContent;
    }

    public String getDeliverContent() {
        return deliverContent;
    }

    public String getDeliverContentNote() {
        return deliverContentNote;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public String getButtonJumpLink() {
        return buttonJumpLink;
    }

    public int getShowCouponBubble() {
        return showCouponBubble;
    }

    public String getCouponBubbleContent() {
        return couponBubbleContent;
    }

    public String getDateContent() {
        return dateContent;
    }

    public String getDateJumpText() {
        return dateJumpText;
    }

    public String getDateTextJumpUrl() {
        return dateTextJumpUrl;
    }
}
