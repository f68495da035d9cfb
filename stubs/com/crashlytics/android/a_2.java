// Stand-in for Crashlytics (not served here; a crash-reporting service, not rebuilt): the kit
// logs an uncaught exception and hands it on to the handler that was there before.
package com.crashlytics.android;

import android.util.Log;

public class a_2 implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previous;

    public void start() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("Crashlytics", "Uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
