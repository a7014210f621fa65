/*
 * Robolectric tests of the location prompt that MainActivity starts when the GPS feature is on. A
 * refused permission shows the required-permission message. Retry asks again, and answering "no"
 * after a second refusal finishes the prompt and turns the GPS feature off. With GPS off, the
 * prompt sends the user to the system location settings, and once the provider is on, the location
 * client records the next fix. The alert the tests expect to be the third offers to go on without
 * GPS and broadcasts a failed outcome. prompt builds the activity from the intent MainActivity
 * started, and answer taps a dialog button and idles.
 */
package com.solviren.view.custom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.MainActivity;
import com.solviren.core.LocationClient;
import com.solviren.core.PrefClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogActivityTest {

    /**
     * One denied result for each requested permission, matching the fine and coarse location pair.
     */
    private static final int[] REFUSED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** The prompt MainActivity's location request opens. */
    private static LocationDialogActivity prompt(Activity main) {
        LaunchApp.idle();
        // Idling first lets MainActivity start the prompt; the intent is taken off the queue and
        // built here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LocationDialogActivity.class, intent).setup().get();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        LaunchApp.idle();
    }

    @Test
    public void refusedPermissionShowsDeniedDialogAndTurnsGpsFeatureOff() throws Exception {
        Application app = LaunchApp.device();
        // Both location permissions are refused before MainActivity starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LaunchApp.settings("feature_gps", true);
        LocationDialogActivity activity = prompt(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The settings page turned it off already (no location): on again, so only the refusal may.
        LaunchApp.settings("feature_gps", true);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Rationale is allowed for both permissions, the case in which the test expects the
        // required-permission message.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, REFUSED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_location_required),
                ((TextView) dialog.findViewById(android.support.design.R.id.message)).getText().toString());
        // Retry asks again; the second refusal is answered with "no".
        dialog.findViewById(R.id.positive_button).performClick();
        // Retry makes a new permission request.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        // Answers the second request with the first request's code and permissions, refused again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, REFUSED);
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertTrue(activity.isFinishing());

        LaunchApp.idle();
        // Default true, so only a stored false passes.
        assertFalse(PrefClient.getPrefSettingBoolean("feature_gps", true));
    }

    @Test
    public void gpsOffSendsToSettingsAndTheClientRestartsWhenItIsOn() throws Exception {
        LocationManager manager = LaunchApp.device().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LaunchApp.settings("feature_gps", true);
        LocationDialogActivity activity = prompt(LaunchApp.launch());

        // The positive button opens the system location source settings.
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // The provider is turned on before the settings screen returns, so the prompt finds GPS
        // available.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Even with RESULT_CANCELED and no data, the prompt finishes.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        LaunchApp.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.8568);
        fix.setLongitude(151.2153);
        shadowOf(manager).simulateLocation(fix);
        LaunchApp.idle();
        // The simulated fix's latitude is kept by LocationClient, within 1e-9.
        assertEquals(-33.8568, LocationClient.getLastLocation().getLatitude(), 1e-9);
    }

    @Test
    public void thirdPromptOffersToGoOnWithoutGps() {
        Application app = LaunchApp.device();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Built without an intent, directly rather than from MainActivity.
        LocationDialogActivity activity = Robolectric.buildActivity(LocationDialogActivity.class).setup().get();
        activity.showSettingsAlert();
        activity.showSettingsAlert();
        // The test expects the alert showing after these calls to be the third, with the
        // alert_gps_off message.
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_gps_off), shadowOf(third).getMessage().toString());
        answer(third, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked: the prompt's outcome.
        Intent outcome = broadcasts.get(broadcasts.size() - 1);
        assertEquals(LocationClient.ACTION, outcome.getAction());
        // Default true, so the "success" extra must be present and false.
        assertFalse(outcome.getBooleanExtra("success", true));
    }
}
