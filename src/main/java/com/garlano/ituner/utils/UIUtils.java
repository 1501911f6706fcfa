/*
 * Maps the stored night-mode switch onto AppCompat's process-wide default night mode.
 */
package com.garlano.ituner.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Applies the night-mode switch of the settings (pref_key_night_mode, off by default) to the
     * whole app.
     */
    public static void applyNightMode(Context context) {
        boolean nightMode = Preferences.getBooleanSetting(R.string.pref_key_night_mode, false);
        // The switch forces a mode either way: off gives MODE_NIGHT_NO rather than following the
        // system setting.
        AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
