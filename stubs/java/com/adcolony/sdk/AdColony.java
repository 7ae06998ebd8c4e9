package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdColony SDK (no ad service is reachable here): configuring does nothing and
 * every interstitial request is answered not filled.
 */
public class AdColony {

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        listener.onRequestNotFilled(new AdColonyZone());
        return false;
    }
}
