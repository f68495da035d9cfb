// Stand-in for Facebook Audience Network (an ad service, not rebuilt).
package com.facebook.ads;

/**
 * Declares nothing here, unlike the library's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
