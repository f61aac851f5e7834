package com.lorvonix.biz.verify.datasource.impl.data;

import com.lorvonix.lib.commonbusiness.ymmbase.restful.bean.IGsonBean;
import com.mb.lib.network.response.BaseResponse;

/** Whether the phone number may be changed: status 1 yes, another status a reason told by hint. */
public class CheckModifyPhoneRespon extends BaseResponse {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info implements IGsonBean {
        private int status;
        private String hint;

        public int getStatus() {
            return status;
        }

        public String getHint() {
            return hint;
        }
    }
}
