package com.lorvonix.biz.verify.privacy.callback;

import java.util.HashMap;

/** Hears whether a privacy authorization item was turned on or off, with the reply's messages. */
public interface OnAuthItemUpdateCallBack {
    void onResult(boolean result, HashMap<String, String> msg);
}
