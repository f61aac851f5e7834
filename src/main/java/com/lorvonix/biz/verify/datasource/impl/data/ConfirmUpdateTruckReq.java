package com.lorvonix.biz.verify.datasource.impl.data;

/** The truck type and length (metres) the driver confirms. */
public class ConfirmUpdateTruckReq {
    private int truckType;
    private float truckLength;

    public ConfirmUpdateTruckReq(int truckType, float truckLength) {
        this.truckType = truckType;
        this.truckLength = truckLength;
    }
}
