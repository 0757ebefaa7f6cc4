// Stand-in for Facebook Audience Network 5.x com.facebook.ads.NativeAdListener (not served here),
// with the methods of its parent com.facebook.ads.AdListener declared in it.
package com.facebook.ads;

public interface NativeAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onMediaDownloaded(Ad ad);
}
