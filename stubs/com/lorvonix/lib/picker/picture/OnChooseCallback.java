package com.lorvonix.lib.picker.picture;

/**
 * Stand-in for the host picture picker's chooser callback: the chooser closed without a choice, or
 * the permission its choice needs was denied.
 */
public interface OnChooseCallback {

    void onChooseCancel();

    void onPermissionDenied();
}
