package com.solviren.view.shop;

import com.android.iab.v3.BillingProcessor;
import com.solviren.AppController;
import com.solviren.core.PrefClient;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The app as a newly started process (use with @Config(application = FreshApp.class)): the
 * statics a process keeps (loaded settings, trial start, billing helper, test-marked purchases)
 * start empty, and the settings are loaded before any activity starts.
 */
public class FreshApp extends AppController {

    @Override
    public void onCreate() {
        clearProcess();
        super.onCreate();
        while (true) {
            try {
                PrefClient.hasDrive("");   // the last thing PrefClient's loader sets
                return;
            } catch (NullPointerException loading) {
                Thread.yield();
            }
        }
    }

    /** Clears what a process holds; tests call it after themselves too, so nothing leaks on. */
    public static void clearProcess() {
        try {
            for (Field f : PrefClient.class.getDeclaredFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == JSONObject.class)
                    set(f, null);
            set(VersionController.class.getDeclaredField("appStartLong"), -1L);
            set(VersionController.class.getDeclaredField("currVersion"), Version.DUMMY);
            set(InAppHelper.class.getDeclaredField("inAppHelper"), null);
            Field purchases = BillingProcessor.class.getDeclaredField("purchases");
            purchases.setAccessible(true);
            ((Map<?, ?>) purchases.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Field f, Object value) throws IllegalAccessException {
        f.setAccessible(true);
        f.set(null, value);
    }
}
