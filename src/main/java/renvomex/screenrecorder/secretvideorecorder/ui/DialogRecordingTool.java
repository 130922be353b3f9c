/*
 * Shows the recording options screen and keeps its four switches in step with the private
 * "settings" preferences. onCreate inflates the layout and opens the preferences, then initViews
 * binds the switches, loadSettings restores their states and picks the output file-name pattern,
 * and only after that are listeners attached. Camera and GIF toggles are written at once, the
 * touch toggle changes the system show_touches value, and onPause writes all four switch states
 * back in one commit.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.Locale;

import renvomex.screenrecorder.secretvideorecorder.R;

import unnamed.BaseActivity;
import unnamed.ScreenSettingsFragment;

/**
 * Recording options dialog. Every switch persists to the private "settings" preferences. The
 * camera and GIF switches store their state there as soon as they are toggled, and the touch switch
 * writes a 0/1 value to system settings.
 */
public class DialogRecordingTool extends BaseActivity {

    /**
     * Opened in onCreate before initViews runs, because the switch listeners write through this
     * handle.
     */
    private SharedPreferences preferences;
    private Switch audioSwitch;
    private Switch gifSwitch;
    private Switch touchSwitch;
    private Switch cameraSwitch;

    /**
     * Called after loadSettings has set the initial states, so restoring a state does not fire
     * these listeners. Moving this call earlier would make setChecked during loading store values
     * again and change the system setting.
     */
    private void setupListeners() {
        this.cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DialogRecordingTool.this.preferences.edit().putBoolean("sw_camera_flag", true).apply();
                } else {
                    DialogRecordingTool.this.preferences.edit().putBoolean("sw_camera_flag", false).apply();
                }
            }
        });
        this.gifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DialogRecordingTool.this.preferences.edit().putBoolean("sw_gif_flag", true).apply();
                } else {
                    DialogRecordingTool.this.preferences.edit().putBoolean("sw_gif_flag", false).apply();
                }
            }
        });
        // The audio choice has no immediate effect; its state reaches the "audio" key only through
        // saveSettings.
        this.audioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        this.touchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing Settings.System needs the write-settings grant that MainPagerActivity
                // sends the user to on API 23 and later, and from Android 6 the platform refuses
                // this hidden key.
                try {
                    if (isChecked) {
                        Settings.System.putInt(DialogRecordingTool.this.getContentResolver(), "show_touches", 1);
                    } else {
                        Settings.System.putInt(DialogRecordingTool.this.getContentResolver(), "show_touches", 0);
                    }
                } catch (Exception e) {
                    // A failed write is dropped here. The switch stays at its new position, and
                    // saveSettings still records that position under "touch" on pause.
                    e.getMessage();
                }
            }
        });
    }

    private void initViews() {
        // Finishing passes through onPause, so closing the dialog saves every switch.
        findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogRecordingTool.this.finish();
            }
        });
        this.cameraSwitch = findViewById(R.id.sw_camera);
        this.gifSwitch = findViewById(R.id.sw_gif);
        this.touchSwitch = findViewById(R.id.showTouch);
        this.audioSwitch = findViewById(R.id.recordAudio);
        // Order matters: the switches must be bound before loadSettings reads into them, and
        // listeners come last.
        loadSettings();
        setupListeners();
    }

    /**
     * Reads the same "settings" file as the field but fetches its own handle. Each missing key
     * counts as off.
     */
    public void loadSettings() {
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        boolean isAudio = preferences.getBoolean("audio", false);
        // The touch switch is restored from this stored flag, not from the system show_touches
        // value, so the two can disagree if the system value was changed outside this screen.
        boolean isTouch = preferences.getBoolean("touch", false);
        boolean isGif = preferences.getBoolean("sw_gif_flag", false);
        // The camera and GIF switches store these keys as soon as they are toggled.
        boolean isCamera = preferences.getBoolean("sw_camera_flag", false);
        if (isAudio) {
            this.audioSwitch.setChecked(true);
        } else {
            this.audioSwitch.setChecked(false);
        }
        if (isTouch) {
            this.touchSwitch.setChecked(true);
        } else {
            this.touchSwitch.setChecked(false);
        }
        if (isCamera) {
            this.cameraSwitch.setChecked(true);
        } else {
            this.cameraSwitch.setChecked(false);
        }
        // The output file extension follows the GIF switch
        if (isGif) {
            this.gifSwitch.setChecked(true);
            // Assigns the static dateFormat on ScreenSettingsFragment. The pattern yields an
            // underscore, the timestamp joined by hyphens, and a .gif ending. It is chosen only
            // when settings load, so a GIF toggle reaches the pattern on the next load.
            ScreenSettingsFragment.dateFormat = new SimpleDateFormat("'_'yyyy-MM-dd-HH-mm-ss'.gif'", Locale.US);
            return;
        }
        this.gifSwitch.setChecked(false);
        ScreenSettingsFragment.dateFormat = new SimpleDateFormat("'_'yyyy-MM-dd-HH-mm-ss'.mp4'", Locale.US);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recordingtool);
        this.preferences = getSharedPreferences("settings", MODE_PRIVATE);
        initViews();
    }

    @Override
    protected void onPause() {
        saveSettings();
        super.onPause();
    }

    /**
     * Runs from onPause. commit writes synchronously, so the values are stored before onPause
     * returns. The audio and touch keys are written only here.
     */
    public void saveSettings() {
        SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        editor.putBoolean("audio", this.audioSwitch.isChecked());
        editor.putBoolean("touch", this.touchSwitch.isChecked());
        editor.putBoolean("sw_camera_flag", this.cameraSwitch.isChecked());
        editor.putBoolean("sw_gif_flag", this.gifSwitch.isChecked());
        editor.commit();
    }
}
