package com.lorvonix.biz.verify.datasource.impl.data;

/**
 * Reports that the shipper opened the credit card of a scene, so its red dot is cleared
 * (reportShiperRedIcon).
 */
public class CreditRemoveReq {
    private int sceneType;

    public CreditRemoveReq(int sceneType) {
        this.sceneType = sceneType;
    }
}
