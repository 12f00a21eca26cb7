// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest), which can't be had here.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad could be served for the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
