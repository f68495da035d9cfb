package com.dravenex.vpn;

import android.util.Log;

/**
 * Listener for MainActivity's interstitial. It displays the ad as soon as it loads.
 */
class InterstitialAdListener extends com.google.android.gms.ads.b_2 {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }


    // Admob interstitial ad event listener methods
    @Override
    public void d() {
        Log.d(MainActivity.logTag, "interstitial ad loaded");
        // Code to be executed when an ad finishes loading.
        activity.interstitialAd.b();
        super.d();
    }

    @Override
    public void e() {
        Log.d(MainActivity.logTag, "interstitial ad opened");
        // Code to be executed when the ad is displayed.
        super.e();
    }
}
