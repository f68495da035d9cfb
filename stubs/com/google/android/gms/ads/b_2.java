// Stand-in for Google Mobile Ads (not served here; an ad service, not rebuilt): the ad listener
// base, d() when an ad has loaded, e() when it is opened.
package com.google.android.gms.ads;

public abstract class b_2 {
    public void d() {
    }

    public void e() {
    }
}
