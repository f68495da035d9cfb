// Stand-in for Facebook Audience Network (not served here; an ad service, not rebuilt).
package com.facebook.ads;

public interface Ad {
}
