/*
 * Asks the system media scanner to index a file. Started as a service, it passes the intent's path
 * to MediaScannerWrapper with a wildcard MIME type. start does not use the service at all; it
 * sends the scan-file broadcast for the path directly.
 */
package com.solviren.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.solviren.common.MediaScannerWrapper;

import java.io.File;

public class MediaScanService extends Service {
    public static final String BUNDLE_PATH = "path";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null && intent.hasExtra(BUNDLE_PATH)){
            String path = intent.getStringExtra(BUNDLE_PATH);
            MediaScannerWrapper mediaScannerWrapper = new MediaScannerWrapper(this, path, "*/*");
            mediaScannerWrapper.scan();
        }
        // START_NOT_STICKY means the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context, String path) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(i);
    }
}
