/*
 * Robolectric tests for the notification's broadcast receivers. Each test first starts
 * ChatHeadService so its window manager and overlays exist, then sends a receiver an empty intent.
 * It checks the overlays, toasts, started activities and notifications that follow. The record
 * receiver is expected to need the service listed as running and a numeric countdown; the camera
 * receiver is tested without the service being listed.
 */
package renvomex.screenrecorder.secretvideorecorder.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.TestSupport;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;
import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;
import renvomex.screenrecorder.secretvideorecorder.ui.ScreenshotActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    private Application app;

    @Before
    public void chatHeadService() {
        app = RuntimeEnvironment.getApplication();
        // Starting the service fills ChatHeadService's static window manager and chat head and
        // posts its notification, which the tests below rely on.
        Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
    }

    private List<View> overlays() {
        // The shadow keeps every view added to the window manager; after startup it holds two, the
        // remove target and the head.
        return ((ShadowWindowManagerImpl) Shadow.extract(ChatHeadService.windowManager)).getViews();
    }

    /** The countdown overlay shows the stored count, then goes, and the screen opens. */
    private void assertCountDownThenOpens(Class<?> screen) {
        // The countdown is the last view added, so it sits at the end of the list.
        View countDown = overlays().get(overlays().size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) countDown.getLayoutParams()).type);
        // "3" is the count with no stored setting; no test using this helper writes one.
        assertEquals("3", ((TextView) countDown.findViewById(R.id.txt_count_down)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Three seconds of main-looper time run the whole count; the overlay goes, and only then
        // is the activity started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(overlays().contains(countDown));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // NEW_TASK is checked because the start comes from a receiver's context, not from an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void recordWithServiceRunningCountsDownThenRecords() {
        TestSupport.chatHeadServiceRunning();
        new BroadcastReceiverRecordClick().onReceive(app, new Intent());
        assertCountDownThenOpens(RecordingActivity.class);
    }

    @Test
    public void recordWithoutServiceOnlyAsksToStartIt() {
        // Without chatHeadServiceRunning, ActivityManager lists no running service.
        new BroadcastReceiverRecordClick().onReceive(app, new Intent());
        assertEquals("Please Start Service ", ShadowToast.getTextOfLatestToast());
        // Still the two startup views, so no countdown overlay was added.
        assertEquals(2, overlays().size());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void recordWithNonNumericCountdownOpensNothing() {
        TestSupport.chatHeadServiceRunning();
        // commit() writes at once, so the receiver sees "three" in the same call.
        app.getSharedPreferences("settings", 0).edit().putString("example_list_count_down", "three").commit();
        new BroadcastReceiverRecordClick().onReceive(app, new Intent());
        assertEquals(2, overlays().size());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void cameraCountsDownThenOpensScreenshot() {
        new BroadcastReceiverCameraCapture().onReceive(app, new Intent());
        assertCountDownThenOpens(ScreenshotActivity.class);
    }

    @Test
    public void closeClearsTheNotifications() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The one notification is the service's own, posted when it started.
        assertEquals(1, shadowOf(notifications).size());
        new ClearNotification().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());
    }
}
