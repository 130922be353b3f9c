/*
 * Runs a floating overlay: a draggable head with a menu to record, capture, review or open
 * settings, plus an ongoing notification with matching buttons. onCreate posts the notification,
 * and each onStartCommand rebuilds the overlay windows through initWindow, inflating the left or
 * right head layout according to the edge it last snapped to. One touch listener handles the
 * head's gestures: a short tap toggles the menu, a long press shows a remove target, and a drop on
 * that target stops the service. On release the head springs to the nearest edge and the service
 * restarts itself to re-inflate the head. Record and capture set the public static video size, run
 * a countdown overlay, then open the matching activity.
 */
package renvomex.screenrecorder.secretvideorecorder.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.helper.BroadcastReceiverCameraCapture;
import renvomex.screenrecorder.secretvideorecorder.helper.BroadcastReceiverRecordClick;
import renvomex.screenrecorder.secretvideorecorder.helper.BroadcastReceiverStopRecord;
import renvomex.screenrecorder.secretvideorecorder.helper.ClearNotification;
import renvomex.screenrecorder.secretvideorecorder.ui.DialogRecordingTool;
import renvomex.screenrecorder.secretvideorecorder.ui.MainPagerActivity;
import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;
import renvomex.screenrecorder.secretvideorecorder.ui.ScreenshotActivity;

import unnamed.NetworkUtils;
import unnamed.NotificationHelper;

public class ChatHeadService extends Service {
    /**
     * A snap runs SNAP_DURATION ms in total and updates every SNAP_INTERVAL ms, so up to 100 layout
     * updates happen per snap.
     */
    private static final long SNAP_INTERVAL = 5;
    private static final long SNAP_DURATION = 500;
    /**
     * Static, so these three fields are reassigned on every start and all code here works on
     * whichever head was added last.
     */
    public static ViewGroup chatHead;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams chatHeadParams;
    /**
     * Defaults hold until loadResolution runs; after that they always come from its table (640
     * there gives 640x360, not this 480).
     */
    public static int videoWidth = 640;
    public static int videoHeight = 480;
    /**
     * The four menu buttons inside the head, looked up in initViews and wired to their click
     * handlers in initWindow.
     */
    RelativeLayout captureMove, recordMove, reviewMove, settingMove;
    /**
     * Mirrors the menu's visibility: toggleMenu writes it and initViews reads it back when the
     * head is rebuilt.
     */
    boolean isExpanded = false;
    boolean isAdShowing = false;
    private RelativeLayout mainIcon, removeLayout;
    private LinearLayout menuLayout;
    private ImageView removeImage;
    private SharedPreferences prefs;
    /**
     * Head position at ACTION_DOWN; MOVE and UP add the finger's travel since the down event to
     * it.
     */
    private int initialX;
    private int initialY;
    /**
     * Set by snapToNearestEdge and read by initWindow to pick which head layout to inflate.
     */
    private boolean isLeftSide = true;
    private int initialTouchX;
    private int initialTouchY;
    /**
     * Usable display size in pixels, refreshed in initWindow and onConfigurationChanged; every
     * edge, clamp and remove-zone sum uses it.
     */
    private Point screenSize = new Point();
    private TextView countDownText;

    private Animation scaleUpAnim;
    private Animation fadeOutAnim;
    /**
     * Seconds still to show; read from the preference, then counted down by CountDownListener.
     */
    private int countDown;
    private View countDownView;
    private WindowManager.LayoutParams countDownParams;
    /**
     * Zero until initWindow picks an overlay type for the running API level; showCountDown reuses
     * it.
     */
    int windowType = 0;

    /**
     * On the first call only, stores as default the first resolution title that fits the real
     * display; then turns the stored width into a fixed width and height pair.
     */
    private void loadResolution() {
        if (!prefs.contains("example_list_resolution")) {
            String[] titles = getResources().getStringArray(R.array.pref_resolution_list_titles);
            final Point size = new Point();
            windowManager.getDefaultDisplay().getRealSize(size);
            int height = size.y;
            int width = size.x;
            ArrayList<String> resolutions = new ArrayList<>();
            for (String s : titles) {
                // Each title must read "WxH" with two integers, or split and parseInt throw here.
                String titleWidth = s.split("x")[0];
                String titleHeight = s.split("x")[1];
                // The title's first number is always compared with the display's longer side, so
                // the check works in either orientation. Example: a 1080x2340 portrait display
                // accepts "1920x1080", because 1920 <= 2340 and 1080 <= 1080.
                if (height > width) {
                    if (Integer.parseInt(titleWidth) <= height && Integer.parseInt(titleHeight) <= width) {
                        resolutions.add(s);
                    }
                } else if (Integer.parseInt(titleHeight) <= height && Integer.parseInt(titleWidth) <= width) {
                    resolutions.add(s);
                }
            }
            String[] array = resolutions.toArray(new String[resolutions.size()]);
            // If no title fits, nothing is saved and the getString below falls back to "1280x720".
            if (array.length > 0)
                prefs.edit().putString("example_list_resolution", array[0]).apply();
        }
        String resolution = prefs.getString("example_list_resolution", "1280x720");
        int w = 0;
        // A value without "x" is taken as the width by itself.
        if (resolution.contains("x")) {
            String width = resolution.split("x")[0];
            w = Integer.parseInt(width);
        } else {
            w = Integer.parseInt(resolution);
        }
        // Only the width picks the output size, so "2220x1080" yields 2220x1080. A width not
        // listed leaves both fields as they were.
        switch (w) {
            case 426:
                videoWidth = 426;
                videoHeight = 240;
                break;
            case 640:
                videoWidth = 640;
                videoHeight = 360;
                break;
            case 854:
                videoWidth = 854;
                videoHeight = 480;
                break;
            case 1024:
                videoWidth = 1024;
                videoHeight = 600;
                break;
            case 1280:
                videoWidth = 1280;
                videoHeight = 720;
                break;
            case 1920:
                videoWidth = 1920;
                videoHeight = 1080;
                break;
            case 2048:
                videoWidth = 2048;
                videoHeight = 1536;
                break;
            case 2220:
                videoWidth = 2220;
                videoHeight = 1080;
                break;
            case 2560:
                videoWidth = 2560;
                videoHeight = 1440;
                break;
            case 2960:
                videoWidth = 2960;
                videoHeight = 1440;
                break;
            default:
                break;
        }
    }

    /**
     * Opens the preferences, so it must run before loadResolution or showCountDown; initWindow
     * calls it right after inflating the head.
     */
    private void initViews() {
        prefs = getSharedPreferences("settings", MODE_PRIVATE);
        captureMove = chatHead.findViewById(R.id.capture_move);
        recordMove = chatHead.findViewById(R.id.record_move);
        reviewMove = chatHead.findViewById(R.id.review_move);
        settingMove = chatHead.findViewById(R.id.setting_move);
        menuLayout = chatHead.findViewById(R.id.linear);
        // The head is inflated anew on every start, so the menu keeps the state the last tap left.
        menuLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        mainIcon = chatHead.findViewById(R.id.main_icon);
        // A non-numeric count-down preference throws NumberFormatException here.
        countDown = Integer.parseInt(prefs.getString("example_list_count_down", "3"));
    }

    /**
     * Returns from·e^(−0.055t)·cos(0.08t) for a tick count t from 0 to 100. At t = 0 this is from;
     * at t = 20 it is about −0.01·from; at t = 100 about −0.0006·from, so the head has settled
     * well before the timer ends.
     */
    private double dampedOscillation(long t, long from) {
        double decayingCoefficient = Math.exp(-0.055 * t);
        double freq = 0.08 * t;
        return (from * decayingCoefficient * Math.cos(freq));
    }


    /**
     * Flips the menu between shown and gone and keeps isExpanded in step with it.
     */
    private void toggleMenu() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
        isExpanded = menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Puts the remove target at the bottom centre. Example: a 1080x1920 screen, a 200x200 target
     * and a 69 px margin give x = 440 and y = 1920 − 269 = 1651.
     */
    private void centerRemoveView() {
        Log.d(NetworkUtils.TAG, "Into ChatHeadService.chathead_longclick() ");
        final WindowManager.LayoutParams removeParams = (WindowManager.LayoutParams) removeLayout.getLayoutParams();
        int bottomMargin = getBottomMarginPx();
        int removeY = screenSize.y - (removeLayout.getHeight() + bottomMargin);
        removeParams.x = (screenSize.x - removeLayout.getWidth()) / 2;
        removeParams.y = removeY;
        if (windowManager != null) {
            windowManager.updateViewLayout(removeLayout, removeParams);
        }
    }

    /**
     * 25 dp in pixels, rounded up; at density 2.75 that is ceil(68.75) = 69.
     */
    private int getBottomMarginPx() {
        return (int) Math.ceil(25 * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Re-reads the preference on every tap, so a changed setting applies at once. With 3, the
     * overlay shows 3, 2 and 1, each grown then faded, and then the target activity starts.
     */
    private void showCountDown(final int targetId) {
        countDown = Integer.parseInt(prefs.getString("example_list_count_down", "3"));
        if (countDown == 0) {
            Log.i("jj", "onReceive: c" + countDown);
            launchTarget(targetId);
        } else {
            // Inflated once and then reused; CountDownListener removes it from the window manager
            // before it can be added again.
            if (countDownView == null)
                countDownView = LayoutInflater.from(ChatHeadService.this).inflate(
                        R.layout.layout_count_down_timer, null);

            try {
                countDownParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        windowType,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);
                countDownParams.gravity = Gravity.CENTER;
                // Centered, not focusable, so key input still reaches the app below.
                windowManager.addView(countDownView, countDownParams);

                if (countDownText == null) {
                    countDownText = countDownView.findViewById(R.id.txt_count_down);
                }

                countDownText.setText(String.valueOf(countDown));
                scaleUpAnim = AnimationUtils.loadAnimation(ChatHeadService.this,
                        R.anim.scale_up);
                fadeOutAnim = AnimationUtils.loadAnimation(ChatHeadService.this,
                        R.anim.fade_out);
                fadeOutAnim.setAnimationListener(new CountDownListener(targetId));
                scaleUpAnim.setAnimationListener(new ScaleUpListener(targetId));
                countDownText.startAnimation(scaleUpAnim);

            } catch (Exception exception) {
                exception.printStackTrace();
                launchTarget(targetId);
            }
        }
    }

    /**
     * Builds both overlay windows, the hidden remove target and the head, and wires the head's
     * gestures and menu buttons. It runs again on every start, so it replaces any head and target
     * from the last start.
     */
    private void initWindow() {
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // INITIATE REMOVE IMAGE VIEW:
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The last start's remove target goes before a new one is added.
        if (removeLayout != null) {
            windowManager.removeView(removeLayout);
        }
        removeLayout = (RelativeLayout) inflater.inflate(R.layout.remove, null);

        // Later checks override earlier ones: API 26 and up get TYPE_APPLICATION_OVERLAY, 23 to 25
        // get TYPE_TOAST, and older versions get TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Not focusable, so key input goes to the app behind; FLAG_LAYOUT_NO_LIMITS lets the
        // window move past the screen edges, which the snap overshoot relies on.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain pixel offsets from the screen corner, as every
        // position sum here assumes.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // Stays hidden until a long press shows it.
        removeLayout.setVisibility(View.GONE);
        removeImage = removeLayout.findViewById(R.id.remove_img);
        windowManager.addView(removeLayout, params);

        if (isLeftSide) {
            chatHead = (ViewGroup) LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.chathead_left, null);
        } else {
            chatHead = (ViewGroup) LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.chathead_right, null);
        }
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            screenSize.set(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
        }

        // Same window flags and gravity as the remove target.
        chatHeadParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        chatHeadParams.gravity = Gravity.LEFT | Gravity.TOP;
        chatHeadParams.x = 0;
        // Each new head starts here. A snap timer from the last release keeps writing its own
        // params object, which holds the dragged y, to whatever head chatHead then holds. So the
        // new head ends at the snapped edge.
        chatHeadParams.y = 100;

        windowManager.addView(chatHead, chatHeadParams);

        // To move the view.
        chatHead.setOnTouchListener(new View.OnTouchListener() {
            long downTime;
            long upTime;
            // Posts the long-press runnable on the thread that builds this listener; UP cancels
            // it.
            Handler handler = new Handler();
            // The saved size of the remove image
            int savedHeight;
            int savedWidth;
            boolean isLongPress;
            boolean isOverRemove;

            // Fires after the finger has stayed down 600 ms; from then on MOVE checks the remove
            // zone.
            Runnable longClickRunnable =
                    new Runnable() {
                        @Override
                        public void run() {
                            Log.d(NetworkUtils.TAG, "Into runnable_longClick");
                            isLongPress = true;
                            removeLayout.setVisibility(View.VISIBLE);
                            centerRemoveView();
                        }
                    };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                WindowManager.LayoutParams layoutParams =
                        (WindowManager.LayoutParams) chatHead.getLayoutParams();
                int totalX = (int) event.getRawX();
                int totalY = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        handler.postDelayed(longClickRunnable, 600);
                        // Taken before any enlargement so that UP and leaving the zone can restore
                        // the image's normal size.
                        savedHeight = removeImage.getLayoutParams().height;
                        savedWidth = removeImage.getLayoutParams().width;
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        initialTouchX = totalX;
                        initialTouchY = totalY;
                        break;

                    case MotionEvent.ACTION_UP:
                        // Every release ends long-press mode and hides and shrinks the remove
                        // target, whatever the gesture was.
                        isLongPress = false;
                        removeLayout.setVisibility(View.GONE);
                        removeImage.getLayoutParams().height = savedHeight;
                        removeImage.getLayoutParams().width = savedWidth;
                        handler.removeCallbacks(longClickRunnable);
                        int yDiff = totalY - initialTouchY;

                        // A tap moves less than 5 px on each axis and lasts under 300 ms; only a
                        // tap toggles the menu, but the head still snaps after it.
                        if (!isOverRemove) {
                            if (Math.abs(totalX - initialTouchX) < 5 && Math.abs(yDiff) < 5) {
                                upTime = System.currentTimeMillis();
                                if (upTime - downTime < 300) {
                                    toggleMenu();
                                }
                            }
                            // Clamps y between 0 and screen − head − margin. Example: screen 1920,
                            // head 150, margin 69 turns 1800 into 1701.
                            int newy = yDiff + initialY;
                            int bottomMargin = getBottomMarginPx();

                            if (newy < 0)
                                newy = 0;
                            else if (newy + chatHead.getHeight() + bottomMargin > screenSize.y) {
                                newy = screenSize.y - (bottomMargin + chatHead.getHeight());
                            }
                            layoutParams.y = newy;
                            isOverRemove = false;
                            // The finger's x, not the head's, decides the edge.
                            snapToNearestEdge(totalX);
                        } else {
                            // A drop on the target ends the service; onDestroy then removes both
                            // windows.
                            stopService(new Intent(ChatHeadService.this, ChatHeadService.class));
                            isOverRemove = false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Head follows the finger by the same offset it had at the down event.
                        int newx = initialX + (totalX - initialTouchX);
                        int newy = initialY + (totalY - initialTouchY);
                        if (isLongPress) {
                            // The zone spans 1.5 image widths each side of centre and the bottom
                            // 1.5 image heights. With a 1080x1920 screen and a 100x100 image, that
                            // is x from 390 to 690 and y from 1770.
                            int removeViewPlaceLeft = (screenSize.x / 2) - (int) (savedWidth * 1.5);
                            int removeViewPlaceRight = (screenSize.x / 2) + (int) (savedWidth * 1.5);
                            int removeViewPlaceTop = screenSize.y - (int) (savedHeight * 1.5);
                            // Leaving the zone restores the normal image size and re-centres the
                            // target.
                            if (totalX < removeViewPlaceLeft || totalX > removeViewPlaceRight || totalY < removeViewPlaceTop) {
                                isOverRemove = false;
                                removeImage.getLayoutParams().height = savedHeight;
                                removeImage.getLayoutParams().width = savedWidth;
                                final WindowManager.LayoutParams removeParams =
                                        (WindowManager.LayoutParams) removeLayout.getLayoutParams();
                                int bottomMargin = getBottomMarginPx();
                                int removeY = screenSize.y - (removeLayout.getHeight() + bottomMargin);
                                removeParams.x = (screenSize.x - removeLayout.getWidth()) / 2;
                                removeParams.y = removeY;
                                windowManager.updateViewLayout(removeLayout, removeParams);
                            } else {
                                // Inside the zone, the size check enlarges the image only on the
                                // first move in. The head is then pinned centred on the target,
                                // not on the finger.
                                isOverRemove = true;
                                int removeX = (int) ((screenSize.x - (savedHeight * 1.5)) / 2);
                                int removeY = (int) (screenSize.y - ((savedWidth * 1.5) + getBottomMarginPx()));

                                if (removeImage.getLayoutParams().height == savedHeight) {
                                    removeImage.getLayoutParams().height = (int) (savedHeight * 1.5);
                                    removeImage.getLayoutParams().width = (int) (savedWidth * 1.5);
                                    WindowManager.LayoutParams removeParams =
                                            (WindowManager.LayoutParams) removeLayout.getLayoutParams();
                                    removeParams.x = removeX;
                                    removeParams.y = removeY;
                                    windowManager.updateViewLayout(removeLayout, removeParams);
                                }
                                int offsetX = Math.abs(removeLayout.getWidth() - chatHead.getWidth()) / 2;
                                layoutParams.x = offsetX + removeX;
                                layoutParams.y = Math.abs(removeLayout.getHeight() - chatHead.getHeight()) / 2 + removeY;
                                windowManager.updateViewLayout(chatHead, layoutParams);
                                // Skips the free-follow update below, so the head stays pinned.
                                break;
                            }
                        }
                        layoutParams.x = newx;
                        layoutParams.y = newy;
                        windowManager.updateViewLayout(chatHead, layoutParams);
                        break;
                    default:
                        Log.d(NetworkUtils.TAG, "view.setOnTouchListener  -> event.getAction() : default");
                        break;
                }
                // Claims every event, so MOVE and UP keep arriving here after the down event.
                return true;
            }
        });

        recordMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadResolution();
                // Resolution first, since the recording activity opens after the countdown.
                showCountDown(R.id.record_move);
            }
        });

        captureMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad loads in the background and shows whenever it finishes, so it can appear
                // during or after the countdown.
                showInterstitialAd();
                loadResolution();
                showCountDown(R.id.capture_move);
            }
        });

        reviewMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainPagerActivity.class);
                // NEW_TASK is required to start an activity from a Service context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        settingMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DialogRecordingTool.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Moves the head to x = 0 with a spring. The amplitude is the screen width minus the finger's
     * x, so the head enters from off the left edge. Example: screen 1080 and finger 300 give a
     * first x of about −780.
     */
    private void snapToLeft(final int from) {
        final long distance = screenSize.x - from;
        new CountDownTimer(SNAP_DURATION, SNAP_INTERVAL) {
            final WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) chatHead.getLayoutParams();
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks elapsed so far: millisUntilFinished falls from 500 to 0, so 250 gives (250
                // − 500) / −5 = 50.
                long tick = (millisUntilFinished - SNAP_DURATION) / -SNAP_INTERVAL;
                params.x = 0 - (int) dampedOscillation(tick, distance);
                // Until the restart adds the new head, the removed one has no window to update.
                if (chatHead.getParent() != null)
                    windowManager.updateViewLayout(chatHead, params);
            }

            @Override
            public void onFinish() {
                // Pins the exact edge, because the last tick may still carry a small offset.
                params.x = 0;
                if (chatHead.getParent() != null)
                    windowManager.updateViewLayout(chatHead, params);
            }
        }.start();
    }

    /**
     * Springs the head to screen width minus head width, overshooting by an amount that starts at
     * the finger's x. Example: screen 1080, head 150 and finger 900 give 930 + 900 at the first
     * tick, then settle at 930.
     */
    private void snapToRight(final int from) {
        new CountDownTimer(SNAP_DURATION, SNAP_INTERVAL) {
            final WindowManager.LayoutParams params =
                    (WindowManager.LayoutParams) chatHead.getLayoutParams();

            @Override
            public void onTick(long millisUntilFinished) {
                long tick = (millisUntilFinished - SNAP_DURATION) / -SNAP_INTERVAL;
                params.x = (screenSize.x - chatHead.getWidth()) + (int) dampedOscillation(tick, from);
                if (chatHead.getParent() != null)
                    windowManager.updateViewLayout(chatHead, params);
            }

            @Override
            public void onFinish() {
                params.x = screenSize.x - chatHead.getWidth();
                if (chatHead.getParent() != null)
                    windowManager.updateViewLayout(chatHead, params);
            }
        }.start();
    }

    private void snapToNearestEdge(int x) {
        // A finger exactly at the middle goes left.
        if (x <= screenSize.x / 2) {
            isLeftSide = true;
            snapToLeft(x);
        } else {
            isLeftSide = false;
            snapToRight(x);
        }
        // refresh view:
        windowManager.removeView(chatHead);
        startService(new Intent(ChatHeadService.this, ChatHeadService.class));
    }

    /**
     * Builds the ongoing notification whose custom view carries the record, review, settings,
     * camera, close and pause buttons.
     */
    private void showNotification() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_chatservice);
        // Every PendingIntent uses request code 0. They stay distinct only because each targets a
        // different component. FLAG_UPDATE_CURRENT keeps each button working on every press.
        PendingIntent actionRecord = PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiverRecordClick.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent actionReview = PendingIntent.getActivity(this, 0, new Intent(this, MainPagerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent actionSettings = PendingIntent.getActivity(this, 0, new Intent(this, DialogRecordingTool.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent actionCamera = PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiverCameraCapture.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent actionClose = PendingIntent.getBroadcast(this, 0, new Intent(this, ClearNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pause = PendingIntent.getBroadcast(this, 0, new Intent(this, BroadcastReceiverStopRecord.class), PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.noti_record_play, actionRecord);
        contentView.setOnClickPendingIntent(R.id.noti_record_preview, actionReview);
        contentView.setOnClickPendingIntent(R.id.noti_record_settings, actionSettings);
        contentView.setOnClickPendingIntent(R.id.noti_record_camera, actionCamera);
        contentView.setOnClickPendingIntent(R.id.noti_record_close, actionClose);
        contentView.setOnClickPendingIntent(R.id.pause, pause);

        // Fixed ID 123, so posting again replaces the notification rather than adding a second
        // one.
        NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationHelper.Builder notBuilder = new NotificationHelper.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(contentView);
        Notification notification = notBuilder.build();
        int APP_NOTI_ID = 123;
        mNM.notify(APP_NOTI_ID, notification);
    }

    /**
     * Starts the activity for the tapped menu item; any other id does nothing.
     */
    private void launchTarget(final int targetId) {
        if (targetId == R.id.record_move) {
            Intent intent = new Intent(getBaseContext(), RecordingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TASK with NEW_TASK clears the task that will hold RecordingActivity before
            // starting it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (targetId == R.id.capture_move) {
            Intent intent = new Intent(getBaseContext(), ScreenshotActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if (windowManager != null) {
                // The head window is removed, and no head returns until a later start builds one.
                windowManager.removeView(chatHead);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(NetworkUtils.TAG, "ChatHeadService.onBind()");

        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                windowManager.getDefaultDisplay().getSize(screenSize);
            } else {
                screenSize.set(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight());
            }
            WindowManager.LayoutParams layoutParams =
                    (WindowManager.LayoutParams) chatHead.getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(NetworkUtils.TAG, "ChatHeadService.onConfigurationChanged -> landscap");

                // Same clamp as on release, against the new height.
                if (layoutParams.y + (chatHead.getHeight() + getBottomMarginPx()) > screenSize.y) {
                    layoutParams.y = screenSize.y - (chatHead.getHeight() + getBottomMarginPx());
                    windowManager.updateViewLayout(chatHead, layoutParams);
                }
                // Any x that is not 0 and not past the width is re-snapped. Passing the full width
                // always picks the right edge, so a head between the edges goes right.
                if (layoutParams.x != 0 && layoutParams.x < screenSize.x) {
                    snapToNearestEdge(screenSize.x);
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(NetworkUtils.TAG, "ChatHeadService.onConfigurationChanged -> portrait");

                // In portrait only a head beyond the new width is moved, again to the right edge.
                if (layoutParams.x > screenSize.x) {
                    snapToNearestEdge(screenSize.x);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Posted once per service instance; restarts through onStartCommand don't repeat it.
        showNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (windowManager != null) {
            if (chatHead != null) {
                try {
                    // Wrapped because the head may already be detached, after a capture or a snap
                    // restart, and removeView throws for a view that is not attached.
                    windowManager.removeView(chatHead);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        }
        if (removeLayout != null) {
            windowManager.removeView(removeLayout);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getExtras();
        }

        // Every start rebuilds the overlay; the extras are read but not used.
        initWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    private void showInterstitialAd() {
        // A new ad object on each capture tap; it is shown from onAdLoaded as soon as loading
        // ends.
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void c(Ad ad) {
            }

            @Override
            public void d(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Checked again, so show runs only for an ad that reports itself loaded.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void b(Ad ad) {
            }

            @Override
            public void e(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Starts each digit: makes the text visible, then chains the fade-out when the grow ends.
     */
    class ScaleUpListener implements Animation.AnimationListener {
        int targetId;

        private ScaleUpListener(int targetId) {
            this.targetId = targetId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            countDownText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            countDownText.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Ends each digit: counts down and grows the next digit while more than one is left, else
     * removes the overlay and starts the target.
     */
    class CountDownListener implements Animation.AnimationListener {
        int targetId;

        private CountDownListener(int targetId) {
            this.targetId = targetId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (countDown > 1) {
                countDown--;
                Log.i("jj", "onAnimationEnd: " + countDown);
                countDownText.setText(String.valueOf(countDown));
                countDownText.startAnimation(scaleUpAnim);
            } else {
                Log.i("jj", "onAnimationEnd:record " + countDown);
                windowManager.removeView(countDownView);
                launchTarget(targetId);
            }
        }
    }
}
