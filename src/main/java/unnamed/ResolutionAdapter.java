package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import renvomex.screenrecorder.secretvideorecorder.R;

/**
 * Spinner entries for the resolutions that fit the real display, largest first, written "WxH" in
 * landscape and "HxW" in portrait.
 */
public class ResolutionAdapter extends ArrayAdapter<String> {
    private ResolutionAdapter(Activity activity, List<String> resolutions) {
        super(activity, android.R.layout.simple_spinner_item, resolutions);
    }

    public static ResolutionAdapter create(Activity activity, int orientation) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        int longSide = Math.max(size.x, size.y);
        int shortSide = Math.min(size.x, size.y);
        List<String> resolutions = new ArrayList<>();
        for (String title : activity.getResources().getStringArray(R.array.pref_resolution_list_titles)) {
            String[] sides = title.split("x");
            if (Integer.parseInt(sides[0]) <= longSide && Integer.parseInt(sides[1]) <= shortSide) {
                resolutions.add(orientation == Configuration.ORIENTATION_PORTRAIT ? sides[1] + "x" + sides[0] : title);
            }
        }
        return new ResolutionAdapter(activity, resolutions);
    }

    /**
     * The entry equal to the display's size, else the first, which is the largest that fits.
     */
    public int indexOf(ScreenInfo info) {
        return Math.max(0, getPosition(info.width + "x" + info.height));
    }
}
