// Stand-in for Facebook Audience Network 5.x com.facebook.ads.AdOptionsView (not served here).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * The ad and layout are ignored and nothing is drawn, unlike the library's view, which shows
     * the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
