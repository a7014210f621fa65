package com.solviren.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Asks the media scanner to scan one file, so gallery apps see it (or forget it once deleted).
 */
public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection connection;
    private String path;
    private String mimeType;

    public MediaScannerWrapper(Context context, String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
        // The wrapper is its own client, so the scanner's callbacks below carry out the scan and
        // the disconnect.
        connection = new MediaScannerConnection(context, this);
    }

    /**
     * Connects to the scanner; the scan starts once it is connected.
     */
    public void scan() {
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // This runs only after connect() has succeeded, because scanFile needs a live connection.
        connection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // One wrapper scans one file, so the connection closes after the first completed scan.
        connection.disconnect();
    }
}
