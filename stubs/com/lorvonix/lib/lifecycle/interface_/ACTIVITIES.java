package com.lorvonix.lib.lifecycle.interface_;

import android.app.Activity;

/**
 * Stand-in for the host lifecycle library's activity listener types.
 */
public interface ACTIVITIES {

    interface OnDestroy {
        void onDestroy(Activity activity);
    }
}
