// Stand-in for Google Mobile Ads (not served here; an ad service, not rebuilt): MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class j {
    private j() {
    }

    public static void a(Context context) {
        // Only logs here; the library initializes the SDK.
        Log.d("MobileAds", "initialized (stand-in, serves placeholder ads only)");
    }
}
