// Stand-in for the Facebook Audience Network ad service (not rebuilt here): the media cache choices.
package com.facebook.ads;

public class NativeAdBase {
    public enum MediaCacheFlag {
        ALL
    }
}
