/*
 * Keeps one shared interstitial ad in a static field. create builds it on the splash's application
 * context and starts a load. load asks for a new ad only when none is loaded, and showOrLoad shows
 * a filled ad or else asks for one.
 */
package app.media.core;

import com.fendeno.data.Glob;
import com.fendeno.pictomoviecreat.video_maker_SplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial ad: the splash creates it with Glob.google_inter_ad once the remote ids are in,
 * screens load it again, and Home or a skipped rate prompt shows it when it has filled.
 */
public class InterstitialAdHelper {
    public static InterstitialAd interstitialAd;

    public static void create(video_maker_SplashActivity activity) {
        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(Glob.google_inter_ad);
        load();
    }

    public static void load() {
        // Before create runs, the field is null and this does nothing; an ad that is already
        // loaded is not requested again.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void showOrLoad() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            load();
        }
    }

    public static void onRatePromptSkipped() {
        showOrLoad();
    }
}
