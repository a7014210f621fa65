/*
 * Robolectric tests of the ten-day trial. A fresh install shows ten days left and no dialog. After
 * the install date moves eleven days back and the process restarts, the app turns FREE, resets
 * some settings, offers ad-free use and sends gated actions to ShopActivity. An accepted invite
 * adds ten days. The LaunchApp helpers set up the device, dates, settings and launches; page()
 * reaches views inside the main ViewPager.
 */
package com.solviren.view.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mitatia.dictacam.R;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.core.PrefClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.solviren.LaunchApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * Returns the view of the fragment the pager's adapter gives for a position: 0 holds the trial
     * counter and 2 the photo's text button. Fragment.getView is null until that fragment has
     * created its view.
     */
    private static View page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void trialRunsTenDaysThenTurnsFreeWithAdOfferAndUpgradePrompts() throws Exception {
        // A photo with a text note beside it gives page 2 an item whose text button is the gated
        // action. createNewFile returning true means the photo did not exist before.
        File photo = new File(DirectoryManager.getAppImagesDirectory(RuntimeEnvironment.getApplication()), "a.jpg");
        assertTrue(photo.createNewFile());
        write(new File(photo.getParent(), "a.txt"), "note of a");

        // A fresh install: the trial with ten days, no offer (gated actions run: the gallery tests).
        device();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Dialogs are counted after setup and idle, so only a dialog shown afterwards would change
        // the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        TextView daysLeft = page(first.get(), 0).findViewById(R.id.txt_days_left);
        assertEquals("10 days left", daysLeft.getText().toString());
        assertEquals(View.VISIBLE, daysLeft.getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Eleven days later (the test moves the install date back), in a new process.
        settings("textSize", "20", "feature_x", true);
        installed(11);
        // The first activity runs through pause, stop and destroy before newProcess, so the next
        // launch starts MainActivity anew with the moved install date.
        first.pause().stop().destroy();
        newProcess();
        MainActivity activity = (MainActivity) launch();

        // Eleven days exceed the ten-day trial, so the version falls to FREE, stored as index 1
        // under curr_version.
        assertEquals(Version.FREE, VersionController.getLastVersion());
        assertEquals(1, PrefClient.getPref("curr_version", -1));
        // The settings stored as 20 and true just before expiry now read 12 and false. Neither
        // value can come from the getter defaults (null and true), so turning FREE rewrote them.
        assertEquals("12", PrefClient.getPrefSetting("textSize", null));
        assertFalse(PrefClient.getPrefSettingBoolean("feature_x", true));

        // The ad-free offer: "click here" opens the shop, "remind me later" closes it.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btnClickHere).performClick();
        // getNextStartedActivity consumes the oldest unread start, so this reads the shop start
        // from click here and leaves the later prompt's start for the last assert.
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        offer.findViewById(R.id.remindMeLater).performClick();
        idle();
        // The dismissal is checked only after idle().
        assertFalse(offer.isShowing());

        View settings = page(activity, 0);
        // Once FREE, the day counter is hidden and the purchase entry shows in its place.
        assertEquals(View.GONE, settings.findViewById(R.id.txt_days_left).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.purchase_TextTool).getVisibility());

        // The gated action (the photo's text note) now asks to upgrade, and the upgrade opens the shop.
        activity.changePage(2);
        idle();
        page(activity, 2).findViewById(R.id.btn_text).performClick();
        idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The gated action now shows an upgrade prompt; its positive button starts ShopActivity,
        // the next unread start because the offer's start was already consumed.
        assertTrue(message(prompt).contains("please upgrade"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteDoublesTheTrial() throws Exception {
        MainActivity activity = (MainActivity) launch();
        View settings = page(activity, 0);
        TextView daysLeft = settings.findViewById(R.id.txt_days_left);
        assertEquals("10 days left", daysLeft.getText().toString());

        settings.findViewById(R.id.inviteContainer).performClick();
        // The invite starts an activity for result; receiveResult hands RESULT_OK with no data
        // back for that same intent, and that result grants the extra days.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        // The same TextView now reads 20: the accepted invite adds another ten days to the ten,
        // and the version stays TRIAL.
        assertEquals("20 days left", daysLeft.getText().toString());
        assertEquals(Version.TRIAL, VersionController.getLastVersion());
    }
}
