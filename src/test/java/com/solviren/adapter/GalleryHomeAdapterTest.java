/*
 * Drives HomeFragment's photo list the way a user does. Photos are placed in the app's photos
 * folder with chosen modification times, the app is opened on its gallery page, and row views are
 * clicked. The main looper is idled after each click, so dialogs and started intents can be read.
 * The cases are: a photo with notes and a plain copy, photos with neither, and an install dated 11
 * days back that is asked to upgrade.
 */
package com.solviren.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.view.FeatureActivity;
import com.solviren.view.ImageSlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.solviren.LaunchApp.idle;
import static com.solviren.LaunchApp.message;
import static com.solviren.LaunchApp.write;
import static com.solviren.adapter.GalleryPage.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryHomeAdapterTest {

    /** The message of the dialog shown last (platform or support AlertDialog). */
    private static String shownMessage() {
        // Asserting isShowing keeps a dialog that was already dismissed from passing as the latest
        // one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return message(dialog);
    }

    @Test
    public void listsPlaysEditsOpensAndDeletes() throws Exception {
        // The times are 100000 ms, that is 100 s, apart. B is newer and is listed first, so row 0
        // is B and row 1 is A.
        File older = GalleryPage.photo("A", 1000000000000L, true);
        File newer = GalleryPage.photo("B", 1000000100000L, true);
        // A file of the same name in the camera directory is the plain copy that Edit works on.
        // Its content is text, not an image.
        write(new File(DirectoryManager.getCameraDirectory(), "B.jpg"), "plain copy");
        MainActivity activity = GalleryPage.open();
        RecyclerView list = GalleryPage.list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, GalleryPage.page(activity).getView().findViewById(R.id.txtNoDataFound).getVisibility());

        // Notes of the newest photo, first in the list: its text, then its audio playing.
        row(activity, 0, R.id.btn_text).performClick();
        idle();
        // photo() writes "note of B" without a newline, so the trailing newline comes from how the
        // dialog's message is built.
        assertEquals("note of B\n", shownMessage());
        String audio = new File(newer.getParent(), "B.amr").getAbsolutePath();
        // Robolectric's media player needs media info registered for a data source before it can
        // play it: a duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(activity, 0, R.id.btn_audio).performClick();
        idle();
        assertEquals("Playing", shownMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Edit starts FeatureActivity on the plain copy; its result reloads the list.
        row(activity, 0, R.id.btn_edit).performClick();
        // Edit is started for a result, which receiveResult below needs in order to deliver
        // RESULT_OK.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FeatureActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit_screen", edit.getStringExtra("from_screen"));
        assertEquals("B.jpg", edit.getStringExtra("photo"));
        // C is newer than both photos and is added before the result arrives. The count going from
        // 2 to 3 shows the result reloads the folder, and from here C is row 0 and B row 1.
        GalleryPage.photo("C", 1000000200000L, false);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        assertEquals(3, list.getAdapter().getItemCount());

        // A tap opens the slider at that photo.
        row(activity, 1, R.id.photo).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // position is the adapter index of the tapped row, here 1, which is B.
        assertEquals(1, open.getIntExtra("position", -1));
        ImageSlidingActivity slider = Robolectric.buildActivity(ImageSlidingActivity.class, open).setup().get();
        idle();
        RecyclerView pages = slider.findViewById(R.id.recyclerView);
        // The slider starts at the tapped photo and pages over all three.
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(3, pages.getAdapter().getItemCount());

        // Delete, once confirmed, removes the photo and both notes.
        row(activity, 1, R.id.btn_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Row 1 is B, so B's photo and its .txt and .amr notes are removed while A stays; the
        // count drops from 3 to 2.
        assertFalse(newer.exists());
        assertFalse(new File(newer.getParent(), "B.txt").exists());
        assertFalse(new File(audio).exists());
        assertTrue(older.exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void photoWithoutNotesOrPlainCopyOrFile() throws Exception {
        // Neither photo gets notes, and no plain copy is written to the camera directory.
        File older = GalleryPage.photo("A", 1000000000000L, false);
        File newer = GalleryPage.photo("B", 1000000100000L, false);
        MainActivity activity = GalleryPage.open();
        // Without notes, both note buttons are disabled instead of opening a dialog.
        assertFalse(row(activity, 0, R.id.btn_text).isEnabled());
        assertFalse(row(activity, 0, R.id.btn_audio).isEnabled());
        row(activity, 0, R.id.btn_edit).performClick();
        idle();
        // Without a plain copy, Edit shows editing_message and starts no activity.
        assertEquals(activity.getString(R.string.editing_message), shownMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A photo gone from the folder is not opened: the list is read again.
        newer.delete();
        row(activity, 0, R.id.photo).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        RecyclerView list = GalleryPage.list(activity);
        assertEquals(1, list.getAdapter().getItemCount());

        // Deleting the last photo closes the screen that holds the list.
        row(activity, 0, R.id.btn_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void freeVersionAsksToUpgrade() throws Exception {
        // installed(11) dates the install 11 days back; at that age the prompts below ask to
        // upgrade.
        LaunchApp.installed(11);
        GalleryPage.photo("A", 1000000000000L, true);
        // A has notes and a plain copy, so each refusal below comes from the version, not from
        // missing files.
        write(new File(DirectoryManager.getCameraDirectory(), "A.jpg"), "plain copy");
        MainActivity activity = GalleryPage.open();
        // The text note's gate: TrialTest.
        row(activity, 0, R.id.btn_audio).performClick();
        idle();
        // Prompts are matched by their opening words only.
        assertTrue(shownMessage().startsWith("To access the Text and Sound files"));
        row(activity, 0, R.id.btn_edit).performClick();
        idle();
        assertTrue(shownMessage().startsWith("To access this feature"));
        // Editing is refused as well: no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
