package com.solviren.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, all under the "DictaCam" root:
 * DictaCam/Photos holds the stamped photos with their .txt and .amr notes beside them; the
 * upload service sends every subfolder of the root except those with "temp" in the name, so the
 * plain copies (temp_camera) and the plain-images cache (temp_plain) stay on the device.
 * Every folder is created when it is asked for.
 */
public class DirectoryManager {

    private static final String APP_FOLDER = "DictaCam";
    private static final String IMAGES_FOLDER = "Photos";
    private static final String CAMERA_FOLDER = "temp_camera";
    private static final String PLAIN_IMAGES_FOLDER = "temp_plain";

    private static String makeDirs(File dir) {
        // mkdirs also returns false for a folder that already exists, so its result is not used.
        // The path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static File getRoot() {
        // Environment.getExternalStorageDirectory is the shared storage root, not an app-private
        // folder, so the files stay after the app is removed.
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
    }

    public static String getAppDirectory(Context context) {
        return makeDirs(getRoot());
    }

    /**
     * The folder of the stamped photos.
     */
    public static String getAppImagesDirectory(Context context) {
        return makeDirs(new File(getRoot(), IMAGES_FOLDER));
    }

    /**
     * Audio notes sit beside their photo.
     */
    public static String getAppAudioDirectory(Context context) {
        // The same folder as the photos, so an audio note and its photo differ only by extension.
        return getAppImagesDirectory(context);
    }

    /**
     * Text notes sit beside their photo.
     */
    public static String getAppTextDirectory(Context context) {
        return getAppImagesDirectory(context);
    }

    /**
     * Plain copies of the taken pictures, without text or logo, under the same file name as the
     * stamped photo; editing a photo starts again from its plain copy. Never uploaded.
     */
    public static String getCameraDirectory() {
        // The same file name as the stamped photo in Photos is how a plain copy is found again.
        return makeDirs(new File(getRoot(), CAMERA_FOLDER));
    }

    /**
     * A cache of plain images, emptied whenever a photo is deleted. Never uploaded.
     */
    public static String getPlainAppImagesDirectory(Context context) {
        return makeDirs(new File(getRoot(), PLAIN_IMAGES_FOLDER));
    }

    /**
     * The file name without its extension, e.g. "a.b.jpg" gives "a.b"; a name with no dot is
     * returned whole.
     */
    public static String getNameFromFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole, so ".nomedia" stays ".nomedia" rather than
        // becoming "".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
