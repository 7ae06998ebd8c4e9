package com.adcolony.sdk;

/**
 * Stand-in for AdColony's ad options; it keeps nothing.
 */
public class AdColonyAdOptions {

    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata metadata) {
        return this;
    }
}
