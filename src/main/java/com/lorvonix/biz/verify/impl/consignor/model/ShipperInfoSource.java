package com.lorvonix.biz.verify.impl.consignor.model;

import io.reactivex.Observable;

/**
 * A place the shipper's profile info is read from.
 */
public interface ShipperInfoSource {
    Observable<ShipperInfo> getShipperInfo();
}
