/*
 * Keeps a time of day as a zero-padded 24-hour "HH:mm" string, edited with a TimePicker. mTime
 * starts at "12:00" and is replaced by the stored or default value at startup. The picker is
 * filled from mTime through getHour and getMinute, and a positive close formats the picker's time
 * back into it and stores it. The static parsers work on any string and return -1 for anything
 * malformed.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * DialogPreference storing a time of day as "HH:mm" (the weekly alarm's time).
 */
public class TimePreference extends DialogPreference {

    private String mTime = "12:00";
    private TimePicker mPicker;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The hour of a "HH:mm" string, or -1 when it is not one.
     */
    public static int getHour(String time) {
        try {
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0]);
            // The string is parsed first and the part count checked after, so "12" parses but is
            // rejected: getHour("12") gives -1, while getHour("7:05") gives 7.
            return (parts.length == 2 && hour >= 0 && hour < 24) ? hour : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The minute of a "HH:mm" string, or -1 when it is not one.
     */
    public static int getMinute(String time) {
        try {
            String[] parts = time.split(":");
            // Reading parts[1] throws on a string without a colon, and a null string throws on
            // split; both end in the catch and give -1.
            int minute = Integer.parseInt(parts[1]);
            return (parts.length == 2 && minute >= 0 && minute < 60) ? minute : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    protected View onCreateDialogView() {
        mPicker = new TimePicker(getContext());
        // The device's 12/24-hour setting affects only how the picker is shown; the stored string
        // is always 24-hour.
        mPicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        return mPicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int hour = getHour(mTime);
        int minute = getMinute(mTime);
        // A malformed mTime opens the picker at 12:00.
        mPicker.setCurrentHour(hour >= 0 ? hour : 12);
        mPicker.setCurrentMinute(minute >= 0 ? minute : 0);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Locale.US keeps ASCII digits; for example, 7:05 in the evening becomes "19:05".
            String time = String.format(Locale.US, "%02d:%02d", mPicker.getCurrentHour(), mPicker.getCurrentMinute());
            if (callChangeListener(time)) {
                mTime = time;
                persistString(time);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            mTime = getPersistedString(mTime);
        } else if (defaultValue != null) {
            mTime = defaultValue.toString();
            persistString(mTime);
        }
    }
}
