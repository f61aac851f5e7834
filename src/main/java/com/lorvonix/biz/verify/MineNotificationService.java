package com.lorvonix.biz.verify;

/** A service other plug-ins call; PluginApplication registers MineNotificationImpl as it. */
public interface MineNotificationService {
}
