/*
 * Transparent step that obtains fine location access and an enabled GPS provider, then reports the
 * outcome by broadcast and closes. onCreate checks the permission; if it is missing,
 * askPermissions runs a PermissionUtils request, whose result either continues, shows a retry
 * dialog, or shows a dialog pointing to app settings. With permission, the GPS provider is checked
 * and, if it is off, a prompt leads to system location settings, with onActivityResult rechecking
 * on return. Every finishing path goes through sendLocationBroadcast, so the caller receives one
 * "LOCATION_PERMISSION" broadcast whose "success" extra is true or false.
 */
package com.solviren.view.custom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.solviren.common.L;
import com.solviren.permission.PermissionDeniedDialog;
import com.solviren.permission.PermissionDialogClickListener;
import com.solviren.permission.PermissionUtils;
import com.solviren.permission.Permissions;
import com.mitatia.dictacam.R;

public class LocationDialogActivity extends AppCompatActivity {

   /**
    * Request code for the location-settings screen, matched in onActivityResult to trigger a GPS
    * recheck.
    */
   private static final int GPS_REQ_CODE = 0x65;
   /**
    * Kept after askPermissions so permission and activity results can be forwarded to it and the
    * info dialog can retry the same request.
    */
   PermissionUtils mPermissionUtils;
   /**
    * Counts settings prompts since the last reset; showSettingsAlert uses it to choose between its
    * two dialogs.
    */
   int gpsAlertCount = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      checkLocationPermission();
   }

   //==========================================================================
   //                          CHECK LOCATION PERMISSION
   //==========================================================================
   private void checkLocationPermission() {
      if (!isLocationPermissionAccepted()) {
         // Callback branches: all granted continues to the GPS check; ordinary denial offers a
         // retry; permanent denial offers the app settings screen.
         askPermissions("", Permissions.LOCATION_PERMISSION,
                 (key, isAllGranted, requestedPermission, deniedPermission, permanentlyDeniedPermission) -> {
                    if (isAllGranted) {
                       onPermissionAccepted();
                    } else if (deniedPermission != null && deniedPermission.length > 0) {
                       showInfoDialog(getString(R.string.permission_location_required), false);
                    } else if (permanentlyDeniedPermission != null && permanentlyDeniedPermission.length > 0) {
                       showInfoDialog(getString(R.string.permission_location_required), true);
                    }
                 });
      } else {
         onPermissionAccepted();
      }
   }

   //==========================================================================
   //                          onPermissionAccepted
   //==========================================================================
   private void onPermissionAccepted() {
      // Reached both after permission is granted and on returning from location settings, so a
      // still-disabled GPS prompts again.
      if (!isLocationEnable()) {
         showSettingsAlert();
      } else {
         sendLocationBroadcast(true);
      }
   }

   //==========================================================================
   //                           onPermissionRejected
   //==========================================================================
   private void onPermissionRejected() {
      sendLocationBroadcast(false);
   }

   /**
    * Reports the outcome to listeners for this action and ends the activity, so no path continues
    * after a broadcast.
    */
   private void sendLocationBroadcast(boolean success) {
      Intent intent = new Intent();
      intent.setAction("LOCATION_PERMISSION");
      intent.putExtra("success", success);
      sendBroadcast(intent);
      finish();
   }

   //==========================================================================
   //                          COMMON METHODS
   //==========================================================================
   private boolean isLocationPermissionAccepted() {
      // Only ACCESS_FINE_LOCATION is checked, not coarse location.
      return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
   }

   private boolean isLocationEnable() {
      LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      boolean isGPSEnabled = false;

      // getting GPS status
      if (locationManager != null) {
         try {
            // Only the GPS provider counts as enabled; a missing LocationManager or an exception
            // leaves the result false.
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return isGPSEnabled;
   }

   /**
    * Function to show settings alert dialog
    * On pressing Settings button will launch Settings Options
    */
   public void showSettingsAlert() {
      gpsAlertCount++;
      // The first two calls (count 1 and 2) show the settings prompt; a third call without a reset
      // (count 3) shows the alternate yes/no confirmation instead.
      if (gpsAlertCount > 2) {
         L.confirmDialog(LocationDialogActivity.this, getString(R.string.alert_gps_off), getString(R.string.yes), getString(R.string.no), new L.IL() {
            @Override
            public void onSuccess() {
               // In this branch "yes" rejects and ends with a false broadcast, while "no" resets
               // the count and calls again, which lands in the settings prompt with count 1.
               gpsAlertCount = 0;
               onPermissionRejected();
            }

            @Override
            public void onCancel() {
               gpsAlertCount = 0;
               showSettingsAlert();
            }
         });

      } else {
         L.confirmDialog(LocationDialogActivity.this, "GPS settings", "GPS is not enabled. Do you want to go to settings menu?", new L.IL() {
            @Override
            public void onSuccess() {
               Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
               // Opens system location settings for a result; the count is reset so that the GPS
               // recheck on return starts over.
               startActivityForResult(intent, GPS_REQ_CODE);
               gpsAlertCount = 0;
            }

            @Override
            public void onCancel() {
               // Declining settings ends the flow with a false broadcast and finishes the
               // activity.
               onPermissionRejected();
               gpsAlertCount = 0;
            }
         });
      }
   }

   /**
    * ask required permission
    *
    * @param key                          key passed to the permission request
    * @param permissionType               type ({@link Permissions})
    * @param callback                     {@link PermissionUtils.PermissionCallback} receiving the result
    */
   public void askPermissions(String key, String permissionType, PermissionUtils.PermissionCallback callback) {
      // early return
      if (TextUtils.isEmpty(permissionType)) {
         return;
      }

      // An empty type or a type with no mapped permissions returns without requesting anything, so
      // no callback runs.
      String[] permissionRequested = PermissionUtils.getPermission(permissionType);
      if (permissionRequested == null) {
         return;
      }
      // The builder's callback forwards the result to the caller's callback and tolerates a null
      // callback.
      mPermissionUtils = new PermissionUtils.Builder(this, key)
              .requestPermission(permissionRequested)
              .setCallback((key1, isAllGranted, requestedPermission, deniedPermission, permanentlyDeniedPermission) -> {
                 if (callback != null) {
                    callback.onResult(key1, isAllGranted, requestedPermission, deniedPermission, permanentlyDeniedPermission);
                 }
              })
              .build();
      mPermissionUtils.execute();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results are forwarded first so PermissionUtils can handle its own requests; a GPS_REQ_CODE
      // result then triggers a fresh GPS check.
      if (mPermissionUtils != null) {
         mPermissionUtils.onActivityResult(requestCode, resultCode, data);
      }
      if (requestCode == GPS_REQ_CODE) {
         onPermissionAccepted();
      }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (mPermissionUtils != null) {
         mPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
   }

   /**
    * Shows a permission dialog; on confirm it retries the request or opens the
    * app settings if the permission was permanently denied
    */
   public void showInfoDialog(String message, boolean isPermanentDenied) {
      showDialog(null, message, new PermissionDialogClickListener() {
         @Override
         public void positiveListener(Activity activity, Dialog dialog) {
            // Permanent denial can only be undone from the app's settings screen, so that is
            // opened; otherwise the stored request is issued again.
            if (isPermanentDenied) {
               PermissionUtils.showExplicitPermissionSetting(LocationDialogActivity.this);
            } else {
               mPermissionUtils.retry();
            }
         }

         @Override
         public void negativeListener(Activity activity, Dialog dialog) {
            // Declining either permission dialog ends the flow with a false broadcast.
            onPermissionRejected();
         }
      });
   }

   /**
    * Wraps the caller's listener so the dialog is dismissed before the caller's code runs; a null
    * dialog on the negative path is skipped, and a null listener just dismisses.
    */
   private void showDialog(String title, String message, PermissionDialogClickListener dialogInfoCallback) {
      PermissionDeniedDialog dialog = new PermissionDeniedDialog(LocationDialogActivity.this);
      dialog.showDialog(title, message, new PermissionDialogClickListener() {
         @Override
         public void positiveListener(Activity activity, Dialog dialog) {
            dialog.dismiss();
            if (dialogInfoCallback != null) {
               dialogInfoCallback.positiveListener(activity, dialog);
            }
         }

         @Override
         public void negativeListener(Activity activity, Dialog dialog) {
            if (dialog != null) {
               dialog.dismiss();
            }
            if (dialogInfoCallback != null) {
               dialogInfoCallback.negativeListener(activity, dialog);
            }
         }
      });
   }

}
