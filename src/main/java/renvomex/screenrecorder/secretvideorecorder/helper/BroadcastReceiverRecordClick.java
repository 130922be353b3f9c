/*
 * Starts RecordingActivity when its broadcast arrives, but only if ChatHeadService is found
 * running; otherwise it shows a toast asking the user to start the service. The countdown length
 * comes from the "settings" preferences. A count of 0 opens the recording screen at once. Any
 * other count shows an overlay number through the service's static window manager and window type,
 * and two animation listeners loop over it until it reaches 1. If the overlay cannot be set up,
 * the activity is started directly instead.
 */
package renvomex.screenrecorder.secretvideorecorder.helper;

import android.app.ActivityManager;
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
import android.widget.Toast;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;
import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;

public class BroadcastReceiverRecordClick extends BroadcastReceiver {

    private WindowManager.LayoutParams layoutParams;


    /**
     * Inflated on the first countdown and kept for later broadcasts to this same instance; each
     * countdown adds it to the window and the last fade-out removes it.
     */
    private View countDownView;
    private SharedPreferences preferences;
    private TextView countDownText;
    private Animation scaleUpAnimation, fadeOutAnimation;
    /**
     * Current number shown; reset from preferences each time a countdown starts and decremented by
     * FadeOutListener.
     */
    private int countDown;

    /**
     * Method is used to show count down numbers before the recording is start.
     *
     * @param context context.
     */
    private void startCountDown(Context context) {


        // Defaults to 3 when nothing is stored; a non-numeric string throws here, and onReceive
        // only logs it, so recording does not start.
        countDown = Integer.parseInt(preferences.getString("example_list_count_down", "3"));

        final Intent startRecording = new Intent(context, RecordingActivity.class);
        if (countDown == 0) {

            startRecording.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK lets a receiver start an activity, and CLEAR_TASK with it clears any
            // existing task of that activity so the recording screen starts as a fresh task.
            startRecording.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(startRecording);

        } else {
            if (countDownView == null) {

                countDownView = LayoutInflater.from(context).inflate(R.layout.layout_count_down_timer, null);
            }
            try {
                // The overlay uses the chat head's window type so it can sit above other apps; an
                // unset chatHeadParams throws here and leads to the fallback below.
                layoutParams = new WindowManager.LayoutParams(

                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        ChatHeadService.chatHeadParams.type,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                layoutParams.gravity = Gravity.CENTER;
                ChatHeadService.windowManager.addView(countDownView, layoutParams);


                // Looked up once, together with the reused countDownView.
                if (countDownText == null) {
                    countDownText = countDownView.findViewById(R.id.txt_count_down);
                }

                countDownText.setText(String.valueOf(countDown));


                // Both animations are loaded again on every broadcast, and each gets a listener
                // that starts the other. A count of 2 shows 2 then 1, each with a scale-up and a
                // fade-out, and then recording opens.
                scaleUpAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                fadeOutAnimation.setAnimationListener(new FadeOutListener(context));
                scaleUpAnimation.setAnimationListener(new ScaleUpListener(context));
                countDownText.startAnimation(scaleUpAnimation);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed overlay setup falls back to opening the recording screen with the same
                // flags as a count of 0.
                final Intent startRecording2 = new Intent(context, RecordingActivity.class);
                startRecording2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startRecording2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(startRecording2);
            }

        }


    }

    /**
     * Method is used to check weather service is running or not.
     *
     * @param context      context of calling class.
     * @param serviceClass service class which you want to check.
     * @return boolean;
     */
    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
        // Finds a running service by comparing each entry's class name with the given class's
        // name. On newer Android versions getRunningServices reports only the caller's own
        // services, which covers this app's ChatHeadService.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Must be set before startCountDown reads the count from it.
            preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            // The countdown relies on the service's static window fields, so it runs only while
            // that service is reported running.
            if (isServiceRunning(context, ChatHeadService.class)) {
                startCountDown(context);
            } else {
                Toast.makeText(context, "Please Start Service ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }


    }

    /**
     * Class is used to listen the fade_out animation events and according to count down time,
     * the next number is shown or the recording screen is opened.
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
            // Counts of 1 or less, including negatives, finish after the current fade-out instead
            // of looping again.
            if (countDown > 1) {
                countDown--;
                Log.i("jj", "onAnimationEnd: " + countDown);
                countDownText.setText(String.valueOf(countDown));
                countDownText.startAnimation(scaleUpAnimation);
            } else {
                Log.i("jj", "onAnimationEnd:record " + countDown);
                // The overlay is taken down before the recording screen opens, so the same view
                // can be added again next time.
                ChatHeadService.windowManager.removeView(countDownView);
                Intent startRecording2 = new Intent(context, RecordingActivity.class);
                startRecording2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startRecording2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(startRecording2);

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
            // Shows the number each time a scale-up cycle begins.
            countDownText.setVisibility(View.VISIBLE);

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Hands over to fade-out, and its listener either continues the loop or ends it.
            countDownText.startAnimation(fadeOutAnimation);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
