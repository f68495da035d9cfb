// Stand-in for the StartApp SDK's ad session (not served here; an ad service, not rebuilt): its
// id, its main view, whether it is active, and its references to other views.
package d.b.a.a.a.b;

import android.view.View;

import d.b.a.a.a.f.a_2;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    private final String id;
    private final View mainView;
    private final boolean active;
    private final List<a_2> references = new ArrayList<>();

    public b_2(String id, View mainView, boolean active) {
        this.id = id;
        this.mainView = mainView;
        this.active = active;
    }

    public View g() {
        return mainView;
    }

    public boolean h() {
        return active;
    }

    public String f() {
        return id;
    }

    public List<a_2> c() {
        return references;
    }
}
