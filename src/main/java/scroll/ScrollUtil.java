package scroll;

import android.view.View;

/**
 * Scroll checks of list views.
 */
public final class ScrollUtil {

    private ScrollUtil() {
    }

    /**
     * Whether the view can scroll vertically in the direction: negative up, positive down.
     */
    public static boolean canScroll(View view, int direction) {
        return view.canScrollVertically(direction);
    }
}
