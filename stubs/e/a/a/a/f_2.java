// Stand-in for Fabric (not served here; a crash-reporting service, not rebuilt): starts the
// crash-reporting kit once.
package e.a.a.a;

import android.content.Context;

import com.crashlytics.android.a_2;

public final class f_2 {
    private f_2() {
    }

    public static void a(Context context, a_2 kit) {
        // Real Fabric.with tracks one instance rather than checking the crash handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof a_2)) {
            kit.start();
        }
    }
}
