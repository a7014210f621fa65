package com.solviren.core;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.widget.TextView;

import com.mitatia.dictacam.R;
import com.solviren.LaunchApp;
import com.solviren.view.NewCameraFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationClientTest {

    @Test
    public void eachFixReachesCameraPageExifAndStampText() throws Exception {
        LocationManager manager = LaunchApp.device().getSystemService(LocationManager.class);
        // The GPS provider is enabled before launch so the app's location request has a source.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LaunchApp.settings("feature_gps", true, "feature_date", false, "textPosition", "Bottom");
        Activity main = LaunchApp.launch();
        fix(manager, 48.8584, 2.2945, 0);
        // At a normal start the fix shows on the camera page as it arrives.
        assertEquals("48.8584,2.2945", ((TextView) main.findViewById(R.id.liveText)).getText().toString());

        File photo = NewCameraFragmentTest.takePhoto(main, "Gate");
        ExifInterface exif = new ExifInterface(photo.getPath());
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        assertEquals(48.8584, latLong[0], 1e-4);
        assertEquals(2.2945, latLong[1], 1e-4);
        assertEquals("N", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        // The stamp's text goes into the user comment: the note, then the location line.
        assertEquals("Gate\n48.8584,2.2945", exif.getAttribute(ExifInterface.TAG_USER_COMMENT).replace('?', '\n'));

        // The stamping screen closed, updates go on: the next photo carries the newer fix.
        fix(manager, -22.9519, -43.2105, 20);
        exif = new ExifInterface(NewCameraFragmentTest.takePhoto(main, "Statue").getPath());
        assertTrue(exif.getLatLong(latLong));
        assertEquals(-22.9519, latLong[0], 1e-4);
        assertEquals("Statue\n-22.9519,-43.2105", exif.getAttribute(ExifInterface.TAG_USER_COMMENT).replace('?', '\n'));
    }

    /** A GPS fix, the given seconds after the first (updates come at most every 10 s). */
    private static void fix(LocationManager manager, double latitude, double longitude, int seconds) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The interval is measured on elapsed realtime; the wall-clock time only needs to be
        // current.
        fix.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(seconds));
        shadowOf(manager).simulateLocation(fix);
        // Runs the queued listener callbacks so the fix has arrived before anything is checked.
        LaunchApp.idle();
    }
}
