package com.solviren.service.drive;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Drive helpers shared by the uploads: init(ctx) must run before AM is used.
 */
public final class UT {
    private static Context acx;

    private UT() { }

    public static void init(Context ctx) {
        acx = ctx.getApplicationContext();
    }

    /**
     * The signed-in Google account that REST uploads for, and the Drive folder uploads start from.
     */
    public static class AM {
        private static final String ACC_NAME = "PREF_account";

        private static SharedPreferences pfs() {
            return PreferenceManager.getDefaultSharedPreferences(acx);
        }

        public static String getEmail() {
            return pfs().getString(ACC_NAME, null);
        }

        public static void setEmail(String email) {
            pfs().edit().putString(ACC_NAME, email).apply();
        }

        /**
         * "root" is Drive's own alias for the top folder of My Drive.
         */
        public static String getRootId() {
            return "root";
        }
    }
}
