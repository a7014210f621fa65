/*
 * Caches several preference groups as JSONObjects in static fields, and stores each group through
 * PrefUtil as one JSON string under its own key. init must be called first: it sets up PrefUtil,
 * then loadPref fills the settings, angle, bubble, new-bubble and axis groups, and loadCloudPrefs
 * fills the two upload histories. Group getters read only the cached objects, and every put
 * changes the cached object and then stores the whole group string again. The getPref and setPref
 * overloads skip the caches and go straight to PrefUtil. Upload history keeps per-path int states
 * in two objects, each nested as a string inside one history object.
 */
package com.solviren.core;

import android.content.Context;
import android.text.TextUtils;

import com.solviren.common.AppLogger;
import com.solviren.common.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefClient {

    /**
     * Storage keys for the settings group and the history object. The other groups use literal
     * keys inside their load and put code, so a key change must be made at both places.
     */
    private static String PREF_SETTING = "pref_settings";
    private static String PREF_HISTORY_SETTING = "pref_history_settings";
    /**
     * In-memory copies of each group. They stay null until init runs, and only the two settings
     * getters fall back to their default while a group is null.
     */
    private static JSONObject prefSettingJson, prefHistoryJson,
            prefAngleJson, prefBubbleJson, prefNewBubbleJson, prefXlineJson, prefYlineJson;

    /**
     * Maps from a path to an int upload state, one per target. Both are non-null once
     * loadCloudPrefs completes.
     */
    private static JSONObject dropBoxUploadHistory;
    private static JSONObject driveUploadHistory;


    /**
     * All members are static, and the private constructor blocks instantiation.
     */
    private PrefClient() { }

    public static void init(Context context) {
        // PrefUtil must be ready before the loads below, because both read stored strings through
        // it.
        PrefUtil.init(context);

        // Loading runs on the calling thread, so the JSON fields are set before any getter is called.
        loadPref();
        loadCloudPrefs();
        AppLogger.i("PrefClient", "Pref loaded successfully...");
    }

    // An already populated object is written back and ends the load.
    private static void loadPref() {
        if (prefSettingJson != null && prefSettingJson.length() > 0) {
            try {
                PrefUtil.setPrefrence(PREF_SETTING, prefSettingJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            // A stored value that fails to parse leaves an empty prefSettingJson, so later writes
            // are kept.
            String pref = PrefUtil.getPrefrence(PREF_SETTING, null);
            // isEmpty treats both null (key never stored) and an empty string as no saved
            // settings.
            if (TextUtils.isEmpty(pref)) {
                prefSettingJson = new JSONObject();
            } else {
                try {
                    prefSettingJson = new JSONObject(pref);
                } catch (JSONException e) {
                    e.printStackTrace();
                    prefSettingJson = new JSONObject();
                }
            }
        }

        if (prefAngleJson != null && prefAngleJson.length() > 0) {
            try {
                PrefUtil.setPrefrence("pref_angles", prefAngleJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            String pref = PrefUtil.getPrefrence("pref_angles", null);
            if (!TextUtils.isEmpty(pref) && pref != null) {
                try {
                    prefAngleJson = new JSONObject(pref);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                prefAngleJson = new JSONObject();
            }
        }

        if (prefBubbleJson != null && prefBubbleJson.length() > 0) {
            try {
                PrefUtil.setPrefrence("PREF_BUBBLE", prefBubbleJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            String pref = PrefUtil.getPrefrence("PREF_BUBBLE", null);
            if (TextUtils.isEmpty(pref)) {
                prefBubbleJson = new JSONObject();
            } else {
                try {
                    prefBubbleJson = new JSONObject(pref);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (prefNewBubbleJson != null && prefNewBubbleJson.length() > 0) {
            try {
                PrefUtil.setPrefrence("PREF_NEW_BUBBLE", prefNewBubbleJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            String pref = PrefUtil.getPrefrence("PREF_NEW_BUBBLE", null);
            if (TextUtils.isEmpty(pref)) {
                prefNewBubbleJson = new JSONObject();
            } else {
                try {
                    prefNewBubbleJson = new JSONObject(pref);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (prefXlineJson != null && prefXlineJson.length() > 0) {
            try {
                PrefUtil.setPrefrence("PREF_X_AXIS", prefXlineJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            String pref = PrefUtil.getPrefrence("PREF_X_AXIS", null);
            if (!TextUtils.isEmpty(pref) && pref != null) {
                try {
                    prefXlineJson = new JSONObject(pref);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                prefXlineJson = new JSONObject();
            }
        }

        if (prefYlineJson != null && prefYlineJson.length() > 0) {
            try {
                PrefUtil.setPrefrence("PREF_Y_AXIS", prefYlineJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            String pref = PrefUtil.getPrefrence("PREF_Y_AXIS", null);
            if (!TextUtils.isEmpty(pref) && pref != null) {
                try {
                    prefYlineJson = new JSONObject(pref);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                prefYlineJson = new JSONObject();
            }
        }
    }

    /**
     * History keeps two nested objects serialized as strings inside prefHistoryJson, one per
     * upload target.
     */
    private static void loadCloudPrefs() {
        // The history object is read once per init. putDropbox and putDrive later rewrite this
        // same key in full.
        String pref = PrefUtil.getPrefrence(PREF_HISTORY_SETTING, null);
        if (TextUtils.isEmpty(pref)) {
            prefHistoryJson = new JSONObject();
        } else {
            try {
                prefHistoryJson = new JSONObject(pref);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If the history string failed to parse, prefHistoryJson is null here and this line throws
        // on the loader thread.
        String uploadPref = prefHistoryJson.optString("GoogleDriveHistory");
        // optString returns an empty string for a missing key, so an absent Drive history and an
        // empty one both skip parsing.
        if (!TextUtils.isEmpty(uploadPref)) {
            try {
                driveUploadHistory = new JSONObject(uploadPref);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers a missing or unparsable nested string. An object kept from an earlier init is not
        // replaced when the key is missing.
        if (driveUploadHistory == null)
            driveUploadHistory = new JSONObject();


        String dropBoxHistoryPref = prefHistoryJson.optString("GoogleDropBoxHistory");
        if (!TextUtils.isEmpty(dropBoxHistoryPref)) {
            try {
                dropBoxUploadHistory = new JSONObject(dropBoxHistoryPref);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same fallback as for the Drive history, so hasDropbox and getStateDropbox see an empty
        // map instead of null.
        if (dropBoxUploadHistory == null)
            dropBoxUploadHistory = new JSONObject();
    }

    /**
     * Raw passthrough to PrefUtil with no JSON caching. Asking for a group key such as
     * pref_settings returns that group's serialized JSON text, the same string loadPref parses.
     */
    public static String getPref(String key, String defValue) {
        return PrefUtil.getPrefrence(key, defValue);
    }

    public static int getPref(String key, int defValue) {
        return PrefUtil.getPrefrence(key, defValue);
    }

    public static boolean getPref(String key, boolean defValue) {
        return PrefUtil.getPrefrence(key, defValue);
    }

    public static long getPref(String key, long defValue) {
        return PrefUtil.getPrefrence(key, defValue);
    }

    /**
     * Writes straight to storage. Writing a group key here changes the stored string but not the
     * cached object, and the next put for that group writes the cached object over it.
     */
    public static void setPref(String key, String value) {
        PrefUtil.setPrefrence(key, value);
    }

    public static void setPref(String key, int value) {
        PrefUtil.setPrefrence(key, value);
    }

    public static void setPref(String key, boolean value) {
        PrefUtil.setPrefrence(key, value);
    }

    public static void setPref(String key, long value) {
        PrefUtil.setPrefrence(key, value);
    }

    /*pref_settings*/
    public static String getPrefSetting(String key, String defValue) {
        // Falls back to defValue when the key is not set.
        return (prefSettingJson != null) ? prefSettingJson.optString(key, defValue) : defValue;
    }

    /**
     * optBoolean also accepts the strings true and false in any case. Any other value, or a
     * missing key, yields defValue.
     */
    public static boolean getPrefSettingBoolean(String key, boolean defValue) {
        return (prefSettingJson != null) ? prefSettingJson.optBoolean(key, defValue) : defValue;
    }

    /**
     * Each call serializes and stores the whole settings group. A null value removes the key, a
     * non-finite number makes put throw so nothing is stored, and before init the null object
     * throws. Each of these exceptions is caught and only printed.
     */
    public static void putPrefSetting(String key, Object value) {

        try {
            prefSettingJson.put(key, value);
            PrefUtil.setPrefrence(PREF_SETTING, prefSettingJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same write path as putPrefSetting. The value is boxed, so passing null removes the
     * key instead of storing false.
     */
    public static void putPrefSettingBoolean(String key, Boolean value) {

        try {
            prefSettingJson.put(key, value);
            PrefUtil.setPrefrence(PREF_SETTING, prefSettingJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the settings getters this has no null guard and throws if the stored angles failed
     * to parse.
     */
    public static String getPrefAngle(String key, String defValue) {
        return prefAngleJson.optString(key, defValue);
    }

    /**
     * Updates the cached angles and stores the whole group under pref_angles, the key loadPref
     * reads back.
     */
    public static void putPrefAngle(String key, Object value) {
        try {
            prefAngleJson.put(key, value);
            PrefUtil.setPrefrence("pref_angles", prefAngleJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defValue for a missing key. A non-string value comes back in its string form.
     */
    public static String getPrefBubble(String key, String defValue) {
        return prefBubbleJson.optString(key, defValue);
    }

    public static void putPrefBubble(String key, Object value) {
        try {
            prefBubbleJson.put(key, value);
            PrefUtil.setPrefrence("PREF_BUBBLE", prefBubbleJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float[] getPrefBubbleNew(String key, String defValue) {
        String value = prefNewBubbleJson.optString(key, defValue);

        // An empty stored value, or an empty defValue for a missing key, gives null below.
        if (!TextUtils.isEmpty(value)) {
            // split drops trailing empty parts, so "1.5,2," yields two parts and becomes {1.5,
            // 2.0, 0}.
            String[] arr = value.split(",");

            // Two parts get z = 0, and three parts fill all three, so "1,2,3" gives {1.0, 2.0,
            // 3.0}. Any other count falls through to null, and a part that is not a number makes
            // parseFloat throw NumberFormatException to the caller.
            if (arr.length == 2)
                return new float[]{Float.parseFloat(arr[0]), Float.parseFloat(arr[1]), 0};
            else if (arr.length == 3)
                return new float[]{Float.parseFloat(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2])};
        }
        return null;
    }

    /**
     * The getter reads values back with optString and splits on commas, so store a string of two
     * or three numbers such as "0.5,1.25".
     */
    public static void putPrefBubbleNew(String key, Object value) {
        try {
            prefNewBubbleJson.put(key, value);
            PrefUtil.setPrefrence("PREF_NEW_BUBBLE", prefNewBubbleJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs init to have run. Before it, prefXlineJson is null and this call throws.
     */
    public static String getPrefXAXIS(String key, String defValue) {
        return prefXlineJson.optString(key, defValue);
    }

    /**
     * Same write-through as the other group puts, saved under PREF_X_AXIS.
     */
    public static void putPrefXAXIS(String key, Object value) {
        try {
            prefXlineJson.put(key, value);
            PrefUtil.setPrefrence("PREF_X_AXIS", prefXlineJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPrefYAXIS(String key, String defValue) {
        return prefYlineJson.optString(key, defValue);
    }

    public static void putPrefYAXIS(String key, Object value) {
        try {
            prefYlineJson.put(key, value);
            PrefUtil.setPrefrence("PREF_Y_AXIS", prefYlineJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nested object is serialized after the put, so the saved text includes the new entry.
     * Then the whole history, Drive part included, is stored under pref_history_settings.
     */
    public static void putDropbox(String key, int value) {
        try {
            dropBoxUploadHistory.put(key, value);
            prefHistoryJson.put("GoogleDropBoxHistory", dropBoxUploadHistory.toString());
            PrefUtil.setPrefrence(PREF_HISTORY_SETTING, prefHistoryJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of putDropbox. Both targets share one stored history string, so each write also saves
     * the other target's current entries.
     */
    public static void putDrive(String key, int value) {
        try {
            driveUploadHistory.put(key, value);
            prefHistoryJson.put("GoogleDriveHistory", driveUploadHistory.toString());
            PrefUtil.setPrefrence(PREF_HISTORY_SETTING, prefHistoryJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for any stored path, whatever its state, including 0.
     */
    public static boolean hasDropbox(String path) {
        return dropBoxUploadHistory.has(path);
    }

    public static boolean hasDrive(String path) {
        return driveUploadHistory.has(path);
    }

    /**
     * Returns 0 when the path is absent or its value is not numeric.
     */
    public static int getStateDropbox(String path) {
        return dropBoxUploadHistory.optInt(path, 0);
    }

    /**
     * Same lookup on the Drive history. A missing path and a stored 0 both return 0, so use
     * hasDrive to tell them apart.
     */
    public static int getStateDrive(String path) {
        return driveUploadHistory.optInt(path, 0);
    }

}
