package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's interstitial: no ad ever fills, so a load tells the listener that it
 * failed, isLoaded stays false and show does nothing.
 */
public class InterstitialAd {
    // The error code of a request that no ad filled.
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
