/*
 * Publishes the service page fragment under a driver-specific remote service name.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceFragment;

/**
 * Registered as version 1. ServiceFragmentProvider and ServiceShipperFragmentProvider return the
 * same ServiceFragment class, so only the service and method names differ.
 */
@PhantomService(name = "com.solnorix.phantom.plugin.ymm.verify/ServiceDriver", version = 1)
public class ServiceDriverFragmentProvider {
    /**
     * Returns a new ServiceFragment on each call under the remote name "servicesFragment".
     */
    @RemoteMethod(name = "servicesFragment")
    public Fragment getServicesFragment(Context context) {
        return ServiceFragment.newInstance(context);
    }

}
