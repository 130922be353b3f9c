/*
 * Robolectric tests of the floating chat head. Each test starts ChatHeadService, drives the head
 * with touch events, button clicks or configuration changes, and checks the overlays in the shadow
 * window manager, the notification, the stored settings and what was started. The tests expect the
 * service to call startService on itself after a tap, a drag release or a rotation;
 * restartedBySystem replays that intent so the rebuilt head can be checked. Countdowns, long
 * presses and snaps run on the main looper, so tests move its time forward before checking.
 */
package renvomex.screenrecorder.secretvideorecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.ui.DialogRecordingTool;
import renvomex.screenrecorder.secretvideorecorder.ui.MainPagerActivity;
import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;
import renvomex.screenrecorder.secretvideorecorder.ui.ScreenshotActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadServiceTest {
    private Application app;
    private ServiceController<ChatHeadService> controller;
    /**
     * Filled in with the display size at setup and used to aim touches at the right edge and the
     * bottom.
     */
    private final Point screen = new Point();

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(ChatHeadService.class).create().startCommand(0, 1);
        // windowManager is static on ChatHeadService and set by the service start just above, so
        // the size can only be read after that start.
        ChatHeadService.windowManager.getDefaultDisplay().getSize(screen);
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(ChatHeadService.windowManager)).getViews();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        ChatHeadService.chatHead.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** What Android does with the service's own startService: the head is built again. */
    private void restartedBySystem() {
        // Pops the service's own restart request; the test fails if there was none.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), restart.getComponent().getClassName());
        // Hands the same intent back as a later command, start id 2, on the same service instance.
        controller.withIntent(restart).startCommand(0, 2);
    }

    private void settings(String countDown) {
        app.getSharedPreferences("settings", 0).edit().putString("example_list_count_down", countDown).commit();
    }

    private String nextActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsRemoveTargetHeadAndNotificationWithSixActions() {
        // The remove target comes first and stays hidden until a long press; the head is the other
        // view.
        assertEquals(2, overlays().size());
        assertEquals(View.GONE, overlays().get(0).getVisibility());
        assertTrue(overlays().contains(ChatHeadService.chatHead));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.layout.notification_chatservice, notification.contentView.getLayoutId());
        // apply inflates the custom layout with its click handlers, so performClick below fires
        // the PendingIntents.
        View content = notification.contentView.apply(app, null);
        for (int id : new int[]{R.id.noti_record_play, R.id.noti_record_preview, R.id.noti_record_settings,
                R.id.noti_record_camera, R.id.noti_record_close, R.id.pause}) {
            assertTrue(content.findViewById(id).hasOnClickListeners());
        }
        // Pressed twice, with the looper idled each time, to check that the preview action still
        // works after its first use.
        for (int press = 0; press < 2; press++) {
            content.findViewById(R.id.noti_record_preview).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(MainPagerActivity.class.getName(), nextActivity());
        assertEquals("a second press works too", MainPagerActivity.class.getName(), nextActivity());
    }

    @Test
    public void tapTogglesTheMenu() {
        // Down and up at one point with no time between them counts as a tap, not a drag or a long
        // press.
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        touch(MotionEvent.ACTION_UP, 10, 110);
        restartedBySystem();
        assertEquals(View.VISIBLE, ChatHeadService.chatHead.findViewById(R.id.linear).getVisibility());
        // The restart rebuilds the head in place rather than adding a second one.
        assertEquals("one remove target and the head", 2, overlays().size());

        touch(MotionEvent.ACTION_DOWN, 10, 110);
        touch(MotionEvent.ACTION_UP, 10, 110);
        restartedBySystem();
        assertEquals(View.GONE, ChatHeadService.chatHead.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void dragMovesTheHeadAndReleaseSnapsItToTheNearestEdge() {
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        // Ends 20 px short of the right edge, so the release is nearer the right side.
        touch(MotionEvent.ACTION_MOVE, screen.x - 20, 200);
        touch(MotionEvent.ACTION_UP, screen.x - 20, 200);
        // The head leaves the window on release; the head rebuilt after the restart takes the
        // final place.
        assertFalse(overlays().contains(ChatHeadService.chatHead));
        // The snap has begun before the system restarts the service.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        restartedBySystem();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        ViewGroup head = ChatHeadService.chatHead;
        assertEquals("the right-hand layout, menu first", R.id.linear, head.getChildAt(0).getId());
        // Flush right: x plus the head's width equals the screen width.
        assertEquals(screen.x - head.getWidth(), ((android.view.WindowManager.LayoutParams) head.getLayoutParams()).x);
        // The finger moved 90 px down, from y 110 to 200, and y 190 is expected once the snap
        // ends.
        assertEquals(190, ((android.view.WindowManager.LayoutParams) head.getLayoutParams()).y);
        assertEquals(View.GONE, head.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void longPressShowsRemoveTargetAndReleaseOnItStopsTheService() {
        touch(MotionEvent.ACTION_DOWN, 10, 110);
        // Holding 600 ms without moving counts as a long press and shows the remove target.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, overlays().get(0).getVisibility());

        // Releases near the bottom centre, 30 px right of the middle and 5 px above the bottom,
        // where the remove target is expected to catch it.
        touch(MotionEvent.ACTION_MOVE, screen.x / 2 + 30, screen.y - 5);
        touch(MotionEvent.ACTION_UP, screen.x / 2 + 30, screen.y - 5);
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rotationToLandscapeSnapsTheHeadToTheRightEdge() {
        // Puts the head near the left edge before the rotation.
        ChatHeadService.chatHeadParams.x = 100;
        RuntimeEnvironment.setQualifiers("+land");
        // The test calls onConfigurationChanged itself with the new landscape configuration.
        controller.get().onConfigurationChanged(app.getResources().getConfiguration());
        assertFalse(overlays().contains(ChatHeadService.chatHead));
        restartedBySystem();
        assertEquals(R.id.linear, ChatHeadService.chatHead.getChildAt(0).getId());
    }

    @Test
    public void recordCountsDownThreeTwoOneThenStartsRecording() {
        ChatHeadService.chatHead.findViewById(R.id.record_move).performClick();
        // With no resolution stored, the record click stores "426x240" and splits it into the
        // width and height fields.
        assertEquals("426x240", app.getSharedPreferences("settings", 0).getString("example_list_resolution", null));
        assertEquals(426, ChatHeadService.videoWidth);
        assertEquals(240, ChatHeadService.videoHeight);

        TextView count = overlays().get(overlays().size() - 1).findViewById(R.id.txt_count_down);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) count.getRootView().getLayoutParams()).type);
        // Starts with the first text shown; the watcher then appends each later text.
        final StringBuilder shown = new StringBuilder(count.getText());
        count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown.append(s);
            }
        });
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // "321" is the first value plus two changes across the three seconds.
        assertEquals("321", shown.toString());
        assertFalse(overlays().contains(count.getRootView()));
        assertEquals(RecordingActivity.class.getName(), nextActivity());
    }

    @Test
    public void recordWithoutCountdownStartsRecordingAtOnce() {
        settings("0");
        ChatHeadService.chatHead.findViewById(R.id.record_move).performClick();
        assertEquals(RecordingActivity.class.getName(), nextActivity());
        // With "0", no countdown view is added, so only the two startup views remain.
        assertEquals(2, overlays().size());
    }

    @Test
    public void captureCountsDownThenStartsScreenshotAndTakesTheHeadOff() {
        // A count of 1 lasts one second; 1100 ms lets it run out.
        settings("1");
        ChatHeadService.chatHead.findViewById(R.id.capture_move).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(ScreenshotActivity.class.getName(), nextActivity());
        // The head is taken off before ScreenshotActivity opens, and that activity's done() adds
        // it back.
        assertFalse(overlays().contains(ChatHeadService.chatHead));
    }

    @Test
    public void reviewOpensMainScreenAndSettingsOpensRecordingOptions() {
        ChatHeadService.chatHead.findViewById(R.id.review_move).performClick();
        assertEquals(MainPagerActivity.class.getName(), nextActivity());
        ChatHeadService.chatHead.findViewById(R.id.setting_move).performClick();
        assertEquals(DialogRecordingTool.class.getName(), nextActivity());
    }
}
