// Stand-in for Facebook Audience Network (an ad service, not rebuilt): the
// AdChoices mark, shown as a plain label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    /**
     * ad and layout are ignored here; the library's view uses them.
     */
    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
