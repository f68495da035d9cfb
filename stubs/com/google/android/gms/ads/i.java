// Stand-in for Google Mobile Ads (not served here; an ad service, not rebuilt): the interstitial.
// A load answers later on the main looper with a placeholder ad; b() shows a loaded ad once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class i {
    private String adUnitId;
    private b_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and every load succeeds; the failure callback is never called, unlike
     * the library.
     */
    public void a(d_2 request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before the ad is loaded");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.d();
            }
        });
    }

    public void b() {
        if (!loaded) {
            Log.w("InterstitialAd", "The interstitial wasn't loaded yet");
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "showing placeholder interstitial for " + adUnitId);
        if (listener != null) {
            listener.e();
        }
    }
}
