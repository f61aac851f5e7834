package com.lorvonix.biz.verify.listener;

/** Hears how saving the account-type tag ended, with the server's message. */
public interface OnSaveCustomerTagDataListener {
    void onSuccess(String message);

    void onFailed(String message);
}
