package com.lorvonix.lib.camera;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host camera library's description of a device camera. The device is not
 * rebuilt: every device has a back and a front camera.
 */
public class CameraObj {

    final String facing;

    private CameraObj(String facing) {
        this.facing = facing;
    }

    public static List<CameraObj> getAll(Context context) {
        return Arrays.asList(new CameraObj(CameraView.BACK), new CameraObj(CameraView.FRONT));
    }
}
