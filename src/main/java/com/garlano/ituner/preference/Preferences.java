/*
 * Static access to app settings through PreferencesHelpers, using the application context from
 * MyApplication so callers pass only a string-resource key. Typed getters and setters sit beside
 * named setters for specific keys, and some of those send an EventsHelper event after writing.
 * Country codes are resolved in a fixed order: the closest country to the current location when
 * latitude and longitude are both known, otherwise the device locale's country as stored in the
 * database, and finally Locale.US's country, lowercased. The default country code is stored the
 * first time it is resolved, and that store also sends the country-changed event.
 */
package com.garlano.ituner.preference;

import android.content.Context;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

import java.util.Locale;

public class Preferences {
    public static boolean getBooleanSetting(int pref_key, boolean pref_default) {
        Context context = MyApplication.getInstance().getApplicationContext();
        return PreferencesHelpers.getBooleanSetting(context, pref_key, pref_default);
    }

    public static Country getDefaultCountry() {
        // On a first call with nothing stored, this resolves and stores a code, which also sends
        // the change event; the result is null when the database has no country with that code.
        Country country = Country.getByCountryCode(MyApplication.getInstance().getDaoSession(), getDefaultCountryCode(false));
        return country;
    }

    public static String getDefaultCountryCode() {
        return getDefaultCountryCode(false);
    }

    /**
     * Follows the same resolution order as the default country but never reads or writes the
     * stored preference, so each call reflects the current location.
     */
    public static String getDefaultHolidayCountryCode() {
        Context ctx = MyApplication.getInstance().getApplicationContext();
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        String result = null;

        Double latitude = MytunerLocationManager.getLatitude();
        Double longitude = MytunerLocationManager.getLongitude();

        if (latitude == null || longitude == null) {
            // Lowercases with Locale.US so the result does not depend on the device language's
            // casing rules, for example a Turkish locale's dotless i.
            Country country = Country.getByCountryCode(daoSession, ctx.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US));
            if (country != null) {
                result = country.getCode();
            }
        }
        else {
            Country country = Country.getClosestCountry(daoSession, latitude, longitude);
            if (country != null) {
                result = country.getCode();
            }
        }

        // Last fallback: Locale.US.getCountry() is "US", giving "us".
        if (result == null) {
            Locale locale = Locale.US;
            result = locale.getCountry().toLowerCase(locale);
        }

        return result;
    }

    /**
     * Produces the same result whatever recalc is, and like the holiday variant it leaves the
     * stored default country untouched.
     */
    public static String getDeviceCountryCode(boolean recalc) {
        Context ctx = MyApplication.getInstance().getApplicationContext();
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();

        String result = null;

        Double latitude = MytunerLocationManager.getLatitude();
        Double longitude = MytunerLocationManager.getLongitude();

        if (latitude == null || longitude == null) {
            Country country = Country.getByCountryCode(daoSession, ctx.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US));
            if (country != null) {
                result = country.getCode();
            }
        }
        else {
            Country country = Country.getClosestCountry(daoSession, latitude, longitude);
            if (country != null) {
                result = country.getCode();
            }
        }

        if (result == null) {
            Locale locale = Locale.US;
            result = locale.getCountry().toLowerCase(locale);
        }

        return result;
    }

    public static String getDeviceToken() {
        // Passes an empty string as the default for a missing token.
        return getStringSetting(R.string.pref_key_other_device_token);
    }

    public static int getIntSetting(int pref_key, int pref_default) {
        Context context = MyApplication.getInstance().getApplicationContext();
        return PreferencesHelpers.getIntSetting(context, pref_key, pref_default);
    }

    public static long getLongSetting(int pref_key, long pref_default) {
        Context context = MyApplication.getInstance().getApplicationContext();
        return PreferencesHelpers.getLongSetting(context, pref_key, pref_default);
    }

    public static String getPushToken() {
        return getStringSetting(R.string.pref_key_push_token);
    }

    public static String getStringSetting(int pref_key) {
        return getStringSetting(pref_key, "");
    }

    public static String getStringSetting(int pref_key, String pref_default) {
        Context context = MyApplication.getInstance().getApplicationContext();
        return PreferencesHelpers.getStringSetting(context, pref_key, pref_default);
    }

    public static int getWeatherUnits() {
        // Returns 3 when nothing is stored under the key that setDefaultWeatherUnits writes.
        return getIntSetting(R.string.pref_key_settings_weather_degrees_value, 3);
    }

    /**
     * Forces a fresh resolution that overwrites the stored default and sends the change event,
     * even when the code comes out the same.
     */
    public static void recalcDefaultCountryCode() {
        getDefaultCountryCode(true);
    }

    public static void setBooleanSetting(int pref_key, boolean value) {
        Context context = MyApplication.getInstance().getApplicationContext();
        PreferencesHelpers.setBooleanSetting(context, pref_key, value);
    }

    public static void setDefaultAfterAlarmEnable(boolean enabled) {
        setBooleanSetting(R.string.pref_key_afteralarmstop_enable, enabled);
    }

    public static void setDefaultAfterAlarmRingTone(String ringTone) {
        setStringSetting(R.string.pref_key_afteralarmstop_ringTone, ringTone);
    }

    public static void setDefaultAfterAlarmRingToneId(String ringToneId) {
        setStringSetting(R.string.pref_key_afteralarmstop_ringToneId, ringToneId);
    }

    public static void setDefaultAfterAlarmSoundType(String soundType) {
        setStringSetting(R.string.pref_key_afteralarmstop_soundType_name, soundType);
    }

    public static void setDefaultClockAnalog(String theme) {
        setStringSetting(R.string.pref_key_settings_theme_clock_analog, theme);
        // The event is sent only after the write call has returned.
        EventsHelper.sendEvent(MyApplication.getInstance().getApplicationContext(), "com.garlano.myalarm.events.DEFAULT_CLOCK_CHANGED");
    }

    public static void setDefaultClockDigital(String theme) {
        setStringSetting(R.string.pref_key_settings_theme_clock_digital, theme);
        EventsHelper.sendEvent(MyApplication.getInstance().getApplicationContext(), "com.garlano.myalarm.events.DEFAULT_CLOCK_CHANGED");
    }

    public static void setDefaultClockType(int clockType) {
        setIntSetting(R.string.pref_key_settings_theme_clock_type, clockType);
    }

    public static void setDefaultCountryCode(String countryCode) {
        setStringSetting(R.string.pref_key_default_country, countryCode);
        EventsHelper.sendEvent(MyApplication.getInstance().getApplicationContext(), "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED");
    }

    /**
     * The code and name setters both send the headlines event but the locale setter does not, so a
     * listener reading the locale only sees it if it was set before one of the other two.
     */
    public static void setDefaultHeadlinesCountryCode(String countryCode) {
        setStringSetting(R.string.pref_key_settings_headlines_country, countryCode);
        EventsHelper.sendEvent(MyApplication.getInstance().getApplicationContext(), "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED");
    }

    public static void setDefaultHeadlinesCountryLocale(String locale) {
        setStringSetting(R.string.pref_key_settings_headlines_country_locale, locale);
    }

    public static void setDefaultHeadlinesCountryName(String countryName) {
        setStringSetting(R.string.pref_key_settings_headlines_country_name, countryName);
        EventsHelper.sendEvent(MyApplication.getInstance().getApplicationContext(), "com.garlano.myalarm.events.DEFAULT_HEADLINES_COUNTRY_CHANGED");
    }

    public static void setDefaultMicFileName(String filename) {
        setStringSetting(R.string.pref_key_sound_mic_filename, filename);
    }

    public static void setDefaultRingTone(String ringTone) {
        setStringSetting(R.string.pref_key_sound_ringTone, ringTone);
    }

    public static void setDefaultRingToneId(String ringToneId) {
        setStringSetting(R.string.pref_key_sound_ringToneId, ringToneId);
    }

    public static void setDefaultSoundType(String soundType) {
        setStringSetting(R.string.pref_key_sound_soundType_name, soundType);
    }

    public static void setDefaultTimerRingTone(String ringTone) {
        setStringSetting(R.string.pref_key_newtimer_sound_ringTone, ringTone);
    }

    public static void setDefaultTimerRingToneId(String ringToneId) {
        setStringSetting(R.string.pref_key_newtimer_sound_ringToneId, ringToneId);
    }

    public static void setDefaultTimerSoundType(String soundType) {
        setStringSetting(R.string.pref_key_newtimer_soundType_name, soundType);
    }

    public static void setDefaultWeatherUnits(int units) {
        setIntSetting(R.string.pref_key_settings_weather_degrees_value, units);
    }

    public static void setDeviceToken(String deviceToken) {
        // Null or empty tokens are dropped and the previous token is kept; setPushToken has no
        // such check.
        if (deviceToken != null && !deviceToken.isEmpty()) {
            setStringSetting(R.string.pref_key_other_device_token, deviceToken);
        }
    }

    public static void setIntSetting(int pref_key, int value) {
        Context context = MyApplication.getInstance().getApplicationContext();
        PreferencesHelpers.setIntSetting(context, pref_key, value);
    }

    public static void setLongSetting(int pref_key, long value) {
        Context context = MyApplication.getInstance().getApplicationContext();
        PreferencesHelpers.setLongSetting(context, pref_key, value);
    }

    public static void setPushToken(String token) {
        setStringSetting(R.string.pref_key_push_token, token);
    }

    public static void setStringSetting(int pref_key, String value) {
        Context context = MyApplication.getInstance().getApplicationContext();
        PreferencesHelpers.setStringSetting(context, pref_key, value);
    }

    private static String getDefaultCountryCode(boolean recalc) {
        Context ctx = MyApplication.getInstance().getApplicationContext();

        // The null default keeps "unset" apart from a stored value; a stored empty string counts
        // as set and is returned as it is.
        String result = getStringSetting(R.string.pref_key_default_country, null);
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();

        // Resolve from location or device locale when unset or a recalculation is requested
        if (result == null || recalc) {
            String countryCode = null;

            Double latitude = MytunerLocationManager.getLatitude();
            Double longitude = MytunerLocationManager.getLongitude();

            // For example, with no location fix and a device locale in Germany, "de" is looked up;
            // if the database has it, "de" is used, otherwise the code falls through to "us".
            if (latitude == null || longitude == null) {
                Country country = Country.getByCountryCode(daoSession, ctx.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.US));
                if (country != null) {
                    countryCode = country.getCode();
                }
            }
            else {
                Country country = Country.getClosestCountry(daoSession, latitude, longitude);
                if (country != null) {
                    countryCode = country.getCode();
                }
            }

            if (countryCode == null) {
                Locale locale = Locale.US;
                countryCode = locale.getCountry().toLowerCase(locale);
            }

            result = countryCode;
            // Writes the result back and sends the change event, so the first read on a fresh
            // install, and every recalculation, broadcasts a country change.
            setDefaultCountryCode(countryCode);
        }
        return result;
    }
}
