/*
 * Callbacks for an interstitial request; only onRequestFilled must be overridden.
 */
package com.adcolony.sdk;

/**
 * Stand-in for AdColony's interstitial listener.
 */
public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyInterstitial ad) {
    }

    public void onExpiring(AdColonyInterstitial ad) {
    }
}
