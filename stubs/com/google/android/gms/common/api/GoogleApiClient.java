/*
 * Stand-in for Google Play services' GoogleApiClient (Google sign-in can't be had here): connecting signs in the
 * Google account of the stand-in Plus (Plus.accountName) at once and calls onConnected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class GoogleApiClient {
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
