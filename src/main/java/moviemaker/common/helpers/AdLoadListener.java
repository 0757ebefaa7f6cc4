/*
 * Handles a failed ad load by showing the exit screen's fallback layout and removing the ad
 * container from the layout, the reverse of the success path in UnifiedAdLoadedListener.
 */
package moviemaker.common.helpers;

import android.view.View;

import com.fendeno.pictomoviecreat.BackActivity;
import com.google.android.gms.ads.AdListener;

/**
 * When the exit screen's Google native ad fails, the big placeholder stays and the ad area hides.
 */
public class AdLoadListener extends AdListener {
    public final BackActivity activity;

    public AdLoadListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempBigLayout.setVisibility(View.VISIBLE);
        activity.adPlaceholder.setVisibility(View.GONE);
    }
}
