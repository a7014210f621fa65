package com.solviren.core;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;

import com.solviren.LaunchApp;
import com.solviren.view.NewCameraFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationClientTest {

    @Test
    public void fixReachesExifAndStampText() throws Exception {
        LocationManager manager = LaunchApp.device().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LaunchApp.settings("feature_gps", true, "feature_date", false);
        Activity main = LaunchApp.launch();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        LaunchApp.idle();

        File photo = NewCameraFragmentTest.takePhoto(main, "Gate");
        ExifInterface exif = new ExifInterface(photo.getPath());
        float[] latLong = new float[2];
        assertTrue(exif.getLatLong(latLong));
        assertEquals(48.8584, latLong[0], 1e-4);
        assertEquals(2.2945, latLong[1], 1e-4);
        assertEquals("N", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        // The stamp's text goes into the user comment: the note, then the location line.
        assertEquals("Gate\n48.8584,2.2945", exif.getAttribute(ExifInterface.TAG_USER_COMMENT).replace('?', '\n'));
    }
}
