package com.lorvonix.biz.verify;

/** A service other plug-ins call; PluginApplication registers VerifyActionImpl as it. */
public interface IVerifyActionService {
}
