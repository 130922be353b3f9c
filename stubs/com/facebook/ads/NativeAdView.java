// Stand-in for the Facebook Audience Network ad service (not rebuilt here): the native ad sizes.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }
}
