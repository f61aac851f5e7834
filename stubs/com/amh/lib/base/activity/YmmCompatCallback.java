package com.amh.lib.base.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

/**
 * Stand-in for the host base library's bridge from YmmCompatDelegate back to the activity's
 * platform methods.
 */
public interface YmmCompatCallback {

    Activity getActivity();

    void startActivityForResultInternal(Intent intent, int requestCode, Bundle options);

    void startActivitiesInternal(Intent[] intents, Bundle options);

    void startActivityFromFragmentInternal(Fragment fragment, Intent intent, int requestCode, Bundle options);

    void startActivityFromFragmentInternal(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode, Bundle options);

    void startActivityFromChildInternal(Activity child, Intent intent, int requestCode, Bundle options);

    boolean startActivityIfNeededInternal(Intent intent, int requestCode, Bundle options);

    ComponentName startServiceInternal(Intent intent);

    ComponentName startForegroundServiceInternal(Intent intent);

    boolean stopServiceInternal(Intent intent);

    boolean bindServiceInternal(Intent intent, ServiceConnection conn, int flags);

    void unbindServiceInternal(ServiceConnection conn);
}
