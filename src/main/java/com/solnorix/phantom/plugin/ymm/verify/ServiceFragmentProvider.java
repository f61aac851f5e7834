/*
 * Publishes the service page fragment under two remote method names of one service.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.lorvonix.biz.verify.impl.common.ui.service.view.ServiceFragment;

@PhantomService(name = "com.solnorix.phantom.plugin.ymm.verify/Service", version = 1)
public class ServiceFragmentProvider {
    @RemoteMethod(name = "serviceFragment")
    public Fragment getServiceFragment(Context context) {
        return ServiceFragment.newInstance(context);
    }

    /**
     * Works exactly like getServiceFragment: both names return a fresh ServiceFragment built from
     * the given context, so callers may use either one.
     */
    @RemoteMethod(name = "serviceCallFragment")
    public Fragment getServiceCallFragment(Context context) {
        return ServiceFragment.newInstance(context);
    }
}
