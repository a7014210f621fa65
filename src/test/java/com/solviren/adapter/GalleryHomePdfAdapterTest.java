/*
 * Tests the gallery's PDF tab in three cases. In the first, a PDF is made from selected photos and
 * opened in PdfViewActivity. In the second, a listed PDF is renamed in place or moved through its
 * Save as dialog and FolderPicker. In the third, a PDF that vanished before it was tapped is
 * handled. pdfTab and saveAs hold the steps the last two cases share: a stub file in the photos
 * folder, the gallery opened on tab 1, the row menu's second item, and the dialog's name field
 * filled in.
 */
package com.solviren.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.core.PrefClient;
import com.solviren.model.FilePojo;
import com.solviren.view.FolderPicker;
import com.solviren.view.HomeFragment;
import com.solviren.view.PdfViewActivity;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.solviren.LaunchApp.idle;
import static com.solviren.adapter.GalleryPage.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryHomePdfAdapterTest {

    /**
     * Native graphics gives real bitmaps and text layout for the PDF pages and for the title's
     * line and ellipsis checks below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectedPhotosMakeAPdfThatOpens() throws Exception {
        // Three photos are placed, but makePdf selects only rows 0 and 1. Newest first, those are
        // C and B, so the PDF has two pages.
        GalleryPage.photo("A", 1000000000000L, false);
        GalleryPage.photo("B", 1000000100000L, false);
        GalleryPage.photo("C", 1000000200000L, false);
        MainActivity activity = GalleryPage.open();
        GalleryPage.makePdf(activity);
        // The selection's action mode has ended and no viewer was started: the PDF is only saved
        // and listed.
        assertNull(HomeFragment.mActionMode);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The PDF is written into the photos folder next to the jpgs, and exactly one exists.
        File[] pdfs = new File(DirectoryManager.getAppImagesDirectory(activity)).listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, pdfs.length);
        // PDFBox's Android port needs its resources initialised before a document can be loaded.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try (PDDocument document = PDDocument.load(pdfs[0])) {
            assertEquals(2, document.getNumberOfPages());
        }
        TabLayout tabs = GalleryPage.page(activity).getView().findViewById(R.id.tabLayout);
        // After saving, the page switches to tab 1, the PDF list, which holds only the new file.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, GalleryPage.list(activity).getAdapter().getItemCount());

        row(activity, 0, R.id.fileName).performClick();
        idle();
        // The row menu's first item opens the PDF; saveAs uses the second.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        PdfViewActivity viewer = Robolectric.buildActivity(PdfViewActivity.class, open).setup().get();
        // The viewer's title is the file name without its .pdf ending.
        String name = pdfs[0].getName().replace(".pdf", "");
        TextView title = viewer.findViewById(R.id.toolbar_title);
        assertEquals(name, title.getText().toString());
        // A long title keeps to one line between Back and the icons, cut short with an ellipsis.
        title.setText("Survey of the north stairwell, second floor");
        // Idling lets the new text be laid out before its line count and ellipsis are read.
        idle();
        assertEquals(1, title.getLineCount());
        assertTrue(title.getLayout().getEllipsisCount(0) > 0);
        assertTrue(title.getLeft() >= viewer.findViewById(R.id.btn_back).getRight());
        assertTrue(title.getRight() <= ((View) viewer.findViewById(R.id.img_info_tool).getParent()).getLeft());
    }

    /** The gallery on its PDF tab, listing a PDF placed in the photos folder. */
    private static MainActivity pdfTab(File pdf) throws Exception {
        // The file holds only a PDF header line; the tests that use it list, rename and move it,
        // and never open it.
        LaunchApp.write(pdf, "%PDF-1.4\n");
        MainActivity activity = GalleryPage.open();
        ((TabLayout) GalleryPage.page(activity).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        return activity;
    }

    /** Taps the first PDF and picks "Save as": the dialog with its name field. */
    private static AlertDialog saveAs(MainActivity activity, String name) {
        // Tapping the name opens the row's menu.
        row(activity, 0, R.id.fileName).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds one form layout, whose first child is the name field.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        return dialog;
    }

    @Test
    public void saveAsRenamesInPlaceOrMovesToTheChosenFolder() throws Exception {
        File folder = new File(DirectoryManager.getAppImagesDirectory(RuntimeEnvironment.getApplication()));
        // Archive sits beside the photos folder, so FolderPicker reaches it from the folder's
        // parent.
        File archive = new File(folder.getParentFile(), "Archive");
        archive.mkdirs();
        MainActivity activity = pdfTab(new File(folder, "Report.pdf"));
        RecyclerView list = GalleryPage.list(activity);

        // A plain rename keeps the file in the photos folder, and the row shows the new name
        // without .pdf.
        saveAs(activity, "Renamed.pdf").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, "Report.pdf").exists());
        assertTrue(new File(folder, "Renamed.pdf").exists());
        assertEquals("Renamed", ((TextView) row(activity, 0, R.id.fileName)).getText().toString());

        // "Change location" picks a folder in FolderPicker (one level up, then Archive); the dialog stays open.
        AlertDialog dialog = saveAs(activity, "Moved.pdf");
        // The neutral button starts FolderPicker for a result, with the PDF's current folder as
        // its starting location.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(folder.getAbsolutePath(), pick.getStringExtra("location"));
        FolderPicker picker = Robolectric.buildActivity(FolderPicker.class, pick).setup().get();
        ListView folders = picker.findViewById(R.id.fp_list);
        // The first list item moves up a level; the loop then finds Archive by name among the
        // parent's entries.
        shadowOf(folders).performItemClick(0);
        for (int i = 0; i < folders.getCount(); i++) {
            if (((FilePojo) folders.getItemAtPosition(i)).getName().equals("Archive")) shadowOf(folders).performItemClick(i);
        }
        picker.findViewById(R.id.fp_btn_select).performClick();
        assertTrue(picker.isFinishing());
        // The result is handed back with the picker's result code and no data intent.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), null);
        idle();
        // The dialog survives the trip to the picker, so the name typed before, Moved.pdf, is
        // still in place when the positive button is pressed.
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(folder, "Renamed.pdf").exists());
        assertTrue(new File(archive, "Moved.pdf").exists());
        // The list still has one row, now named Moved, even though the file has left the photos
        // folder.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Moved", ((TextView) row(activity, 0, R.id.fileName)).getText().toString());
        // After the move, the temp_file_location setting is left empty.
        assertEquals("", PrefClient.getPrefSetting("temp_file_location", ""));
    }

    @Test
    public void vanishedPdfReloadsInsteadOfOpening() throws Exception {
        File pdf = new File(DirectoryManager.getAppImagesDirectory(RuntimeEnvironment.getApplication()), "Gone.pdf");
        MainActivity activity = pdfTab(pdf);
        assertEquals(1, GalleryPage.list(activity).getAdapter().getItemCount());
        // The file is deleted after the list was built, so its row remains until tapped.
        pdf.delete();
        row(activity, 0, R.id.fileName).performClick();
        idle();
        // No menu appears; the tap rereads the folder instead, leaving the list empty and the
        // no-data label shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, GalleryPage.list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, GalleryPage.page(activity).getView().findViewById(R.id.txtNoDataFound).getVisibility());
    }
}
