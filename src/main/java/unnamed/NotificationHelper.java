/*
 * Wraps NotificationCompat.Builder so each builder posts to the "screen_recorder" channel, which
 * is created on API 26 and later whenever a builder is made. The overridden setters return this
 * builder's own type, so chained calls stay on Builder.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Builds the app's notifications on its own channel, which API 26 and later need before anything
 * shows.
 */
public final class NotificationHelper {
    static final String CHANNEL_ID = "screen_recorder";

    public static class Builder extends NotificationCompat.Builder {
        public Builder(Context context) {
            super(context, CHANNEL_ID);
            // Creating a channel whose id already exists leaves that channel in place, so making a
            // builder per notification is harmless. IMPORTANCE_LOW shows notifications without
            // sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Screen recorder", NotificationManager.IMPORTANCE_LOW));
            }
        }

        /**
         * Each override calls the parent setter and returns this as Builder, so a chain such as
         * setSmallIcon(...).setOngoing(true) keeps the subtype.
         */
        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public Builder setOngoing(boolean ongoing) {
            super.setOngoing(ongoing);
            return this;
        }

        @Override
        public Builder setContent(RemoteViews views) {
            super.setContent(views);
            return this;
        }
    }
}
