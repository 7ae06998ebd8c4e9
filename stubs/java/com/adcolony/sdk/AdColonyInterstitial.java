package com.adcolony.sdk;

/**
 * Stand-in for a filled AdColony interstitial. The stand-in SDK never fills one.
 */
public class AdColonyInterstitial {

    public boolean isExpired() {
        return true;
    }

    public boolean show() {
        return false;
    }
}
