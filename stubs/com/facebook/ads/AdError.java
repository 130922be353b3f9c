// Stand-in for the Facebook Audience Network ad service (not rebuilt here): the error every load reports.
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError();
}
