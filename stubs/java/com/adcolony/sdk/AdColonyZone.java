package com.adcolony.sdk;

/**
 * Stand-in for an AdColony zone, handed to a listener whose request was not filled.
 */
public class AdColonyZone {
}
