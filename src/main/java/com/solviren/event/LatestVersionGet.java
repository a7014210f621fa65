/*
 * Immutable holder of one version name string, fixed at construction.
 */
package com.solviren.event;

public class LatestVersionGet {

    public final String latestVersionName;

    public LatestVersionGet(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

}
