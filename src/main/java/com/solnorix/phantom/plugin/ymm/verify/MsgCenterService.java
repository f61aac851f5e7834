/*
 * Serves message-center fragments to other plugins through remote methods. It keeps the last
 * embeddable fragment it built so that a later remote call can open that fragment's popup.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.lorvonix.biz.verify.impl.common.ui.msg.MsgCenterFragment;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;

@PhantomService(name = "com.solnorix.phantom.plugin.ymm.verify/MsgCenterService", version = 1)
public class MsgCenterService {
    private static final String SERVICE_NAME = "MsgCenterService" ;
    private final String chatServiceName = "com.solnorix.phantom.plugin.ymm.im/CargoChatService" ;
    /**
     * Set only by getMessageFragment and overwritten by each call there, so showPopupView acts on
     * whichever fragment was built last.
     */
    private MsgCenterFragment fragment ;
    private final String conversationFragmentName = "messageConversationFragment" ;
    private static final String RN_PLUGIN = "com.solnorix.phantom.plugin.ymm.rn" ;
    private static final String IM_PLUGIN = "com.solnorix.phantom.plugin.ymm.im" ;

    @RemoteMethod(name = "MsgCenterFragment")
    public Fragment getMsgCenterFragment(Context context) {
        // The returned instance is not stored, so showPopupView never reaches it.
        return MsgCenterFragment.newInstance(context);
    }

    @RemoteMethod(name = "getMessageFragment")
    public Fragment getMessageFragment(Activity context) {
        // When no IPluginController implementation is registered, nothing is built and the method
        // returns null.
        if (ApiManager.getImpl(IPluginController.class) != null) {
            fragment =MsgCenterFragment.newInstance(context) ;
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideTitle", true);
            // The arguments are attached before the fragment is returned, so they are already in
            // place when a host adds it.
            fragment.setArguments(bundle);
            return fragment;
        }
        return null ;
    }

    @RemoteMethod(name = "showPopupView")
    public void showPopupView() {
        // Does nothing until getMessageFragment has built a fragment.
        if (fragment != null) {
            fragment.showPopupWindow();
        }
    }
}
