/*
 * A single test opens a Robolectric camera that lists only auto focus and calls surfaceCreated on
 * a full-size CameraSurfaceView. It checks that the view's height is set to the preview's 4:3
 * ratio for its width, and that continuous-video focus, which is not listed, is never set.
 */
package com.solviren.view.custom;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSurfaceViewTest {

    @Test
    public void setupFitsTheViewToThePreviewRatioAndAsksOnlyForListedFocusModes() {
        Application app = RuntimeEnvironment.getApplication();
        // Declares autofocus hardware, so the view may set a focus mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera camera = Camera.open(0);
        // Auto is the only supported focus mode.
        shadowOf(camera.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);

        CameraSurfaceView view = new CameraSurfaceView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.surfaceCreated(view.getHolder());
        // The 320 x 470 screen is taller than the 640 x 480 preview: the view gets the preview's 4:3.
        assertEquals(320 * 4 / 3, view.getLayoutParams().height);
        // Continuous video is not in the supported list, so it must not be chosen.
        assertNotEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, camera.getParameters().getFocusMode());
    }
}
