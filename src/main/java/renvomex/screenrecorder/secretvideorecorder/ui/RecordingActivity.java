/*
 * Runs a screen recording that outlives the activity. onCreate asks for capture consent,
 * onActivityResult builds the projection and calls startRecording, and the activity then finishes
 * while the recorder, virtual display and projection stay in static fields. startRecording reads
 * the stored settings and the size held in ChatHeadService, writes an MP4 to the storage root,
 * posts the ongoing notification and may take the chat head off the screen. stopRecording is
 * static, so it can end the recording from any class; it clears those fields and isRecording.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

import unnamed.NotificationHelper;
import unnamed.ScreenSettingsFragment;

/**
 * Asks for screen-capture consent, then records the screen with the stored settings and leaves the
 * screen; the recording runs on until stopRecording().
 */
public class RecordingActivity extends Activity {
    public static final String FILE_PREFIX = "ScreenRecord";
    /**
     * Set true only once the recorder has started, and false again by stopRecording; a start that
     * throws leaves it false.
     */
    public static boolean isRecording = false;
    /**
     * Differs from the chat head service's notification id (123 in the tests), so posting this one
     * does not replace that one.
     */
    public static int notificationId = 124;
    private static final int REQUEST_CAPTURE = 1234;
    /**
     * Null whenever no recording runs; stopRecording uses that as its guard.
     */
    static MediaRecorder mediaRecorder;
    private static VirtualDisplay virtualDisplay;
    private static MediaProjection mediaProjection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal or another request code starts nothing, but finish() below still runs, so the
        // activity never stays on screen.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
            startRecording();
        }
        finish();
    }

    /**
     * Sets the recorder up as ScreenSettingsFragment.startRecording does, from the stored settings.
     */
    private void startRecording() {
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        boolean audio = prefs.getBoolean("audio", false);
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs its sources set before setOutputFormat; the audio encoder, which has
        // to come after the format, is set further down.
        if (audio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The rate is stored as text, so the default is "30"; a stored value that is not a whole
        // number makes parseInt throw here, before prepare.
        mediaRecorder.setVideoFrameRate(Integer.parseInt(prefs.getString("example_list_frame_rate", String.valueOf(30))));
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The first argument is the width: videoHeight goes in as the width and videoWidth as the
        // height, the same order the virtual display gets below, so the recorder's frame and the
        // display match. With a 426x240 setting that is 240 wide and 426 high.
        mediaRecorder.setVideoSize(ChatHeadService.videoHeight, ChatHeadService.videoWidth);
        // The setting is in megabits per second: the default 8 becomes 8 * 1000 * 1000 = 8,000,000
        // bits per second.
        mediaRecorder.setVideoEncodingBitRate(prefs.getInt("bitrate", 8) * 1000 * 1000);
        if (audio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // The settings tab sets the format on resume; a recording started before it opened has none.
        if (ScreenSettingsFragment.dateFormat == null) {
            ScreenSettingsFragment.dateFormat = new SimpleDateFormat("'_'yyyy-MM-dd-HH-mm-ss'.mp4'", Locale.US);
        }
        mediaRecorder.setOutputFile(new File(Environment.getExternalStorageDirectory(),
                FILE_PREFIX + ScreenSettingsFragment.dateFormat.format(new Date())).getAbsolutePath());
        // 300000 ms is five minutes; the recorder stops by itself when that length is reached.
        mediaRecorder.setMaxDuration(300000);
        try {
            mediaRecorder.prepare();
            // The empty callback is registered before createVirtualDisplay, which newer Android
            // versions require of a projection.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
            }, null);
            // prepare() has to come first, because the recorder's input surface exists only after
            // it. The display draws onto that surface, so frames reach the encoder once start()
            // runs.
            virtualDisplay = mediaProjection.createVirtualDisplay("Recording Display",
                    ChatHeadService.videoHeight, ChatHeadService.videoWidth, getResources().getDisplayMetrics().densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        } catch (Throwable th) {
            throw new RuntimeException("Unable to prepare MediaRecorder.", th);
        }
        isRecording = true;
        showNotification();
        // The option is on unless set otherwise. windowManager is null when the chat head service
        // never built its window, and a removeView failure, such as a head that is not attached,
        // is swallowed so the recording goes on.
        if (prefs.getBoolean("notifications_bubble_recording_hide", true) && ChatHeadService.windowManager != null) {
            try {
                ChatHeadService.windowManager.removeView(ChatHeadService.chatHead);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * The running notification; a tap opens FirstActivity, which stops the recording.
     */
    private void showNotification() {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this target and
        // updates it with the newest intent.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, FirstActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.Builder builder = new NotificationHelper.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setOngoing(true);
        builder.setContentTitle("Recording the screen").setContentText("Tap to stop").setContentIntent(open);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
    }

    public static void stopRecording() {
        // Returns at once when no recording runs, so a second call after a stop does nothing.
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no frame was recorded; the file is dropped and the rest still ends.
            e.getMessage();
        }
        // The recorder is released first, then the display that fed its surface, then the
        // projection. Nulling the fields afterwards lets the guard above stop a repeat.
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
        mediaRecorder = null;
        virtualDisplay = null;
        mediaProjection = null;
        isRecording = false;
    }
}
