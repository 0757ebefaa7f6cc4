/*
 * Holds process-wide static settings: server URLs, ad unit identifiers for two ad networks, a
 * showmusic value and a connectivity check. The fields are public and non-final, so any class can
 * read or replace them at runtime.
 */
package com.fendeno.data;

import android.content.Context;
import android.net.ConnectivityManager;

public class Glob {
    /**
     * Must end in "/", because APIClient throws when the last path segment of its base URL is not
     * empty.
     */
    public static String More_Url = "http://203.0.113.10/";
    public static String Audio_Url = "http://203.0.113.10:3030/audiostatus";

    public static String native_admob_ad = "YOUR_NATIVE_AD_UNIT_ID";
    public static String google_inter_ad = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String google_native_banner = "YOUR_NATIVE_AD_UNIT_ID";
    public static String my_creation_videomaker_banner = "YOUR_MY_CREATION_BANNER_AD_UNIT_ID";
    public static String select_img_banner = "YOUR_SELECT_IMAGE_BANNER_AD_UNIT_ID";

    public static String FB_Native_Banner = "";
    public static String facebook_ad_inter_1 = "";
    public static String facebook_ad_native_video_play = "";
    public static String facebook_ad_native_home_screen = "";

    public static int showmusic;
    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. Any exception, for example from a null context, is printed and yields false.
     */
    public static boolean isInternetConnection(Context ctx) {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivityMgr.getActiveNetworkInfo() != null && connectivityMgr.getActiveNetworkInfo().isAvailable() && connectivityMgr.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
