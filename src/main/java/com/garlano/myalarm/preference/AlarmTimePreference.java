/*
 * Shows a preference row with the chosen alarm time, formatted for the device locale, and a
 * checkable 24-hour toggle. Tapping the time opens a TimePickerDialog seeded with the stored hour
 * and minute and with the toggle's current state. Its callback writes the picked values into
 * mSelectedTimeHour and mSelectedTimeMinute and calls refreshUI to redraw the label.
 * setSelectedAlarm only stores values, so it must run before onCreateView, or refreshUI must be
 * called afterwards, for the label to show them.
 */
package com.garlano.myalarm.preference;

import android.app.TimePickerDialog;
import android.content.Context;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garlano.myalarm.R;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;

import java.text.Format;
import java.util.Calendar;

public class AlarmTimePreference extends Preference implements View.OnClickListener {

    private CheckedTextView m24hTextView;
    private TextView mAlarmTimeText;

    private TimePicker mAlarmTime;

    private Calendar calendar;

    private TimePickerDialog timePickerDialog;

    /**
     * Hour in 0–23 and minute in 0–59, as the picker returns them; both start at 0 until
     * setSelectedAlarm or the dialog sets them.
     */
    private int mSelectedTimeHour;
    private int mSelectedTimeMinute;

    private Boolean isSelectedAlarm;

    public AlarmTimePreference(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlarmTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmTimePreference(Context context) {
        super(context);
    }

    public int getSelectedHour() {
        return mSelectedTimeHour;
    }

    public int getSelectedMinute() {
        return mSelectedTimeMinute;
    }

    @Override
    public void onClick(View view) {
        // Both clickable views share this listener, so the view id decides which action runs.
        int id = view.getId();
        if (id == R.id.checked_text_24h) {
            // Flips the checkmark by hand, then sends the CHANGE_24HFORMAT event so other parts of
            // the app can react.
            if (m24hTextView.isChecked()) m24hTextView.setChecked(false);
            else m24hTextView.setChecked(true);
            EventsHelper.sendEvent(getContext(), "com.garlano.myalarm.events.CHANGE_24HFORMAT");
        } else if (id == R.id.tp_alarm_timer) {
            // A new dialog is built on each tap, so it always opens on the latest stored time and
            // the toggle's current 24-hour choice.
            timePickerDialog = new TimePickerDialog(getContext(),
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int i, int i1) {
                            // The callback's second and third arguments are the hour of day and
                            // the minute.
                            mSelectedTimeHour = i;
                            mSelectedTimeMinute = i1;
                            refreshUI(getContext());
                        }
                    }, mSelectedTimeHour, mSelectedTimeMinute, m24hTextView.isChecked());

            timePickerDialog.show();
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The default view built by the superclass is discarded; the custom layout below is
        // returned instead.
        super.onCreateView(parent);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.preference_alarmtime, null);

        mAlarmTimeText = view.findViewById(R.id.tp_alarm_timer);
        if (mAlarmTimeText != null) mAlarmTimeText.setOnClickListener(this);

        m24hTextView = view.findViewById(R.id.checked_text_24h);
        m24hTextView.setOnClickListener(this);

        // The toggle starts from the device's 12/24-hour system setting each time the view is
        // created.
        if (m24hTextView != null)
            m24hTextView.setChecked(DateFormat.is24HourFormat(getContext()));
        if (mAlarmTime != null) {
            if (mAlarmTime.is24HourView())
                mAlarmTime.setIs24HourView(Boolean.TRUE);
            else mAlarmTime.setIs24HourView(Boolean.FALSE);
        }

        // Fills the time label with the stored values as soon as the row is built.
        refreshUI(getContext());

        return view;
    }

    public void refreshUI(Context context) {
        if (m24hTextView != null)
            if (m24hTextView.isChecked()) {
                if (mAlarmTime != null)
                    mAlarmTime.setIs24HourView(Boolean.TRUE);
            } else {
                if (mAlarmTime != null)
                    mAlarmTime.setIs24HourView(Boolean.FALSE);
            }

        if (mAlarmTimeText != null) {
            // The formatter follows the device's 12/24-hour setting, not the m24hTextView toggle;
            // for example, hour 7 and minute 5 show as "7:05 AM" on a 12-hour device.
            Format timeFormat = DateFormat.getTimeFormat(context);
            // A fresh Calendar for the current date; only the hour and minute are replaced, which
            // is all the time format prints.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, mSelectedTimeHour);
            calendar.set(Calendar.MINUTE, mSelectedTimeMinute);
            mAlarmTimeText.setText(timeFormat.format(calendar.getTime()));
        }
    }

    public void setSelectedAlarm(int hour, int minute) {
        this.mSelectedTimeHour = hour;
        this.mSelectedTimeMinute = minute;
    }
}
