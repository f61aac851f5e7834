package com.lorvonix.biz.verify.impl.truck;

import com.mb.lib.network.response.IGsonBean;

/** A verified driver found among the phone book's numbers, named as the phone book names them. */
public class MobileDriverInfoDTO implements IGsonBean {
    private String driverName;
    private String name;
    private Long telephone;
    private String sortKey;

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(Long telephone) {
        this.telephone = telephone;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
