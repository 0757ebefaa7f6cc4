// Stand-in for Google Mobile Ads 19.x com.google.android.gms.ads.AdLoader (not served here): a load
// never fills; it reports AdRequest.ERROR_CODE_NO_FILL to its AdListener, posted on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    public AdListener listener;

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public static class Builder {
        public AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is dropped, since no ad ever loads here; the library keeps it to hand
         * loaded ads over.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.listener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
