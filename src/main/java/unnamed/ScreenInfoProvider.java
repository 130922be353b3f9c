package unnamed;

import android.app.Activity;

/**
 * Makes ScreenInfo for an activity's display, or a copy of one already made.
 */
public final class ScreenInfoProvider {
    public static ScreenInfo create(Activity activity) {
        return new ScreenInfo(activity.getWindowManager().getDefaultDisplay());
    }

    public static ScreenInfo create(ScreenInfo info) {
        return new ScreenInfo(info.display);
    }
}
