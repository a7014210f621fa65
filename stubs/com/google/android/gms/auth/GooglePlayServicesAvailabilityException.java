/*
 * Plain stand-in for play-services-auth's GooglePlayServicesAvailabilityException (Play services
 * missing or out of date); not rebuilt. GoogleAccountCredential (google-api-client-android)
 * refers to it; the token stand-in never throws it.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String msg, Intent intent) {
        super(msg, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
