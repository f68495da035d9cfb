/*
 * Receives load events for the native banner ad that MainActivity creates in onCreate, and passes
 * a loaded ad to showNativeAd; the remaining callbacks only log.
 */
package com.dravenex.vpn;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeBannerAdListener implements NativeAdListener {
    final MainActivity activity;

    NativeBannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    // Native banner ad event listener methods
    @Override
    public void onError(Ad ad, AdError adError) {
        // A failed load is only logged and nothing retries it, so the banner container stays
        // empty.
        Log.e(MainActivity.logTag, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(MainActivity.logTag, "Native ad is loaded and ready to be displayed!");
        // Ignore ads other than the current one
        if (activity.nativeBannerAd == null || activity.nativeBannerAd != ad) {
            return;
        }
        // Passing the field rather than the ad argument makes no difference here, because the
        // check above proved they are the same object.
        activity.showNativeAd(activity.nativeBannerAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(MainActivity.logTag, "Native ad clicked!");

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(MainActivity.logTag, "Native ad impression logged!");

    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e(MainActivity.logTag, "Native ad finished downloading all assets.");
    }
}
