/*
 * Plain stand-in for Google Play services' account token service (play-services-auth), not
 * rebuilt: there are no Play services here, so the token is made on the device from the account
 * and scope. Only what GoogleAccountCredential (google-api-client-android) calls.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() { }

    /**
     * No account, no token, as with the real service.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (accountName == null)
            throw new GoogleAuthException("No account");
        // The same account and scope always give the same token, unlike real OAuth tokens.
        return "stand-in." + Integer.toHexString((accountName + " " + scope).hashCode());
    }

    /**
     * Tokens are not kept, so there is nothing to drop.
     */
    public static void invalidateToken(Context context, String token) {
    }
}
