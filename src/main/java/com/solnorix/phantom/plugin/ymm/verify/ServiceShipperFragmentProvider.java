package com.solnorix.phantom.plugin.ymm.verify;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceFragment;

@PhantomService(name = "com.solnorix.phantom.plugin.ymm.verify/ServiceShipperService", version = 1)
public class ServiceShipperFragmentProvider {
    /**
     * Returns a new ServiceFragment on every call; the remote name is the key callers use.
     */
    @RemoteMethod(name = "serviceShipperFragment")
    public Fragment getServiceShipperFragment(Context context) {
        return ServiceFragment.newInstance(context);
    }
}
