package com.google.android.gms.appindexing;

/**
 * Stand-in for the app-indexing entry point (no Google Play services here).
 */
public class AppIndex {
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
