// Stand-in for Facebook Audience Network 5.x com.facebook.ads.Ad (not served here).
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
