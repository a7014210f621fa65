package com.solviren.core;

import java.util.Arrays;

/**
 * The app's settings for a test. PrefClient loads them on a thread of its own (AppController.onCreate)
 * and keeps them in statics that outlive a test, so a test waits for the load and writes every
 * setting it relies on.
 */
public class Settings {

    /** Waits for PrefClient's load, then stores the settings given as key, value pairs. */
    public static void put(Object... keyValues) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains(PrefClient.class.getName())) {
                thread.join();
            }
        }
        while (true) {
            try {
                PrefClient.hasDrive("");
                break;
            } catch (NullPointerException loading) {
                Thread.sleep(5);
            }
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            PrefClient.putPrefSetting((String) keyValues[i], keyValues[i + 1]);
        }
    }
}
