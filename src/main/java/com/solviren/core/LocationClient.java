/*
 * Lazily created singleton that delivers device locations to one ILocationUpdate listener. When
 * GPS is on and a location permission is granted, start asks the fused provider for periodic
 * updates and also for the last known location. Otherwise it registers locationReceiver for ACTION
 * and opens LocationDialogActivity, and a later broadcast with a "success" extra either restarts
 * start or reports failure. Every fix is stored in the static mLastLocation, which getLastLocation
 * reads. pause drops the listener, the updates and the receiver; start calls pause first but keeps
 * the listener.
 */
package com.solviren.core;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.solviren.common.AppLogger;
import com.solviren.view.custom.LocationDialogActivity;

import java.util.List;

public class LocationClient {
    /**
     * 10 000 ms, so an update is wanted every 10 seconds.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Updates are never delivered more often than every 5 seconds, even when other requests
     * produce them faster.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Broadcast action that locationReceiver listens for; its boolean extra "success" tells
     * whether location access was obtained.
     */
    public static final String ACTION = "LOCATION_PERMISSION";

    private static LocationClient locationClient;

    /**
     * success is false on failure, and location then carries the stored last fix, which may be
     * null.
     */
    public interface ILocationUpdate {
        void onLocationChanged(boolean success, Location location);
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and pause clears it.
     */
    private ILocationUpdate iLocationUpdate;


    /**
     * Most recent fix from either source; it stays null until the first one arrives.
     */
    private static Location mLastLocation;

    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // From a batch, only the last element, the newest, is reported; an empty batch is
            // ignored.
            List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {

                Location location = locationList.get(locationList.size() - 1);
                Log.i("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());
                onLocationChanged(location);
            }
        }
    };

    /**
     * Guards registration so start never registers the receiver twice, and pause unregisters only
     * what was registered.
     */
    private boolean isRegistered;

    private LocationClient() {
    }

    public static LocationClient getLocationClient() {
        if (locationClient == null) {
            locationClient = new LocationClient();
        }
        return locationClient;
    }

    public void setLocationListener(ILocationUpdate locationListener) {
        this.iLocationUpdate = locationListener;
    }

    public void start(final Context context) {
        // isGpsOff returns true when GPS is off, so the negation means GPS is on and at
        // least one location permission is granted.
        if (!isGpsOff(context) && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Clears earlier updates and the receiver before requesting again; the listener that
            // was set stays.
            ILocationUpdate listener = iLocationUpdate;
            pause(context);
            iLocationUpdate = listener;
            // The callback object stays the same across calls, so the removal inside pause also
            // stops updates requested by an earlier start.
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            // Callbacks run on the looper of the thread that called start.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());

            // Reports a cached fix at once, if there is one, before the periodic updates arrive; a
            // null result is skipped without any report.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            onLocationChanged(location);
                        }
                    })
                    .addOnFailureListener(e -> {
                        AppLogger.d("MapDemoActivity", "Error trying to get last GPS location");
                        e.printStackTrace();
                        if (iLocationUpdate != null) {
                            iLocationUpdate.onLocationChanged(false, mLastLocation);
                        }
                    });

        } else {
            if (!isRegistered) {
                // Registered on the application context, so it does not depend on the activity
                // that called start.
                context.getApplicationContext().registerReceiver(locationReceiver, new IntentFilter(ACTION));
                isRegistered = true;
            }
            startCheckingPermission(context);
        }
    }

    /**
     * The same test start uses to decide whether updates can be requested, without side effects.
     */
    public boolean canGetLocation(Context context) {
        return !isGpsOff(context) && (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The fix is stored before the listener is told, so getLastLocation already returns it inside
     * the callback.
     */
    private void onLocationChanged(Location location) {
        mLastLocation = location;
        if (iLocationUpdate != null) {
            iLocationUpdate.onLocationChanged(true, mLastLocation);
        }
    }

    private void startCheckingPermission(Context context) {
        Intent dialog = new Intent(context, LocationDialogActivity.class);
        context.startActivity(dialog);
    }

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as failure. On success, start checks the conditions again; if
            // they still fail, the dialog is shown again.
            if (intent.getBooleanExtra("success", false)) {
                start(context);
            } else if (iLocationUpdate != null) {
                iLocationUpdate.onLocationChanged(false, mLastLocation);
            }
        }
    };


    public void pause(Context context) {
        // The listener is cleared first; fixes that still arrive are stored but not reported.
        iLocationUpdate = null;
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        try {
            // isRegistered is reset only after a successful unregister; exceptions are printed and
            // swallowed.
            if (isRegistered) {
                context.getApplicationContext().unregisterReceiver(locationReceiver);
                isRegistered = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the GPS provider is not enabled.
     */
    private boolean isGpsOff(Context context) {
        // Starts as false, so a missing service or a failed check counts as GPS off.
        boolean gps_enabled = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return !gps_enabled;
    }

    /**
     * Null until a first fix arrives.
     */
    public static Location getLastLocation() {
        return mLastLocation;
    }

}
