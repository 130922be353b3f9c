/*
 * Shows the screen-recording options in a fragment and keeps them in the "settings" preferences
 * file. onCreateView inflates the layout, starts an ad load, finds the views, attaches the switch
 * listeners and fills the orientation and resolution spinners. onResume then copies stored values
 * into the switches and bitrate field, and onPause writes them back. The countdown, frame-rate and
 * resolution rows each open a full-screen radio-list dialog that stores the pick at once, and all
 * three share dialogItems and selectedIndex. When an approved result with request code 1234
 * reaches onActivityResult, a MediaRecorder is set up from these values and fed by a virtual
 * display over the granted projection, and onDestroy releases the recorder, the display and the
 * projection.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;
import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;

/**
 * View fields are filled by initViews, which has to run before setupSwitchListeners,
 * applyConfiguration and loadSettings, since all three call methods on them.
 */
public class ScreenSettingsFragment extends BaseFragment {
  TextView resolutionText,fpsText,countdownText;
  /**
   * Holds the items of whichever option dialog was opened last. Each dialog replaces it before
   * building its adapter, and the resolution dialog narrows it to sizes that fit the screen.
   */
  String[] dialogItems;
  /**
   * Row that is checked in the open dialog. The countdown and frame-rate dialogs assign it only
   * when a title matches the stored value, so without a match the index left by an earlier dialog
   * stays. The resolution dialog resets it to -1, which checks no row.
   */
  private int selectedIndex = 0;
  private LinearLayout resolutionSettingsLayout, fpsSettingsLayout, countdownLayout;
  /**
   * Set together with hostActivity by setHostActivity. onActivityResult checks the fixed code
   * 1234.
   */
  int requestCode = 0;
  Activity hostActivity;
  View rootView;
  SharedPreferences prefs;
  TextView pathText;
  Configuration config;
  OrientationAdapter orientationAdapter;
  ResolutionAdapter resolutionAdapter;
  String selectedOrientation;
  String selectedResolution;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Obtained in onActivityResult from the user's grant and used by startRecording to create the
   * virtual display.
   */
  private MediaProjection mediaProjection;
  private MediaProjectionManager mediaProjectionManager;
  /**
   * Created anew by each startRecording call. onDestroy stops and releases it.
   */
  private MediaRecorder mediaRecorder;
  /**
   * Built on the first applyConfiguration call. setupOrientation uses it to choose the spinner
   * row, and saveSettings reads its size for the log.
   */
  private ScreenInfo displayInfo;
  private VirtualDisplay virtualDisplay;
  Switch audioSwitch, cameraSwitch;
  Switch gifSwitch;
  Switch showTouchSwitch;
  Spinner resolutionSpinner, orientationSpinner;
  TextView selectedResolutionText;
  TextView orientationText;
  EditText bitrateEdit;
  EditText fileNameEdit;
  /**
   * Static and built by loadSettings, with a .gif or .mp4 suffix. startRecording formats the
   * current time with it, so loadSettings (run from onResume) must come before any recording.
   */
  public static DateFormat dateFormat;
  Switch hideBubbleSwitch;
  private NativeAdScrollView adScrollView;
  private NativeAdsManager adsManager;
  /**
   * prefs is assigned first because setupResolution, setupFrameRate and setupCountdown all read
   * it. Each setup runs only after the text and layout views it writes to have been found.
   */
  private void initViews() {
    // All reads and writes in this class use the same "settings" file.
    prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
    bitrateEdit = rootView.findViewById(R.id.videoBitrate);
    resolutionSpinner = rootView.findViewById(R.id.spinnerResolution);
    orientationSpinner = rootView.findViewById(R.id.spinnerOrientation);
    selectedResolutionText = rootView.findViewById(R.id.tvResolution);
    orientationText = rootView.findViewById(R.id.tvOrientation);
    audioSwitch = rootView.findViewById(R.id.audio);
    showTouchSwitch = rootView.findViewById(R.id.showTouch);
    gifSwitch = rootView.findViewById(R.id.sw_gif);
    cameraSwitch = rootView.findViewById(R.id.sw_camera);
    resolutionSettingsLayout = rootView.findViewById(R.id.lay_resolution_settings);
    resolutionText = rootView.findViewById(R.id.txt_resolution);
    setupResolution();
    pathText = rootView.findViewById(R.id.text_path);

    // The label is only filled here. startRecording builds its own output path under /sdcard/.
    pathText.setText(new File(Environment.getExternalStorageDirectory(), "/GPscreenshots").toString());
    fpsText = rootView.findViewById(R.id.txt_fps);
    fpsSettingsLayout = rootView.findViewById(R.id.lay_fps_settings);
    setupFrameRate();
    countdownText = rootView.findViewById(R.id.tv_countdown);
    countdownLayout = rootView.findViewById(R.id.ll_countdown);
    setupCountdown();
    // This switch drives the notifications_bubble_recording_hide preference through
    // setupSwitchListeners and loadSettings.
    hideBubbleSwitch = rootView.findViewById(R.id.switch_pause_recording);
  }

  /**
   * The countdown is stored as a string of seconds under example_list_count_down, defaulting to
   * "3". parseInt throws NumberFormatException on a non-numeric stored value. Zero shows the
   * no-countdown text, and any other value shows as seconds, so 5 becomes "5s".
   */
  private void setupCountdown() {
    int countDown = Integer.parseInt(prefs.getString("example_list_count_down", "3"));
    if(countDown == 0){
      countdownText.setText(getString(R.string.no_countdown));
    }
    else {
      countdownText.setText(countDown+"s");
    }
    countdownLayout.setOnClickListener(new View.OnClickListener() {
      // Picks the checked row: the title equal, ignoring case, to "No CountDown" when the value is
      // 0, otherwise the first title that starts with the value's digits. With a stored "1", a
      // title beginning "10" listed before the "1" title would be matched.
      private void showCountDownDialog() {
        dialogItems = getResources().getStringArray(R.array.pref_count_down_list_titles);

        // The translucent dialog is sized to the full default display from its metrics.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.00);
        int width = (int) (displaymetrics.widthPixels * 1.00);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_countdown);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        ImageView cancelButton = dialog.findViewById(R.id.close_dialog);
        final ListView listItems = dialog.findViewById(R.id.list_items);
        // Read again on every open, so the dialog reflects the pick saved the last time it was
        // used.
        int countDown = Integer.parseInt(prefs.getString("example_list_count_down", "3"));

        String[] countdownTitles = getResources().getStringArray(R.array.pref_count_down_list_titles);
        for(int i = 0 ; i<countdownTitles.length; i++){
          if (countdownTitles[i].equalsIgnoreCase("No CountDown") && countDown == 0) {
            selectedIndex = i;
            break;
          } else {
            if (countdownTitles[i].startsWith(String.valueOf(countDown))) {
              selectedIndex = i;
              break;
            }
          }
        }
        // getView reuses convertView, so every bound row resets its checked state, tag, text and
        // click listener instead of keeping what an earlier position left there.
        listItems.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_radio, dialogItems) {
          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
              convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio, null);
            }
            RadioButton radioButton = convertView.findViewById(R.id.radio_list_item);
            radioButton.setChecked(position == selectedIndex);
            radioButton.setTag(position);//position  in listview
            radioButton.setText(dialogItems[position]);
            radioButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The tag holds the row position set in getView. That position indexes both the
                // titles array and the parallel values array.
                selectedIndex = (int) view.getTag();
                Log.i("jj", "onClick:1111 " + selectedIndex);
                // Stores the integer found at the same index in pref_count_down_list_values, as a
                // string, so the titles and values arrays must have the same order and length.
                // apply() updates the in-memory preferences at once, so the read on the next line
                // already sees the new value.
                prefs.edit().putString("example_list_count_down",
                        String.valueOf(getResources().getIntArray(R.array.pref_count_down_list_values)[selectedIndex])).apply();
                int countDown = Integer.parseInt(prefs.getString("example_list_count_down", "3"));
                if(countDown == 0){
                  countdownText.setText(getString(R.string.no_countdown));
                }
                else {
                  countdownText.setText(countDown+"s");
                }
                // Redraws the rows so the check follows the new selectedIndex before the dialog
                // closes.
                notifyDataSetChanged();
                dialog.dismiss();
              }
            });
            return convertView;
          }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
      @Override
      public void onClick(View view) {
       showCountDownDialog();
      }
    });
  }

  /**
   * The frame rate is stored as a string under example_list_frame_rate, defaulting to "30". The
   * label shows the first title starting with that value. If no title matches, the label keeps the
   * text from the layout.
   */
  private void setupFrameRate() {
    String frameRate = prefs.getString("example_list_frame_rate", String.valueOf(30));
    String[] frameRateTitles = getResources().getStringArray(R.array.pref_frame_rate_list_titles);
    for (String title : frameRateTitles) {
      if (title.startsWith(frameRate)) {
        fpsText.setText(title);
        break;
      }
    }
    fpsSettingsLayout.setOnClickListener(new View.OnClickListener() {
      private void showFrameRateDialog() {
        // Re-read on each open so the checked row follows the most recent pick.
        String frameRate = prefs.getString("example_list_frame_rate", String.valueOf(30));
        dialogItems = getResources().getStringArray(R.array.pref_frame_rate_list_titles);

        String[] frameRateTitles = getResources().getStringArray(R.array.pref_frame_rate_list_titles);
        for(int i = 0 ; i<frameRateTitles.length; i++){
          Log.i("jj", "onViewCreated: "+frameRate);
          if (frameRateTitles[i].startsWith(frameRate)) {
            selectedIndex = i;
            Log.i("jj", "onViewCreated: "+frameRate+" "+selectedIndex);
            break;
          }
        }
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.00);
        int width = (int) (displaymetrics.widthPixels * 1.00);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the countdown dialog, this one also asks for a full-screen window, hiding the
        // status bar while it is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.dialog_fps);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        ImageView cancelButton = dialog.findViewById(R.id.close_dialog);
        cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
        final ListView listItems = dialog.findViewById(R.id.list_items);
        listItems.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_radio, dialogItems) {
          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
              convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio, null);
            }
            RadioButton radioButton = convertView.findViewById(R.id.radio_list_item);
            radioButton.setChecked(position == selectedIndex);
            radioButton.setTag(position);//position  in listview
            radioButton.setText(dialogItems[position]);
            radioButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                selectedIndex = (int) view.getTag();
                Log.i("jj", "onClick:1111 " + selectedIndex);
                notifyDataSetChanged();
                // Saves the number at the clicked index of pref_frame_rate_list_values.
                // startRecording later parses that number as frames per second.
                prefs.edit().putString("example_list_frame_rate",
                        String.valueOf(getResources().getIntArray(R.array.pref_frame_rate_list_values)[selectedIndex])).apply();
                // After a pick the label shows the stored number itself, such as "60", while
                // setupFrameRate shows the matching title.
                fpsText.setText(prefs.getString("example_list_frame_rate", String.valueOf(30)));
                dialog.dismiss();
              }
            });
            return convertView;
          }
        });
        dialog.show();
      }
      @Override
      public void onClick(View view) {
         showFrameRateDialog();
      }
    });
  }

  /**
   * The resolution is stored as a "WIDTHxHEIGHT" title string under example_list_resolution. The
   * label shows "1280x720" until one has been picked.
   */
  private void setupResolution() {
    String resolution = prefs.getString("example_list_resolution", "1280x720");
    resolutionText.setText(resolution);
    resolutionSettingsLayout.setOnClickListener(new View.OnClickListener() {
      private void showResolutionDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = (int) (displaymetrics.heightPixels * 1.00);
        int width = (int) (displaymetrics.widthPixels * 1.00);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_resolution);
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        ImageView cancelButton = dialog.findViewById(R.id.close_dialog);
        cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
        final ListView listItems = dialog.findViewById(R.id.list_items);
        dialogItems = getResources().getStringArray(R.array.pref_resolution_list_titles);


        // keep only the resolutions that fit on the real screen
        Point realSize = new Point();
       // getRealSize reports the whole display, including areas taken by system bars.
       getActivity().getWindowManager().getDefaultDisplay().getRealSize(realSize);
         int h = realSize.y;
         int w = realSize.x;
        ArrayList<String> fitting = new ArrayList<>();
        // Each title must have the form "<number>x<number>", or split or parseInt throws. In both
        // branches the first number is checked against the long side of the screen. On a 1080x2340
        // portrait screen, 1920x1080 is kept (1920<=2340, 1080<=1080) and 2560x1440 is dropped
        // (1440>1080).
        for (String title : dialogItems ) {
          String titleWidth = title.split("x")[0];
          String titleHeight = title.split("x")[1];
          if(h > w){
            if(Integer.parseInt(titleWidth) <= h && Integer.parseInt(titleHeight) <= w){
              fitting.add(title);
            }
          }
          else {
            if(Integer.parseInt(titleHeight) <= h && Integer.parseInt(titleWidth) <= w){
              fitting.add(title);
            }
          }
        }
       // From here on, rows, tags and the click handler index into this filtered list, not the
       // full titles array.
       dialogItems = fitting.toArray(new String[fitting.size()]);

        // selectedIndex is shared by all three dialogs, so it is cleared first: with no saved
        // resolution, or one that is not in the filtered list, no radio button is checked.
        selectedIndex = -1;
        // Only a stored value can mark a row, matched by prefix against the filtered titles.
        if (prefs.contains("example_list_resolution")) {
          String resolution = prefs.getString("example_list_resolution", "1280x720");
          // Refreshes the label each time the dialog opens.
          resolutionText.setText(prefs.getString("example_list_resolution", "1280x720"));
          for (int i = 0; i < dialogItems.length; i++) {
            if (dialogItems[i].startsWith(resolution)) {
              selectedIndex = i;
              break;
            }
          }
        }

        listItems.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_radio, dialogItems) {
          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
              convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio, null);
            }
            RadioButton radioButton = convertView.findViewById(R.id.radio_list_item);
            radioButton.setChecked(position == selectedIndex);
            radioButton.setTag(position);//position  in listview
            radioButton.setText(dialogItems[position]);
            radioButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                selectedIndex = (int) view.getTag();
                Log.i("jj", "onClick:1111 " + selectedIndex);
                notifyDataSetChanged();
                // Stores the title text itself, unlike the countdown and frame-rate dialogs, which
                // store entries from a values array.
                prefs.edit().putString("example_list_resolution",
                        dialogItems[selectedIndex]).apply();
                resolutionText.setText(prefs.getString("example_list_resolution", "1280x720"));
                dialog.dismiss();
              }
            });
            return convertView;
          }
        });
        dialog.show();
      }
      @Override
      public void onClick(View view) {
        showResolutionDialog();
      }
    });
  }

  /**
   * Stores the configuration, makes sure displayInfo exists, fills the orientation spinner and
   * then hands off to setupOrientation for the resolution spinner. setupOrientation dereferences
   * displayInfo, so creating it first keeps that call from failing.
   */
  private void applyConfiguration(Configuration config) {
    this.config = config;
    ScreenInfo currentInfo = ScreenInfoProvider.create(getActivity());
    // The first call builds displayInfo from the current screen. Later calls refresh it only when
    // the rotation has changed.
    if (displayInfo == null) {
      displayInfo = ScreenInfoProvider.create(currentInfo);
    } else if (currentInfo.getRotation() != displayInfo.getRotation()) {
      displayInfo.refresh();
    }
    orientationAdapter = OrientationAdapter.create(getActivity(), config);
    orientationSpinner.setAdapter(orientationAdapter);
    // Starts on the row the adapter reports for "ORIENTATION_CURRENT".
    orientationSpinner.setSelection(orientationAdapter.indexOf("ORIENTATION_CURRENT"));
    orientationSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The chosen row's text is kept for saveSettings, which stores it under "orientation".
        selectedOrientation = parent.getItemAtPosition(position).toString();
        orientationText.setText(selectedOrientation);
        Log.e("orientation", selectedOrientation);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The orientation passed to setupOrientation, which builds the resolution adapter for it.
    int retrieveOrientation = config.orientation;
    if ("ORIENTATION_CURRENT".equals("ORIENTATION_LANDSCAPE")) {
      retrieveOrientation = Configuration.ORIENTATION_LANDSCAPE;
    } else if ("ORIENTATION_CURRENT".equals("ORIENTATION_PORTRAIT")) {
      retrieveOrientation = Configuration.ORIENTATION_PORTRAIT;
    }

    setupOrientation(retrieveOrientation);

  }

  /**
   * CompoundButton calls these listeners when setChecked changes the state, so loadSettings runs
   * them as well as user taps. This method must run before loadSettings for those calls to reach
   * the listeners.
   */
  private void setupSwitchListeners() {
    audioSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      }
    });
    showTouchSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Settings.System.putInt throws SecurityException unless the app holds the
        // system-settings write permission, and from Android 6 the platform refuses this hidden
        // key. The call runs on every toggle, including toggles made by loadSettings.
        try {
          if (isChecked) {
            Settings.System.putInt(getActivity().getContentResolver(), "show_touches", 1);
          } else {
            Settings.System.putInt(getActivity().getContentResolver(), "show_touches", 0);
          }
        } catch (Exception e) {
          e.getMessage();
        }
      }
    });
    cameraSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved on every change, so the flag is stored even before onPause writes it again.
        if (isChecked) {
          prefs.edit().putBoolean("sw_camera_flag", true).apply();
        } else {
          prefs.edit().putBoolean("sw_camera_flag", false).apply();
        }
      }
    });
    gifSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          prefs.edit().putBoolean("sw_gif_flag", true).apply();

        } else {
          prefs.edit().putBoolean("sw_gif_flag", false).apply();

        }
      }
    });
    hideBubbleSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // loadSettings reads this key with a default of true, so the option starts checked until
        // the user clears it.
        prefs.edit().putBoolean("notifications_bubble_recording_hide", isChecked).apply();
      }
    });
  }

  /**
   * The calls follow MediaRecorder's required order: sources, then output format, then encoders,
   * size and rates, then the output file, prepare and start. The audio source and encoder are set
   * only while the audio switch is checked. The method needs mediaProjection from onActivityResult
   * and dateFormat from loadSettings.
   */
  private void startRecording() {
    mediaRecorder = new MediaRecorder();
    if (audioSwitch.isChecked()) {
      mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    }
    mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    // Parses the stored frame-rate string, defaulting to 30.
    mediaRecorder.setVideoFrameRate(Integer.parseInt(prefs.getString("example_list_frame_rate", String.valueOf(30))));
    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
    // The virtual display below is created from the same two values in the same order, so its size
    // matches the encoder's.
    mediaRecorder.setVideoSize(ChatHeadService.videoHeight, ChatHeadService.videoWidth);
    // The field holds megabits per second, so 8 becomes 8,000,000. Empty or non-numeric text
    // throws NumberFormatException. Any value above 2147 overflows int in the multiplication.
    mediaRecorder.setVideoEncodingBitRate(Integer.parseInt(bitrateEdit.getText().toString()) * 1000 * 1000);
    if (audioSwitch.isChecked()) {
      mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }
    // The path is /sdcard/, then the recording prefix, then the formatted time, such as
    // "_yyyy-MM-dd-HH-mm-ss.mp4", or .gif when the gif switch was on at the last load.
    mediaRecorder.setOutputFile(new File("/sdcard/" + RecordingActivity.FILE_PREFIX + dateFormat.format(new Date())).getAbsolutePath());
    // MediaRecorder ends capture after 300000 ms, which is five minutes.
    mediaRecorder.setMaxDuration(300000);
    try {
      mediaRecorder.prepare();
      DisplayMetrics metrics = getResources().getDisplayMetrics();
      int width = metrics.widthPixels;
      int height = metrics.heightPixels;
      int density = metrics.densityDpi;

      // Shows the display metrics as width_height_density, for example "1080_2340_440".
      Toast.makeText(getActivity().getApplicationContext(),
              width + "_" + height + "_" + density, Toast.LENGTH_SHORT).show();
      // getSurface is valid only after prepare, which is why the display is created here, between
      // prepare and start.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        virtualDisplay = mediaProjection.createVirtualDisplay(
                "Recording Display",
                ChatHeadService.videoHeight,
                ChatHeadService.videoWidth,
                density,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                mediaRecorder.getSurface(),
                null /*Callbacks*/,
                null
        );
      }
      mediaRecorder.start();
    } catch (Throwable th) {
      throw new RuntimeException("Unable to prepare MediaRecorder.", th);
    }
  }

  /**
   * Copies the stored values into the switches and bitrate field and rebuilds dateFormat. It runs
   * from onResume, after onCreateView has found the views.
   */
  public void loadSettings() {
    // This local copy opens the same "settings" file as the field.
    SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
    boolean audio = prefs.getBoolean("audio", false);
    boolean touch = prefs.getBoolean("touch", false);
    boolean gif = prefs.getBoolean("sw_gif_flag", false);
    boolean camera = prefs.getBoolean("sw_camera_flag", false);


    if (audio) {
      audioSwitch.setChecked(true);
    } else {
      audioSwitch.setChecked(false);
    }
    if (touch) {
      // Checking this switch runs its listener, which tries to write the system show_touches
      // setting.
      showTouchSwitch.setChecked(true);
    } else {
      showTouchSwitch.setChecked(false);
    }

    if (camera) {
      cameraSwitch.setChecked(true);

    } else {
      cameraSwitch.setChecked(false);
    }
    if (gif) {
      gifSwitch.setChecked(true);
      // The two patterns differ only in the suffix. Locale.US keeps the digits in ASCII.
      dateFormat = new SimpleDateFormat("'_'yyyy-MM-dd-HH-mm-ss'.gif'", Locale.US);

    } else {
      gifSwitch.setChecked(false);

      dateFormat = new SimpleDateFormat("'_'yyyy-MM-dd-HH-mm-ss'.mp4'", Locale.US);


    }
    // The bitrate defaults to 8, read as megabits per second by startRecording.
    bitrateEdit.setText(String.valueOf(prefs.getInt("bitrate", 8)));
    hideBubbleSwitch.setChecked(prefs.getBoolean("notifications_bubble_recording_hide",true));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an approved result carrying code 1234 becomes a projection and starts recording. A
    // cancelled request does nothing.
    if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
      }
      startRecording();
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The projection manager is fetched first. Ad errors are caught so the views still get set up.
    // initViews must come before the listener and spinner setup, because both use the views it
    // finds.
    rootView = inflater.inflate(R.layout.frag_setting, container, false);
    mediaProjectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    try {
        initAds(rootView);
    } catch (Exception e) {
      e.getMessage();
    }
    initViews();
    setupSwitchListeners();
    applyConfiguration(getResources().getConfiguration());

    return rootView;
  }
  /**
   * Requests one native ad with the placement id from resources. When it arrives, a 300-high ad
   * scroll view is added to hscrollContainer inside the passed view. Ad errors are ignored, so the
   * container simply stays empty.
   */
  public void initAds(View view) {
    this.adsManager =
            new NativeAdsManager(getActivity(), getResources().getString(R.string.native_fb), 1);
    this.adsManager.setListener(
            new NativeAdsManager.Listener() {
              @Override
              public void onAdsLoaded() {
                adScrollView = new NativeAdScrollView(getActivity(),adsManager, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = view.findViewById(R.id.hscrollContainer);
                nativeAdContainer.addView(adScrollView);
              }

              @Override
              public void onAdError(AdError error) {
              }
            });
    // Loading is asynchronous, so the listener above runs later, once the ads arrive.
    this.adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
  }
  /**
   * Settings are saved before the superclass pause. saveSettings needs displayInfo, which
   * onCreateView sets.
   */
  @Override
  public void onPause() {
    saveSettings();
    super.onPause();
  }

  @Override
  public void onResume() {
    // Values saved in onPause come back here each time the fragment returns to the foreground.
    loadSettings();
    super.onResume();
  }

  /**
   * Stores the switch states, the bitrate and the two spinner labels. commit() writes
   * synchronously before returning, unlike the apply() calls elsewhere, so the file is updated
   * before onPause goes on.
   */
  public void saveSettings() {
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
    editor.putBoolean("audio", audioSwitch.isChecked());
    editor.putBoolean("touch", showTouchSwitch.isChecked());
    editor.putBoolean("sw_camera_flag", cameraSwitch.isChecked());
    editor.putBoolean("sw_gif_flag", gifSwitch.isChecked());
    // An emptied field leaves the stored rate as it was.
    if (bitrateEdit.length() > 0)
      editor.putInt("bitrate", Integer.parseInt(bitrateEdit.getText().toString()));
    Log.e("resolution:", String.valueOf(displayInfo.width) + "x" + String.valueOf(displayInfo.height));

    // Both fields hold spinner item text and stay null until a spinner reports a selection.
    // Putting a null string removes the key.
    editor.putString("resolution", selectedResolution);
    editor.putString("orientation", selectedOrientation);

    editor.commit();
  }

  public void setHostActivity(int requestCode, Activity hostActivity) {
    this.requestCode = requestCode;
    this.hostActivity = hostActivity;
  }

  /**
   * Rebuilds the resolution spinner for the given orientation and selects the row the adapter
   * matches for displayInfo. displayInfo must already be set, which applyConfiguration does before
   * calling this.
   */
  public void setupOrientation(int currentOrientation) {
    resolutionAdapter = ResolutionAdapter.create(getActivity(), currentOrientation);
    resolutionSpinner.setAdapter(resolutionAdapter);
    resolutionSpinner.setSelection(resolutionAdapter.indexOf(displayInfo));
    resolutionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Kept for saveSettings under "resolution", a separate key from the dialog's
        // example_list_resolution.
        selectedResolution = parent.getItemAtPosition(position).toString();
        selectedResolutionText.setText(selectedResolution);
        Log.e("OnItemSelectedListener:", selectedResolution);

      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // A recording started here ends with the screen.
    if (mediaRecorder != null) {
      try {
        mediaRecorder.stop();
      } catch (RuntimeException e) {
        e.getMessage();
      }
      mediaRecorder.release();
    }
    if (virtualDisplay != null) {
      virtualDisplay.release();
    }
    if (mediaProjection != null) {
      mediaProjection.stop();
    }
  }
}
