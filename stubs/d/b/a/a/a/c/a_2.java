// Stand-in for the StartApp SDK's ad-session registry (not served here; an ad service, not
// rebuilt): the live ad sessions.
package d.b.a.a.a.c;

import d.b.a.a.a.b.b_2;

import java.util.ArrayList;
import java.util.Collection;

public final class a_2 {
    private static final a_2 instance = new a_2();
    private final ArrayList<b_2> sessions = new ArrayList<>();

    public static a_2 a() {
        return instance;
    }

    public Collection<b_2> c() {
        return sessions;
    }
}
