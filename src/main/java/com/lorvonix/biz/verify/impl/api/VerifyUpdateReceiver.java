package com.lorvonix.biz.verify.impl.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvonix.biz.verify.AuthVerifyService;
import com.lorvonix.biz.verify.IUserProfileService;
import com.lorvonix.lib.componentcore.ApiManager;

/**
 * The host's local broadcasts that make the plug-in refresh what it keeps of the account; the Mine
 * tab follows through its listeners. A change of the verification, or of the shipper's info or the
 * driver's verification, refreshes the verification states at once, past their call interval, and
 * the profile. The host's home page showing (the driver app's and the shipper app's action)
 * refreshes the verification states as their call interval allows.
 */
public class VerifyUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AuthVerifyService authVerifyService = ApiManager.getImpl(AuthVerifyService.class);
        switch (String.valueOf(intent.getAction())) {
            case "com.plugin.update.verify":
            case "com.plugin.update.shipperinfo.driverauth":
                authVerifyService.queryForBlock();
                ApiManager.getImpl(IUserProfileService.class).update(context);
                break;
            case "com.solnorix.intent.action.HomeFragmentLifeListener":
            case "com.wlqq4consignor.intent.action.HomeFragmentLifeListener1":
                authVerifyService.query();
                break;
            default:
                break;
        }
    }
}
