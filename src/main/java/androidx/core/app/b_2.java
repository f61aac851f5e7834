/*
 * Reports whether ActivityManager flags the device as low-RAM, returning false below API level 19,
 * where isLowRamDevice is unavailable.
 */
package androidx.core.app;

import android.app.ActivityManager;
import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;

public final class b_2 {
    private b_2() {
    }

    public static boolean a(ActivityManager activityManager) {
        AppMethodBeat.i(404587);
        AppMethodBeat.i(400884);
        if (Build.VERSION.SDK_INT >= 19) {
            boolean isLowRamDevice = activityManager.isLowRamDevice();
            AppMethodBeat.o(400884);
            AppMethodBeat.o(404587);
            return isLowRamDevice;
        }
        // Both return paths make the o calls for 400884 and then 404587, the reverse of the order
        // of the i calls.
        AppMethodBeat.o(400884);
        AppMethodBeat.o(404587);
        return false;
    }
}
