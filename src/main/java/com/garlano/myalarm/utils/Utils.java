/*
 * Static helpers for the alarm app that keep no state of their own. They fill the snooze and
 * total-time list preferences with durations stored as seconds, and read theme and feature
 * switches from default shared preferences. They also build alarm times and weekday labels from
 * Calendar, turn numeric codes into labels, and reset stored sound defaults through Preferences.
 * Most methods take a Context only to reach resources, preferences or system services, and each
 * call reads fresh values, so no call has to come first. The sound-type code "0" written by the
 * reset methods is the value getSoundType maps to its none label.
 */
package com.garlano.myalarm.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.myalarm.R;
import com.garlano.mytuner.dataprovider.myAlarm.Alarm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {



    private static final String ALARM_KEY = "";

    public static void fillSnoozeTimePref(ListPreference listPreference, Context context){


        // Labels shown to the user. Position i must describe the same duration as entryValues[i],
        // because ListPreference pairs the two arrays by index.
        CharSequence[] entries = {
                context.getString(R.string.TRANS_ALARM_TOTALTIME_NONE),
                context.getString(R.string.TRANS_ALARM_SECONDS, "5"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "20"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "25"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "30"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "45"),

                context.getString(R.string.TRANS_ALARM_1MINUTE),
                context.getString(R.string.TRANS_ALARM_MINUTES,"2"),
                context.getString(R.string.TRANS_ALARM_MINUTES, "3"),

                context.getString(R.string.TRANS_ALARM_MINUTES,"5"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"10"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"15"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"20"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"30"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"40"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"50"),

                context.getString(R.string.TRANS_ALARM_MINUTES,"60"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"90")
        };

        // Stored values, always in seconds. For example, the label at index 7 (two minutes) pairs
        // with "120", and ninety minutes pairs with "5400". Both arrays hold 18 items, so a new
        // choice must be inserted into both at the same position.
        CharSequence[] entryValues = {
                "0",
                "5",
                "20",
                "25",
                "30",
                "45",

                "60",
                "120",
                "180",

                "300",
                "600",
                "900",
                "1200",

                "1800",
                "2400",
                "3000",
                "3600",

                "5400"
        };

        listPreference.setEntries(entries);

        // Applies only while nothing has been stored yet; "0" pairs with the first label.
        listPreference.setDefaultValue("0");

        listPreference.setEntryValues(entryValues);
    }

    /**
     * Keeps its own copy of the same 18 choices and second values used in fillSnoozeTimePref, so
     * editing one list does not change the other.
     */
    public static void fillTotalTimePref(ListPreference listPreference, Context context){


        CharSequence[] entries = {
                context.getString(R.string.TRANS_ALARM_TOTALTIME_NONE),
                context.getString(R.string.TRANS_ALARM_SECONDS, "5"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "20"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "25"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "30"),
                context.getString(R.string.TRANS_ALARM_SECONDS, "45"),

                context.getString(R.string.TRANS_ALARM_1MINUTE),
                context.getString(R.string.TRANS_ALARM_MINUTES,"2"),
                context.getString(R.string.TRANS_ALARM_MINUTES, "3"),

                context.getString(R.string.TRANS_ALARM_MINUTES,"5"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"10"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"15"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"20"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"30"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"40"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"50"),

                context.getString(R.string.TRANS_ALARM_MINUTES,"60"),
                context.getString(R.string.TRANS_ALARM_MINUTES,"90")
        };

        CharSequence[] entryValues = {
                "0",
                "5",
                "20",
                "25",
                "30",
                "45",

                "60",
                "120",
                "180",

                "300",
                "600",
                "900",
                "1200",

                "1800",
                "2400",
                "3000",
                "3600",

                "5400"
        };

        listPreference.setEntries(entries);

        listPreference.setDefaultValue("0");

        listPreference.setEntryValues(entryValues);
    }


    /**
     * Returns false at the first permission that is not granted, and true otherwise. A null
     * context, a null array or no arguments all yield true because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the stored theme colour, falling back to the app's main background colour resource,
     * then round-trips it through a hex string. For a colour with its alpha byte set, such as
     * 0xFF336699, toHexString gives "ff336699", the builder makes "#ff336699", and parseColor
     * returns the same int.
     */
    public static int getColor(Context mContext){
        int color = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt(mContext.getString(R.string.pref_key_settings_theme_color),
                                mContext.getResources().getColor(R.color.myalarm_bg_main_color));

        String hex = Integer.toHexString(color);

        StringBuilder builder = new StringBuilder(hex);
        builder.insert(0,'#');

        Log.d("ColorChoosed",""+ Integer.toHexString(color));

        return Color.parseColor(builder.toString());
    }

    /**
     * Stored glow setting, 0 when none has been saved.
     */
    public static int getGlow(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(mContext.getString(R.string.pref_key_settings_theme_glow),0);
    }


    /**
     * The nightlight, headlines and weather switches below all default to on when they have never
     * been set.
     */
    public static boolean isNigthLigthEnable(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(mContext.getString(R.string.pref_key_settings_nightlight), true);
    }

    public static boolean isHeadLinesmEnable(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(mContext.getString(R.string.pref_key_settings_headlines_enable), true);
    }

    public static boolean isWeatherEnable(Context mContext){
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(mContext.getString(R.string.pref_key_settings_weather_enable), true);
    }


    /**
     * Returns the current moment in epoch milliseconds. The two set calls write back the hour and
     * minute just read, so the seconds and milliseconds of now are kept as they are.
     */
    public static long getCurrentDateTime(Context mContext) {

        java.text.Format df = DateFormat.getTimeFormat(mContext);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTime().getTime();
    }

    /**
     * Uses today's date with the alarm's hour and minute, while seconds and milliseconds come from
     * the current moment. The date is not advanced, so a 07:30 alarm read at 09:00 gives a result
     * about ninety minutes in the past.
     */
    public static long getAlarmDateTime(Context mContext, Alarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getmTimeHour());
        calendar.set(Calendar.MINUTE, alarm.getmTimeMinute());
        return calendar.getTime().getTime();
    }

    /**
     * Builds the same calendar as getAlarmDateTime, then formats it with the device's 12- or
     * 24-hour time format from the context, so 19:05 may appear as 7:05 PM.
     */
    public static String getDateTime(Context mContext, Alarm alarm) {

        java.text.Format df = DateFormat.getTimeFormat(mContext);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getmTimeHour());
        calendar.set(Calendar.MINUTE, alarm.getmTimeMinute());
        return df.format(calendar.getTime());
    }

    /**
     * roll adds to the weekday without carrying into the week, wrapping within Sunday (1) to
     * Saturday (7). With today Friday (6) and day 2, the result wraps to Sunday (1); a negative
     * day rolls backwards.
     */
    public static int getDayofWeek(int day){
        Calendar cal = Calendar.getInstance();
        cal.roll(Calendar.DAY_OF_WEEK, day);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps a Calendar weekday constant to its translated name. Values outside 1 to 7 hit the
     * default branch and return the initial value unchanged.
     */
    public static String getFullDayofWeek(Context mContext , int day){
        String returnDay = "";
        switch (day) {
            case Calendar.SUNDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_SUNDAY);
                break;
            case Calendar.MONDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_MONDAY);
                break;
            case Calendar.TUESDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_TUESDAY);
                break;
            case Calendar.WEDNESDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_WEDNESDAY);
                break;
            case Calendar.THURSDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_THURSDAY);
                break;
            case Calendar.FRIDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_FRIDAY);
                break;
            case Calendar.SATURDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_SATURDAY);
                break;
            default:
               break;
        }
        return returnDay;
    }

    /**
     * Same mapping as the overload above, applied to today's weekday in the default time zone and
     * locale.
     */
    public static String getFullDayofWeek(Context mContext) {
        String returnDay = "";
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_SUNDAY);
            break;
            case Calendar.MONDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_MONDAY);
                break;
            case Calendar.TUESDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_TUESDAY);
                break;
            case Calendar.WEDNESDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_WEDNESDAY);
                break;
            case Calendar.THURSDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_THURSDAY);
                break;
            case Calendar.FRIDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_FRIDAY);
                break;
            case Calendar.SATURDAY:
                returnDay = mContext.getString(R.string.TRANS_WEEKDAY_SATURDAY);
                break;
        }
        return returnDay;
    }

    /**
     * Formats the current moment in the default locale; the pattern string alone decides the shape
     * of the output.
     */
    public static String getMonthandDayOfMonth() {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("", Locale.getDefault());

        return df.format(today);
    }

    /**
     * Gets the WifiManager through the application context and returns the SSID exactly as
     * WifiInfo reports it.
     */
    public static String getWifiSSID(Context mContext){
            WifiManager wifiManager=(WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info=wifiManager.getConnectionInfo();
            return info.getSSID();

    }

    /**
     * Unit code 2 gives "imperial" and 3 gives "metric". The default label is written first in the
     * switch but only applies when neither case matches.
     */
    public static String getWeatherUnitsName(int units){

        switch (units){
            default:
            return "";
            case 2:
                return "imperial";
            case 3:
                return "metric";
        }
    }

    /**
     * Switches on the same unit codes 2 and 3 as getWeatherUnitsName; any other code takes the
     * default branch.
     */
    public static String getWeatherUnitsTemp(int units){

        switch (units){
            default:
            return "";
            case 2:
                return "";
            case 3:
                return "";
        }
    }

    /**
     * Only code 2 has its own branch here; every other code, including 3, takes the default.
     */
    public static String getWeatherUnitsWind(int units){

        switch (units){
            default:
                return "";
            case 2:
                return "";
        }
    }


    /**
     * Reverse-geocodes the coordinates held by MytunerLocationManager into a locality name.
     * Missing coordinates return early, before the Geocoder is asked. Otherwise at most one
     * address is requested and its locality is returned, which may itself be null. No address, or
     * an IOException from the blocking lookup, leads to null.
     */
    public static String getLocation(Context mContext){


        Double sourceLatitude = MytunerLocationManager.getLatitude();
        Double sourceLongitude = MytunerLocationManager.getLongitude();

        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addresses = null;
        try {
            if (sourceLatitude == null || sourceLongitude == null) {
                return "";
            }

            addresses = geocoder.getFromLocation(sourceLatitude  ,  sourceLongitude , 1);

            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getLocality();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String getSoundType(Context mContext, String type) {

        String soundType = "";
        // An empty code counts as 0 and so reaches the none label. A non-numeric code makes
        // parseInt throw NumberFormatException, and a null code fails on isEmpty.
        int songType = Integer.parseInt((type.isEmpty()) ? "0" : type);

        // Codes 1 to 7 select the SONGS, RELAX, STATIONS, PODCAST, TTS, MIC and LOCAL labels in
        // turn. Anything else, including the "0" stored by the reset methods, gives the none
        // label.
        switch (songType) {

            case 1:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_SONGS));
                break;
            case 2:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_RELAX));
                break;
            case 3:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_STATIONS));
                break;
            case 4:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_PODCAST));
                break;
            case 5:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_TTS));
                break;
            case 6:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_MIC));
                break;
            case 7:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_LOCAL));
                break;
            default:
                soundType = (mContext.getString(R.string.TRANS_ALARM_SOUNDTYPE_NONE));
                break;


        }
        return  soundType;
    }


    // Base64-decodes the value, XORs each byte with a key character and a seed-derived mask,
    // then Base64-decodes the result again. The key is walked with a fixed length of 64.
    public static String myAlarmDeObfuscate (String codedValue, long seedValue) {

        // This is the first of two Base64 decodes. The XOR loop below works on these raw bytes,
        // masked with 0xFF so that negative bytes become 0 to 255.
        byte[] rawcodedValue = Base64.decode(codedValue.getBytes(), Base64.DEFAULT);
        char[] codeKeyEx = ALARM_KEY.toCharArray();
        long lcodeKeyEx = 64;
        // The start index, mask and step all come from the seed. For seed 1 the start index is (23
        // + 97) % 64 = 56, the mask is 71 and the step is 1. For seed 0 the step is 0, so every
        // byte uses the key character at 97 % 64 = 33 with mask 0.
        int keyIndex = (int) (Math.abs(23 * seedValue) + 97) % 64;
        int keyMask = (int) (Math.abs(71 * seedValue) % 256);
        int keyInc = (int) (Math.abs(seedValue) % lcodeKeyEx);

        String deObStr = "";
        // Each output char is mask XOR key character XOR input byte. The index then advances by
        // the step and wraps modulo 64, so with seed 1 it visits 56, 57, up to 63, then 0, 1.
        for (int i = 0; i < rawcodedValue.length; i++) {
            deObStr += ((char) (keyMask ^ codeKeyEx[keyIndex] ^ (int) (rawcodedValue[i] & 0xFF)));
            keyIndex += keyInc;
            if (keyIndex >= lcodeKeyEx)
                keyIndex = (int) (keyIndex % lcodeKeyEx);
        }

        // The XOR result goes through Base64 decoding a second time, and the bytes become a String
        // using the platform default charset.
        byte[] rawcodedString = Base64.decode(deObStr.getBytes(), Base64.DEFAULT);

        String deObString = new String(rawcodedString);

        return deObString;

    }


    /**
     * Restores the default alarm sound type to "0", which getSoundType shows as none, and clears
     * the ringtone and its id. It also turns the after-alarm sound off and clears its ringtone and
     * id.
     */
    public static void resetAlarmSoundPreferences(){
        Preferences.setDefaultSoundType("0");
        Preferences.setDefaultRingTone("");
        Preferences.setDefaultRingToneId("");
        Preferences.setDefaultAfterAlarmEnable(false);
        Preferences.setDefaultAfterAlarmRingTone("");
        Preferences.setDefaultAfterAlarmRingToneId("");
    }

    /**
     * Timer counterpart: sets the timer sound type to "0" and clears the timer ringtone and its
     * id. Alarm and after-alarm settings are left untouched.
     */
    public static void resetTimerSoundPreferences(){

        Preferences.setDefaultTimerSoundType("0");
        Preferences.setDefaultTimerRingTone("");
        Preferences.setDefaultTimerRingToneId("");
    }

}
