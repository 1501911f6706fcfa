/*
 * Shows a countdown duration as three NumberPickers for hours, minutes and seconds. Each picker's
 * change listener writes straight into mTimerHour, mTimerMinute or mTimerSecond, so the getters
 * always return the last value the user scrolled to. A value of -1 in any field means unset and is
 * read as a default of 0 h, 5 min or 30 s. The setters only store values, so call them before the
 * view is created, or call refreshUI afterwards.
 */
package com.garlano.myalarm.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garlano.myalarm.R;
import com.ikovac.timepickerwithseconds.MyTimePickerDialog;

import java.util.Calendar;

public class TimerTimePreference extends Preference{

    private TextView mShowPicker;

    private TimePicker mAlarmTime;

    private Calendar calendar;

    private NumberPicker npHour;
    private NumberPicker npMinute;
    private NumberPicker npSecond;
    private MyTimePickerDialog mTimePicker;

    /**
     * Current duration parts; they start at 0 and are set only by the setters and the picker
     * listeners.
     */
    private int mTimerHour;
    private int mTimerMinute;
    private int mTimerSecond;

    private int mSelectedTimeHour = -1;
    private int mSelectedTimeMinute = -1;

    public TimerTimePreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimerTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTimePreference(Context context) {
        super(context);
    }

    public int getmTimerHour() {
        // With -1 set the result is 0; any other value passes through unchanged.
        return mTimerHour == -1 ? 0 : mTimerHour;
    }

    public int getmTimerMinute() {
        return mTimerMinute == -1 ? 5 : mTimerMinute;
    }

    public int getmTimerSecond() {
        return mTimerSecond == -1 ? 30 : mTimerSecond;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The default view from the superclass is discarded in favour of the custom layout.
        super.onCreateView(parent);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.preference_timertime, null);

        npHour = view.findViewById(R.id.np_hour);
        npMinute = view.findViewById(R.id.np_minute);
        npSecond = view.findViewById(R.id.np_second);

        calendar = Calendar.getInstance();

        // Sets the picker ranges and starting values once the pickers are found.
        refreshUI(getContext());

        return view;
    }

    public void refreshUI(Context context) {
        if (npHour != null) {
            npHour.setMinValue(0);
            // The hour range is 0 to 24 inclusive, which gives 25 choices.
            npHour.setMaxValue(24);
            // Shows the stored hour, or 0 while it is unset (-1).
            npHour.setValue(mTimerHour == -1 ? 0 : mTimerHour);
            npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    // The third argument is the new value; the second is the value before the
                    // change.
                    mTimerHour = i1;
                }
            });
        }

        if (npMinute != null) {
            npMinute.setMinValue(0);
            npMinute.setMaxValue(59);
            // An unset minute (-1) shows 5, matching getmTimerMinute.
            npMinute.setValue(mTimerMinute == -1 ? 5 : mTimerMinute);
            npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    mTimerMinute = i1;
                }
            });
        }

        if (npSecond != null) {
            npSecond.setMinValue(0);
            npSecond.setMaxValue(59);
            // An unset second (-1) shows 30, matching getmTimerSecond.
            npSecond.setValue(mTimerSecond == -1 ? 30 : mTimerSecond);
            npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    mTimerSecond = i1;
                }
            });
        }
    }

    /**
     * Sets all three parts at once; none is range-checked, and -1 still acts as unset.
     */
    public void setSelectedAlarm(int hour, int minute, int second) {
        this.mTimerHour = hour;
        this.mTimerMinute = minute;
        this.mTimerSecond = second;
    }

    public void setmTimerHour(int mTimerHour) {
        this.mTimerHour = mTimerHour;
    }

    public void setmTimerMinute(int mTimerMinute) {
        this.mTimerMinute = mTimerMinute;
    }

    public void setmTimerSecond(int mTimerSecond) {
        this.mTimerSecond = mTimerSecond;
    }
}
