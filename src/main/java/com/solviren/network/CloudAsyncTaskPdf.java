/*
 * Uploads one file, whose path comes from a PdfVO, to Google Drive or Dropbox on a background
 * thread. onPreExecute shows a LoadingHandler progress dialog and an upload notification.
 * doInBackground then picks the target from the isDrive flag. onPostExecute dismisses the dialog,
 * shows an error message on failure, posts an ImageUploadedCallBack on EventBus and cancels the
 * notification. Each upload records its state in PrefClient under the file path: running first,
 * then failed or uploaded. LoadingHandler.init must have run before execute, because getInstance
 * only returns the stored instance.
 */
package com.solviren.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;
import com.solviren.common.AppLogger;
import com.solviren.common.L;
import com.solviren.core.PrefClient;
import com.solviren.event.ImageUploadedCallBack;
import com.solviren.model.PdfVO;
import com.solviren.service.DriveService;
import com.solviren.service.DropboxClientFactory;
import com.solviren.service.drive.REST;
import com.solviren.service.drive.DriveUtils;
import com.mitatia.dictacam.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CloudAsyncTaskPdf extends AsyncTask<String, Void, Boolean> {

    /**
     * Source of the file path; when null, doInBackground uploads nothing and onPostExecute posts
     * no event.
     */
    private PdfVO globalPhoto;
    private boolean isDrive;

    /**
     * The weak reference gates the dialog, the error message and the work, while the strong
     * context field below is used for notifications and the channel.
     */
    private WeakReference<Context> weakReference;

    private final String CHANNEL_ID = "personal_noti";
    /**
     * A fixed id gives every instance the same notification slot, so a later upload replaces the
     * earlier one's notification and the first task to finish cancels it.
     */
    private final int notificationId = 1;

    private Context context;

    public CloudAsyncTaskPdf(Context context, PdfVO photoPreviewVO, boolean isDrive) {
        this.weakReference = new WeakReference<>(context);
        this.globalPhoto = photoPreviewVO;
        this.isDrive = isDrive;
        this.context = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // When the context has been collected no dialog is shown, but the notification below still
        // goes out.
        if (weakReference.get() != null) {
            if (isDrive) {
                LoadingHandler.getInstance().show(weakReference.get().getString(R.string.drive_upload_string));
            } else {
                LoadingHandler.getInstance().show(weakReference.get().getString(R.string.dropbox_upload_string));
            }
        }
        //show upload notification
        createNotificationChannel();

        // The channel is registered just before this, because on API 26+ a notification posted to
        // an unregistered channel is not shown.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_action_upload)
                        .setContentTitle("Uploading to the Cloud")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(notificationId, mBuilder.build());
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id doubles as its user-visible name.
            CharSequence name = CHANNEL_ID;
            String description = "channel_desc";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The String parameters are not read; the result is false when the context is gone or there is
     * no file.
     */
    protected Boolean doInBackground(String... param) {
        if (weakReference.get() != null && globalPhoto != null) {
            if (isDrive) {
                return uploadToDrive();
            } else {
                return uploadToDropBox();
            }
        }
        return false;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        LoadingHandler.getInstance().dismiss();
        if (weakReference.get() != null) {
            // A null result is not reported as an error; only an explicit false is.
            if (result != null && !result) {
                L.ok(weakReference.get(), "Error in upload file");
            }
        }

        // Posted on every outcome, success or failure, so subscribers must not take this event as
        // proof of upload; not when the task was given no file.
        if (globalPhoto != null)
            EventBus.getDefault().post(new ImageUploadedCallBack(globalPhoto.getPhoto()));

        // Cancelled on every outcome, matching the notify in onPreExecute.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationId);
    }

    private void logoutDropBox() {
        DropboxClientFactory.logout();
    }

    /**
     * Returns false when the stored token, read with an empty default, gives an invalid client,
     * after logging out. Returns true without uploading or touching state when getDropBoxFileName
     * yields null, which happens for an empty path or a missing file.
     */
    private boolean uploadToDropBox() {
        try {
            DropboxClientFactory.init(PrefClient.getPrefSetting("dropbox_access_token", ""));
            DbxClientV2 client = DropboxClientFactory.getClient();
            if (!DropboxClientFactory.isValid()) {
                logoutDropBox();
                return false;
            }

            String photoPath = globalPhoto.getPhoto();
            String fileName = getDropBoxFileName(photoPath);
            if (fileName != null) {
                File sourceFile = new File(photoPath);

                // Marked running before the upload starts, so an interrupted upload leaves the
                // running state behind.
                PrefClient.putDropbox(photoPath, DriveService.STATE_RUNNING);//set upload try
                if (!uploadFile(client, sourceFile, fileName)) {
                    PrefClient.putDropbox(photoPath, DriveService.STATE_FAILED);//set upload cancel
                    return false;
                } else {
                    PrefClient.putDropbox(photoPath, DriveService.STATE_UPLOADED);//set upload success
                }
            }
            return true;
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
            logoutDropBox();
        }
        return false;
    }

    /**
     * Overwrites any existing file at the Dropbox path. Any exception, including one opening the
     * file, becomes false, and try-with-resources closes the stream either way.
     */
    private boolean uploadFile(DbxClientV2 client, File sourceFile, String fileName) {
        try (InputStream inputStream = new FileInputStream(sourceFile)) {
            client.files().uploadBuilder(fileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    private String getDropBoxFileName(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            File file = new File(imgPath);
            if (file.exists()) {
                String fileName = file.getName();
                String path = file.getAbsolutePath();
                // Keeps whatever follows the last "/DictaCam" in the absolute path. For
                // "/sdcard/DictaCam/Docs/a.pdf" the tail is "/Docs/a.pdf", the folder becomes
                // "/DictaCam/Docs" and the result is "/DictaCam/Docs/a.pdf". A path without that
                // segment is kept whole, so "/sdcard/x/a.pdf" gives "/DictaCam/sdcard/x/a.pdf".
                String[] pathParts = path.split("/DictaCam");
                String relativePath = pathParts[pathParts.length - 1];
                String dropboxPath = "/DictaCam" + relativePath.replace("/" + fileName, "");
                return dropboxPath + "/" + fileName;
            }
        }
        return null;
    }

    /**
     * Sets up the Drive helpers and marks REST connected before any call, then records the running
     * state, as the Dropbox path does.
     */
    private boolean uploadToDrive() {
        DriveUtils.init(weakReference.get());
        REST.init(weakReference.get());
        REST.setmConnected(true);
        DriveUtils.init(weakReference.get());

        String photoPath = globalPhoto.getPhoto();

        PrefClient.putDrive(photoPath, DriveService.STATE_RUNNING);//default mCloudStatus 1 for upload try

        File photoFile = new File(photoPath);
        // Only the file's immediate parent folder name is mirrored, directly under the Drive root.
        // For "/sdcard/DictaCam/Docs/a.pdf" that is "Docs", found or created under the root.
        String[] pathParts = photoFile.getParent().split("/");
        String folderName = pathParts[pathParts.length - 1];
        String folderId = findOrCreateFolderOnDrive(DriveUtils.DriveAccount.getRootId(), folderName);//folder name

        String[] strings = getType(photoPath, folderId);//find file root folder id//mimeType
        String parentId = strings[0];
        String mimeType = strings[1];

        File fileContent = new File(photoPath);
        if (fileContent.exists()) {
            // The Drive file name is the text after the last "/", and a null return from
            // createFile counts as failure.
            if (REST.createFile(parentId, photoPath.substring(photoPath.lastIndexOf("/") + 1), mimeType, fileContent) == null) {
                PrefClient.putDrive(photoPath, DriveService.STATE_FAILED);//set upload cancel
                return false;
            } else {
                PrefClient.putDrive(photoPath, DriveService.STATE_UPLOADED);//set upload success
            }
        } else {
            // A file that no longer exists is marked uploaded and the method reports success.
            PrefClient.putDrive(photoPath, DriveService.STATE_UPLOADED);//remove cancel upload
        }
        return true;
    }

    /**
     * Returns the id of the first folder matching the name and folder MIME type under the parent,
     * or creates one. When several match, the first search result wins; a null id from
     * createFolder is only logged as "failed".
     */
    private String findOrCreateFolderOnDrive(String parentFolder, String name) {
        ArrayList<ContentValues> results = REST.search(parentFolder, name, "application/vnd.google-apps.folder");
        String result;
        String action;
        if (results.size() > 0) {
            result = results.get(0).getAsString("gdid");
            action = "found ";
        } else {
            result = REST.createFolder(parentFolder, name);
            action = "created ";
        }
        AppLogger.i("Service", "Drive folder " + (result != null ? action + name : "failed " + name));
        return result;
    }

    private String[] getType(String path, String folderId) {
        String mimeType = "application/pdf";
        if (path != null && path.endsWith(".jpg")) {
            mimeType = "image/*";
        } else if (path != null && path.contains(".txt")) {
            mimeType = "text/plain";
        } else if (path != null && path.contains(".amr")) {
            mimeType = "audio/amr";
        } else if (path != null && path.contains(".pdf")) {
            mimeType = "application/pdf";
        }
        return new String[]{folderId, mimeType};
    }
}
