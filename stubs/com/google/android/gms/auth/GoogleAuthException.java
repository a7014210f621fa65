/*
 * Plain stand-in for play-services-auth's GoogleAuthException, the failure of the account token
 * stand-in (GoogleAuthUtil); not rebuilt.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String msg) {
        super(msg);
    }
}
