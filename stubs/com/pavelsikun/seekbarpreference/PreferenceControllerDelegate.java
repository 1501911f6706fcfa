// Stand-in for the SeekBarPreference library (com.pavelsikun.seekbarpreference, not served): the
// range and value holder of a SeekBarPreference, reached by the app through its controllerDelegate
// field. A new value is clamped to the range, persisted and shown.
package com.pavelsikun.seekbarpreference;

public class PreferenceControllerDelegate {

    static final int DEFAULT_MIN_VALUE = 0;
    static final int DEFAULT_MAX_VALUE = 100;
    static final int DEFAULT_CURRENT_VALUE = 50;

    private final SeekBarPreference preference;
    private int minValue = DEFAULT_MIN_VALUE;
    private int maxValue = DEFAULT_MAX_VALUE;
    private int currentValue = DEFAULT_CURRENT_VALUE;

    PreferenceControllerDelegate(SeekBarPreference preference) {
        this.preference = preference;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        preference.refresh();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        preference.refresh();
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int value) {
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }
        currentValue = value;
        preference.persistInt(value);
        preference.refresh();
    }

    // Takes a stored value without persisting it again.
    void restore(int value) {
        currentValue = value;
    }
}
