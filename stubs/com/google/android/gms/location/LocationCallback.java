// A plain stand-in for Google Play services' location API (com.google.android.gms.location), not
// rebuilt: receives the locations of requestLocationUpdates.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
