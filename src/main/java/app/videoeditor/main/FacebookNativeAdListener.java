/*
 * Routes the native ad SDK's callbacks to the video player activity. A successful load binds the
 * ad held in the activity, and an error falls back to the player's requestAdmobNativeAd. Clicks,
 * impressions and media downloads are ignored.
 */
package app.videoeditor.main;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.fendeno.pictomoviecreat.video_maker_videoPlay;

/**
 * The player's Facebook native ad: bound once it loads; on an error the player asks for the AdMob
 * native ad.
 */
public class FacebookNativeAdListener implements NativeAdListener {
    public final video_maker_videoPlay activity;

    public FacebookNativeAdListener(video_maker_videoPlay activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        video_maker_videoPlay.requestAdmobNativeAd(activity);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This binds the activity's facebookNativeAd field, not the ad argument, so the activity
        // must have stored the ad it loads there before this fires.
        activity.bindFacebookAd(activity.facebookNativeAd);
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
