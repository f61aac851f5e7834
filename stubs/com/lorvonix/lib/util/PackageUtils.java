package com.lorvonix.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the host utility library's package helpers: the version of the app the context
 * belongs to, as its package manager declares it.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** Null when the package declares none or can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
