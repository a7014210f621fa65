package com.solviren.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mitatia.dictacam.R;
import com.solviren.MainActivity;
import com.solviren.core.PrefClient;
import com.solviren.event.LatestVersionGet;
import com.solviren.view.custom.LocationDialogActivity;
import com.solviren.view.shop.ShopActivity;
import com.solviren.view.shop.ShopInfoActivity;
import com.solviren.view.shop.Version;

import org.greenrobot.eventbus.EventBus;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

import static com.solviren.LaunchApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page of MainActivity as a user works it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Set on each openSettings call; the helpers and assertions read preferences and views through
     * it.
     */
    private MainActivity main;
    private SettingFragment page;

    /** Starts the app and goes from the camera page to the settings page with its swipe button. */
    private void openSettings() throws Exception {
        main = (MainActivity) launch();
        main.findViewById(R.id.swipe_left).performClick();
        idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The swipe button leads to pager position 0, where the settings fragment sits.
        page = (SettingFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(0, pager.getCurrentItem());
    }

    private void click(int id) {
        // Looks the id up in the fragment's own view, so only ids on the settings page work here.
        page.getView().findViewById(id).performClick();
        idle();
    }

    /** Taps the row, then the title in the option dialog it opens. */
    private void choose(int row, String[] titles, String title) {
        click(row);
        // The item index is the title's position in titles, so titles must be in the dialog's
        // order; an absent title gives index -1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(titles).indexOf(title));
        idle();
    }

    private void typeInDialog(int row, String text) {
        click(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The positive button commits the typed text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The gallery answers with a picture whose file is a plain magenta square. */
    private Uri galleryPicture() throws Exception {
        // A 40 by 40 magenta PNG in the cache directory, named logo.png.
        File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png"), 40, 40, Color.MAGENTA);
        // Registered under the MediaStore authority, this provider answers every media query with
        // the one row below.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
                // The row has a single value, the file's absolute path, so it fits a one-column
                // projection.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{file.getAbsolutePath()});
                return cursor;
            }
            @Override public String getType(Uri uri) { return "image/png"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        });
        // query ignores the URI, so the id "7" is not read.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsChosenOnTheSettingsPageStampTheNextPhoto() throws Exception {
        // Logo on with transparency "0", so the logo pixels checked at the end must equal magenta
        // exactly.
        settings("feature_logo", true, "transparency", "0");
        openSettings();
        String[] positions = main.getResources().getStringArray(R.array.text_position_titles);
        choose(R.id.lnr_textPos, positions, "Above Picture");
        choose(R.id.lnr_logoPos, main.getResources().getStringArray(R.array.logo_position_titles), "Upper left");
        assertEquals("Above Picture", ((TextView) page.getView().findViewById(R.id.setting_text_pos)).getText().toString());

        // The colour picker: the extra first swatch, then R.array.default_rainbow.
        click(R.id.lnrTextcolor);
        // The extra first swatch shifts every colour one place: default_rainbow[4] is child 5
        // below.
        int red = main.getResources().getIntArray(R.array.default_rainbow)[4];
        ViewGroup swatches = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // One child more than default_rainbow has colours: the extra first swatch.
        assertEquals(main.getResources().getIntArray(R.array.default_rainbow).length + 1, swatches.getChildCount());
        swatches.getChildAt(5).performClick();
        idle();
        // The chosen colour is stored as its int written in decimal.
        assertEquals(String.valueOf(red), main.getPrefSetting("textColor", null));

        // The logo comes from the gallery; its result goes through MainActivity to this page.
        click(R.id.img_pick_logo);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        idle();
        assertEquals("logo.png", ((TextView) page.getView().findViewById(R.id.txt_logo_name)).getText().toString());

        typeInDialog(R.id.lnrPrefix, "site-");
        typeInDialog(R.id.lnrSuffix, "-a");

        // Back to the camera page, take a picture; it goes on to FeatureActivity to be stamped.
        main.onBackPressed();
        idle();
        FeatureActivity stamp = NewCameraFragmentTest.capture(main, "STAMP").get();
        String photo = stamp.getIntent().getStringExtra("photo");
        // The stored prefix and suffix wrap the capture name: "site-", then the name, then
        // "-a.jpg".
        assertTrue(photo, photo.startsWith("site-") && photo.endsWith("-a.jpg"));
        stamp.findViewById(R.id.submit_btn).performClick();
        // After submit, the preview's background holds the stamped bitmap.
        Bitmap stamped = ((BitmapDrawable) stamp.findViewById(R.id.imgPreview).getBackground()).getBitmap();
        // The picture is 640 by 480, so with "Above Picture" the panel height is the bitmap height
        // minus 480.
        int panel = stamped.getHeight() - 480;
        assertTrue("panel above the picture", panel > 0 && stamped.getWidth() == 640);
        boolean redText = false;
        for (int y = 0; y < panel; y++) {
            for (int x = 0; x < 640; x++) {
                // Only an exact match to the picked colour counts; the panel rows are 0 up to
                // panel.
                redText |= stamped.getPixel(x, y) == red;
            }
        }
        assertTrue("text in the picked colour", redText);
        // Five pixels into the picture's top-left corner, so the "Upper left" logo sits on the
        // picture, not on the panel.
        assertEquals(Color.MAGENTA, stamped.getPixel(5, panel + 5));
        // The top-right corner is not magenta, so the logo is at the left only.
        assertTrue(stamped.getPixel(634, panel + 5) != Color.MAGENTA);
    }

    @Test
    public void optionDialogPreselectsTheStoredTitleAndCancelStoresNothing() throws Exception {
        // Stored values the dialogs must preselect; "35" is deliberately outside the size list.
        settings("textSize", "35", "transparency", "50", "textStyle", "Normal", "textPosition", "Bottom");
        openSettings();
        click(R.id.lnr_transparency);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The stored transparency "50" is preselected at position 5.
        assertEquals(5, dialog.getListView().getCheckedItemPosition());
        dialog.cancel();
        idle();
        // "35" is not among the sizes 1..30: the first is preselected; Cancel stores nothing.
        click(R.id.lnr_textSize);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Neither the cancelled dialog nor the Cancel button changed the stored values.
        assertEquals("35", main.getPrefSetting("textSize", null));
        assertEquals("50", main.getPrefSetting("transparency", null));
        // The page still shows the stored "35", although the dialog preselected the first size.
        assertEquals("35", ((TextView) page.getView().findViewById(R.id.setting_text_size)).getText().toString());
        // A choice is stored and posted: the camera page's live text turns bold at once.
        choose(R.id.lnrTextStyle, new String[]{"Normal", "Bold", "Italic", "Underline"}, "Bold");
        assertEquals("Bold", main.getPrefSetting("textStyle", null));
        TextView live = main.findViewById(R.id.liveText);
        // The camera page's live text turned bold without a restart.
        assertEquals(Typeface.BOLD, live.getTypeface().getStyle());
    }

    @Test
    public void switchesStoreTheirValueAndKeepItAfterARestart() throws Exception {
        openSettings();
        // ids and keys are parallel arrays: the switch at index i stores under keys[i].
        int[] ids = {R.id.setting_insert_date, R.id.setting_insert_gps, R.id.setting_insert_bubble,
                R.id.setting_insert_horizontal_line, R.id.setting_insert_vertical_line, R.id.setting_insert_logo,
                R.id.sw_hide_split_screen, R.id.sw_wifi};
        String[] keys = {"feature_date", "feature_gps", "feature_bubble", "feature_x", "feature_y", "feature_logo",
                "isSplitScreenHide", "upload_over_wifi_only"};
        boolean[] tapped = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each switch is expected to store the opposite of the state it opens with.
            tapped[i] = !((CompoundButton) page.getView().findViewById(ids[i])).isChecked();
            click(ids[i]);
            // The default is the opposite of the expected value, so a missing key fails the check.
            assertEquals(keys[i], tapped[i], main.getPrefBoolean(keys[i], !tapped[i]));
        }
        // Relaunches the app; the switches must show what was stored before.
        openSettings();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], tapped[i], ((CompoundButton) page.getView().findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void guardedSwitches() throws Exception {
        // All three stored as on, so each guard has to turn its own switch off.
        settings("dropBox", true, "feature_gps", true, "save_second_copy_without_meta", true);
        Application app = RuntimeEnvironment.getApplication();
        // The GPS provider is off before the app starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openSettings();
        // Dropbox without a token reads as off, and that is stored.
        assertFalse(((CompoundButton) page.getView().findViewById(R.id.sw_save_dropbox)).isChecked());
        // Default true, so this passes only if false was actually written.
        assertFalse(main.getPrefBoolean("dropBox", true));
        // GPS wanted while location is off: off on opening, and a tap is refused and asks for location.
        CompoundButton gps = page.getView().findViewById(R.id.setting_insert_gps);
        assertFalse(gps.isChecked());
        // Drops earlier starts, so the next started activity is the one the tap causes.
        shadowOf(app).clearNextStartedActivities();
        click(R.id.setting_insert_gps);
        assertFalse(gps.isChecked());
        assertFalse(main.getPrefBoolean("feature_gps", true));
        // The refused tap starts the location prompt through the application, not main.
        assertEquals(LocationDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Location turned on: the first fix ("gps_on") turns the switch back on.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The client starts listening now that the provider is enabled.
        main.getLocationClient().start(main);
        // Back from the location prompt, MainActivity listens to the client again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // The first fix from the enabled provider turns GPS back on, both the switch and the
        // stored value.
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        assertTrue(gps.isChecked());
        assertTrue(main.getPrefBoolean("feature_gps", false));
        // The second copy is turned off only once confirmed.
        CompoundButton second = page.getView().findViewById(R.id.sw_save_2ndcopy);
        click(R.id.sw_save_2ndcopy);
        // The negative answer keeps the second copy on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.isChecked());
        assertTrue(main.getPrefBoolean("save_second_copy_without_meta", false));
        click(R.id.sw_save_2ndcopy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Turning it off finishes later than the click, so the test waits for the stored value to
        // change.
        waitFor(() -> !main.getPrefBoolean("save_second_copy_without_meta", true));
        assertFalse(second.isChecked());
        assertFalse(main.getPrefBoolean("save_second_copy_without_meta", true));
    }

    @Test
    public void shopButtonsFollowTheVersion() throws Exception {
        openSettings();
        // The options menu, as the menu key builds it, holds this page's refresh item.
        Menu menu = new PopupMenu(main, page.getView()).getMenu();
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The refresh item is handled, and the call returns true.
        assertTrue(main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_refresh)));
        // Trial: the days left, no purchase buttons.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.txt_days_left).getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.purchase_TextTool).getVisibility());
        click(R.id.txt_days_left);
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(R.id.img_shop_info);
        assertEquals(ShopInfoActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Free: the purchase buttons, no days left.
        PrefClient.setPref("curr_version", Version.FREE.getIndex());
        EventBus.getDefault().post(new LatestVersionGet("FREE"));
        idle();
        // On FREE the days-left text is gone and the purchase button shows.
        assertEquals(View.GONE, page.getView().findViewById(R.id.txt_days_left).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.purchase_TextTool).getVisibility());
        click(R.id.purchase_TextTool);
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
