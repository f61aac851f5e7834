package com.lorvonix.biz.verify.datasource.impl.api;

import com.lorvonix.lib.network.core.NetworkService;

/** The user centre's back-end services, built on the network the host gives the module. */
public class UcApi {

    public static NetworkService getNetwork() {
        return NetworkService.get();
    }

    public static Service getService() {
        return getNetwork().getService(Service.class);
    }

    public interface Service {
    }
}
