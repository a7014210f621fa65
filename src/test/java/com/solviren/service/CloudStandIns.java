package com.solviren.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.common.DirectoryManager;
import com.solviren.model.PhotoVO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static com.solviren.LaunchApp.idle;
import static com.solviren.LaunchApp.waitFor;
import static com.solviren.LaunchApp.write;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the cloud tests: the app on Wi-Fi, photos with their notes in the app folders, sign-in
 * from the settings page, the gallery badges and the bulk upload.
 */
final class CloudStandIns {

    /** The app started afresh (signed out of both clouds), on Wi-Fi. */
    static MainActivity launch() throws Exception {
        MainActivity main = (MainActivity) LaunchApp.launch();
        // Wi-Fi, so a wi-fi-only upload setting does not hold uploads back.
        network(main, ConnectivityManager.TYPE_WIFI);
        return main;
    }

    static void network(Context context, int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** DictaCam/folder/name.jpg with its .txt and .amr notes, each holding its own bytes. */
    static File photo(Context context, String folder, String name) throws Exception {
        File dir = new File(DirectoryManager.getAppDirectory(context), folder);
        dir.mkdirs();
        // Each file holds its own path as its content, so a byte comparison catches one file sent
        // in place of another.
        for (String ext : new String[]{".txt", ".amr", ".jpg"})
            write(new File(dir, name + ext), folder + "/" + name + ext + " bytes");
        return new File(dir, name + ".jpg");
    }

    static File sibling(File photo, String ext) {
        // IMG_1.jpg becomes IMG_1.txt or IMG_1.amr in the same folder.
        return new File(photo.getPath().replace(".jpg", ext));
    }

    /** The photo as the gallery lists it, with its notes. */
    static PhotoVO vo(File photo) {
        return new PhotoVO(photo.getPath(), sibling(photo, ".txt").getPath(), sibling(photo, ".amr").getPath(),
                null, null, null, null, false, false, true);
    }

    /**
     * Turns a cloud switch of the settings page on, runs the sign-in activity it opens and hands its
     * result back; returns the upload choice that the settings page then offers.
     */
    static AlertDialog signIn(MainActivity main, int switchId) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Page 0 is the one that holds the cloud switches.
        main.findViewById(switchId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(cls, started.intent).setup().get();
        // The result code and intent are only final once the sign-in activity is finishing.
        waitFor(signIn::isFinishing);
        shadowOf(main).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void choose(AlertDialog dialog, int index) {
        // The list choice must be checked before the positive button reads it.
        dialog.getListView().setItemChecked(index, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The gallery page opened afresh; returns the badge of its newest photo. */
    static View badge(MainActivity main, int badgeId) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Going through page 1 makes page 2 a fresh visit, even when the pager is already on page
        // 2.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        idle();
        return shownBadge(main, badgeId);
    }

    /** The badge of the newest photo as the gallery's list shows it now. */
    static View shownBadge(MainActivity main, int badgeId) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list is measured and laid out at a phone size so its rows are bound. Without it,
        // there is no view holder for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(badgeId);
    }

    /** Taps a badge and says yes to "upload now". */
    static void upload(View badge) {
        badge.performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs the upload service that the app last started, as its worker thread would, to its end. */
    static void runService(Activity main) throws Exception {
        Intent intent = shadowOf(main).getNextStartedService();
        DriveService service = Robolectric.buildService(DriveService.class, intent).create().get();
        // onHandleIntent runs on a thread of its own, as the service's worker would. The join
        // waits at most 10 s before falling back to polling isRunning.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        worker.join(10000);
        waitFor(() -> !service.isRunning);
    }
}
