/*
 * Drives MainActivity's Google Drive uploads against DriveStandInServer, which stores files under
 * a temporary folder and keeps one "METHOD path" entry per request. Each test signs in either
 * through the settings switch or by writing the sign-in preferences directly. It then uploads one
 * photo, a PDF or everything, and checks the copied bytes and the per-file Drive state in
 * PrefClient (2 once uploaded, 3 after a failure). Request counts show that a folder is created
 * once and each file is sent once.
 */
package com.solviren.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.ImageView;

import com.google.api.client.http.HttpTransport;
import com.mitatia.dictacam.R;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.core.PrefClient;
import com.solviren.model.PdfVO;
import com.solviren.service.drive.DriveUtils;
import com.solviren.stub.DriveStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import static com.solviren.LaunchApp.waitFor;
import static com.solviren.service.CloudStandIns.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveStandInServer drive;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        drive = new DriveStandInServer(tmp.newFolder("drive"));
        drive.start();
        // Set before launch, so the app's Drive client sends its requests to this server's root
        // URL.
        System.setProperty("dictacam.drive.root", drive.getRootUrl());
        main = launch();
        // Gives the shadow AccountManager a Google account for the Drive sign-in to find.
        shadowOf(AccountManager.get(main)).addAccount(new Account("user@example.com", "com.google"));
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts its own server, so each one is stopped here.
        drive.stop();
    }

    private File onDrive(String path) {
        // Maps a Drive path to the server's storage, e.g. Photos/IMG_1.jpg becomes
        // <tmp>/drive/Photos/IMG_1.jpg.
        return new File(tmp.getRoot(), "drive/" + path);
    }

    /** What GoogleDriveActivity stores on signing in. */
    private void signedIn() {
        // Writes the same state the sign-in screen would write, so these tests skip the
        // settings-page flow; saveDrive turns Drive saving on.
        DriveUtils.init(main);
        DriveUtils.DriveAccount.setEmail("user@example.com");
        PrefClient.putPrefSetting("saveDrive", true);
    }

    private long count(String request) {
        // Entries are compared whole; the counts below show they hold method and path only, with
        // no query string.
        return drive.requests.stream().filter(request::equals).count();
    }

    @Test
    public void signInThenPhotoBadgeUploadsPhotoAndNotesIntoItsFolder() throws Exception {
        // Index 1 is the dialog choice that sends nothing at once, so the only upload is the one
        // the badge starts; index 0 in the bulk test starts the service.
        choose(signIn(main, R.id.sw_save_drive), 1);
        File jpg = photo(main, "Photos", "IMG_1");
        upload(badge(main, R.id.btn_drive));
        // Waiting on the .amr note is enough, because the checks that follow expect the photo and
        // the .txt to be done by then.
        waitFor(() -> PrefClient.getStateDrive(sibling(jpg, ".amr").getPath()) == 2);

        for (String ext : new String[]{".jpg", ".txt", ".amr"})
            assertArrayEquals(Files.readAllBytes(sibling(jpg, ext).toPath()), Files.readAllBytes(onDrive("Photos/IMG_1" + ext).toPath()));
        assertEquals(2, PrefClient.getStateDrive(jpg.getPath()));
        // badge() opens the gallery again, so the row is bound to the new state; the drawable's
        // resource id shows the "on" icon.
        ImageView badge = (ImageView) badge(main, R.id.btn_drive);
        assertEquals(R.drawable.google_drive_on, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void folderIsCreatedOnceThenFound() throws Exception {
        signedIn();
        File first = photo(main, "Photos", "IMG_1"), second = photo(main, "Photos", "IMG_2");
        main.uploadFileToDrive(vo(first), null);
        waitFor(() -> PrefClient.getStateDrive(sibling(first, ".amr").getPath()) == 2);
        main.uploadFileToDrive(vo(second), null);
        waitFor(() -> PrefClient.getStateDrive(sibling(second, ".amr").getPath()) == 2);

        // One POST creates the Photos folder, and each upload looks the folder up first with a
        // GET: two uploads make two GETs, but only the first lookup leads to a create.
        assertEquals(1, count("POST /drive/v3/files"));
        assertEquals(2, count("GET /drive/v3/files"));
        assertTrue(onDrive("Photos/IMG_1.jpg").exists() && onDrive("Photos/IMG_2.jpg").exists());
    }

    @Test
    public void missingPhotoIsMarkedUploadedAndFailedUploadIsMarked3() throws Exception {
        signedIn();
        File gone = photo(main, "Photos", "IMG_1"), failing = photo(main, "Photos", "IMG_2");
        // Only the .jpg is deleted, so its two notes are still there to send.
        gone.delete();
        main.uploadFileToDrive(vo(gone), null);
        waitFor(() -> PrefClient.getStateDrive(sibling(gone, ".amr").getPath()) == 2);
        // A photo that is gone still ends in state 2, so it is not tried again, and its .txt is
        // still sent.
        assertEquals(2, PrefClient.getStateDrive(gone.getPath()));
        assertTrue(onDrive("Photos/IMG_1.txt").exists());

        // With the server stopped, the next upload fails: its photo gets state 3, and its .txt
        // gets no Drive entry at all.
        drive.stop();
        main.uploadFileToDrive(vo(failing), null);
        waitFor(() -> PrefClient.getStateDrive(failing.getPath()) == 3);
        assertFalse(PrefClient.hasDrive(sibling(failing, ".txt").getPath()));
    }

    @Test
    public void bulkUploadSendsEveryFileOnceAndSkipsTempFolders() throws Exception {
        File one = photo(main, "Photos", "IMG_1"), two = photo(main, "Trip", "IMG_2");
        // A copy in the camera directory: the bulk upload must skip it, so no temp_camera folder
        // appears and six PUTs cover the two photos' three files each.
        Files.copy(one.toPath(), new File(DirectoryManager.getCameraDirectory(), "IMG_1.jpg").toPath());
        // A RUNNING state does not block the bulk upload: the loop below expects this .txt at
        // state 2 as well.
        PrefClient.putDrive(sibling(two, ".txt").getPath(), DriveService.STATE_RUNNING); // as a killed upload leaves it
        // Choice 0 starts the bulk upload, whose service runService then runs to its end.
        choose(signIn(main, R.id.sw_save_drive), 0);
        runService(main);

        for (File jpg : new File[]{one, two})
            for (String ext : new String[]{".jpg", ".txt", ".amr"})
                assertEquals(2, PrefClient.getStateDrive(sibling(jpg, ext).getPath()));
        assertTrue(onDrive("Trip/IMG_2.amr").exists());
        assertFalse(onDrive("temp_camera").exists());
        assertEquals(6, count("PUT /upload/drive/v3/files"));
        // Two folders are created, Photos and Trip.
        assertEquals(2, count("POST /drive/v3/files"));

        // A second bulk run finds every file at state 2 and sends nothing, so the PUT count stays
        // at six.
        main.startUploading(0);
        runService(main);
        assertEquals(6, count("PUT /upload/drive/v3/files"));
    }

    @Test
    public void secondStartWhileUploadingSendsEveryFileOnce() throws Exception {
        signedIn();
        photo(main, "Photos", "IMG_1");
        main.startUploading(0);
        main.startUploading(0);
        // Both intents are taken before either runs, in the order the starts were made.
        Intent first = shadowOf(main).getNextStartedService(), second = shadowOf(main).getNextStartedService();
        // The second start comes after the first has returned, so Android makes a new service for it.
        DriveService a = Robolectric.buildService(DriveService.class, first).create().get();
        DriveService b = Robolectric.buildService(DriveService.class, second).create().get();
        // One thread runs both in turn, as a single worker would, so b begins only after a has
        // returned.
        Thread worker = new Thread(() -> { a.onHandleIntent(first); b.onHandleIntent(second); });
        synchronized (drive.requests) { // the stand-in answers nothing meanwhile
            worker.start();
            Thread.sleep(1000);
        }
        worker.join(10000);
        waitFor(() -> !a.isRunning && !b.isRunning);
        // Two services ran, yet there is one folder create and three PUTs for the photo's three
        // files.
        assertEquals(1, count("POST /drive/v3/files"));
        assertEquals(3, count("PUT /upload/drive/v3/files"));
    }

    @Test
    public void pdfIsSentAsPdf() throws Exception {
        signedIn();
        // The stand-in keeps no type, so the requests' headers are read from the Drive client's log.
        List<String> sent = new ArrayList<>();
        // Collects each message logged by the Drive HTTP client's logger into sent.
        Handler log = new Handler() {
            public void publish(LogRecord r) { sent.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger http = Logger.getLogger(HttpTransport.class.getName());
        // Lowered to CONFIG so that HttpTransport's request logs, headers included, reach the
        // handler.
        http.setLevel(Level.CONFIG);
        http.addHandler(log);
        File pdf = sibling(photo(main, "Photos", "IMG_1"), ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        main.uploadPdfToDrive(new PdfVO(pdf.getPath(), "IMG_1", null, null), null);
        waitFor(() -> PrefClient.getStateDrive(pdf.getPath()) == 2);
        // Taken off so that later requests no longer add to this list.
        http.removeHandler(log);
        assertTrue(sent.stream().anyMatch(m -> m.contains("Content-Type: application/pdf")));
    }
}
