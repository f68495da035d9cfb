// Stand-in for the StartApp SDK (not served here; an ad service, not rebuilt): the states of a
// view in an ad-session pass.
package d.b.a.a.a.h;

public final class f_2 {
    public static final int a = 1;
    public static final int b = 2;
    public static final int c = 3;

    private f_2() {
    }
}
