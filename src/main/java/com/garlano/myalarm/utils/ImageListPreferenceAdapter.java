/*
 * Builds the rows of a list preference, each with a checkable title and an optional image. The
 * title comes from entries and is checked when the matching entry value equals the selected value.
 * Each image name is looked up first as a packaged drawable and loaded by resource id through
 * Picasso; if no such drawable exists, the name itself is loaded as a path. The entries, values
 * and optional images arrays are indexed together by position.
 */
package com.garlano.myalarm.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;

import com.garlano.myalarm.R;
import com.squareup.picasso.Picasso;

public class ImageListPreferenceAdapter extends ArrayAdapter<CharSequence> {

    public static int mSelectedPosition;

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private CharSequence[] mEntryImages;
    private CharSequence mSelectedValue;
    private final int mResource;
    /**
     * Reassigned in each getView call to the holder of the row being bound.
     */
    private Holder mHolder;

    public ImageListPreferenceAdapter(Context context, @LayoutRes int layout, CharSequence selected_value, @NonNull CharSequence[] entries, @Nullable CharSequence[] images, @NonNull CharSequence[] values) {
        // The superclass holds the entries, so the count and getPosition follow the titles.
        super(context, layout, entries);
        mResource = layout;
        mEntries = entries;
        mEntryImages = images;
        mEntryValues = values;
        mSelectedValue = selected_value;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Views are looked up only when a row is inflated; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            mHolder = new Holder();
            mHolder.mTitle = convertView.findViewById(android.R.id.text1);
            mHolder.mIcon = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        final CharSequence stationId = mEntryValues[position];
        final CharSequence stationName = mEntries[position];

        if (stationName != null && mHolder.mTitle != null) {
            mHolder.mTitle.setText(stationName);

            // The selected value must be non-null for this comparison.
            final boolean isChecked = mSelectedValue.equals(stationId);
            mHolder.mTitle.setChecked(isChecked);
        }

        final Drawable error = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations);

        // A null image array or a null element leaves the icon unchanged, while an empty name
        // shows the placeholder.
        CharSequence img = mEntryImages != null ? mEntryImages[position] : null;
        if (img != null && mHolder.mIcon != null) {
            if (img.equals("")) {
                mHolder.mIcon.setImageDrawable(error);
            } else {
                // A result of 0 means the package has no drawable with this name.
                int identifier = getContext().getResources().getIdentifier(img.toString(), "drawable", getContext().getPackageName());

                if (identifier != 0) { // the resource exists...
                    Picasso.get()
                            .load(identifier)
                            .fit()
                            .centerInside()
                            .placeholder(error)
                            .error(error)
                            .into(mHolder.mIcon);
                } else { // ...nope
                    // Loads the name as a path or URI, with the placeholder shown while loading
                    // and on failure.
                    Picasso.get()
                            .load(img.toString())
                            .fit()
                            .centerInside()
                            .placeholder(error)
                            .error(error)
                            .into(mHolder.mIcon);
                }
            }
        }
        return convertView;
    }

    @Override
    public int getPosition(@Nullable CharSequence item) {
        // Returns the index of item among the entries, or -1 if not found.
        return super.getPosition(item);
    }

    public static class Holder {
        public CheckedTextView mTitle;
        public ImageView mIcon;

        private Holder() {}
    }
}
