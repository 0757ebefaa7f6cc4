// Stand-in for Google Mobile Ads 19.x com.google.android.gms.ads.formats.UnifiedNativeAd (not served
// here). No ad is ever loaded, so no instance is made by the stand-ins.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
