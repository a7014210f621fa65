/*
 * Lazily created singleton that builds a new FileUploadService from ApiClient's client on each
 * getFileUploadService call.
 */
package com.solviren.network;

import com.solviren.Interfaces.FileUploadService;

public class NetworkUtils {
    private static NetworkUtils mNetworkUtil;

    public static NetworkUtils getInstance() {
        if (mNetworkUtil == null)
            mNetworkUtil = new NetworkUtils();

        return mNetworkUtil;
    }
    public FileUploadService getFileUploadService() {
        FileUploadService fileUploadService = ApiClient.getClient().create(FileUploadService.class);
        return fileUploadService;
    }
}
