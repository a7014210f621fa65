/*
 * Holds one process-wide Dropbox client built from an access token. init builds it only when none
 * exists, so a later call with a different token keeps the first client. getClient hands the
 * client out, isValid checks the token with a current-account request, and logout drops the client
 * and clears the stored token and Dropbox setting. init must succeed with a non-empty token before
 * getClient or isValid, which otherwise throw IllegalStateException.
 */
package com.solviren.service;

import android.text.TextUtils;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;
import com.solviren.core.PrefClient;

public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        if (TextUtils.isEmpty(accessToken))
            return;
        if (sDbxClient == null) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("Dictacam")
                    .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build();
            // The setting "dictacam.dropbox.host" (a system property) names another Dropbox server.
            String host = System.getProperty("dictacam.dropbox.host");
            sDbxClient = new DbxClientV2(requestConfig, accessToken, host == null ? DbxHost.DEFAULT : new DbxHost(host, host, host, host));
        }
    }

    public static DbxClientV2 getClient() throws IllegalStateException {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;

    }

    /**
     * Makes a network request. It returns false on a DbxException or a null account; other runtime
     * exceptions reach the caller.
     */
    public static boolean isValid() throws IllegalStateException {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        } else {
            try {
                FullAccount account = sDbxClient.users()
                        .getCurrentAccount();
                if (account != null) {
                    return true;
                }
            } catch (DbxException e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;

    }

    /**
     * After this, the next init with a token builds a new client.
     */
    public static void logout() {
        sDbxClient = null;
        PrefClient.putPrefSetting("dropbox_access_token", null);
        PrefClient.putPrefSetting("dropBox", false);

    }

}
