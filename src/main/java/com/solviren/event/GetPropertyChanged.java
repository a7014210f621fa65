/*
 * Immutable holder naming a changed property, with one predefined name constant.
 */
package com.solviren.event;

public class GetPropertyChanged {

    public static final String GPS_ON = "gps_on";

    public final String propertyName;

    public GetPropertyChanged(String propertyName) {
        this.propertyName = propertyName;
    }

}
