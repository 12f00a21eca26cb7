// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms.ads.AdListener), which can't be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
