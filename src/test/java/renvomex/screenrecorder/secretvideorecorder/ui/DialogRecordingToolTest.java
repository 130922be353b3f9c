/*
 * Checks the recording-tool dialog activity against the "settings" shared preferences. Values
 * stored before launch set its switches. Turning on show-touches writes the system show_touches
 * setting at once, while the gif and camera flags go only to the preferences. The close button
 * finishes the activity, and "touch" is only checked after the controller pauses it.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import renvomex.screenrecorder.secretvideorecorder.R;

@RunWith(RobolectricTestRunner.class)
public class DialogRecordingToolTest {
    @Test
    public void switchesAreRestoredStoredTouchesWrittenToSystemSettingsAndCloseFinishes() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        // commit() rather than apply() so the values are written before setup() runs and the
        // activity reads them.
        prefs.edit().putBoolean("audio", true).putBoolean("sw_camera_flag", true).commit();
        ActivityController<DialogRecordingTool> controller = Robolectric.buildActivity(DialogRecordingTool.class).setup();
        DialogRecordingTool dialog = controller.get();
        ContentResolver resolver = dialog.getContentResolver();
        assertTrue(((Switch) dialog.findViewById(R.id.recordAudio)).isChecked());
        assertTrue(((Switch) dialog.findViewById(R.id.sw_camera)).isChecked());
        // "touch" was never stored here, so the show-touches switch starts unchecked.
        assertFalse(((Switch) dialog.findViewById(R.id.showTouch)).isChecked());
        // Restoring wrote nothing to the system settings.
        assertEquals(-1, Settings.System.getInt(resolver, "sw_camera_flag", -1));

        ((Switch) dialog.findViewById(R.id.showTouch)).setChecked(true);
        ((Switch) dialog.findViewById(R.id.sw_gif)).setChecked(true);
        ((Switch) dialog.findViewById(R.id.sw_camera)).setChecked(false);
        // show_touches reads 1 straight after setChecked, before any pause, so the switch listener
        // writes the system setting itself. getInt without a default throws if the key was never
        // written.
        assertEquals(1, Settings.System.getInt(resolver, "show_touches"));
        // The app's own flags are kept in its preferences, not in the system settings.
        assertTrue(prefs.getBoolean("sw_gif_flag", false));
        // The default is true, so this passes only if false was actually written when the camera
        // switch was turned off.
        assertFalse(prefs.getBoolean("sw_camera_flag", true));
        assertEquals(-1, Settings.System.getInt(resolver, "sw_gif_flag", -1));

        dialog.findViewById(R.id.close_dialog).performClick();
        assertTrue(dialog.isFinishing());
        // "touch" is read only after pause, the point at which the dialog stores it; the gif and
        // camera flags must survive that same save.
        controller.pause();
        assertTrue(prefs.getBoolean("touch", false));
        assertTrue(prefs.getBoolean("sw_gif_flag", false));
        assertFalse(prefs.getBoolean("sw_camera_flag", true));
    }
}
