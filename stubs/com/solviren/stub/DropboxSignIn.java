/*
 * Plain stand-in for Dropbox's OAuth sign-in (the Dropbox app or web page where the user lets the
 * app in and that hands back an access token); not rebuilt. It asks the Dropbox stand-in server
 * that the setting "dictacam.dropbox.host" names for a token (POST /oauth2/token), through the
 * Dropbox SDK's own HTTPS client and trust; with no such setting there is no sign-in.
 */
package com.solviren.stub;

import com.dropbox.core.http.OkHttp3Requestor;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class DropboxSignIn {

    private DropboxSignIn() { }

    /**
     * Makes a network call, so not on the main thread; null when sign-in fails.
     */
    public static String getToken() {
        String host = System.getProperty("dictacam.dropbox.host");
        if (host == null)
            return null;
        Request request = new Request.Builder()
                .url("https://" + host + "/oauth2/token")
                .post(new FormBody.Builder().add("grant_type", "authorization_code").build())
                .build();
        try (Response response = OkHttp3Requestor.defaultOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful())
                return null;
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("access_token").getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
