package com.lorvonix.biz.verify.impl.common.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;

import java.util.List;

/** The driver's score card (the profile's scoreCard): a row of values, each with its page. */
public class ExpressMemberDataDTO implements IGsonBean {
    private List<DataDTO> list;

    public List<DataDTO> getList() {
        return list;
    }

    public static class DataDTO implements IGsonBean {
        public String numberValue;
        public String content;
        public String url;
        public String itemElementId;
    }
}
