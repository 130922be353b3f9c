package unnamed;

import android.graphics.Point;
import android.view.Display;

/**
 * The real size and rotation of a display, as last read.
 */
public class ScreenInfo {
    public int width;
    public int height;
    private int rotation;
    final Display display;

    ScreenInfo(Display display) {
        this.display = display;
        refresh();
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Reads the display again, after a rotation.
     */
    public void refresh() {
        Point size = new Point();
        display.getRealSize(size);
        width = size.x;
        height = size.y;
        rotation = display.getRotation();
    }
}
