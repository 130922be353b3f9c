/*
 * After capture consent, ScreenshotActivity's ImageReader surface waits for a frame. The test
 * draws a solid red frame onto that surface and idles the main looper so the image listener can
 * run. It then expects exactly one PNG in ScreenshotActivity.folder(), a red centre pixel and a
 * finishing activity. Native graphics mode gives the surface and bitmap real pixels, and the
 * 60-second timeout bounds the wait.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import renvomex.screenrecorder.secretvideorecorder.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotActivityTest {
    @Test(timeout = 60000)
    public void consentSavesOneFrameAsPngInGpScreenshots() {
        ScreenshotActivity activity = Robolectric.buildActivity(ScreenshotActivity.class).setup().get();
        TestSupport.answerCaptureConsent(activity, true);

        // The frame the screen shows, as the display would post it to the capture surface.
        Surface surface = activity.imageReader.getSurface();
        // Drawing and posting through the surface hands the reader a frame the same way the
        // display would.
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(Color.RED);
        surface.unlockCanvasAndPost(canvas);
        // One second of idle main-looper time for the listener to read the image and write the
        // file.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        File[] saved = ScreenshotActivity.folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Screenshot_.*\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // A single centre pixel is compared, so the check does not depend on the frame's size.
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertTrue(activity.isFinishing());
    }
}
