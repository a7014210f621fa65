/*
 * Uploads one photo and its text and audio companions to Google Drive or Dropbox in the
 * background, with the isDrive flag choosing the service. onPreExecute on the UI thread shows a
 * loading message and a fixed-id notification, doInBackground runs one of the two upload paths,
 * and onPostExecute dismisses both, reports failure and posts an event with the photo path. Each
 * path uploads the photo, then the text, then the audio, records a running, uploaded or failed
 * state per local path through PrefClient, and returns false at the first failure, leaving later
 * files untouched.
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
import com.solviren.model.PhotoVO;
import com.solviren.service.DriveService;
import com.solviren.service.DropboxClientFactory;
import com.solviren.service.drive.REST;
import com.solviren.service.drive.DriveUtils;
import com.mitatia.dictacam.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CloudAsyncTask extends AsyncTask<String, Void, Boolean> {

    private PhotoVO globalPhoto;
    private boolean isDrive;
    /**
     * The weak reference guards resource strings, the failure message and Drive setup; the
     * notification calls use the strong context field directly.
     */
    private WeakReference<Context> weakReference;
    private Context context;
    private final String CHANNEL_ID = "personal_noti";
    /**
     * One fixed id for every task, so the cancel in onPostExecute removes whichever upload
     * notification was last posted, even if another task posted it.
     */
    private final int notificationId = 1;
    public CloudAsyncTask(Context context, PhotoVO globalPhoto, boolean isDrive) {
        this.weakReference = new WeakReference<Context>(context);
        this.globalPhoto = globalPhoto;
        this.isDrive = isDrive;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (weakReference.get() != null) {
            if(isDrive){
                LoadingHandler.getInstance().show(weakReference.get().getString(R.string.drive_upload_string));
            } else {
                LoadingHandler.getInstance().show(weakReference.get().getString(R.string.dropbox_upload_string));
            }
        }

        // From API level O, a notification posted to a channel that does not exist is not shown,
        // so the channel is created before notify.
        createNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_upload)
                .setContentTitle("Uploading to the Cloud")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        notificationManager.notify(notificationId, builder.build());
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
     * The string arguments are ignored; all input comes from the constructor. A collected context
     * or a null photo yields false, and of these two cases onPostExecute skips the event only for
     * the null photo.
     */
    @Override
    protected Boolean doInBackground(String... strings) {
        if (weakReference.get() == null || globalPhoto == null) {
            return false;
        }
        if(isDrive){
            return uploadToDrive();
        }
        return uploadToDropBox();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        LoadingHandler.getInstance().dismiss();
        if (weakReference.get() != null && result != null) {
            if (!result) {
                L.ok(weakReference.get(), "Error in upload file");
            }
        }
        // Posted even on failure; not when the task was given no photo.
        if (globalPhoto != null)
            EventBus.getDefault().post(new ImageUploadedCallBack(globalPhoto.getPhoto()));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationId);
    }

    private void logoutDropBox() {
        DropboxClientFactory.logout();
    }

    /**
     * Initializes the Dropbox client from the stored access token (empty when none is saved) and,
     * if the client is valid, uploads the photo, text and audio in that order. A file whose path
     * is null, empty or not on disk is skipped as success; an upload failure marks that path
     * failed and returns false at once. An invalid client logs out and returns false.
     */
    private boolean uploadToDropBox() {
        try {
            DropboxClientFactory.init(PrefClient.getPrefSetting("dropbox_access_token", ""));
            DbxClientV2 client = DropboxClientFactory.getClient();
            if (DropboxClientFactory.isValid()) {
                String imagePath = globalPhoto.getPhoto();
                String dropboxFileName = getDropBoxFileName(imagePath);
                if (dropboxFileName != null) {
                    File localFile = new File(imagePath);
                    PrefClient.putDropbox(imagePath, DriveService.STATE_RUNNING);
                    boolean result = uploadFile(client, localFile, dropboxFileName);
                    if (result) {
                        PrefClient.putDropbox(imagePath, DriveService.STATE_UPLOADED);
                    }
                    else {
                        PrefClient.putDropbox(imagePath, DriveService.STATE_FAILED);
                        return false;
                    }
                }

                String textLocalFile = globalPhoto.getTextFile();
                String dropBoxText = getDropBoxFileName(textLocalFile);
                if (dropBoxText != null) {
                    File localFile = new File(textLocalFile);
                    PrefClient.putDropbox(textLocalFile, DriveService.STATE_RUNNING);
                    boolean result = uploadFile(client, localFile, dropBoxText);
                    if (result) {
                        PrefClient.putDropbox(textLocalFile, DriveService.STATE_UPLOADED);
                    }
                    else {
                        PrefClient.putDropbox(textLocalFile, DriveService.STATE_FAILED);
                        return false;
                    }
                }

                String amrLocalFile = globalPhoto.getAudioFile();
                String dropBoxAMR = getDropBoxFileName(amrLocalFile);
                if (dropBoxAMR != null) {
                    File localFile = new File(amrLocalFile);
                    PrefClient.putDropbox(amrLocalFile, DriveService.STATE_RUNNING);
                    boolean result = uploadFile(client, localFile, dropBoxAMR);
                    if (result) {
                        PrefClient.putDropbox(amrLocalFile, DriveService.STATE_UPLOADED);
                    }
                    else {
                        PrefClient.putDropbox(amrLocalFile, DriveService.STATE_FAILED);
                        return false;
                    }
                }
                return true;
            } else {
                logoutDropBox();
                return false;
            }
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
            logoutDropBox();
        }
        return false;
    }

    /**
     * try-with-resources closes the stream on every exit, and overwrite mode replaces any file
     * already at that Dropbox path. Any exception, such as a missing file or a network error,
     * returns false.
     */
    private boolean uploadFile(DbxClientV2 client, File localFile, String dropboxFileName) {
        try (FileInputStream inputStream = new FileInputStream(localFile)) {
            client.files().uploadBuilder(dropboxFileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(inputStream);
            return true;
        } catch (Exception e) {
            // any failure counts as not uploaded
        }
        return false;
    }

    /**
     * Maps a local path to its Dropbox path by keeping everything after the last occurrence of the
     * fixed folder marker and putting the marker back in front. For an absolute path made of a
     * prefix, the marker, then /Trip/a.jpg, the split keeps /Trip/a.jpg and the marker is
     * prepended; removing /a.jpg leaves the folder, and re-adding the name gives the marker
     * followed by /Trip/a.jpg. Null, empty or missing paths give null.
     */
    private String getDropBoxFileName(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File upLoadFile = new File(imagePath);
            if (upLoadFile.exists()) {
                String fileName = upLoadFile.getName();
                String absolutePath = upLoadFile.getAbsolutePath();
                String[] dropBoxPathArray = absolutePath.split("/DictaCam");
                String dropBoxPath = "/DictaCam" + dropBoxPathArray[dropBoxPathArray.length - 1];
                String dropBoxFolderPath = dropBoxPath.replace("/" + fileName, "");
                return dropBoxFolderPath + "/" + fileName;
            }
        }
        return null;
    }

    /**
     * Sets up the Drive helpers, then finds or creates a folder under the account root named after
     * the photo's immediate parent directory, and puts all three files in it. For a photo at
     * /x/Trip/a.jpg the folder is Trip and the upload name is a.jpg. A local file that does not
     * exist is recorded as uploaded without any request.
     */
    private boolean uploadToDrive() {
        DriveUtils.init(weakReference.get());
        REST.init(weakReference.get());
        REST.setmConnected(true);
        DriveUtils.init(weakReference.get());

        String photoPath = globalPhoto.getPhoto();
        PrefClient.putDrive(photoPath, DriveService.STATE_RUNNING);
        File photoFile = new File(photoPath);
        String folderPath = photoFile.getParent();

        String[] folderNames = folderPath.split("/");
        String folderNameToUpload = folderNames[folderNames.length - 1];
        String googleDriveFolderId = findOrCreateFolderOnDrive(DriveUtils.DriveAccount.getRootId(), folderNameToUpload);
        // getType returns the folder id unchanged in slot 0 and a MIME type taken from the file
        // name in slot 1.
        String[] photoData = getType(photoPath, googleDriveFolderId);

        String photoParentId = photoData[0];
        String photoMimeType = photoData[1];

        File image = new File(photoPath);
        if (image.exists()) {
            // A null result from createFile counts as failure; it stops the whole upload, so the
            // text and audio files are not sent.
            ContentValues values = REST.createFile(photoParentId, (photoPath.substring(photoPath.lastIndexOf("/") + 1)), photoMimeType, image);
            if (values == null) {
                PrefClient.putDrive(photoPath, DriveService.STATE_FAILED);
                return false;
            } else {
                PrefClient.putDrive(photoPath, DriveService.STATE_UPLOADED);
            }
        }
        else {
            PrefClient.putDrive(photoPath, DriveService.STATE_UPLOADED);
        }

        String textLocalFile = globalPhoto.getTextFile();
        String[] textData = getType(textLocalFile, googleDriveFolderId);

        String textParentId = textData[0];
        String textMimeType = textData[1];
        // The text path is only null-checked, so an empty path names no existing file and is
        // recorded as uploaded; the audio path below is also checked for empty and is then skipped
        // without any recorded state.
        if (textLocalFile != null) {
            File txt = new File(textLocalFile);
            if (txt.exists()) {
                ContentValues values = REST.createFile(textParentId, (textLocalFile.substring(textLocalFile.lastIndexOf("/") + 1)), textMimeType, txt);
                if (values == null) {
                    PrefClient.putDrive(textLocalFile, DriveService.STATE_FAILED);
                    return false;
                } else {
                    PrefClient.putDrive(textLocalFile, DriveService.STATE_UPLOADED);
                }
            }
            else {
                PrefClient.putDrive(textLocalFile,DriveService.STATE_UPLOADED);
            }
        }

        String amrLocalFile = globalPhoto.getAudioFile();
        if (amrLocalFile != null && !amrLocalFile.isEmpty()) {
            String[] amrData = getType(amrLocalFile, googleDriveFolderId);

            String amrParentId = amrData[0];
            String amrMimeType = amrData[1];
            File amr = new File(amrLocalFile);
            if (amr.exists()) {
                ContentValues values = REST.createFile(amrParentId, (amrLocalFile.substring(amrLocalFile.lastIndexOf("/") + 1)), amrMimeType, amr);
                if (values == null) {
                    PrefClient.putDrive(amrLocalFile, DriveService.STATE_FAILED);
                    return false;
                } else {
                    PrefClient.putDrive(amrLocalFile, DriveService.STATE_UPLOADED);
                }
            }
            else {
                PrefClient.putDrive(amrLocalFile, DriveService.STATE_UPLOADED);
            }
        }
        return true;
    }

    /**
     * Searches the parent for folders with this title and takes the gdid value of the first hit,
     * so among duplicate titles the first one returned wins; with no hit it creates the folder. If
     * neither step gives an id it logs a failure and returns null, which callers pass on as the
     * parent id.
     */
    private String findOrCreateFolderOnDrive(final String parentId, final String title) {
        //search for folder, create if not there
        String folderId = null;

        ArrayList<ContentValues> contentValues = REST.search(parentId, title, "application/vnd.google-apps.folder");
        String result;
        if (contentValues.size() > 0) {
            ContentValues values = contentValues.get(0);
            folderId = values.getAsString("gdid");
            result = "found ";
        } else {
            result = "created ";
            folderId = REST.createFolder(parentId, title);
        }
        result = folderId != null ? result + title : "failed " + title;
        AppLogger.i("Service", "Drive folder " + result);
        return folderId;
    }

    private String[] getType(String path, String folderId) {
        String type = "image/*";
        if (path != null && path.endsWith(".jpg")) {
            type = "image/*";
        } else {
            if (path != null && path.contains(".txt")) {
                type = "text/plain";
            } else {
                if (path != null && path.contains(".amr")) {
                    type = "audio/amr";
                }
            }
        }
        return new String[]{folderId, type};
    }
}
