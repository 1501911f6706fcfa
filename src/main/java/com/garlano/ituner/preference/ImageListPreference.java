/*
 * Shows a list preference's choices as image rows and stores the tapped row's value at once. The
 * entries, the entry values and the images from setEntryImages must all be present when the dialog
 * opens; if any is missing, the stock single-choice list is shown instead. The row layout and the
 * current value go to ImageListPreferenceAdapter, and the checked row is shared with it through
 * its static mSelectedPosition.
 */
package com.garlano.ituner.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

/**
 * ListPreference whose rows carry an image (a drawable name or URL per entry), e.g. the default
 * country with its flag. The rows are drawn by ImageListPreferenceAdapter.
 */
public class ImageListPreference extends ListPreference {

    /**
     * One image per entry, handed to the adapter together with the entries; while this is null the
     * dialog falls back to the plain list.
     */
    private CharSequence[] mEntryImages;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryImages(CharSequence[] entryImages) {
        mEntryImages = entryImages;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null || mEntryImages == null) {
            super.onPrepareDialogBuilder(builder);
            return;
        }

        // This is -1 when the current value matches no entry value, so no row starts checked.
        final int selected = findIndexOfValue(getValue());
        ImageListPreferenceAdapter.mSelectedPosition = selected;
        ImageListPreferenceAdapter adapter = new ImageListPreferenceAdapter(getContext(),
                R.layout.customlistpreference_item, getValue(), entries, mEntryImages, entryValues);

        builder.setSingleChoiceItems(adapter, selected, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = getEntryValues()[which].toString();
                // A listener that refuses the change leaves the value as it was, but the dialog
                // still closes.
                if (callChangeListener(value)) {
                    setValue(value);
                }
                dialog.dismiss();
            }
        });
        // A tap on a row chooses it; no OK button.
        builder.setPositiveButton(null, null);
    }
}
