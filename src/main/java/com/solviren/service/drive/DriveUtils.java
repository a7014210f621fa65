package com.solviren.service.drive;

import android.content.Context;

import com.solviren.core.PrefClient;

/**
 * Drive helpers shared by the uploads.
 */
public final class DriveUtils {

    /**
     * Only static helpers; there are no instances.
     */
    private DriveUtils() { }

    /**
     * Nothing to set up: the account is kept in the app's preferences (PrefClient).
     */
    public static void init(Context ctx) {
    }

    /**
     * The signed-in Google account that REST uploads for, and the Drive folder uploads start from.
     */
    public static class DriveAccount {
        /**
         * The preference AccountClient also reads the account from.
         */
        private static final String ACC_NAME = "PREF_account";

        public static String getEmail() {
            // Null until a Drive sign-in has stored an account.
            return PrefClient.getPref(ACC_NAME, null);
        }

        public static void setEmail(String email) {
            // GoogleDriveActivity calls this only after a token was obtained for the account.
            PrefClient.setPref(ACC_NAME, email);
        }

        /**
         * "root" is Drive's own alias for the top folder of My Drive.
         */
        public static String getRootId() {
            return "root";
        }
    }
}
