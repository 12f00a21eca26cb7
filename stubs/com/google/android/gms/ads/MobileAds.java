// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds), which can't be had here.
// It serves no ads and opens no network connection.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to set up: the stand-in has no ad service to connect to. */
    public static void initialize(Context context, String applicationCode) {
    }
}
