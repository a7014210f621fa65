/*
 * Requests the runtime permissions not yet granted and reports the outcome through
 * PermissionCallback, split into granted, denied and permanently denied. An instance is configured
 * through Builder, then execute starts it. The Activity must forward onRequestPermissionsResult
 * and onActivityResult to the same instance, because those methods produce the callback and the
 * retry after the settings screen. Static helpers turn comma-separated short names into full
 * permission strings and check single permissions.
 */
package com.solviren.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

public class PermissionUtils {

    /**
     * Fixed integer codes; results carrying any other code are ignored by this class.
     */
    private static final int REQ_PERMISSION = 38;
    private static final int REQUEST_PERMISSION_SETTING = 39;

    private Activity activity;
    private String[] permissions;
    private PermissionCallback callback;
    /**
     * A caller-chosen tag passed back in every callback, separate from the integer request code.
     */
    private String requestCode;

    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests only the permissions not yet granted. When all are granted, the callback fires at
     * once with the full list as granted and null for the denied arrays.
     */
    private void executeRequest() {
        List<String> permissions = new ArrayList<>();
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                permissions.add(permission);
        }
        if (permissions.size() > 0) {
            String[] resultPermissions = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(activity, resultPermissions, REQ_PERMISSION);
        } else {
            if (callback != null) {
                callback.onResult(requestCode, true, this.permissions, null, null);
            }
        }
    }

    /**
     * Re-checks from scratch, so anything granted meanwhile, for example in settings, is not asked
     * for again.
     */
    public void retry() {
        executeRequest();
    }

    /**
     * Launch settings with the explicit intent to allow a permission
     *
     * @param act
     */
    public static void showExplicitPermissionSetting(Activity act) {
        Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", act.getPackageName(), null));
        act.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }

    public void execute() {
        executeRequest();
    }

    /**
     * Entries are classified by index, with grantResults[i] belonging to permissions[i]. When
     * permissions is empty but grantResults is not, no callback is made.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_PERMISSION) return;
        //Condition check to avoid index out of bound exceptions
        if (grantResults != null && grantResults.length >= 1) {
            //Only sort the permissions when there are any
            if (permissions.length > 0) {
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                List<String> foreverDenied = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // A denied permission with no rationale to show on API 23+ is counted as
                    // permanently denied. Below API 23 every denial counts as plain denied.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        //shouldShowRequestPermissionRationale() method should be called only in API 23 and above
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !activity.shouldShowRequestPermissionRationale(permission)) {
                            foreverDenied.add(permission);
                        } else {
                            denied.add(permission);
                        }
                    } else {
                        granted.add(permission);
                    }
                }
                //add calculated permissions to respective string arrays and pass the same to callback
                String[] grantedArray = new String[granted.size()];
                String[] deniedArray = new String[denied.size()];
                String[] foreverDeniedArray = new String[foreverDenied.size()];
                grantedArray = granted.toArray(grantedArray);
                deniedArray = denied.toArray(deniedArray);
                foreverDeniedArray = foreverDenied.toArray(foreverDeniedArray);
                if (callback != null) {
                    // All are granted only when both denial lists are empty.
                    boolean isGranted = denied.size() == 0 && foreverDenied.size() == 0;
                    callback.onResult(this.requestCode, isGranted, grantedArray, deniedArray, foreverDeniedArray);
                }
            }
        } else {
            // Empty or null results, as when the request is interrupted, report every requested
            // permission as denied.
            if (callback != null) {
                callback.onResult(this.requestCode, false, null, permissions, null);
            }
        }
    }

    /**
     * Returning from the settings screen opened by showExplicitPermissionSetting re-runs the
     * request with the current grant state.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            retry();
        }
    }

    public void showInfoDialog(String message, final boolean openSettings) {
        showDialog(null, message, new DialogInfoCallback() {
            @Override
            public void onPositiveButtonClicked() {
                if (openSettings) {
                    showExplicitPermissionSetting(activity);
                } else {
                    retry();
                }
            }
        });
    }

    private void showDialog(String title, String message, final DialogInfoCallback callback) {
    }

    private interface DialogInfoCallback {
        void onPositiveButtonClicked();
    }

    public interface PermissionCallback {
        void onResult(String requestCode, boolean isAllGranted, String[] granted, String[] denied, String[] foreverDenied);
    }

    public static class Builder {

        private PermissionUtils pu;

        /**
         * The Activity given here is used both for requests and for rationale checks.
         */
        public Builder(Activity activity, String requestCode) {
            pu = new PermissionUtils(activity);
            pu.requestCode = requestCode;
        }

        /**
         * Must be called before execute, which iterates the array; an empty or null list throws at
         * once.
         */
        public Builder requestPermission(String... permissions) {
            if (permissions == null || permissions.length < 1)
                throw new IllegalArgumentException("You must specify atleast one permission for request");
            pu.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            pu.callback = callback;
            return this;
        }

        /**
         * Returns the same instance on every call, so repeated builds share configuration.
         */
        public PermissionUtils build() {
            return pu;
        }
    }

    /**
     * Turns a comma-separated list of short names into full permission strings. For example,
     * "camera,RECORD_AUDIO" gives "android.permission.CAMERA" and
     * "android.permission.RECORD_AUDIO". An empty or null input returns null.
     */
    public static String[] getPermission(String name) {
        if (TextUtils.isEmpty(name)) return null;
        // A limit of 0 drops trailing empty strings, so "CAMERA," yields one entry; spaces are not
        // trimmed.
        String[] usersPermissions = name.split(",", 0);
        if (usersPermissions != null && usersPermissions.length > 0) {
            String[] systemPermissions = new String[usersPermissions.length];
            for (int i = 0; i < usersPermissions.length; i++) {
                systemPermissions[i] = "android.permission." + usersPermissions[i].toUpperCase(Locale.US);
            }
            return systemPermissions;
        }
        return null;
    }


    /**
     * Checks only write access, not read.
     */
    public static boolean isStorageGranted(Context context) {
        int check = ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (check == PackageManager.PERMISSION_GRANTED) return true;
        return false;
    }

    public static boolean isCameraGranted(Context context) {
        int check = ContextCompat.checkSelfPermission(context, "android.permission.CAMERA");
        if (check == PackageManager.PERMISSION_GRANTED) return true;
        return false;
    }

    /**
     * <B>Description:</B> To Check permission is available or not... <BR>
     */
    public static void checkPermission(Activity aContex, String permission, int requestCode) {
        // Does nothing below API 23, where permissions are granted at install time.
        int currentapiVersion = Build.VERSION.SDK_INT;
        //Only for Android 6.0 and above
        if (currentapiVersion < Build.VERSION_CODES.M) {
            return;
        }
        // When already granted nothing happens; otherwise the result goes to the Activity's own
        // onRequestPermissionsResult with the caller's requestCode, not through a
        // PermissionCallback.
        if (ContextCompat.checkSelfPermission(aContex, permission) == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(aContex, new String[]{permission}, requestCode);
        }
    }
}
