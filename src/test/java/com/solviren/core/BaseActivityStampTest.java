package com.solviren.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.solviren.LaunchApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.solviren.view.NewCameraFragmentTest.hasYellow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stamp rules of BaseActivity on a grey 640x480 picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseActivityStampTest {

    /**
     * Every pixel sampled where no text or logo should be must read back exactly this value.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    private BaseActivity activity;
    private File picture;

    @Before
    public void setUp() throws Exception {
        activity = (BaseActivity) LaunchApp.launch();
        LaunchApp.settings("textColor", String.valueOf(Color.YELLOW), "textSize", "12", "textStyle", "Normal",
                "LogoPosition", "Upper right", "LogoSize", "Medium", "transparency", "0");
        // Made after the settings, in the app's cache folder, so each test starts from the same
        // untouched picture.
        picture = image(640, 480, GREY);
    }

    private File image(int width, int height, int color) throws Exception {
        return LaunchApp.picture(new File(activity.getCacheDir(), color + ".png"), width, height, color);
    }

    private Bitmap stamp(String text, String position, boolean logo) throws Exception {
        LaunchApp.settings("textPosition", position);
        // The text position is read from the settings at each call, so it is set just before
        // stamping.
        return activity.getPreviewBitmap(picture, text, 0, true, false, false, false, false, logo, "camera_screen");
    }

    @Test
    public void textPositionsPlaceTheTextAndItsPanel() throws Exception {
        Bitmap bottom = stamp("Note", "Bottom", false);
        assertEquals(480, bottom.getHeight());
        assertTrue(hasYellow(bottom, 240, 480) && !hasYellow(bottom, 0, 240));
        Bitmap top = stamp("Note", "Top", false);
        assertEquals(480, top.getHeight());
        assertTrue(hasYellow(top, 0, 240) && !hasYellow(top, 240, 480));

        // The panels: black bands that make the photo taller, above or below the picture.
        Bitmap above = stamp("Note", "Above Picture", false);
        // The panel's height is whatever the stamp added to the picture's 480 rows.
        int panel = above.getHeight() - 480;
        assertTrue(panel > 0 && hasYellow(above, 0, panel));
        // Near the right edge, 2 px into the band: black panel, then the grey picture once past
        // the panel's height.
        assertEquals(Color.BLACK, above.getPixel(630, 2));
        assertEquals(GREY, above.getPixel(630, panel + 2));
        Bitmap under = stamp("Note", "Underneath Picture", false);
        assertEquals(480 + panel, under.getHeight());
        assertTrue(hasYellow(under, 480, under.getHeight()) && !hasYellow(under, 0, 480));
        assertEquals(Color.BLACK, under.getPixel(630, 482));
        // Two lines make a taller panel.
        assertTrue(stamp("Note\nMore", "Underneath Picture", false).getHeight() > under.getHeight());
        // A line wider than the screen (320 px) but not the picture stays one line: the same panel.
        assertEquals(under.getHeight(), stamp("Note at the north gate, east side", "Underneath Picture", false).getHeight());

        // Text at the top with the logo at the upper left: the picture moves down, under the text.
        LaunchApp.settings("LogoPosition", "Upper left");
        Bitmap topLeft = stamp("Note", "Top", false);
        // The picture moves down by the same height the "Above Picture" panel took.
        assertEquals(480 + panel, topLeft.getHeight());
        assertEquals(GREY, topLeft.getPixel(630, panel + 2));

        File notAPicture = new File(activity.getCacheDir(), "broken.jpg");
        LaunchApp.write(notAPicture, "not a picture");
        // A file that does not decode gives null, not an exception.
        assertNull(activity.getPreviewBitmap(notAPicture, "Note", 0, true, false, false, false, false, false, "camera_screen"));
    }

    @Test
    public void logoSizePositionAndTransparency() throws Exception {
        LaunchApp.settings("logoPath", image(200, 100, Color.RED).getPath());
        // Medium: a fifth of the width, at the upper right.
        Bitmap medium = stamp("", "Bottom", true);
        // Medium on a 640-wide picture is 128 px, so the 200x100 logo becomes 128x64 at x 512 to
        // 640. (515, 60) falls inside it and (508, 10) just left of it.
        assertEquals(Color.RED, medium.getPixel(515, 60));
        assertEquals(GREY, medium.getPixel(508, 10));

        LaunchApp.settings("LogoSize", "Small", "LogoPosition", "Upper left");
        Bitmap small = stamp("", "Bottom", true);
        // The logo's right edge lies between x 60 and 68 and it reaches at least y 28, which fits
        // a 64x32 logo.
        assertEquals(Color.RED, small.getPixel(60, 28));
        assertEquals(GREY, small.getPixel(68, 10));
        // Big would be 256 wide: a logo is never made larger than it is.
        LaunchApp.settings("LogoSize", "Big");
        Bitmap big = stamp("", "Bottom", true);
        // The logo stays 200x100: red at (196, 96), grey just right of x 200.
        assertEquals(Color.RED, big.getPixel(196, 96));
        assertEquals(GREY, big.getPixel(204, 10));

        // Above a panel the logo sits on the picture, below the panel.
        LaunchApp.settings("LogoSize", "Medium", "LogoPosition", "Upper right");
        Bitmap above = stamp("Note", "Above Picture", true);
        int panel = above.getHeight() - 480;
        // 2 px either side of the panel's lower edge.
        assertEquals(Color.BLACK, above.getPixel(600, panel - 2));
        assertEquals(Color.RED, above.getPixel(600, panel + 2));

        // Transparency 0 (above) leaves the logo solid; 50 blends it half into the picture.
        LaunchApp.settings("transparency", "50");
        int half = stamp("", "Bottom", true).getPixel(600, 10);
        // Red 255 and green 0 over grey 128 at half strength: (255+128)/2 is about 191 and 128/2
        // is 64. This is within 2 for rounding.
        assertEquals(191, Color.red(half), 2);
        assertEquals(64, Color.green(half), 2);
    }
}
