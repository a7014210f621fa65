/*
 * Checks two things about startup. The launcher start shows the main pager's three fragments in
 * order (settings, camera, gallery), with the camera page selected and resumed. Values stored
 * through LaunchApp and PrefClient are read back after LaunchApp.newProcess, which clears the
 * statics and reloads the preferences.
 */
package com.solviren;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mitatia.dictacam.R;
import com.solviren.core.PrefClient;
import com.solviren.view.HomeFragment;
import com.solviren.view.NewCameraFragment;
import com.solviren.view.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsThreePagesOnTheCameraPage() throws Exception {
        // launch() follows the manifest's launcher intent; the cast fails if that activity is not
        // MainActivity.
        MainActivity activity = (MainActivity) LaunchApp.launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof SettingFragment);
        assertTrue(adapter.getItem(1) instanceof NewCameraFragment);
        assertTrue(adapter.getItem(2) instanceof HomeFragment);
        // Index 1 is the camera page, so the app opens on the middle page, not the first.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(adapter.getItem(1).isResumed());
    }

    /** A new process reads the settings, angles and upload states stored before as soon as it starts. */
    @Test
    public void newProcessStartsWithWhatWasStored() {
        LaunchApp.settings("textPosition", "Above Picture");
        PrefClient.putPrefAngle("a.jpg", "90");
        PrefClient.putDrive("a.jpg", 2);
        // newProcess nulls PrefClient's static references and calls PrefClient.init. The reads
        // below therefore come from stored preferences, not from objects kept in memory.
        LaunchApp.newProcess();
        assertEquals("Above Picture", PrefClient.getPrefSetting("textPosition", "Bottom"));
        assertEquals("90", PrefClient.getPrefAngle("a.jpg", ""));
        assertEquals(2, PrefClient.getStateDrive("a.jpg"));
    }
}
