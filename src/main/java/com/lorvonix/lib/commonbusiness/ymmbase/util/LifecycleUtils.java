package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Tells whether a context can still show UI.
 */
public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /**
     * False for null and for an activity (also behind wrappers) that is finishing or destroyed;
     * other contexts, such as the application, are always active.
     */
    public static boolean isActive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * The same as isActive, under the name some callers use.
     */
    public static boolean isActivate(Context context) {
        return isActive(context);
    }
}
