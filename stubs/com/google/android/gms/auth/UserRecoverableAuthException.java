/*
 * Plain stand-in for play-services-auth's UserRecoverableAuthException (a token failure that an
 * activity, given by getIntent, lets the user resolve); not rebuilt. GoogleAccountCredential
 * (google-api-client-android) refers to it; the token stand-in never throws it.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String msg, Intent intent) {
        super(msg);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
