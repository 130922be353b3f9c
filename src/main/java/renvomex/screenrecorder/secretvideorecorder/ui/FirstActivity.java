/*
 * Serves as a short-lived entry point that never stays on screen. When the recording flag on
 * RecordingActivity is set, it clears the flag, cancels that recording's notification, stops the
 * recording and re-adds the floating chat head view. Otherwise it launches the main pager screen.
 * In both cases it finishes itself during onCreate.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

public class FirstActivity extends Activity {
    RelativeLayout captureMove;

    private TextPaint textPaint;
    RelativeLayout mainIcon;
    RelativeLayout recordMove;
    RelativeLayout reviewMove;
    RelativeLayout settingMove;

    private void initViews() {
        this.mainIcon = findViewById(R.id.main_icon);
        this.recordMove = findViewById(R.id.record_move);
        this.captureMove = findViewById(R.id.capture_move);
        this.reviewMove = findViewById(R.id.review_move);
        this.settingMove = findViewById(R.id.setting_move);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chathead_left);
        this.textPaint = new TextPaint();
        this.textPaint.setColor(getResources().getColor(R.color.red));
        this.textPaint.setTextSize(50.0f);
        this.textPaint.setDither(true);
        initViews();

        // Returning from a recording: cancel its notification and put the chat head back
        if (RecordingActivity.isRecording) {
            // The flag is cleared first, so the next launch takes the pager path instead of
            // stopping again.
            RecordingActivity.isRecording = false;
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(RecordingActivity.notificationId);
            RecordingActivity.stopRecording();
            // finish only marks the activity to close; the rest of this block still runs, and the
            // chat head is re-added with the window manager, view and layout params held by
            // ChatHeadService.
            finish();
            try {
                // An exception from re-adding the chat head is swallowed. On this path the
                // activity finishes without opening the pager.
                ChatHeadService.windowManager.addView(ChatHeadService.chatHead, ChatHeadService.chatHeadParams);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // Request code 111 is passed, but this activity finishes on the next line, so it is not
        // around to receive a result.
        startActivityForResult(new Intent(this, MainPagerActivity.class), 111);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
