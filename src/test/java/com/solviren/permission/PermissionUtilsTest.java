/*
 * Checks how MainActivity handles the camera and storage permission results one at a time.
 * Launched with both denied, it asks for both in one request. A result that grants camera but
 * denies storage leaves the gallery pager without an adapter, and the positive button of the
 * denied dialog asks again for storage alone. Once the rationale flag for storage is false, the
 * same button opens the app's details page in system settings instead.
 */
package com.solviren.permission;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void eachPermissionIsSortedByItsOwnResult() {
        Application app = LaunchApp.device();
        shadowOf(app).denyPermissions(CAMERA, STORAGE);
        // setup() runs create, start and resume, so the permission request the activity makes
        // while starting is on record by the time the shadow is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, STORAGE}, request.requestedPermissions);

        // Camera allowed, storage refused: the app does not start, the denied dialog asks again.
        shadowOf(app).grantPermissions(CAMERA);
        // The rationale flag picks the dialog's action: true means the permission may still be
        // asked for, so the button requests it again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A pager with no adapter shows that the app's pages were not built while storage is
        // refused.
        assertNull(((ViewPager) main.findViewById(R.id.viewpager)).getAdapter());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // Refused for good: the dialog opens the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        // With the rationale flag now false, this same denial counts as final.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        // getNextStartedActivity pops the intent the click started, and its action names the app
        // details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
