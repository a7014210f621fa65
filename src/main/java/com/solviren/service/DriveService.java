/*
 * Uploads the files in the app directory's subfolders to Drive, Dropbox or both, and keeps one
 * stored state per file path and service in PrefClient so that later runs skip finished files.
 * Callers use a static start method, which queues an intent carrying an action code and posts an
 * upload notification. onHandleIntent then either only rewrites stored states (mark or unmark),
 * or, when online, reads the settings in initValues, sets up the enabled services and calls
 * uploadFiles. uploadFileOnDrive and uploadFileToDropBox record each result and post an
 * ImageUploadedCallBack on EventBus. The static enable flags are shared between start and the
 * running service.
 */
package com.solviren.service;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;
import com.solviren.common.AppLogger;
import com.solviren.common.Connectivity;
import com.solviren.common.DirectoryManager;
import com.solviren.common.L;
import com.solviren.common.Utils;
import com.solviren.core.PrefClient;
import com.solviren.event.ImageUploadedCallBack;
import com.solviren.service.drive.REST;
import com.solviren.service.drive.DriveUtils;
import com.mitatia.dictacam.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads the app's files to Google Drive and Dropbox.
 */
public class DriveService extends IntentService implements REST.ConnectCBs {
    /**
     * Stored per-path upload states. The values are not in order (FAILED is 3, UPLOADED_MANUALLY
     * is 4), and the code compares them only with == or !=. NONE, FAILED and RUNNING make a file
     * eligible for another upload; UPLOADED and UPLOADED_MANUALLY do not.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_UPLOADED = 2;
    /**
     * Written by markAsAllUpload for files not already UPLOADED, and turned back to NONE by
     * unmarkAllManualUpload.
     */
    public static final int STATE_UPLOADED_MANUALLY = 4;
    public static final int STATE_FAILED = 3;

    /**
     * Despite the key's text, this extra holds an int action: 0 uploads, 1 only marks files as
     * uploaded, 2 clears manual marks and then uploads. Any other value also uploads, because
     * markOnly stays false.
     */
    public static final String BUNDLE_ACTION = "path";
    /**
     * Selects the services for actions 1 and 2: 0 is both, 1 is Drive, 2 is Dropbox, and any other
     * value changes nothing. It defaults to 0 when the extra is absent.
     */
    public static final String STORAGE_INDEX = "storage_index";
    public static final String PREF_DROPBOX_HISTORY = "GoogleDropBoxHistory";
    public static final String PREF_DRIVE_HISTORY = "GoogleDriveHistory";

    /**
     * Stays null until loadDriveRootId runs, which initValues does only when Drive is enabled for
     * this run.
     */
    String rootFolderId = null;
    /**
     * Per-instance guard read at the top of onHandleIntent. Each path that sets it clears it
     * again, either directly, in uploadFiles, or in the catch block.
     */
    boolean isRunning;
    /**
     * Static and written from two places: start sets them from the settings alone, and initValues
     * also applies the Wi-Fi rule and the Dropbox token check. The upload methods read whatever
     * initValues or logoutDropBox left.
     */
    static boolean enableDrive, enableDropBox;
    String parentFolderName;
    /**
     * One id is used for every notify and cancel, so a new start replaces the notification and any
     * cancel removes it.
     */
    private static final int notificationId = 1;
    /**
     * From API 26 the channel must exist before notify, or the notification is not shown;
     * createNotification creates it first.
     */
    private static final String CHANNEL_ID = "personal_noti";

    /**
     * Root folder id that new Drive folders are created under; must run before
     * findOrCreateFolderOnDrive uses rootFolderId.
     */
    private void loadDriveRootId() {
        DriveUtils.init(this);
        rootFolderId = DriveUtils.DriveAccount.getRootId();
    }

    public DriveService() {
        // The name labels IntentService's worker thread.
        super("DriveService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service runs only through started intents.
        return null;
    }

    /**
     * Works out this run's flags. Each service starts from its setting, and both are forced off
     * when Wi-Fi-only is on (its default is true) and Wi-Fi is not connected. Dropbox is also
     * turned off if its token fails. Example: saveDrive and dropBox both true, Wi-Fi-only left at
     * its default, on mobile data: both flags become false, so onHandleIntent returns at its
     * enable check.
     */
    private void initValues() {
        enableDrive = PrefClient.getPrefSettingBoolean("saveDrive", false);
        enableDropBox = PrefClient.getPrefSettingBoolean("dropBox", false);
        if (PrefClient.getPrefSettingBoolean("upload_over_wifi_only", true)) {
            if (!Connectivity.isConnectedWifi(this)) {
                enableDrive = false;
                enableDropBox = false;
            }
        }
        if (enableDrive)
            loadDriveRootId();

        if (enableDropBox)
            try {
                // With the empty default, init builds no client, so isValid throws
                // IllegalStateException; the catch below then calls logoutDropBox.
                String token = PrefClient.getPrefSetting("dropbox_access_token", "");
                DropboxClientFactory.init(token);
                // isValid makes a current-account request over the network; false means the token
                // no longer works, and the stored token is cleared.
                if (!DropboxClientFactory.isValid()) {
                    logoutDropBox();
                } else {
                    DropboxClientFactory.init(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
                logoutDropBox();
            }
    }

    /**
     * Turns Dropbox off for the rest of this run and clears the client, the stored token and the
     * setting, then tells the user. Later uploadFileToDropBox calls return at their enable check.
     */
    private void logoutDropBox() {
        enableDropBox = false;
        DropboxClientFactory.logout();
        L.ok(this, getString(R.string.alert_disconnected_dropbox));
    }

    /**
     * The upload runs here on the service's worker thread, so a second intent waits in
     * IntentService's queue until this one has ended.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // While a run is marked active, the intent is dropped, not queued again.
        if (isRunning) return;
        if (intent == null || !intent.hasExtra(BUNDLE_ACTION))
            return;
        try {
            isRunning = true;
            boolean markOnly = false;
            // A missing action reads as 0, a full upload.
            int actionType = intent.getIntExtra(BUNDLE_ACTION, 0);
            int storageIndex = intent.getIntExtra(STORAGE_INDEX, 0);
            if (actionType == 0) {
                markOnly = false;
            } else if (actionType == 1) {
                markOnly = true;
            } else if (actionType == 2) {
                unmarkAllManualUpload(getReadyToUploadFiles(), storageIndex);
                markOnly = false;
            }
            // The mark-only path touches only stored states, so it runs without any network check.
            if (markOnly) {
                markAsAllUpload(getReadyToUploadFiles(), storageIndex);
                isRunning = false;
            } else {
                // Only general connectivity is checked here; the Wi-Fi-only rule is applied inside
                // initValues.
                if (Connectivity.isConnected(this)) {
                    initValues();
                    Log.i("Service", "Drive " + enableDrive + " : Dropbobx " + enableDropBox);
                    if (!enableDrive && !enableDropBox) {
                        isRunning = false;
                        return;
                    }
                    parentFolderName = getString(R.string.app_name);
                    // These are the app directory's immediate subfolders, not files;
                    // uploadFilesToServer goes one level into each.
                    List<File> listFiles = getReadyToUploadFiles();
                    if (listFiles != null && listFiles.size() > 0) {
                        if (enableDrive) {
                            // REST is set up only when Drive is enabled; every REST call below
                            // also sits behind enableDrive.
                            DriveUtils.init(this);
                            REST.init(this);
                            REST.setmConnected(true);
                        }
                        // Runs on this thread, so onHandleIntent returns when every file has been
                        // tried and the service lives until then.
                        uploadFiles(listFiles);
                    } else
                        isRunning = false;
                } else {
                    isRunning = false;
                    Log.e("Upload Service", "No internet connection");
                }
            }
        } catch (Exception e) {
            // An exception here, such as a NullPointerException from listing an app directory that
            // cannot be read, ends the run and clears the guard so the next intent can proceed.
            e.printStackTrace();
            isRunning = false;
        }
    }


    /**
     * Connection results are not used; the upload code checks the return value of each REST call
     * instead.
     */
    @Override
    public void onConnFail(Exception e) {

    }

    @Override
    public void onConnOK() {

    }


    private String[] getType(String path) {
        String type = "image/*";
        if (null != path)
            if (path.endsWith(".jpg") || path.contains("temp"))
                type = "image/*";
            else if (path.contains("text"))
                type = "text/plain";
            else if (path.contains("audio"))
                type = "audio/amr";
            else if (path.contains("pdf"))
                type = "application/pdf";

        return new String[]{rootFolderId, type};
    }

    private String[] getType(String path, String parentFolderId) {
        String type = "image/*";
        if (path != null && path.endsWith(".jpg"))
            type = "image/*";
        else if (path != null && path.contains(".txt"))
            type = "text/plain";
        else if (path != null && path.contains(".amr"))
            type = "audio/amr";
        else if (path != null && path.contains(".pdf"))
            type = "application/pdf";
        return new String[]{parentFolderId, type};
    }

    /**
     * Returns the app directory's immediate subdirectories. It throws if the directory cannot be
     * listed.
     */
    public List<File> getReadyToUploadFiles() {
        File personalDir = new File(DirectoryManager.getAppDirectory(DriveService.this));
        return getListDirectories(personalDir);
    }

    /**
     * Posts the notification at once, then cancels it right away when neither service is enabled
     * or when Wi-Fi is required but absent. The intent is still sent in those cases, so actions 1
     * and 2 run anyway. Storage index defaults to 0 (both).
     */
    public static void start(Context context, int action) {
        Intent intent = new Intent(context, DriveService.class);
        intent.putExtra(DriveService.BUNDLE_ACTION, action);
        context.startService(intent);
        createNotification(context);
        enableDrive = PrefClient.getPrefSettingBoolean("saveDrive", false);
        enableDropBox = PrefClient.getPrefSettingBoolean("dropBox", false);
        if (!enableDrive && !enableDropBox) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(notificationId);

        }
        if (PrefClient.getPrefSettingBoolean("upload_over_wifi_only", true)) {
            if (!Connectivity.isConnectedWifi(context)) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.cancel(notificationId);
            }
        }
    }

    /**
     * Same as the two-argument form but also passes the storage index. Only actions 1 and 2 read
     * it; the upload itself follows the enable flags.
     */
    public static void start(Context context, int action, int storageIndex) {
        Intent intent = new Intent(context, DriveService.class);
        intent.putExtra(DriveService.BUNDLE_ACTION, action);
        intent.putExtra(STORAGE_INDEX, storageIndex);
        context.startService(intent);
        createNotification(context);
        enableDrive = PrefClient.getPrefSettingBoolean("saveDrive", false);
        enableDropBox = PrefClient.getPrefSettingBoolean("dropBox", false);
        if (!enableDrive && !enableDropBox) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(notificationId);

        }
        if (PrefClient.getPrefSettingBoolean("upload_over_wifi_only", true)) {
            if (!Connectivity.isConnectedWifi(context)) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.cancel(notificationId);
            }
        }
    }

    /**
     * Runs on every start; from API 26 the channel is created before each notify, and notify
     * replaces any earlier notification with the same id.
     */
    private static void createNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "personal_noti";
            String description = "channel_desc";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_action_upload)
                        .setContentTitle("Uploading to the Cloud")
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Runs on the caller's thread, the service's worker, not on a thread of its own.
     */
    private void uploadFiles(List<File> listFiles) {
        new Thread(() -> {
            // If uploadFilesToServer throws, the next line is skipped, and the catch in
            // onHandleIntent clears the guard instead.
            isRunning = true;
            uploadFilesToServer(listFiles);
            isRunning = false;
        }).run();
    }

    /**
     * For each subfolder whose name does not contain "temp" (so "temporary" is skipped too), it
     * tries each entry on Drive and then on Dropbox, independently. A file can end up UPLOADED on
     * one service and FAILED on the other. The notification is cancelled after the walk, whatever
     * the results.
     */
    private void uploadFilesToServer(List<File> listFiles) {
        if (listFiles == null || listFiles.size() <= 0)
            return;
        for (File file : listFiles) {
            if (file != null && file.isDirectory() && !file.getName().contains("temp")) {
                // The Drive folder id is looked up lazily, once per subfolder, on the first file
                // that needs Drive, so a fully uploaded subfolder makes no Drive call. If the
                // lookup returns null, the next file looks it up again.
                String folderId = null;
                File[] listSubFolder = file.listFiles();
                if (listSubFolder != null && listSubFolder.length > 0) {
                    for (File f : listSubFolder) {
                        if (enableDrive) {
                            // A file with no stored Drive state has never been tried and is
                            // uploaded; one with state is retried for NONE, FAILED or RUNNING (an
                            // upload that the process's end cut off).
                            if (PrefClient.hasDrive(f.getAbsolutePath())) {

                                int driveUploadState = PrefClient.getStateDrive(f.getAbsolutePath());
                                if (driveUploadState == STATE_NONE || driveUploadState == STATE_FAILED || driveUploadState == STATE_RUNNING) {
                                    if (folderId == null) {
                                        folderId = findOrCreateFolderOnDrive(rootFolderId, file.getName());
                                    }
                                    uploadFileOnDrive(f.getAbsolutePath(), folderId);
                                }

                            } else {
                                if (folderId == null) {
                                    folderId = findOrCreateFolderOnDrive(rootFolderId, file.getName());
                                }
                                uploadFileOnDrive(f.getAbsolutePath(), folderId);
                            }
                        }

                        if (enableDropBox) {
                            if (PrefClient.hasDropbox(f.getAbsolutePath())) {
                                int dropBoxUploadState = PrefClient.getStateDropbox(f.getAbsolutePath());
                                if (dropBoxUploadState == STATE_NONE || dropBoxUploadState == STATE_FAILED || dropBoxUploadState == STATE_RUNNING) {
                                    uploadFileToDropBox(f.getAbsolutePath());
                                }
                            } else {
                                uploadFileToDropBox(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
        // Reached after every subfolder has been walked, whatever each upload's result.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DriveService.this);
        notificationManager.cancel(notificationId);

    }


    /**
     * Searches the parent for folders with this name and uses the first match, so with two
     * same-named folders the first one returned wins. Only when none is found does it create one.
     * It returns null when the match has no "gdid" value or creation fails, and the caller then
     * uploads with a null folder id.
     */
    private String findOrCreateFolderOnDrive(String parentId, String folderName) {


        String folderId = null;
        ArrayList<ContentValues> results = REST.search(parentId, folderName, "application/vnd.google-apps.folder");
        if (results.size() > 0) {
            ContentValues targetFile = results.get(0);
            folderId = targetFile.getAsString("gdid");
            AppLogger.i("Service", "Drive folder " + (folderId != null ? "found " + folderName : "failed " + folderName));
        } else {
            folderId = REST.createFolder(parentId, folderName);
            AppLogger.i("Service", "Drive folder " + (folderId != null ? "created " + folderName : "failed " + folderName));
        }
        return folderId;


    }


    /**
     * RUNNING is stored before the network call, so an upload cut off by the process ending is
     * retried on the next run. A file that no longer exists is recorded as UPLOADED and never
     * tried again. The event is posted for success, failure and a missing file alike. Returns the
     * Drive id or null.
     */
    private String uploadFileOnDrive(final String path, String folderId) {
        String driveId = null;
        PrefClient.putDrive(path, STATE_RUNNING);
        String[] strings = getType(path, folderId);
        folderId = strings[0];
        String mimeType = strings[1];
        File file = new File(path);
        if (file.exists()) {
            // The upload name is the text after the last '/': "/a/b/c.jpg" becomes "c.jpg".
            ContentValues values = REST.createFile(folderId, path.substring(1 + path.lastIndexOf("/")), mimeType, file);
            driveId = values != null ? values.getAsString("gdid") : null;
            if (driveId != null) {
                PrefClient.putDrive(path, STATE_UPLOADED);
                AppLogger.i("Drive-STATE_UPLOADED", path);
            } else
                PrefClient.putDrive(path, STATE_FAILED);
        } else {
            PrefClient.putDrive(path, STATE_UPLOADED);
        }
        EventBus.getDefault().post(new ImageUploadedCallBack(path));

        return driveId;
    }

    private List<File> getListFiles(File parentDirectory) {
        ArrayList<File> inFiles = new ArrayList<File>();
        for (File child : parentDirectory.listFiles()) {

            if (child.isDirectory()) {
                inFiles.addAll(getListFiles(child));
            } else {
                inFiles.add(child);
            }
        }
        return inFiles;
    }

    /**
     * Returns only the immediate child directories, without recursion; a parent that cannot be
     * listed gives a NullPointerException.
     */
    private List<File> getListDirectories(File parentDirectory) {
        ArrayList<File> inFiles = new ArrayList<File>();
        for (File child : parentDirectory.listFiles()) {

            if (child.isDirectory()) {
                inFiles.add(child);
            }
        }
        return inFiles;
    }

    /**
     * For each file in the non-temp subfolders, it stores UPLOADED_MANUALLY for the selected
     * services unless the file is already UPLOADED, so a real upload record is kept. In case 0
     * both log lines are written even when a state was left unchanged. The notification is
     * cancelled only when the folder list is non-empty.
     */
    public void markAsAllUpload(List<File> listFiles, int storageIndex) {
        if (listFiles != null && listFiles.size() > 0) {
            for (File file : listFiles) {
                if (file != null && file.isDirectory() && !file.getName().contains("temp")) {
                    File[] fileList = file.listFiles();

                    if (fileList != null && fileList.length > 0) {
                        for (File f : fileList) {
                            try {
                                switch (storageIndex) {
                                    case 0:
                                        // uploadType 2 reads the Dropbox state and 1 reads the
                                        // Drive state; see getCloudUploadState.
                                        if (getCloudUploadState(f.getAbsolutePath(), 2) != STATE_UPLOADED)
                                            PrefClient.putDropbox(f.getAbsolutePath(), STATE_UPLOADED_MANUALLY);
                                        if (getCloudUploadState(f.getAbsolutePath(), 1) != STATE_UPLOADED)
                                            PrefClient.putDrive(f.getAbsolutePath(), STATE_UPLOADED_MANUALLY);
                                        AppLogger.i("Drive-STATE_UPLOADED", f.getAbsolutePath());
                                        AppLogger.i("Dropbox-STATE_UPLOADED", f.getAbsolutePath());
                                        break;
                                    case 1:
                                        if (getCloudUploadState(f.getAbsolutePath(), 1) != STATE_UPLOADED)
                                            PrefClient.putDrive(f.getAbsolutePath(), STATE_UPLOADED_MANUALLY);
                                        Log.i("Drive-STATE_UPLOADED", f.getAbsolutePath());
                                        break;
                                    case 2:
                                        if (getCloudUploadState(f.getAbsolutePath(), 2) != STATE_UPLOADED)
                                            PrefClient.putDropbox(f.getAbsolutePath(), STATE_UPLOADED_MANUALLY);
                                        AppLogger.i("Dropbox-STATE_UPLOADED", f.getAbsolutePath());
                                        break;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DriveService.this);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Only UPLOADED_MANUALLY becomes NONE; UPLOADED and FAILED keep their state. The next upload
     * pass then picks up the NONE files. The notification is left for the upload that follows in
     * onHandleIntent.
     */
    public void unmarkAllManualUpload(List<File> listFiles, int storageIndex) {
        if (listFiles != null && listFiles.size() > 0) {
            for (File file : listFiles) {
                if (file != null && file.isDirectory() && !file.getName().contains("temp")) {
                    File[] fileList = file.listFiles();

                    if (fileList != null && fileList.length > 0) {
                        for (File f : fileList) {
                            try {

                                switch (storageIndex) {
                                    case 0:
                                        if (PrefClient.getStateDrive(f.getAbsolutePath()) == STATE_UPLOADED_MANUALLY)
                                            PrefClient.putDrive(f.getAbsolutePath(), STATE_NONE);

                                        if (PrefClient.getStateDropbox(f.getAbsolutePath()) == STATE_UPLOADED_MANUALLY)
                                            PrefClient.putDropbox(f.getAbsolutePath(), STATE_NONE);
                                        break;
                                    case 1:
                                        if (PrefClient.getStateDrive(f.getAbsolutePath()) == STATE_UPLOADED_MANUALLY)
                                            PrefClient.putDrive(f.getAbsolutePath(), STATE_NONE);
                                        break;
                                    case 2:
                                        if (PrefClient.getStateDropbox(f.getAbsolutePath()) == STATE_UPLOADED_MANUALLY)
                                            PrefClient.putDropbox(f.getAbsolutePath(), STATE_NONE);

                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns early when Dropbox is off or the network is down, leaving the state as it was.
     * OVERWRITE lets a retried upload replace the remote copy. A missing file changes nothing, so
     * a file with no stored state is tried again on each run. Failures inside the upload store
     * FAILED. A failure outside it, such as getClient throwing IllegalStateException when no
     * client exists, logs Dropbox out for the remaining files.
     */
    private void uploadFileToDropBox(String path) {
        try {
            if (!enableDropBox || !Utils.isNetAvailable(this)) {
                return;
            }
            DbxClientV2 client = DropboxClientFactory.getClient();
            File file = new File(path);
            if (file.exists()) {
                try (FileInputStream is = new FileInputStream(file)) {
                    FileMetadata result = client.files()
                            .uploadBuilder(getDropBoxFileName(file))
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(is);
                    // A null result counts as a failure by throwing into the catch below, which
                    // stores FAILED.
                    if (result == null) {
                        throw new IllegalArgumentException("Error in dropbox file upload");
                    }
                    PrefClient.putDropbox(path, STATE_UPLOADED);
                    EventBus.getDefault().post(new ImageUploadedCallBack(path));

                } catch (Exception e) {
                    PrefClient.putDropbox(path, STATE_FAILED);
                    AppLogger.e("TAG", "Failed to upload file." + e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logoutDropBox();
        }

    }


    /**
     * Keeps the part of the local path after the last occurrence of the fixed folder segment and
     * puts that segment back in front, so the Dropbox path mirrors the local layout from that
     * folder down. A path without the segment keeps its whole parent path under the segment. It
     * returns null for a null or missing file, but uploadFileToDropBox calls it only after
     * checking that the file exists.
     */
    private String getDropBoxFileName(File f) {
        String fileName = null;
        if (f != null && f.exists()) {
            fileName = f.getName();
            String actualFilePath = f.getAbsolutePath();
            String[] arr = actualFilePath.split("/DictaCam");
            String dropBoxFilePath = arr[arr.length - 1].replace("/" + fileName, "");
            dropBoxFilePath = "/DictaCam" + dropBoxFilePath;
            fileName = dropBoxFilePath + "/" + fileName;
        }
        return fileName;
    }

    /**
     * 1 reads the Drive state, 2 reads the Dropbox state, and any other value gives NONE.
     */
    private int getCloudUploadState(String path, int uploadType) {

        switch (uploadType) {
            case 1:
                return PrefClient.getStateDrive(path);
            case 2:
                return PrefClient.getStateDropbox(path);
            default:
                return STATE_NONE;
        }

    }


}
