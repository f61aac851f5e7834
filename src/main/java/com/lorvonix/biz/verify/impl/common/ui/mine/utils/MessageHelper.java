package com.lorvonix.biz.verify.impl.common.ui.mine.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.plugin.service.IPluginController;
import com.solnorix.phantom.communication.CommunicationServiceManager;

/**
 * The unread message count of the Mine tab's message badge, read from the IM plug-in's chat
 * service; asked only while the host has the IM plug-in loaded.
 */
public class MessageHelper {
    private static final String IM_PLUGIN = "com.solnorix.phantom.plugin.ymm.im";
    /** The IM plug-in's chat service, which the message centre shows the conversations of. */
    public static final String CHAT_SERVICE = IM_PLUGIN + "/CargoChatService";
    private static final MessageHelper INSTANCE = new MessageHelper();

    public static MessageHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the host has the IM plug-in loaded. */
    public static boolean isImPluginLoaded() {
        IPluginController controller = ApiManager.getImpl(IPluginController.class);
        return controller != null && controller.hasLoadedPlugin(IM_PLUGIN);
    }

    /** The count reaches the callback on the main thread; nothing does when the IM plug-in is not there. */
    public void showUnreadMsgCountIfNeeded(final UnReadCountBack callback) {
        if (callback == null || !isImPluginLoaded()) {
            return;
        }
        final Object count = CommunicationServiceManager.call(CHAT_SERVICE, "unreadMessageCount");
        if (count instanceof Integer) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onUnReadCount((Integer) count);
                }
            });
        }
    }

    public interface UnReadCountBack {
        void onUnReadCount(int count);
    }
}
