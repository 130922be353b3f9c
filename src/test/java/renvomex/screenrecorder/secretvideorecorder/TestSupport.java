package renvomex.screenrecorder.secretvideorecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

import renvomex.screenrecorder.secretvideorecorder.service.ChatHeadService;

/** What the Android system does around the app in these tests. */
public final class TestSupport {
    /** The chat head service is listed as running, as ActivityManager lists a started service. */
    public static void chatHeadServiceRunning() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ChatHeadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** The user's answer to the screen-capture consent an activity asked for. */
    public static void answerCaptureConsent(Activity activity, boolean granted) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // The system's consent hands over a projection token under this extra.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(activity).receiveResult(request, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }
}
