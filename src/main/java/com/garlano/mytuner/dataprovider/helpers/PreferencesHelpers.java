/*
 * Thin typed wrappers over the default SharedPreferences, one get/set pair per value type, plus
 * one flag read under a fixed key instead of a resource id. Setters call apply, so the change is
 * visible to later reads at once while the disk write happens afterwards, and nothing reports a
 * failed write.
 */
package com.garlano.mytuner.dataprovider.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the default SharedPreferences. Keys are string resource ids, and the stored key
 * is the string itself (context.getString(key)), so code that reads the same preference straight
 * from the default SharedPreferences agrees with these methods.
 */
public class PreferencesHelpers {

    /**
     * Set when an invitation was completed. Nothing in the app sets it yet, so it reads false.
     */
    private static final String KEY_DID_INVITE_SUCCESSFULLY = "pref_key_other_did_invite_successfully";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBooleanSetting(Context context, int key, boolean defaultValue) {
        // The default covers only an absent key; a key stored with another type makes
        // SharedPreferences throw ClassCastException instead of returning the default.
        return getPreferences(context).getBoolean(context.getString(key), defaultValue);
    }

    public static void setBooleanSetting(Context context, int key, boolean value) {
        getPreferences(context).edit().putBoolean(context.getString(key), value).apply();
    }

    public static int getIntSetting(Context context, int key, int defaultValue) {
        return getPreferences(context).getInt(context.getString(key), defaultValue);
    }

    public static void setIntSetting(Context context, int key, int value) {
        getPreferences(context).edit().putInt(context.getString(key), value).apply();
    }

    public static long getLongSetting(Context context, int key, long defaultValue) {
        return getPreferences(context).getLong(context.getString(key), defaultValue);
    }

    public static void setLongSetting(Context context, int key, long value) {
        getPreferences(context).edit().putLong(context.getString(key), value).apply();
    }

    public static String getStringSetting(Context context, int key, String defaultValue) {
        return getPreferences(context).getString(context.getString(key), defaultValue);
    }

    public static void setStringSetting(Context context, int key, String value) {
        // A null value removes the key, so the next getStringSetting returns its default.
        getPreferences(context).edit().putString(context.getString(key), value).apply();
    }

    /**
     * Reads the fixed key directly, without getString, and falls back to false when it is unset.
     */
    public static boolean didInviteSuccsessfuly(Context context) {
        return getPreferences(context).getBoolean(KEY_DID_INVITE_SUCCESSFULLY, false);
    }
}
