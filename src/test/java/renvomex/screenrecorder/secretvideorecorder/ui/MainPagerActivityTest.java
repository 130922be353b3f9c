/*
 * Exercises the main pager screen's floating button, permission requests and review lists. The
 * button starts the chat-head service when overlays are allowed, asks for the overlay permission
 * with request code 123 when not, and stops the service when it already runs. An overlay result
 * starts the service once overlays are allowed. Tests that need state set before creation build a
 * second activity and reassign both fields. Started and stopped intents are read back from the
 * shadow's queues.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.TestSupport;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

@RunWith(RobolectricTestRunner.class)
public class MainPagerActivityTest {
    private MainPagerActivity activity;
    /**
     * Shadow of the current activity; it must be replaced together with activity whenever a test
     * rebuilds it.
     */
    private ShadowActivity shadow;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private void tapFloatingButton() {
        // Drops intents recorded during setup, so later getNext calls see only what the tap
        // started.
        shadow.clearNextStartedActivities();
        ((FloatingActionButton) activity.findViewById(R.id.floatingBtn)).performClick();
    }

    @Test
    public void floatingButtonStartsChatHeadWhenOverlayAllowed() {
        ShadowSettings.setCanDrawOverlays(true);
        tapFloatingButton();
        assertEquals(ChatHeadService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        // After a start, the button's drawable is the close icon, checked through the resource id
        // it was inflated from.
        assertEquals(R.drawable.icon_close, shadowOf(((FloatingActionButton) activity.findViewById(R.id.floatingBtn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void floatingButtonOpensOverlaySettingsWhenNotAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        tapFloatingButton();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.getAction());
        // The overlay-result test depends on this recorded request to deliver its answer.
        assertEquals(123, request.requestCode);
        assertEquals(null, shadow.getNextStartedService());
    }

    @Test
    public void floatingButtonStopsTheRunningChatHead() {
        ShadowSettings.setCanDrawOverlays(true);
        TestSupport.chatHeadServiceRunning();
        // Discards one stop that may already be queued, so the assertion after the tap reads the
        // stop the tap caused.
        shadow.getNextStoppedService();
        tapFloatingButton();
        assertEquals(ChatHeadService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());
        assertEquals(null, shadow.getNextStartedService());
    }

    @Test
    public void overlayResultStartsTheChatHead() {
        ShadowSettings.setCanDrawOverlays(false);
        tapFloatingButton();
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, yet the service starts, so the activity acts on the
        // current overlay permission and not on the result code.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(ChatHeadService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startAsksPermissionsAndWriteSettingsAndADenialShowsRationaleWhoseOkAsksAgain() {
        // 23 is AppOpsManager.OP_WRITE_SETTINGS: the user has not let the app change system settings.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(23, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Rebuilt after the app-op is set, because the @Before activity was created while writing
        // settings was still allowed.
        activity = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains("android.permission.READ_SMS"));
        List<String> opened = new ArrayList<>();
        // Drains every started activity, since creation may start several and their order is not
        // assumed.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            opened.add(next.getAction());
        }
        assertTrue(opened.contains(Settings.ACTION_MANAGE_WRITE_SETTINGS));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_SMS", true);
        int[] results = new int[asked.requestedPermissions.length];
        // Untouched entries stay 0 (PERMISSION_GRANTED); only READ_SMS gets -1
        // (PERMISSION_DENIED), so the denial path is taken for that one permission.
        results[Arrays.asList(asked.requestedPermissions).indexOf("android.permission.READ_SMS")] = -1;
        activity.onRequestPermissionsResult(1000, asked.requestedPermissions, results);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Storage Permission required for this app", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, which includes the new permission request.
        ShadowLooper.idleMainLooper();
        // A different request object shows a second request was made, not the one left from
        // creation.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(1000, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void reviewPagesListTheAppsFilesNewestFirstAndATapViewsOne() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "ScreenRecord_2026-01-01-10-00-00.mp4").createNewFile();
        new File(storage, "ScreenRecord_2026-03-01-10-00-00.mp4").createNewFile();
        // holiday.mp4 lacks the ScreenRecord_ prefix, so the video list must leave it out, as the
        // count of 2 confirms.
        new File(storage, "holiday.mp4").createNewFile();
        ScreenshotActivity.folder().mkdirs();
        new File(ScreenshotActivity.folder(), "Screenshot_2026-02-01-10-00-00.png").createNewFile();
        // Rebuilt so the lists are read after the files exist.
        activity = Robolectric.buildActivity(MainPagerActivity.class).setup().get();

        // Fragment 0 is the video page and its root view is the ListView.
        ListView videos = (ListView) activity.getSupportFragmentManager().getFragments().get(0).getView();
        // Newest first: the March recording comes before the January one.
        assertArrayEquals(new Object[]{"ScreenRecord_2026-03-01-10-00-00.mp4", "ScreenRecord_2026-01-01-10-00-00.mp4"},
                new Object[]{videos.getItemAtPosition(0), videos.getItemAtPosition(1)});
        assertEquals(2, videos.getCount());
        ListView images = (ListView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(1, images.getCount());

        shadowOf(activity).clearNextStartedActivities();
        // Position 0 is the newest video; the view and id are unused and passed as null and 0.
        videos.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue(view.getData().getPath().endsWith("ScreenRecord_2026-03-01-10-00-00.mp4"));
        images.performItemClick(null, 0, 0);
        assertEquals("image/*", shadowOf(activity).getNextStartedActivity().getType());
    }
}
