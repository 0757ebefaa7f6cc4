// Stand-in for Google Mobile Ads 19.x com.google.android.gms.ads.AdView (not served here): an empty
// banner view; loadAd never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The unit id is ignored, so loadAd never checks it, unlike the library, which needs the unit
     * id and size set first.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Never fills; no listener is set on a banner here, so nothing is reported. */
    public void loadAd(AdRequest request) {
    }
}
