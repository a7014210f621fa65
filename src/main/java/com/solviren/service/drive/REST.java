package com.solviren.service.drive;

import android.content.ContentValues;
import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.solviren.common.AppLogger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Google Drive v3 calls for the uploads, made as DriveAccount's account. Calls run on the caller's
 * thread (never the main one) and do nothing until setmConnected(true).
 */
public final class REST {
    public interface ConnectCBs {
        void onConnFail(Exception ex);

        void onConnOK();
    }

    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static Drive mGOOSvc;
    /**
     * Until setmConnected(true), every call below returns its empty or null result without
     * contacting Drive.
     */
    private static boolean mConnected;

    private REST() { }

    /**
     * The setting "dictacam.drive.root" (a system property) points the client at another Drive
     * server, e.g. "http://127.0.0.1:8080/"; Google's own otherwise.
     */
    public static void init(Context ctx) {
        // With the DRIVE_FILE scope, Drive shows the app only files it created or was given, so
        // search finds only those.
        GoogleAccountCredential crd = GoogleAccountCredential.usingOAuth2(ctx, Collections.singletonList(DriveScopes.DRIVE_FILE));
        // The account name is read once here, so a later DriveAccount.setEmail takes effect only
        // after init runs again.
        crd.setSelectedAccountName(DriveUtils.DriveAccount.getEmail());
        Drive.Builder builder = new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), crd)
                .setApplicationName("Dictacam");
        String rootUrl = System.getProperty("dictacam.drive.root", null);
        if (rootUrl != null)
            builder.setRootUrl(rootUrl);
        mGOOSvc = builder.build();
    }

    public static void setmConnected(boolean connected) {
        mConnected = connected;
    }

    /**
     * Files not in the trash named titl, of type mime, inside prnId; each row holds "gdid" (the
     * Drive id). Empty when nothing matches or the call fails.
     */
    public static ArrayList<ContentValues> search(String prnId, String titl, String mime) {
        ArrayList<ContentValues> gfs = new ArrayList<>();
        if (mGOOSvc != null && mConnected) try {
            // Names match exactly, so several same-named files in one folder all come back.
            String qry = "'" + prnId + "' in parents and name = '" + titl + "' and mimeType = '" + mime + "' and trashed = false";
            // Only the id field is requested, which is all newCVs keeps.
            FileList gLst = mGOOSvc.files().list().setQ(qry).setFields("files(id)").execute();
            for (File gFl : gLst.getFiles())
                gfs.add(newCVs(gFl.getId()));
        } catch (Exception e) {
            AppLogger.e("REST", "search " + titl + ": " + e);
        }
        return gfs;
    }

    /**
     * Returns the new folder's id, or null on failure.
     */
    public static String createFolder(String prnId, String titl) {
        // Drive allows several folders with the same name in one parent, so each call adds another
        // one.
        if (mGOOSvc != null && mConnected) try {
            File meta = new File().setName(titl).setMimeType(FOLDER_MIME).setParents(Collections.singletonList(prnId));
            return mGOOSvc.files().create(meta).setFields("id").execute().getId();
        } catch (Exception e) {
            AppLogger.e("REST", "createFolder " + titl + ": " + e);
        }
        return null;
    }

    /**
     * Uploads file into prnId as titl; returns the new file's row ("gdid"), or null on failure.
     */
    public static ContentValues createFile(String prnId, String titl, String mime, java.io.File file) {
        if (mGOOSvc != null && mConnected) try {
            File meta = new File().setName(titl).setParents(Collections.singletonList(prnId));
            // FileContent sends the local file as the upload body, typed as mime.
            File gFl = mGOOSvc.files().create(meta, new FileContent(mime, file)).setFields("id").execute();
            return newCVs(gFl.getId());
        } catch (Exception e) {
            AppLogger.e("REST", "createFile " + titl + ": " + e);
        }
        return null;
    }

    /**
     * Rows carry only the Drive id, under the key "gdid".
     */
    private static ContentValues newCVs(String id) {
        ContentValues cv = new ContentValues();
        cv.put("gdid", id);
        return cv;
    }
}
