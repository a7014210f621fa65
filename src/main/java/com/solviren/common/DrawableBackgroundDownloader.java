package com.solviren.common;

/**
 * Cache of drawables loaded in the background. The slider only creates and resets it, so nothing
 * is ever loaded into it and Reset() has nothing to empty.
 */
public class DrawableBackgroundDownloader {

    /**
     * Left empty, so it may be called any number of times.
     */
    public void Reset() {
    }
}
