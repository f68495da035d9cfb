// Stand-in for Google Mobile Ads (not served here; an ad service, not rebuilt): an ad request,
// built by d_2.a_2's a().
package com.google.android.gms.ads;

public final class d_2 {
    private d_2() {
    }

    public static final class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
