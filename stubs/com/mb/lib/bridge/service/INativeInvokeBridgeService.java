package com.mb.lib.bridge.service;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the host's native bridge: a call names a module, an optional business and a method
 * of another part of the host (map navigation, instant messaging, ...). Those parts are not
 * rebuilt: HostServices answers the IM plug-in's missed-call count (module "im", method
 * "getUnreadPickPhoneCount") as {"data":N} from CargoChatService, and logs every other call and
 * answers it as failed, with an empty JSON object as its "data".
 */
public interface INativeInvokeBridgeService {

    void invoke(Context context, Map<String, ?> args, OnInvokeListener listener);
}
