package com.lorvonix.biz.verify.impl.common;

import com.lorvonix.biz.verify.MineNotificationService;

/** The user centre's notification service PluginApplication registers for other plug-ins. */
public class MineNotificationImpl implements MineNotificationService {
}
