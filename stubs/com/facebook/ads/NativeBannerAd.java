// Stand-in for Facebook Audience Network (an ad service, not rebuilt).
// loadAd answers later on the main looper, as a network would, with a placeholder ad whose
// texts say that it is a test ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;
    private final List<View> registeredViews = new ArrayList<>();

    /**
     * Context and placementId are ignored, so every instance serves the same ad.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds here; onError and onLoggingImpression are never called, unlike the library.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdSocialContext() {
        return "This is a test ad";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public String getAdCallToAction() {
        return "Learn More";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public void registerViewForInteraction(View adView, AdIconView iconView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
            registeredViews.add(view);
        }
    }
}
