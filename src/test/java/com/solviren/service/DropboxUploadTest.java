package com.solviren.service;

import android.net.ConnectivityManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mitatia.dictacam.R;
import com.solviren.MainActivity;
import com.solviren.adapter.GalleryPage;
import com.solviren.common.DirectoryManager;
import com.solviren.core.PrefClient;
import com.solviren.model.PdfVO;
import com.solviren.stub.DropboxStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import static com.solviren.LaunchApp.waitFor;
import static com.solviren.service.CloudStandIns.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DropboxUploadTest {
    /**
     * A PKCS12 keystore with the server's key pair and certificate, kept under target so later
     * runs reuse it.
     */
    private static final File KEYS = new File("target/standin.p12");
    /** The Dropbox SDK trusts only this list; this copy, first on the test classpath, holds the stand-in's certificate. */
    private static final File TRUSTED = new File("target/test-classes/com/dropbox/core/trusted-certs.raw");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DropboxStandInServer dropbox;
    private MainActivity main;

    /** An RSA key for 127.0.0.1, made once per build, before the SDK reads its trust list. */
    @BeforeClass
    public static void trustStandIn() throws Exception {
        // If both files are already there, an earlier run made them and keytool is not run again.
        if (KEYS.exists() && TRUSTED.exists())
            return;
        // keytool will not add an alias that already exists, so a keystore left without its trust
        // list is removed first.
        KEYS.delete();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "standin",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", KEYS.getPath(), "-storepass", "changeit").inheritIO().start().waitFor());
        // The com/dropbox/core folder may not exist under test-classes yet.
        TRUSTED.getParentFile().mkdirs();
        // The list is written as a two-byte length, then the DER certificate, then a zero length
        // that ends it.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(TRUSTED))) {
            byte[] der = keys().getCertificate("standin").getEncoded();
            out.writeShort(der.length);
            out.write(der);
            out.writeShort(0);
        }
    }

    /**
     * Loads the keystore afresh for each caller; setUp gives it to the server as its TLS key and
     * certificate.
     */
    private static KeyStore keys() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYS)) {
            ks.load(in, "changeit".toCharArray());
        }
        return ks;
    }

    @Before
    public void setUp() throws Exception {
        // Only the host is changed below, so the server listens on 443, the default HTTPS port.
        dropbox = new DropboxStandInServer(tmp.newFolder("dropbox"), 443, keys(), "changeit".toCharArray());
        dropbox.start();
        // Set before launch, so the app sends its Dropbox requests to this host.
        System.setProperty("dictacam.dropbox.host", "127.0.0.1");
        main = launch();
    }

    @After
    public void tearDown() throws Exception {
        dropbox.stop();
    }

    private File inDropbox(String path) {
        // Uploads land under DictaCam in the server's folder, e.g. Photos/IMG_1.jpg becomes
        // <tmp>/dropbox/DictaCam/Photos/IMG_1.jpg.
        return new File(tmp.getRoot(), "dropbox/DictaCam/" + path);
    }

    /** What DropBoxActivity stores on signing in. */
    private void signedIn(String token) {
        // The token goes with every request, and the dropBox flag turns Dropbox saving on.
        PrefClient.putPrefSetting("dropbox_access_token", token);
        PrefClient.putPrefSetting("dropBox", true);
    }

    private long uploads() {
        // Counts file uploads only; no other API call adds to this count.
        return dropbox.requests.stream().filter("POST /2/files/upload"::equals).count();
    }

    @Test
    public void signInThenPhotoBadgeUploadsPhotoAndNotes() throws Exception {
        // Index 1 sends nothing at once here, so the badge tap below makes the only upload.
        choose(signIn(main, R.id.sw_save_dropbox), 1);
        File jpg = photo(main, "Photos", "IMG_1");
        upload(badge(main, R.id.btn_dropbox));
        waitFor(() -> PrefClient.getStateDropbox(sibling(jpg, ".amr").getPath()) == 2);

        for (String ext : new String[]{".jpg", ".txt", ".amr"})
            assertArrayEquals(Files.readAllBytes(sibling(jpg, ext).toPath()), Files.readAllBytes(inDropbox("Photos/IMG_1" + ext).toPath()));
        assertEquals(2, PrefClient.getStateDropbox(jpg.getPath()));
        // The gallery redraws its badges when the upload ends, without being opened again.
        waitFor(() -> shadowOf(((ImageView) shownBadge(main, R.id.btn_dropbox)).getDrawable()).getCreatedFromResId() == R.drawable.dropbox_on);
    }

    @Test
    public void pdfMadeInTheGalleryUploadsBesideItsPhotos() throws Exception {
        // issueToken returns a token the server accepts, unlike the "not-issued" token used in a
        // later test.
        signedIn(dropbox.issueToken());
        GalleryPage.photo("A", 1000000000000L, false);
        GalleryPage.photo("B", 1000000100000L, false);
        badge(main, R.id.btn_dropbox); // the gallery, opened afresh, lists the two photos
        GalleryPage.makePdf(main);
        // Takes the first .pdf in the images directory, which is the one makePdf has just written.
        File pdf = new File(DirectoryManager.getAppImagesDirectory(main)).listFiles((d, n) -> n.endsWith(".pdf"))[0];
        // The PDF tab, which making it turned to, shows its badge.
        upload(shownBadge(main, R.id.btn_dropbox));
        waitFor(() -> PrefClient.getStateDropbox(pdf.getPath()) == 2);
        // The PDF lands in Photos beside its photos, with the same bytes.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(inDropbox("Photos/" + pdf.getName()).toPath()));

        // A copy, named as file managers name copies, goes under its own name.
        File copy = new File(pdf.getPath().replace(".pdf", " (1).pdf"));
        // The copy's name keeps the space and the parentheses on the server.
        Files.copy(pdf.toPath(), copy.toPath());
        main.uploadPdfToDropBox(new PdfVO(copy.getPath(), copy.getName().replace(".pdf", ""), null, null), null);
        waitFor(() -> PrefClient.getStateDropbox(copy.getPath()) == 2);
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(inDropbox("Photos/" + copy.getName()).toPath()));
    }

    @Test
    public void wifiOnlyWithoutWifiSendsNothingUntilSwitchedOff() throws Exception {
        signedIn(dropbox.issueToken());
        File jpg = photo(main, "Photos", "IMG_1");
        // On a mobile network the Wi-Fi-only setting, which is on here until the switch is tapped,
        // stops uploads.
        network(main, ConnectivityManager.TYPE_MOBILE);
        // The badge tap only brings up the Wi-Fi message.
        badge(main, R.id.btn_dropbox).performClick();
        waitFor(() -> main.getString(R.string.wifi_message).equals(ShadowToast.getTextOfLatestToast()));
        main.uploadFileToDropBox(vo(jpg), null);
        main.startUploading(0);
        runService(main);
        // Neither the direct upload nor the bulk run sent anything, and the photo has no Dropbox
        // state.
        assertEquals(0, uploads());
        assertFalse(PrefClient.hasDropbox(jpg.getPath()));

        ((CompoundButton) main.findViewById(R.id.sw_wifi)).performClick();
        // With Wi-Fi-only off, the same call sends the photo and both notes, three uploads in all.
        main.uploadFileToDropBox(vo(jpg), null);
        waitFor(() -> PrefClient.getStateDropbox(sibling(jpg, ".amr").getPath()) == 2);
        assertEquals(3, uploads());
    }

    @Test
    public void missingPhotoIsSkippedAndFailedUploadIsMarked3() throws Exception {
        signedIn(dropbox.issueToken());
        File gone = photo(main, "Photos", "IMG_1"), failing = photo(main, "Photos", "IMG_2");
        gone.delete();
        main.uploadFileToDropBox(vo(gone), null);
        waitFor(() -> PrefClient.getStateDropbox(sibling(gone, ".amr").getPath()) == 2);
        // Unlike Drive, a photo that is gone gets no Dropbox state, while its notes are still
        // uploaded.
        assertFalse(PrefClient.hasDropbox(gone.getPath()));
        assertTrue(inDropbox("Photos/IMG_1.txt").exists());

        // The upload of IMG_2.jpg fails, so the photo ends in state 3 and its .txt gets no state.
        inDropbox("Photos/IMG_2.jpg").mkdirs(); // the server cannot store it
        main.uploadFileToDropBox(vo(failing), null);
        waitFor(() -> PrefClient.getStateDropbox(failing.getPath()) == 3);
        assertFalse(PrefClient.hasDropbox(sibling(failing, ".txt").getPath()));
    }

    @Test
    public void tokenTheServerDidNotIssueLogsOut() throws Exception {
        File jpg = photo(main, "Photos", "IMG_1");
        // The server rejects this token, and the upload makes the app sign out: dropBox becomes
        // false and the token is cleared.
        signedIn("not-issued");
        main.uploadFileToDropBox(vo(jpg), null);
        // With true as the default, the wait ends only once the flag is stored as false.
        waitFor(() -> !PrefClient.getPrefSettingBoolean("dropBox", true));
        assertEquals("", PrefClient.getPrefSetting("dropbox_access_token", ""));

        // Signed in again with the same token, the bulk run also signs out, before any file is
        // sent.
        signedIn("not-issued");
        main.startUploading(0);
        runService(main);
        assertFalse(PrefClient.getPrefSettingBoolean("dropBox", true));
        assertEquals("", PrefClient.getPrefSetting("dropbox_access_token", ""));
        assertEquals(0, uploads());
        assertFalse(PrefClient.hasDropbox(jpg.getPath()));
    }

    @Test
    public void bulkMarkAllThenClearMarksSendsEveryFileOnce() throws Exception {
        File one = photo(main, "Photos", "IMG_1"), two = photo(main, "Trip", "IMG_2");
        Files.copy(one.toPath(), new File(DirectoryManager.getCameraDirectory(), "IMG_1.jpg").toPath());
        // Choice 1 here makes the bulk service give every file state 4 and send nothing.
        choose(signIn(main, R.id.sw_save_dropbox), 1);
        runService(main);
        for (File jpg : new File[]{one, two})
            for (String ext : new String[]{".jpg", ".txt", ".amr"})
                assertEquals(4, PrefClient.getStateDropbox(sibling(jpg, ext).getPath()));
        assertEquals(0, uploads());

        // This two-argument start sends every marked file, and each then ends at state 2.
        main.startUploading(2, 2);
        runService(main);
        for (File jpg : new File[]{one, two})
            for (String ext : new String[]{".jpg", ".txt", ".amr"})
                assertEquals(2, PrefClient.getStateDropbox(sibling(jpg, ext).getPath()));
        assertTrue(inDropbox("Trip/IMG_2.amr").exists());
        // The camera directory's copy is skipped, so no temp_camera folder appears.
        assertFalse(inDropbox("temp_camera").exists());
        assertEquals(6, uploads());

        // A plain bulk run afterwards finds nothing left to send.
        main.startUploading(0);
        runService(main);
        assertEquals(6, uploads());
    }
}
