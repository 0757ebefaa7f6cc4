// Stand-in for Google Mobile Ads 19.x com.google.android.gms.ads.AdListener (not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
