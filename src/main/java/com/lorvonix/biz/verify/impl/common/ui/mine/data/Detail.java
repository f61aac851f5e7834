package com.lorvonix.biz.verify.impl.common.ui.mine.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

/** The user's credit entry: its content and the page it opens. */
public class Detail implements IGsonBean {
    private String creditContent;
    private String creditUrl;

    public String getCreditContent() {
        return creditContent;
    }

    public String getCreditUrl() {
        return creditUrl;
    }
}
