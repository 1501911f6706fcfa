/*
 * Keeps an int preference chosen in a dialog that holds a centred NumberPicker limited to 0..180.
 * mValue holds the current value and is written to storage on every setValue. The picker is built
 * anew each time the dialog opens, loaded from mValue in onBindDialogView, and read back only when
 * the dialog closes with its positive button.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * DialogPreference storing an int picked with a NumberPicker (the sleep timer's minutes, 0 =
 * off).
 */
public class NumberPickerPreference extends DialogPreference {

    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 180;

    private int mValue;
    private NumberPicker mPicker;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        mPicker = new NumberPicker(getContext());
        mPicker.setMinValue(MIN_VALUE);
        mPicker.setMaxValue(MAX_VALUE);
        // There is no wrap-around, so scrolling past 180 does not jump back to 0.
        mPicker.setWrapSelectorWheel(false);

        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(mPicker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        mPicker.setValue(mValue);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus commits a number typed into the picker's text field, so getValue sees
            // it rather than the last scrolled value.
            mPicker.clearFocus();
            int value = mPicker.getValue();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing default attribute gives 0.
        return a.getInt(index, MIN_VALUE);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When restoring, mValue (still 0 at this point) is the fallback if nothing was stored
        // yet.
        setValue(restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue);
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
        persistInt(value);
    }
}
