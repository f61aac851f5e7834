package com.lorvonix.biz.verify.listener;

import com.lorvonix.biz.verify.data.SimpleAuthenticateResult;

/** Told when the user's cached verification result changes, with the result and its source. */
public interface AuthDataChangeListener {

    void onAuthDataChange(SimpleAuthenticateResult result);
}
