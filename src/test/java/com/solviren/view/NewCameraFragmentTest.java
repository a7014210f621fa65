/*
 * Robolectric tests drive the launched app's camera page by clicks and check what a capture
 * writes: the stamped JPEG, an unstamped copy in the camera directory, a note text file and EXIF
 * tags. They also check how the exposure dialog stores or drops its value, and how pausing right
 * after a resume leaves the camera unusable until the next resume. The static helpers capture and
 * takePhoto are also used by SettingFragmentTest. capture idles the main looper, taps capture,
 * waits for the FeatureActivity intent, then builds that screen with the note typed in. takePhoto
 * then saves and returns the stamped file. Native graphics mode gives decoded bitmaps real pixels,
 * so the colour checks can read them.
 */
package com.solviren.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.common.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCameraFragmentTest {

    /**
     * Four-digit year, then two digits each for month, day, hour, minute and second; matched
     * against TAG_DATETIME, and against TAG_USER_COMMENT when the note is blank.
     */
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Test
    public void captureSavesStampedPhotoWithPlainCopyNoteAndExif() throws Exception {
        // Settings go in as key, value pairs: yellow text under the picture, the date on, GPS and
        // logo off, so only date and note text are drawn in the added panel.
        LaunchApp.settings("textPosition", "Underneath Picture", "textColor", String.valueOf(Color.YELLOW),
                "feature_date", true, "feature_gps", false, "feature_logo", false);
        Activity main = LaunchApp.launch();
        // Lets the page's delayed startup work run before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The front camera (its zoom starts again at 1x) at exposure +3.
        main.findViewById(R.id.ibSwitchCamera).performClick();
        assertEquals("1.0x", ((TextView) main.findViewById(R.id.txt_zoom_display)).getText().toString());
        main.findViewById(R.id.exposure_ic).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.lightSeekbar)).setProgress(60);
        dialog.findViewById(R.id.saveImg).performClick();
        assertEquals("3", PrefUtil.getPrefrence("PREF_EXPOSURE", ""));

        File photo = takePhoto(main, "Crack in wall");
        // Eight digits, an underscore, six digits, then ".jpg".
        assertTrue(photo.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // The unstamped copy keeps the stamped photo's file name but sits in the camera directory.
        Bitmap plain = BitmapFactory.decodeFile(new File(DirectoryManager.getCameraDirectory(), photo.getName()).getPath());
        // A pixel near the top centre of the picture, clear of any stamp.
        int scene = plain.getPixel(320, 2);
        // Orange of the front camera, brightened by the exposure.
        assertTrue(Color.red(scene) > 200 && Color.blue(scene) > 70);

        Bitmap stamped = BitmapFactory.decodeFile(photo.getPath());
        // Same width but taller: the text panel is added below the picture rather than drawn over
        // it.
        assertEquals(plain.getWidth(), stamped.getWidth());
        assertTrue(stamped.getHeight() > plain.getHeight());
        // Just below the picture at the right edge the panel is dark, so the yellow found next is
        // the text and not the background.
        assertTrue(Color.red(stamped.getPixel(630, plain.getHeight() + 2)) < 30);
        // Only rows from the picture's bottom to the stamped bitmap's bottom are searched, so the
        // yellow must sit in the panel.
        assertTrue(hasYellow(stamped, plain.getHeight(), stamped.getHeight()));
        // The note goes into a ".txt" beside the photo with the same base name; trim drops any
        // trailing line break.
        assertEquals("Crack in wall", new String(Files.readAllBytes(new File(photo.getParent(),
                DirectoryManager.getNameFromFile(photo) + ".txt").toPath())).trim());
        ExifInterface exif = new ExifInterface(photo.getPath());
        assertTrue(exif.getAttribute(ExifInterface.TAG_DATETIME).matches(DATE));
        assertTrue(exif.getAttribute(ExifInterface.TAG_USER_COMMENT).startsWith("Crack in wall"));
    }

    @Test
    public void emptyNoteStampsTheDateAloneAndWritesNoNote() throws Exception {
        LaunchApp.settings("feature_date", true, "feature_gps", false);
        // A note of only spaces counts as empty.
        File photo = takePhoto(LaunchApp.launch(), "  ");
        assertTrue(photo.exists());
        // With an empty note, no ".txt" file is written.
        assertFalse(new File(photo.getParent(), DirectoryManager.getNameFromFile(photo) + ".txt").exists());
        // Without a note, the EXIF user comment holds the date instead.
        assertTrue(new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT).matches(DATE));
    }

    @Test
    public void cancelledExposureIsUndoneAndALaterSaveKeepsTheStoredOne() throws Exception {
        // No settings call here, so exposure starts from whatever LaunchApp sets by default.
        Activity main = LaunchApp.launch();
        main.findViewById(R.id.exposure_ic).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.lightSeekbar)).setProgress(60);
        dialog.findViewById(R.id.cancelImg).performClick();
        main.findViewById(R.id.exposure_ic).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopened after Cancel, the slider is back at 30, not the 60 that was cancelled.
        assertEquals(30, ((SeekBar) dialog.findViewById(R.id.lightSeekbar)).getProgress());
        dialog.findViewById(R.id.saveImg).performClick();
        // Saving the restored slider position 30 stores "0".
        assertEquals("0", PrefUtil.getPrefrence("PREF_EXPOSURE", ""));
    }

    @Test
    public void leavingRightAfterResumeLeavesTheCameraClosedUntilTheNextResume() {
        LaunchApp.device();
        // setup() creates, starts and resumes MainActivity directly, without LaunchApp.launch.
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        // Back to the page and away again at once.
        page.pause().resume().pause();
        // 200 ms covers the page's 100 ms camera-open delay, so any pending open has had its
        // chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        page.get().findViewById(R.id.ibSwitchCamera).performClick();
        // With no open camera, switching fails and shows the fail_to_switch_camera toast.
        assertEquals(page.get().getString(R.string.fail_to_switch_camera), ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the count below starts from zero.
        ShadowToast.reset();
        page.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.get().findViewById(R.id.ibSwitchCamera).performClick();
        // No toast this time means the switch worked on the camera the new resume opened.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Taps capture on the camera page; the screen that opens to stamp the picture, the note typed in. */
    public static ActivityController<FeatureActivity> capture(Activity main, String note) throws Exception {
        // The camera opens 100 ms after the page resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.ibCapture).performClick();
        // The picture is written on an Rx io thread, then handed back on the main looper.
        LaunchApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Takes the intent off the queue; Robolectric does not start the activity itself, so it is
        // built from this intent next.
        Intent feature = shadowOf(main).getNextStartedActivity();
        assertEquals(FeatureActivity.class.getName(), feature.getComponent().getClassName());
        ActivityController<FeatureActivity> screen = Robolectric.buildActivity(FeatureActivity.class, feature).setup();
        ((EditText) screen.get().findViewById(R.id.emojicon_edit_text)).setText(note);
        return screen;
    }

    /** Captures, types the note and saves, which closes the stamping screen; the stamped photo. */
    public static File takePhoto(Activity main, String note) throws Exception {
        ActivityController<FeatureActivity> screen = capture(main, note);
        FeatureActivity activity = screen.get();
        activity.findViewById(R.id.saveImg).performClick();
        // Saving finishes the stamping screen.
        assertTrue(activity.isFinishing());
        // Ends the finished screen's lifecycle, as the system would after finish().
        screen.pause().stop().destroy();
        // The "photo" extra is the file name, resolved against the app images directory.
        return new File(DirectoryManager.getAppImagesDirectory(activity), activity.getIntent().getStringExtra("photo"));
    }

    /**
     * Scans rows fromRow up to, but not including, toRow, left to right, and returns on the first
     * near-yellow pixel: red and green above 200 and blue under 80. For example, Color.YELLOW
     * (255, 255, 0) passes. An empty row range returns false.
     */
    public static boolean hasYellow(Bitmap bitmap, int fromRow, int toRow) {
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) {
                    return true;
                }
            }
        }
        return false;
    }
}
