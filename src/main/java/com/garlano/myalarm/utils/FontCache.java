/*
 * Caches Typeface objects by asset path in one process-wide map, so each font is created from the
 * assets once and then reused.
 */
package com.garlano.myalarm.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Typefaces loaded from the assets, each loaded once per process (Typeface.createFromAsset is
 * costly and the clock asks again on every refresh).
 */
public class FontCache {

    private static final HashMap<String, Typeface> sFontCache = new HashMap<>();

    /**
     * Returns null when the asset does not exist or is not a font; the caller then keeps the
     * default typeface.
     */
    public static Typeface get(Context context, String assetPath) {
        // Locking the map means two threads cannot load the same font at once or change the
        // HashMap concurrently.
        synchronized (sFontCache) {
            Typeface typeface = sFontCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
                } catch (RuntimeException e) {
                    Log.e("FontCache", "Could not load font " + assetPath, e);
                    // Failures are not stored, so a later call with the same path tries to load
                    // the font again.
                    return null;
                }
                sFontCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
