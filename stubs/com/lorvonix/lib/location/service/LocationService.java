package com.lorvonix.lib.location.service;

import android.content.Context;

/**
 * Stand-in for the host's location service (a device): the last location it got.
 */
public interface LocationService {

    /** Null when the device was never located. */
    LocationInfo getLastSuccessLocation(Context context);
}
