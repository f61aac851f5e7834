package compat;

import android.view.View;

/**
 * Rotation of a view, in degrees.
 */
public final class RotationCompat {

    private RotationCompat() {
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }

    public static float getRotation(View view) {
        return view.getRotation();
    }
}
