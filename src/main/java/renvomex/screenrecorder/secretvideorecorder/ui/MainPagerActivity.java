/*
 * Runs the main tabbed screen with Video, Image and Setting pages and a floating button that
 * starts or stops ChatHeadService. onCreate requests runtime permissions on API 23 and later and
 * opens the write-settings screen when that grant is missing. It then sets up the button, the
 * pager and the tabs, in that order. Overlay consent and runtime-permission answers both end in
 * onRequestPermissionsResult, which onActivityResult also calls, keyed by request code 123 or
 * 1000. Starting the service, from the button or after overlay consent, first begins loading an
 * interstitial ad.
 */
package renvomex.screenrecorder.secretvideorecorder.ui;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

import unnamed.MainPagerAdapter;
import unnamed.BaseActivity;

public class MainPagerActivity extends BaseActivity {
    MainPagerAdapter pagerAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    FloatingActionButton floatingButton;
    SharedPreferences preferences;

    /**
     * Also looks up viewPager and tabLayout, so it must run before setupViewPager and setupTabs.
     */
    private void setupFloatingButton() {
        this.floatingButton = findViewById(R.id.floatingBtn);
        // This icon choice is overwritten by the stop at the end of the method.
        if (isServiceRunning(ChatHeadService.class)) {
            this.floatingButton.setImageResource(R.drawable.icon_close);
        } else {
            this.floatingButton.setImageResource(R.drawable.icon_video);
        }

        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);

        this.floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the service starts only once overlay drawing is allowed. If it is
                // not, checkOverlayPermission opens the settings screen, and the start continues
                // through request code 123 in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (MainPagerActivity.this.checkOverlayPermission()) {
                        if (MainPagerActivity.this.isServiceRunning(ChatHeadService.class)) {
                            try {
                                MainPagerActivity.this.stopService(new Intent(MainPagerActivity.this, ChatHeadService.class));
                                MainPagerActivity.this.floatingButton.setImageResource(R.drawable.icon_video);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Reached only when the service is not running. The ad load begins, and
                        // the service starts without waiting for it.
                        showInterstitialAd();

                        MainPagerActivity.this.floatingButton.setImageResource(R.drawable.icon_close);
                        MainPagerActivity.this.startService(new Intent(MainPagerActivity.this, ChatHeadService.class));
                    }
                } else if (MainPagerActivity.this.isServiceRunning(ChatHeadService.class)) {
                    try {
                        MainPagerActivity.this.stopService(new Intent(MainPagerActivity.this, ChatHeadService.class));
                        MainPagerActivity.this.floatingButton.setImageResource(R.drawable.icon_video);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {

                    showInterstitialAd();
                    MainPagerActivity.this.floatingButton.setImageResource(R.drawable.icon_close);
                    MainPagerActivity.this.startService(new Intent(MainPagerActivity.this, ChatHeadService.class));

                }
            }
        });
        // Each time the button is set up, the service is stopped and the icon reset, so the
        // activity opens with the chat head off whatever the check above chose.
        stopService(new Intent(this, ChatHeadService.class));
        this.floatingButton.setImageResource(R.drawable.icon_video);
    }


    /**
     * Returns true when overlays may be drawn. Otherwise it opens the system overlay screen for
     * this package with request code 123 and returns false, and the caller does nothing until that
     * screen returns.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            return true;
        }
        startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getPackageName())), 123);
        return false;
    }

    /**
     * Scans the running-service list with no size limit and matches by fully qualified class name.
     * An empty list gives false.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Needs tabLayout to already hold at least three tabs, which setupWithViewPager builds from
     * the adapter's pages. With fewer tabs, getTabAt returns null and setCustomView throws.
     */
    private void setupTabs() {
        TextView videoTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        videoTab.setText("Video");
        videoTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_tabvideo, 0, 0);

        tabLayout.getTabAt(0).setCustomView(videoTab);

        TextView imageTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        imageTab.setText("Image");
        imageTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_tabimage, 0, 0);

        tabLayout.getTabAt(1).setCustomView(imageTab);


        TextView settingTab = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);

        settingTab.setText("Setting");
        settingTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_tabsetting, 0, 0);

        tabLayout.getTabAt(2).setCustomView(settingTab);

    }

    private void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page; setupTabs then replaces their views.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainPagerActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                MainPagerActivity.this.viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public Intent getParentActivityIntent() {
        // Finishes this activity before handing back the parent intent, so navigating up does not
        // leave it on the back stack.
        finish();
        return super.getParentActivityIntent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpager);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // Runtime permission calls exist only from API 23, and requestRuntimePermissions is marked
        // for that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions();
        }
        // The result is ignored. Without the grant on API 23 and later, the write-settings screen
        // opens on top while the setup below still runs.
        hasWriteSettings();
        // Both branches run the same three steps in the same order.
        if (!isServiceRunning(ChatHeadService.class) || ChatHeadService.windowManager == null ||
                ChatHeadService.chatHead != null) {
            setupFloatingButton();
            setupViewPager();
            setupTabs();
        } else {
            setupFloatingButton();
            setupViewPager();
            setupTabs();
        }
    }

    private boolean hasWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
            requestWriteSettings();
            return false;
        }
        return true;
    }

    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Checks eight names and asks only for those not held, in one request with code 1000. It
     * returns true without prompting when every name is already held.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean requestRuntimePermissions() {
        // A permission that is not held goes on the request list.
        int writePermission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
        int phoneState = checkSelfPermission("android.permission.READ_PHONE_STATE");
        int outgoingCalls = checkSelfPermission("android.permission.CALL_PHONE");
        int readSMS = checkSelfPermission("android.permission.READ_SMS");
        int readContacts = checkSelfPermission("android.permission.READ_CONTACTS");
        int writeSettings = checkSelfPermission("android.permission.ACTION_MANAGE_WRITE_SETTINGS");
        int write_settings = checkSelfPermission("android.permission.WRITE_SETTINGS");
        List<String> listPermisionNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.READ_PHONE_STATE");
        }
        if (outgoingCalls != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.CALL_PHONE");
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.READ_SMS");
        }
        if (readContacts != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.READ_CONTACTS");
        }
        if (writeSettings != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.ACTION_MANAGE_WRITE_SETTINGS");
        }
        if (write_settings != PackageManager.PERMISSION_GRANTED) {
            listPermisionNeeded.add("android.permission.WRITE_SETTINGS");
        }
        if (listPermisionNeeded.isEmpty()) {
            return true;
        }
        // The answer arrives in onRequestPermissionsResult under code 1000.
        requestPermissions(listPermisionNeeded.toArray(new String[listPermisionNeeded.size()]), 1000);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay settings screen opened with request code 123 answers here.
        onRequestPermissionsResult(requestCode, new String[0], new int[0]);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Rechecks the grant instead of reading resultCode. If the user still refused,
                // nothing happens.
                if (Settings.canDrawOverlays(this)) {
                    // If the service is already running, consent turns it off the same way the
                    // button does.
                    if (isServiceRunning(ChatHeadService.class)) {
                        try {
                            stopService(new Intent(this, ChatHeadService.class));
                            this.floatingButton.setImageResource(R.drawable.icon_video);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    showInterstitialAd();

                    this.floatingButton.setImageResource(R.drawable.icon_close);
                    stopService(new Intent(this, ChatHeadService.class));
                    startService(new Intent(this, ChatHeadService.class));
                    break;
                }
                break;
            case 1000:
                // Every entry starts as granted. A permission already held, and
                // therefore left out of the request, counts as granted, and the loop below
                // overwrites only the ones that were asked.
                Map<String, Integer> perms = new HashMap<>();
                perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_PHONE_STATE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.CALL_PHONE", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_SMS", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.READ_CONTACTS", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.ACTION_MANAGE_WRITE_SETTINGS", PackageManager.PERMISSION_GRANTED);
                perms.put("android.permission.WRITE_SETTINGS", PackageManager.PERMISSION_GRANTED);
                // When called from onActivityResult both arrays are empty, so this branch is
                // skipped and nothing is logged. The loop indexes grantResults with the
                // permissions index and depends on the two arrays having equal length.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Only six of the eight keys decide success; the two write-settings entries
                    // are stored but not tested. Example: if READ_SMS was asked and denied,
                    // PERMISSION_DENIED (-1) replaces its 0, this test fails, and the rationale
                    // check follows.
                    if (perms.get("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.READ_SMS") == PackageManager.PERMISSION_GRANTED && perms.get("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                        Log.e("MainPager", "sms & location services permission granted");
                        return;
                    }
                    Log.e("MainPager", "Some permissions are not granted ask again ");
                    // The dialog appears only when the platform says a rationale should be shown
                    // for at least one of the six. Otherwise the method returns without asking
                    // again.
                    if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE") || shouldShowRequestPermissionRationale("android.permission.CALL_PHONE") || shouldShowRequestPermissionRationale("android.permission.READ_SMS") || shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
                        showPermissionDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Cancel shares this listener and falls to default, which
                                    // does nothing.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Runs the whole request again, and that request lists
                                        // only the permissions still missing.
                                        MainPagerActivity.this.requestRuntimePermissions();
                                        return;
                                    default:
                                        return;
                                }
                            }
                        });
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Passes the same listener to both buttons, so the listener must tell them apart by its which
     * argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", okListener).create().show();
    }


    /**
     * Builds a new ad object on each call, with the placement id taken from resources. Only the
     * listener below holds it after this method returns.
     */
    private void showInterstitialAd() {

        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));

        // Show the interstitial as soon as it is ready
        interstitialAd.setAdListener(new InterstitialAdListener() {


            @Override
            public void onAdLoaded(Ad ad) {

                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();

                }

            }


            // A load failure is ignored, and the service start that triggered the ad goes on
            // without it.
            @Override
            public void onError(Ad ad, AdError error) {

            }


            @Override
            public void b(Ad ad) {

            }


            @Override
            public void c(Ad ad) {

            }


            @Override
            public void d(Ad ad) {

            }


            @Override
            public void e(Ad ad) {

            }

        });


        // Loading runs asynchronously. The caller continues at once, and onAdLoaded shows the ad
        // later if it loads.
        interstitialAd.loadAd();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
