// Stand-in for the StartApp SDK (not served here; an ad service, not rebuilt): reports an event
// by logging it.
package com.startapp.android.publish.adsCommon.g;

import android.content.Context;
import android.util.Log;

public final class f_2 {
    private f_2() {
    }

    public static void a(Context context, d_2 kind, String where, String message, String details) {
        Log.w("StartAppEvents", kind + " in " + where + ": " + message + " " + details);
    }
}
