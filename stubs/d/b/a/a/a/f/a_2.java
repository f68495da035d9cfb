// Stand-in for the StartApp SDK (not served here; an ad service, not rebuilt): a weak reference
// to a view.
package d.b.a.a.a.f;

import android.view.View;

import java.lang.ref.WeakReference;

public final class a_2 extends WeakReference<View> {
    public a_2(View view) {
        super(view);
    }
}
