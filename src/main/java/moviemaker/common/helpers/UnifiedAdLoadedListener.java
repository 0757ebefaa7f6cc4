/*
 * Each loaded native ad replaces the previous one held by BackActivity: the old ad is destroyed, a
 * fresh ads_native_google view is filled by populateAdView, and that view becomes the container's
 * only child.
 */
package moviemaker.common.helpers;

import android.view.View;

import com.fendeno.pictomoviecreat.BackActivity;
import com.fendeno.pictomoviecreat.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The exit screen's Google native ad: replaces the previous one and takes the place of the big
 * placeholder.
 */
public class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BackActivity activity;

    public UnifiedAdLoadedListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        // The visibility swap happens only when the container is hidden, as AdLoadListener leaves
        // it after a failure; otherwise the layout stays as it is.
        if (activity.adPlaceholder.getVisibility() == View.GONE) {
            activity.adPlaceholder.setVisibility(View.VISIBLE);
            activity.tempBigLayout.setVisibility(View.GONE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        activity.populateAdView(ad, adView);
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(adView);
    }
}
