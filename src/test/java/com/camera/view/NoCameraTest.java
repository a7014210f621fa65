/*
 * Checks under Robolectric that MainActivity hands over to a dedicated screen when the device
 * lacks what the camera needs. The first case switches the camera feature off. The second turns
 * the camera back on but unmounts external storage. In each case the main activity finishes and
 * its next started intent names the expected screen. That screen is then built from the intent, so
 * the test also shows it starts without error.
 */
package com.camera.view;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.solviren.LaunchApp;
import com.solviren.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoCameraTest {

    @Test
    public void noCameraOrNoStorageOpensItsScreenInstead() {
        Application app = LaunchApp.device();
        // device() enables the camera and mounts storage. Switching only the camera off here makes
        // it the one failing condition.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(NoCamera.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(NoCamera.class, screen).setup();

        // The camera is turned back on, so the second case fails on storage alone.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        screen = shadowOf(main).getNextStartedActivity();
        assertEquals(NoSDCard.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(NoSDCard.class, screen).setup();
    }
}
