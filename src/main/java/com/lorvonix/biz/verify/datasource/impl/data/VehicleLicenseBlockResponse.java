package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * The driver's vehicle-licence block as cached: whether the check is on, which pop-up it asks for
 * (1 the alert box, 2 the bottom sheet that picks driver or co-driver), and their contents.
 */
public class VehicleLicenseBlockResponse implements IGsonBean {

    public static class VehicleLicenseBlock implements IGsonBean {
        private boolean switchOpen;
        public Integer popUpState;
        public Integer serverForceAlert;
        public DriverIdentityCertifyAlertBox alertBox;
        public BlockPopUp blockPopUp;

        public boolean isSwitchOpen() {
            return switchOpen;
        }
    }

    public static class DriverIdentityCertifyAlertBox implements IGsonBean {
        public String title;
        public String content;
        public AlertButton leftBtn;
        public AlertButton rightBtn;
    }

    /** A button of the alert box; action 1 sends the binding notice of relationLogId again. */
    public static class AlertButton implements IGsonBean {
        public String btnText;
        public String fontColor;
        public int action;
        public long relationLogId;
    }

    public static class BlockPopUp implements IGsonBean {
        public String popUpTitle;
        public String popUpTips;
        public PopUpItem driverPopUpItem;
        public PopUpItem copilotPopUpItem;
    }

    public static class PopUpItem implements IGsonBean {
        public String picUrl;
        public String title;
        public String content;
        public String improveIdentityUrl;
    }
}
