package com.solviren.common;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of drawables loaded in the background, keyed by their source; Reset() empties it.
 */
public class DrawableBackgroundDownloader {

    private final Map<String, SoftReference<Drawable>> cache = new HashMap<>();

    public DrawableBackgroundDownloader() {
    }

    public void Reset() {
        cache.clear();
    }
}
