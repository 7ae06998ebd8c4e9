package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network interstitial, which HomeActivity only declares.
 */
public class InterstitialAd {
}
