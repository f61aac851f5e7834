package com.lorvonix.biz.verify.impl.truck;

import com.mb.lib.network.response.BaseResponse;

import java.util.List;

/** The asked numbers that belong to verified drivers, each with the driver at the same index. */
public class CheckVerifyListResult extends BaseResponse {
    private List<Long> telephoneList;
    private List<MobileDriverInfoDTO> drivers;

    public List<Long> getTelephoneList() {
        return telephoneList;
    }

    public List<MobileDriverInfoDTO> getDrivers() {
        return drivers;
    }
}
