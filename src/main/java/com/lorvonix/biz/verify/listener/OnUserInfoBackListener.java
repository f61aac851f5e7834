package com.lorvonix.biz.verify.listener;

/** Gets the requested user information, or null when it could not be had. */
public interface OnUserInfoBackListener<T> {

    void onUserInfoBack(T info);
}
