package com.lorvonix.biz.verify.impl.consignor.api.source;

import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfo;
import com.lorvonix.biz.verify.impl.consignor.model.ShipperInfoSource;

import io.reactivex.Observable;

/**
 * The shipper info kept on the device. The plug-in keeps none, so the stream ends at once with no
 * item.
 */
public class LocalShipperInfoSource implements ShipperInfoSource {

    @Override
    public Observable<ShipperInfo> getShipperInfo() {
        return Observable.empty();
    }
}
