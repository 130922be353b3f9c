/*
 * Handles a broadcast by reading a countdown length from the "settings" preferences. It then
 * either opens ScreenshotActivity at once or first plays a countdown overlay above other apps. The
 * overlay is added through the window manager and window type that ChatHeadService holds in static
 * fields, so those must be set before the countdown can show. Two animation listeners hand control
 * back and forth: scale-up ends by starting fade-out, and fade-out either lowers the count and
 * restarts scale-up or removes the overlay and opens the screen. A failure while setting up the
 * overlay falls back to opening the screen directly.
 */
package renvomex.screenrecorder.secretvideorecorder.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;
import renvomex.screenrecorder.secretvideorecorder.ui.ScreenshotActivity;

/**
 * Shows a countdown overlay above other apps, then opens ScreenshotActivity. A count of 0 skips
 * the overlay and opens the screen at once.
 */
public class BroadcastReceiverCameraCapture extends BroadcastReceiver {

    private WindowManager.LayoutParams layoutParams;


    /**
     * Inflated only once, then reused by later broadcasts to this same receiver instance; it is
     * added to the window at each countdown and removed when the count finishes.
     */
    private View countDownView;
    private SharedPreferences preferences;
    private TextView countDownText;
    private Animation scaleUpAnimation, fadeOutAnimation;
    /**
     * The number on screen, read from preferences at the start of each countdown and lowered only
     * by FadeOutListener.
     */
    private int countDown;

    /**
     * Method is used to show count down numbers before the screenshot screen is opened.
     *
     * @param context context.
     */
    private void startCountDown(final Context context) {


        // The count is stored as a string and defaults to 3; a non-numeric value makes parseInt
        // throw, which onReceive catches and logs, so nothing opens.
        countDown = Integer.parseInt(preferences.getString("example_list_count_down", "3"));

        final Intent screenshotIntent = new Intent(context, ScreenshotActivity.class);
        if (countDown == 0) {

            // NEW_TASK is needed because the activity is started from a receiver context rather
            // than from an activity.
            screenshotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(screenshotIntent);
            // The chat head view is taken off screen here and in the fallback below, but not on
            // the countdown path; the guard skips it when the service has not set its window
            // manager.
            if (ChatHeadService.windowManager != null) {
                ChatHeadService.windowManager.removeView(ChatHeadService.chatHead);
            }

        } else {
            if (countDownView == null) {

                countDownView = LayoutInflater.from(context).inflate(R.layout.layout_count_down_timer, null);
            }
            try {
                // The overlay borrows the chat head's window type so it can draw above other apps;
                // if chatHeadParams is still null this throws and the catch block opens the screen
                // directly.
                layoutParams = new WindowManager.LayoutParams(

                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        ChatHeadService.chatHeadParams.type,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                layoutParams.gravity = Gravity.CENTER;
                ChatHeadService.windowManager.addView(countDownView, layoutParams);


                if (countDownText == null) {
                    countDownText = countDownView.findViewById(R.id.txt_count_down);
                }

                countDownText.setText(String.valueOf(countDown));


                // Fresh animations are loaded on each broadcast, and each listener starts the
                // other animation. For a count of 3 the text shows 3, 2 and 1, each scaling up
                // then fading out, and after the third fade-out the screen opens.
                scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                fadeOutAnimation.setAnimationListener(new FadeOutListener(context));
                scaleUpAnimation.setAnimationListener(new ScaleUpListener(context));
                countDownText.startAnimation(scaleUpAnimation);
            } catch (Exception e) {
                e.printStackTrace();
                // A setup failure, such as a refused overlay window or unset service fields, skips
                // the countdown and behaves like a count of 0.
                final Intent screenshotIntent2 = new Intent(context, ScreenshotActivity.class);
                screenshotIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(screenshotIntent2);

                if (ChatHeadService.windowManager != null) {
                    ChatHeadService.windowManager.removeView(ChatHeadService.chatHead);
                }

            }

        }


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Preferences must be loaded before startCountDown, which reads the count from them.
            preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

            startCountDown(context);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }


    }

    /**
     * Class is used to listen the fade_out animation events and according to count down time,
     * the next number is shown or the screenshot screen is opened.
     */
    class FadeOutListener implements Animation.AnimationListener {
        Context context;

        private FadeOutListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A count of 1 or less, including a negative stored value, ends the loop after this
            // single fade-out.
            if (countDown > 1) {
                countDown--;
                Log.i("jj", "onAnimationEnd: " + countDown);
                countDownText.setText(String.valueOf(countDown));
                countDownText.startAnimation(scaleUpAnimation);
            } else {
                Log.i("jj", "onAnimationEnd:record " + countDown);


                // Removing the overlay ends the countdown, and the same view can then be added
                // again by a later broadcast.
                ChatHeadService.windowManager.removeView(countDownView);
                final Intent screenshotIntent = new Intent(context, ScreenshotActivity.class);
                screenshotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(screenshotIntent);

            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


    /**
     * Class is used to listen the scale_up animation events and according to this,
     * the fade_out animation is start.
     */
    class ScaleUpListener implements Animation.AnimationListener {
        Context context;

        private ScaleUpListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Makes the number visible as each scale-up cycle begins, whatever state the previous
            // fade-out left it in.
            countDownText.setVisibility(View.VISIBLE);

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Chains to fade-out, whose listener decides whether another cycle follows.
            countDownText.startAnimation(fadeOutAnimation);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
