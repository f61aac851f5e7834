package com.lorvonix.biz.verify.impl.api.response.mine;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/**
 * A guide pop-up of the user centre: its business key, icon, title and text.
 */
public class ServiceHintInfo implements IGsonBean {
    private String popupBusiness;
    private String iconUrl;
    private String name;
    private String content;

    public String getPopupBusiness() {
        return popupBusiness;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
