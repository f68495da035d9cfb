// Stand-in for the StartApp SDK (not served here; an ad service, not rebuilt): kinds of event.
package com.startapp.android.publish.adsCommon.g;

public enum d_2 {
    GENERAL,
    EXCEPTION
}
