// A plain stand-in for Google Play services' location API (com.google.android.gms.location), not
// rebuilt: the fused provider hands on to the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
