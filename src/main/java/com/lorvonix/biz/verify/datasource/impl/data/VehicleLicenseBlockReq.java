package com.lorvonix.biz.verify.datasource.impl.data;

/**
 * Asks whether the driver's vehicle licence blocks the scene the check comes from
 * (getVehicleLicenseBlockStatusWithShanghai).
 */
public class VehicleLicenseBlockReq {
    private int source;
    private int queryType;

    public VehicleLicenseBlockReq(int source, int queryType) {
        this.source = source;
        this.queryType = queryType;
    }
}
