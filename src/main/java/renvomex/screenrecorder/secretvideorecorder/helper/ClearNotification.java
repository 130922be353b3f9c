/*
 * Cancels notifications when its broadcast arrives: first the one posted with id 123, then every
 * notification this app still shows.
 */
package renvomex.screenrecorder.secretvideorecorder.helper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ClearNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(123);
            notificationManager.cancelAll();
        } catch (Exception e) {
            // A failure is only logged, and the broadcast is otherwise ignored.
            Log.e("error", e.toString());
        }
    }
}
