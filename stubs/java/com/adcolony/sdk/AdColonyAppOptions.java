package com.adcolony.sdk;

/**
 * Stand-in for AdColony's app options; it keeps nothing.
 */
public class AdColonyAppOptions {

    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }
}
