package com.solviren.core;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Robolectric runs all tests in one process, so the statics of PrefClient (settings loaded on a
 * thread of its own) and LocationClient outlive a test. The first call in a test clears them as a
 * fresh start finds them; every call waits for PrefClient's load.
 */
public class FreshApp {

    private static Application startedFor;

    /** Stores the settings given as key, value pairs. */
    public static void settings(Object... keyValues) throws Exception {
        awaitLoad();
        if (startedFor != RuntimeEnvironment.getApplication()) {
            startedFor = RuntimeEnvironment.getApplication();
            clearStatics(PrefClient.class);
            clearStatics(LocationClient.class);
            PrefClient.init(startedFor);
            awaitLoad();
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            PrefClient.putPrefSetting((String) keyValues[i], keyValues[i + 1]);
        }
    }

    private static void clearStatics(Class<?> cls) throws IllegalAccessException {
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                    && field.getType() != String.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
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
