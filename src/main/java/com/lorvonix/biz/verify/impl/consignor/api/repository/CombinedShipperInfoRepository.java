package com.lorvonix.biz.verify.impl.consignor.api.repository;

import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfoSource;

/**
 * The shipper info sources a profile presenter holds: the one kept on the device and the server's.
 */
public class CombinedShipperInfoRepository {

    private final ShipperInfoSource mLocalSource;
    private final ShipperInfoSource mRemoteSource;

    public CombinedShipperInfoRepository(ShipperInfoSource localSource, ShipperInfoSource remoteSource) {
        mLocalSource = localSource;
        mRemoteSource = remoteSource;
    }
}
