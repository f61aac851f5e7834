package com.lorvonix.biz.verify.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** The user-centre configuration's transport capacity pop-up: its texts and the page it opens. */
public class CapacityData implements IGsonBean {
    private String capacityPopupTitle;
    private String capacityPopupContent;
    private String capacityJumpPageUrl;

    public String getCapacityPopupTitle() {
        return capacityPopupTitle;
    }

    public String getCapacityPopupContent() {
        return capacityPopupContent;
    }

    public String getCapacityJumpPageUrl() {
        return capacityJumpPageUrl;
    }
}
