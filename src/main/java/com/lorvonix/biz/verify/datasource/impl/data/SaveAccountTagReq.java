package com.lorvonix.biz.verify.datasource.impl.data;

/** The account-type tag the user chose, by its num. */
public class SaveAccountTagReq {
    private String num;

    public SaveAccountTagReq(String num) {
        this.num = num;
    }
}
