package renvomex.screenrecorder.secretvideorecorder.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import renvomex.screenrecorder.secretvideorecorder.R;
import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;
import renvomex.screenrecorder.secretvideorecorder.ui.RecordingActivity;

/**
 * Stops recording, turns off the touch indicator, clears notifications, and puts the chat head
 * back if its service is running.
 */
public class BroadcastReceiverStopRecord extends BroadcastReceiver {

    /**
     * Method used to check weather the service is running or not.
     * @param context context of calling class.
     * @param serviceClass service which you want to check.
     * @return boolean.
     */
    private boolean isServiceRunning(Context context, Class<?> serviceClass) {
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
            RecordingActivity.stopRecording();
            Toast.makeText(context, context.getString(R.string.record_stop), Toast.LENGTH_SHORT).show();
            // Writing Settings.System needs the write-settings permission, and from Android 6
            // the platform refuses this hidden key. A refusal skips only this step.
            try {
                Settings.System.putInt(context.getContentResolver(), "show_touches", 0);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll also clears notifications this app posted under other ids.
            notificationManager.cancel(123);
            notificationManager.cancelAll();
            if (isServiceRunning(context, ChatHeadService.class)) {
                // addView throws if the chat head is already attached. The catch only logs it.
                ChatHeadService.windowManager.addView(ChatHeadService.chatHead, ChatHeadService.chatHeadParams);

            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }


    }
}
