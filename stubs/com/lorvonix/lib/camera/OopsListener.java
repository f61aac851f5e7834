package com.lorvonix.lib.camera;

/**
 * Stand-in for the host camera library's error listener: told when the camera can't be used.
 */
public interface OopsListener {

    void oops(Throwable throwable);
}
