// Stand-in for the StartApp SDK's view checks (not served here; an ad service, not rebuilt).
package d.b.a.a.a.e;

import android.view.View;

public final class c_2 {
    private c_2() {
    }

    /** True when the view is shown (visible). */
    public static boolean c(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
