// Stand-in for the SeekBarPreference library (com.pavelsikun.seekbarpreference, not served): an
// android.preference.Preference holding an int in [min, max], shown as a SeekBar with its value.
// The value is persisted as an int under the preference key. Its delegate and persistInt are
// public here because the app's TimerPreferenceFragment calls them.
package com.pavelsikun.seekbarpreference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends Preference {

    public final PreferenceControllerDelegate controllerDelegate = new PreferenceControllerDelegate(this);

    private static final String SEEK_BAR_TAG = "seekbarpreference_bar";
    private static final String VALUE_TAG = "seekbarpreference_value";

    private SeekBar seekBar;
    private TextView valueView;

    public SeekBarPreference(Context context) {
        super(context);
    }

    /**
     * The library's XML attributes for min, max, interval and units are not read here, so the
     * range stays 0 to 100 unless it is set in code.
     */
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMaxValue() {
        return controllerDelegate.getMaxValue();
    }

    public void setMaxValue(int maxValue) {
        controllerDelegate.setMaxValue(maxValue);
    }

    public void setMinValue(int minValue) {
        controllerDelegate.setMinValue(minValue);
    }

    public int getCurrentValue() {
        return controllerDelegate.getCurrentValue();
    }

    public void setCurrentValue(int value) {
        controllerDelegate.setCurrentValue(value);
    }

    @Override
    public boolean persistInt(int value) {
        return super.persistInt(value);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, PreferenceControllerDelegate.DEFAULT_CURRENT_VALUE);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int value = defaultValue instanceof Integer ? (Integer) defaultValue : controllerDelegate.getCurrentValue();
        controllerDelegate.restore(restorePersistedValue ? getPersistedInt(value) : value);
        if (!restorePersistedValue) {
            persistInt(value);
        }
    }

    /**
     * The value text cannot be tapped here, unlike the library, where tapping it opens a dialog
     * for typing a value.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        View titleRow = super.onCreateView(parent);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleRow);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setTag(SEEK_BAR_TAG);
        row.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(getContext());
        valueView.setTag(VALUE_TAG);
        row.addView(valueView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(row);
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // List rows are recycled, so the bar and the value text are looked up in the bound view.
        seekBar = (SeekBar) view.findViewWithTag(SEEK_BAR_TAG);
        valueView = (TextView) view.findViewWithTag(VALUE_TAG);
        if (seekBar == null) {
            return;
        }
        seekBar.setOnSeekBarChangeListener(null);
        refresh();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Each step of the bar is one unit here, unlike the library, whose interval
                    // setting can make the steps larger.
                    int value = controllerDelegate.getMinValue() + progress;
                    if (callChangeListener(value)) {
                        controllerDelegate.setCurrentValue(value);
                    } else {
                        refresh();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    void refresh() {
        if (seekBar != null) {
            seekBar.setMax(controllerDelegate.getMaxValue() - controllerDelegate.getMinValue());
            seekBar.setProgress(controllerDelegate.getCurrentValue() - controllerDelegate.getMinValue());
            valueView.setText(String.valueOf(controllerDelegate.getCurrentValue()));
        }
    }
}
