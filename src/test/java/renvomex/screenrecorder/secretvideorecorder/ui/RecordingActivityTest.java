/*
 * Covers a recording session from consent to stop. @Before starts the chat-head service.
 * RecordingActivity then gets capture consent through TestSupport, configures a MediaRecorder from
 * the stored settings, posts a notification and removes the head from the window. The stop
 * receiver and a FirstActivity launch each end the session. Sessions share the static fields of
 * RecordingActivity and ChatHeadService, so tests read the recorder from there.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import renvomex.screenrecorder.secretvideorecorder.TestSupport;
import renvomex.screenrecorder.secretvideorecorder.helper.BroadcastReceiverStopRecord;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

import unnamed.ScreenSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void chatHeadOnScreen() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        // The static format is reset so a pattern left by another test, such as the gif one,
        // cannot change the .mp4 name checked below.
        ScreenSettingsFragment.dateFormat = null;
    }

    private boolean headOnScreen() {
        // The head counts as shown only while the window manager's shadow still holds the
        // chat-head view.
        return ((ShadowWindowManagerImpl) Shadow.extract(ChatHeadService.windowManager)).getViews().contains(ChatHeadService.chatHead);
    }

    private RecordingActivity record(boolean consent) {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        TestSupport.answerCaptureConsent(activity, consent);
        // The activity finishes right after answering consent; the cleared queue leaves later
        // checks only new starts.
        assertTrue(activity.isFinishing());
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void consentStartsRecorderWithStoredSettingsAndHidesTheHead() {
        app.getSharedPreferences("settings", 0).edit().putString("example_list_frame_rate", "60").putInt("bitrate", 4).commit();
        ChatHeadService.videoWidth = 1280;
        ChatHeadService.videoHeight = 720;
        record(true);

        assertTrue(RecordingActivity.isRecording);
        ShadowMediaRecorder recorder = shadowOf(RecordingActivity.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(60, recorder.getVideoFrameRate());
        // Stored bitrate 4 becomes 4 × 1,000,000 = 4000000, so the stored value is multiplied by a
        // million.
        assertEquals(4000000, recorder.getVideoEncodingBitRate());
        // The recorder gets the service's height as its width and its width as its height:
        // 1280x720 becomes 720 wide and 1280 high.
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        File output = new File(recorder.getOutputPath());
        assertEquals(Environment.getExternalStorageDirectory(), output.getParentFile());
        // The name is ScreenRecord_, a four-digit year, five dash-separated two-digit fields and
        // .mp4.
        assertTrue(output.getName(), output.getName().matches("ScreenRecord_\\d{4}(-\\d\\d){5}\\.mp4"));
        assertNotNull(shadowOf(notifications).getNotification(RecordingActivity.notificationId));
        assertFalse(headOnScreen());
    }

    @Test
    public void stopReceiverStopsRecordingTurnsTouchesOffAndPutsTheHeadBack() throws Exception {
        TestSupport.chatHeadServiceRunning();
        record(true);
        MediaRecorder recorder = RecordingActivity.mediaRecorder;

        // The receiver is called directly with an empty intent; it needs no extras to stop.
        new BroadcastReceiverStopRecord().onReceive(app, new Intent());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(RecordingActivity.isRecording);
        // Stopping turns show_touches back to 0 in the system settings.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "show_touches"));
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(headOnScreen());
    }

    @Test
    public void firstActivityDuringRecordingStopsItInsteadOfOpeningTheMainScreen() {
        record(true);
        MediaRecorder recorder = RecordingActivity.mediaRecorder;

        // Launched mid-recording, FirstActivity releases the recorder, cancels the notification
        // and restores the head, and finishes without opening anything.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(RecordingActivity.isRecording);
        assertNull(shadowOf(notifications).getNotification(RecordingActivity.notificationId));
        assertTrue(headOnScreen());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());
    }

    @Test
    public void refusedConsentRecordsNothing() {
        record(false);
        assertFalse(RecordingActivity.isRecording);
        // A refusal leaves the static recorder null.
        assertNull(RecordingActivity.mediaRecorder);
        assertTrue(headOnScreen());
    }
}
