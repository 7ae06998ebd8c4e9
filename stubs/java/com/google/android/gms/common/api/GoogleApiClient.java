package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the Google API client (no Google Play services here): it accepts connect and
 * disconnect and does nothing.
 */
public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
