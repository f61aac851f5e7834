package com.lorvonix.biz.verify.listener;

import com.lorvonix.biz.verify.data.AuthenticateResult;

/** Told when the user's cached verification result changes. */
public interface DataChangeListener {

    void onDataChange(AuthenticateResult result);
}
