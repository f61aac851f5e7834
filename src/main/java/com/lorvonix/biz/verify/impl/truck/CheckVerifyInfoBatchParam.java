package com.lorvonix.biz.verify.impl.truck;

import com.mb.lib.network.response.IGsonBean;

import java.util.List;

/** The phone numbers to check for verified drivers. */
public class CheckVerifyInfoBatchParam implements IGsonBean {
    private final List<Long> telephoneList;

    public CheckVerifyInfoBatchParam(List<Long> telephoneList) {
        this.telephoneList = telephoneList;
    }
}
