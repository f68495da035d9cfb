// Stand-in for Facebook Audience Network (an ad service, not rebuilt).
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Only logs here; the library initializes the SDK.
        Log.d("AudienceNetworkAds", "initialized (stand-in, serves placeholder ads only)");
    }
}
