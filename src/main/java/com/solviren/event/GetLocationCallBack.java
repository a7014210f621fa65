/*
 * Immutable holder of one location string, fixed in the constructor.
 */
package com.solviren.event;

public class GetLocationCallBack {

    public final String currentLocation;

    public GetLocationCallBack(String currentLocation) {
        this.currentLocation = currentLocation;
    }
}
