/*
 * Short permission names without the "android.permission." prefix, plus comma-joined groups of
 * them. The groups are meant for PermissionUtils.getPermission, which adds the prefix and
 * uppercases each entry.
 */
package com.solviren.permission;

import android.text.TextUtils;

public interface Permissions {
    public static final String ACCESS_FINE_LOCATION = "ACCESS_FINE_LOCATION";
    public static final String ACCESS_COARSE_LOCATION = "ACCESS_COARSE_LOCATION";
    public static final String ACCESS_WIFI_STATE = "ACCESS_WIFI_STATE";
    public static final String CHANGE_WIFI_STATE = "CHANGE_WIFI_STATE";
    public static final String ACCESS_NETWORK_STATE = "ACCESS_NETWORK_STATE";
    public static final String CHANGE_NETWORK_STATE = "CHANGE_NETWORK_STATE";

    public static final String GET_ACCOUNTS = "GET_ACCOUNTS";
    public static final String GET_ACCOUNTS_PRIVILEGED = "GET_ACCOUNTS_PRIVILEGED";
    public static final String READ_CONTACTS = "READ_CONTACTS";
    public static final String WRITE_CONTACTS = "WRITE_CONTACTS";

    public static final String WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";
    public static final String READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
    public static final String WRITE_CALENDAR = "WRITE_CALENDAR";
    public static final String READ_CALENDAR = "READ_CALENDAR";
    public static final String SET_ALARM = "SET_ALARM";

    public static final String CALL_PHONE = "CALL_PHONE";
    public static final String ANSWER_PHONE_CALLS = "ANSWER_PHONE_CALLS";
    public static final String READ_PHONE_NUMBERS = "READ_PHONE_NUMBERS";
    public static final String READ_PHONE_STATE = "READ_PHONE_STATE";
    public static final String READ_CALL_LOG = "READ_CALL_LOG";

    public static final String READ_SMS = "READ_SMS";
    public static final String SEND_SMS = "SEND_SMS";
    public static final String CAMERA = "CAMERA";
    public static final String VIBRATE = "VIBRATE";

    /**
     * Joined once when the interface is initialized, so MAIN_PERMISSION is
     * "CAMERA,WRITE_EXTERNAL_STORAGE", and the order here is the order of the requested array.
     */
    public static final String MAIN_PERMISSION = TextUtils.join(",", new String[]{CAMERA, WRITE_EXTERNAL_STORAGE});
    public static final String LOCATION_PERMISSION = TextUtils.join(",", new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION});
    public static final String CONTACT_PERMISSION = TextUtils.join(",", new String[]{GET_ACCOUNTS});
    /**
     * Written as a literal because no constant above covers it; it still resolves to
     * "android.permission.RECORD_AUDIO".
     */
    public static final String AUDIO_PERMISSION = TextUtils.join(",", new String[]{"RECORD_AUDIO"});
}
