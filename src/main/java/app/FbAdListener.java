/*
 * Connects the native ad SDK's callbacks to video_maker_HomeActivirty. A load shows the activity's
 * stored ad, and an error falls back to the other network's native ad. Clicks, impressions and
 * media downloads are ignored.
 */
package app;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;

/**
 * Home's Facebook native ad: shown once it loads; on an error Home asks for the Google native ad.
 */
public class FbAdListener implements NativeAdListener {
    public final video_maker_HomeActivirty activity;

    public FbAdListener(video_maker_HomeActivirty activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        video_maker_HomeActivirty.requestGoogleNativeAd(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad argument is not read; the activity's fbNativeAd field is what gets shown.
        activity.populateFbAd(activity.fbNativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
