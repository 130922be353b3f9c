/*
 * Takes a single screenshot. onCreate asks for capture consent, and onActivityResult mirrors the
 * screen at its real size into a one-image ImageReader. The first frame that arrives is saved by
 * save and ends everything through done. done releases the display, reader and projection, adds
 * the chat head back to its window and finishes; a refused consent goes straight to done. Unlike
 * RecordingActivity, the capture objects are instance fields and end with the activity.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

/**
 * Asks for screen-capture consent, saves one frame of the screen as PNG in GPscreenshots, puts the
 * chat head back and ends.
 */
public class ScreenshotActivity extends Activity {
    public static final String FILE_PREFIX = "Screenshot";
    private static final int REQUEST_CAPTURE = 1235;
    /**
     * Set only after consent; done takes a non-null virtualDisplay as the sign that all three
     * exist.
     */
    MediaProjection mediaProjection;
    VirtualDisplay virtualDisplay;
    ImageReader imageReader;

    /**
     * The folder the settings tab shows as the storage path.
     */
    public static File folder() {
        // The same folder serves save and the image page of the main screen, which lists the files
        // here that start with FILE_PREFIX.
        return new File(Environment.getExternalStorageDirectory(), "GPscreenshots");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
            done();
            return;
        }
        mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the image covers the whole panel, not just
        // the app area.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // maxImages is 1: the reader holds one frame, which acquireLatestImage below takes.
        imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 1);
        // The Handler is made on the main thread, so the listener runs there, where the Toast and
        // finish() calls are made.
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                // acquireLatestImage returns null when no frame is ready, and the listener then
                // waits for the next call. After the first saved frame, done() closes the reader,
                // so only one file is written.
                if (image != null) {
                    save(image);
                    image.close();
                    done();
                }
            }
        }, new Handler());
        virtualDisplay = mediaProjection.createVirtualDisplay("Screenshot Display", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    private void save(Image image) {
        // RGBA_8888 has a single plane with 4 bytes per pixel.
        Image.Plane plane = image.getPlanes()[0];
        // Rows may be padded past the image width; the padding is cut off after the copy.
        int rowWidth = plane.getRowStride() / plane.getPixelStride();
        // For a 1080-wide image with a row stride of 4352 bytes and a pixel stride of 4, rowWidth
        // is 1088. The bitmap is made 1088 wide so it takes the buffer as it is, and the copy
        // below crops it back to 1080.
        Bitmap padded = Bitmap.createBitmap(rowWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer copies bytes unchanged; an ARGB_8888 bitmap keeps its pixels as R,
        // G, B, A bytes in memory, the same order as RGBA_8888, so no channel swap is needed.
        padded.copyPixelsFromBuffer(plane.getBuffer());
        Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, image.getWidth(), image.getHeight());
        File folder = folder();
        folder.mkdirs();
        // The name is the prefix, an underscore, the time to the second and ".png". Two shots in
        // the same second get the same name, and the later one overwrites the earlier.
        File file = new File(folder, FILE_PREFIX + new SimpleDateFormat("'_'yyyy-MM-dd-HH-mm-ss'.png'", Locale.US).format(new Date()));
        // try-with-resources closes the stream on both paths; a write failure only shows a toast,
        // and done() still runs from the listener.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Screenshot saved: " + file, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Screenshot not saved: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the capture, puts the chat head back and ends.
     */
    private void done() {
        // After a refusal nothing was created, so this block is skipped and only the chat head and
        // finish steps run.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            imageReader.close();
            mediaProjection.stop();
            virtualDisplay = null;
        }
        if (ChatHeadService.windowManager != null) {
            // addView fails if the head is still attached; the error is swallowed so finish() is
            // still reached.
            try {
                ChatHeadService.windowManager.addView(ChatHeadService.chatHead, ChatHeadService.chatHeadParams);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        finish();
    }
}
