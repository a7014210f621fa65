package com.solviren.core;

import android.app.Application;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The app's settings for a test. PrefClient loads them on a thread of its own (AppController.onCreate)
 * into statics that outlive a test: the first call in a test loads them again from the test's own
 * (empty) preferences, as a fresh install does, and every call waits for the load.
 */
public class Settings {

    private static Application loadedFor;

    /** Stores the settings given as key, value pairs (a null value removes the key). */
    public static void put(Object... keyValues) throws Exception {
        awaitLoad();
        if (loadedFor != RuntimeEnvironment.getApplication()) {
            loadedFor = RuntimeEnvironment.getApplication();
            for (Field field : PrefClient.class.getDeclaredFields()) {
                if (field.getType() == JSONObject.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            PrefClient.init(loadedFor);
            awaitLoad();
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            PrefClient.putPrefSetting((String) keyValues[i], keyValues[i + 1]);
        }
    }

    private static void awaitLoad() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains(PrefClient.class.getName())) {
                thread.join();
            }
        }
        // The upload history is the last part loaded.
        while (true) {
            try {
                PrefClient.hasDrive("");
                return;
            } catch (NullPointerException loading) {
                Thread.sleep(5);
            }
        }
    }
}
