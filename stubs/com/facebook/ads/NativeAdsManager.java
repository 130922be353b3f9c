// Stand-in for the Facebook Audience Network ad service (not rebuilt here): loads no native ads and
// tells the listener so.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdBase.MediaCacheFlag flag) {
        if (listener != null) {
            listener.onAdError(AdError.NO_FILL);
        }
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
