// Stand-in for Facebook Audience Network 5.x com.facebook.ads.AudienceNetworkAds (not served here).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * This does nothing here; the library's initialize starts the Audience Network SDK.
     */
    public static void initialize(Context context) {
    }
}
