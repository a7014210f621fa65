package com.solviren;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.iab.v3.BillingProcessor;
import com.solviren.core.LocationClient;
import com.solviren.core.PrefClient;
import com.solviren.service.DropboxClientFactory;
import com.solviren.view.HomeFragment;
import com.solviren.view.shop.InAppHelper;
import com.solviren.view.shop.Version;
import com.solviren.view.shop.VersionController;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the manifest's launcher activity on a device with a camera and
 * mounted storage, the permissions granted; saves the screen as target/screen.png.
 * Run: mvn -q test -Dtest=LaunchApp (its name matches none of surefire's test patterns).
 * Shared by the tests, which start each with device(), launch(), settings() or installed().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    private static Application started;

    /** A device with a camera and mounted storage, the app's permissions granted. */
    public static Application device() {
        Application app = started();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        return app;
    }

    /** The launcher activity of the manifest, started and shown. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = device();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launcher intent, so the tests follow
        // whatever the manifest names.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the work the activity posted, such as fragment transactions, before the caller
        // looks at its views.
        idle();
        return activity;
    }

    /** Stores the settings given as key, value pairs. */
    public static void settings(Object... keyValues) {
        started();
        // Takes key, value pairs: each key must be a String, and an odd count throws at the last
        // key.
        for (int i = 0; i < keyValues.length; i += 2)
            PrefClient.putPrefSetting((String) keyValues[i], keyValues[i + 1]);
    }

    /** Moves the install date (the trial's start) back. */
    public static void installed(int daysAgo) {
        started();
        // 24L makes the product a long. At 30 days that is 2,592,000,000 ms, which is past int's
        // maximum of 2,147,483,647.
        PrefClient.setPref("install_date", System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
    }

    /**
     * Robolectric runs the tests in one process: it clears the stored preferences and files between
     * them, not the statics. The first call in a test makes it a fresh install in a new process.
     */
    private static Application started() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test gets a new Application object, so a mismatch marks the first call in a test.
        if (started != app) {
            started = app;
            // AppController's loader may have written back the settings the last test left in PrefClient.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
            // Runs after the clear, so PrefClient.init loads empty preferences.
            newProcess();
        }
        return app;
    }

    /**
     * The statics a process keeps set as a newly started process has them (the event bus without the
     * last tests' activities, no multi-select); the settings loaded again.
     */
    public static void newProcess() {
        // Primitive statics are skipped by the loop below, so this one is reset by hand.
        BaseFragment.isMultiSelect = false;
        try {
            // Only static, non-final, non-String references are nulled. Setting null on a
            // primitive would throw, and Strings keep their values.
            for (Class<?> cls : new Class<?>[]{PrefClient.class, LocationClient.class, InAppHelper.class,
                    DropboxClientFactory.class, EventBus.class, HomeFragment.class})
                for (Field f : cls.getDeclaredFields())
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                            && !f.getType().isPrimitive() && f.getType() != String.class)
                        set(f, null);
            set(VersionController.class.getDeclaredField("appStartLong"), -1L);
            set(VersionController.class.getDeclaredField("currVersion"), Version.DUMMY);
            // The map is cleared in place, so BillingProcessor keeps the same map object.
            Field purchases = BillingProcessor.class.getDeclaredField("purchases");
            purchases.setAccessible(true);
            ((Map<?, ?>) purchases.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once, instead of letting state leak
            // into the next test.
            throw new AssertionError(e);
        }
        PrefClient.init(RuntimeEnvironment.getApplication());
    }

    private static void set(Field f, Object value) throws IllegalAccessException {
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, for at most 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 1500 rounds of 20 ms each give the 30 s limit.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One last idle, then the check, so a timeout fails as an assertion.
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** A picture of one colour, written as JPEG if its name says so, else as PNG. */
    public static File picture(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 only affects JPEG; PNG output is lossless and ignores it.
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    public static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** The message of a platform or support AlertDialog. */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; screen saved to " + png.getAbsolutePath());
    }
}
