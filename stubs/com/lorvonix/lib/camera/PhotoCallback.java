package com.lorvonix.lib.camera;

/**
 * Stand-in for the host camera library's photo callback: told when the shutter went and when the
 * picture's JPEG bytes are ready.
 */
public interface PhotoCallback {

    void onPhotoTaken(PhotoTask photoTask);

    void onPhotoReady(PhotoTask photoTask, byte[] data);
}
