/*
 * Drives the settings tab of MainPagerActivity on a fixed portrait display. @Before moves the
 * pager to page 2 and keeps the third fragment and the "settings" preferences. Tests cover the
 * labels shown at start and the three list dialogs, each of which stores a pick and dismisses
 * itself. They also cover the switches and bitrate field: some are written at once, others saved
 * on pause and reloaded on resume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.ui.MainPagerActivity;

/** The settings tab as the main screen shows it, on a 1080x1920 portrait display. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class ScreenSettingsFragmentTest {
    /**
     * Kept so tests can drive pause and resume on the same activity.
     */
    private ActivityController<MainPagerActivity> controller;
    private Fragment tab;
    private SharedPreferences prefs;

    @Before
    public void openSettingsTab() {
        controller = Robolectric.buildActivity(MainPagerActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        // Idling lets the pager create the third page, so get(2) finds the settings fragment.
        ShadowLooper.idleMainLooper();
        tab = controller.get().getSupportFragmentManager().getFragments().get(2);
        prefs = controller.get().getSharedPreferences("settings", 0);
    }

    private <T> T view(int id) {
        // Unchecked cast: a wrong type shows up as a ClassCastException where the caller assigns
        // the result.
        return (T) tab.getView().findViewById(id);
    }

    /** Opens a settings dialog by its row and picks one radio row in it. */
    private ListView openDialog(int row) {
        tab.getView().findViewById(row).performClick();
        // getLatestDialog returns the most recently shown dialog, the one the click just opened.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_items);
    }

    private void pick(ListView list, int position) {
        ((RadioButton) list.getAdapter().getView(position, null, list)).performClick();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void opensWithStoredLabelsStoragePathAndTheDisplaysResolutions() {
        assertEquals("1280x720", ((TextView) view(R.id.txt_resolution)).getText().toString());
        assertEquals("30 FPS", ((TextView) view(R.id.txt_fps)).getText().toString());
        // With nothing stored, the labels show the defaults 1280x720, 30 FPS and a 3s countdown.
        assertEquals("3s", ((TextView) view(R.id.tv_countdown)).getText().toString());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "GPscreenshots").toString(),
                ((TextView) view(R.id.text_path)).getText().toString());
        assertEquals("ORIENTATION_CURRENT", ((Spinner) view(R.id.spinnerOrientation)).getSelectedItem());
        // The qualifiers give 360dp × 3 = 1080 and 640dp × 3 = 1920 pixels at xxhdpi, the display
        // size shown.
        assertEquals("1080x1920", ((Spinner) view(R.id.spinnerResolution)).getSelectedItem());
    }

    @Test
    public void resolutionDialogListsOnlyWhatFitsAndStoresThePick() {
        openDialog(R.id.ll_countdown);
        ShadowDialog.getLatestDialog().dismiss();
        // The earlier dialog is dismissed, so this latest dialog holds the resolution list.
        ListView list = openDialog(R.id.lay_resolution_settings);
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // The label shows 1280x720, but with nothing stored no row is checked.
            assertFalse("nothing stored, nothing checked", ((RadioButton) list.getAdapter().getView(i, null, list)).isChecked());
        }
        assertEquals("1920x1080", list.getAdapter().getItem(0));
        assertEquals("426x240", list.getAdapter().getItem(5));
        pick(list, 1);
        // Position 1 holds 1280x720, stored under example_list_resolution.
        assertEquals("1280x720", prefs.getString("example_list_resolution", null));
        assertEquals("1280x720", ((TextView) view(R.id.txt_resolution)).getText().toString());
    }

    @Test
    public void frameRateDialogChecksTheStoredRateAndStoresThePick() {
        ListView list = openDialog(R.id.lay_fps_settings);
        // Position 2 is checked for the 30 FPS default, and position 3 holds 60.
        assertTrue(((RadioButton) list.getAdapter().getView(2, null, list)).isChecked());
        pick(list, 3);
        assertEquals("60", prefs.getString("example_list_frame_rate", null));
        // After a pick the label is the bare "60", without the " FPS" shown at start.
        assertEquals("60", ((TextView) view(R.id.txt_fps)).getText().toString());
    }

    @Test
    public void countdownDialogStoresNoCountdownAsZero() {
        ListView list = openDialog(R.id.ll_countdown);
        // Position 1 is the 3s default; position 0, "No CountDown", is stored as "0".
        assertTrue(((RadioButton) list.getAdapter().getView(1, null, list)).isChecked());
        pick(list, 0);
        assertEquals("0", prefs.getString("example_list_count_down", null));
        assertEquals("No CountDown", ((TextView) view(R.id.tv_countdown)).getText().toString());
    }

    @Test
    public void switchesAndBitrateAreSavedOnPauseAndRestoredOnResume() throws Exception {
        ((Switch) view(R.id.audio)).setChecked(true);
        ((Switch) view(R.id.showTouch)).setChecked(true);
        ((Switch) view(R.id.switch_pause_recording)).setChecked(false);
        ((Switch) view(R.id.sw_camera)).setChecked(true);
        assertTrue(prefs.getBoolean("sw_camera_flag", false));
        // The camera flag reaches the preferences at once and never the system settings.
        assertEquals(-1, Settings.System.getInt(controller.get().getContentResolver(), "sw_camera_flag", -1));
        ((EditText) view(R.id.videoBitrate)).setText("12");
        assertEquals(1, Settings.System.getInt(controller.get().getContentResolver(), "show_touches"));
        // Turning the pause-recording switch off writes false at once; the default true makes this
        // fail if nothing was written.
        assertFalse(prefs.getBoolean("notifications_bubble_recording_hide", true));

        controller.pause();
        assertTrue(prefs.getBoolean("audio", false));
        assertTrue(prefs.getBoolean("touch", false));
        // The text "12" is stored as the int 12.
        assertEquals(12, prefs.getInt("bitrate", 0));

        // Edited directly while paused, so resume must reload these values into the views.
        prefs.edit().putBoolean("audio", false).putInt("bitrate", 5).putBoolean("sw_gif_flag", true).commit();
        controller.resume();
        assertFalse(((Switch) view(R.id.audio)).isChecked());
        assertEquals("5", ((EditText) view(R.id.videoBitrate)).getText().toString());
        // With sw_gif_flag stored true, resume rebuilds the static date format so file names end
        // in .gif.
        assertTrue(ScreenSettingsFragment.dateFormat.format(new java.util.Date()).endsWith(".gif"));

        ((EditText) view(R.id.videoBitrate)).setText("");
        // The emptied field is saved on pause and reloaded on resume.
        controller.pause().resume();
        assertEquals("an emptied field keeps the stored rate", "5", ((EditText) view(R.id.videoBitrate)).getText().toString());
    }
}
