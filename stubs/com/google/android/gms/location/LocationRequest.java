// A plain stand-in for Google Play services' location API (com.google.android.gms.location), not
// rebuilt: the settings of a request for location updates.
package com.google.android.gms.location;

/**
 * The stand-in client reads only the interval; the enabled platform providers serve every priority.
 */
public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
