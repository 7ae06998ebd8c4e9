package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for an app-indexing action (no Google Play services here); it keeps nothing.
 */
public class Action {

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
