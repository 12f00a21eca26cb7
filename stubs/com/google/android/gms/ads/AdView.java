// Stand-in for the real Google Mobile Ads SDK (com.google.android.gms.ads.AdView), which can't be had here.
// A plain view that shows nothing: every load reports that no ad was served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** There is no ad service here, so the listener is told, later on the UI thread, that none was served. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }
}
