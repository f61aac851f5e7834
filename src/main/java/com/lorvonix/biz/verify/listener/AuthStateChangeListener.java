package com.lorvonix.biz.verify.listener;

/** Told when the user's verification passes or stops passing. */
public interface AuthStateChangeListener {

    void onStateChange(boolean isPassed);
}
