package com.lorvonix.biz.verify.impl.common;

import com.lorvonix.biz.verify.IVerifyActionService;

/** The verify-action service PluginApplication registers for other plug-ins. */
public class VerifyActionImpl implements IVerifyActionService {
}
