// Stand-in for Facebook's app events logger (needs the maker's app id and servers; an analytics
// service, not rebuilt): events are written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class p {
    private final String packageName;

    private p(Context context) {
        packageName = context.getPackageName();
    }

    public static p b(Context context) {
        return new p(context);
    }

    public void a(String eventName) {
        Log.i("AppEvents", packageName + ": " + eventName);
    }
}
