/*
 * Adapts a list preference's choices into rows, each showing a checked label and an icon. Three
 * parallel arrays are read at the same position: the label from entries, the icon source from
 * entryImages, and the value from entryValues, which is compared with the selected value to set
 * the check mark. An icon source is first looked up as a drawable resource name in the app package
 * and is otherwise loaded by Picasso as a URL. A stations placeholder drawable is used for empty
 * entries and for loading or failed images.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatDrawableManager;

import com.garlano.itunerlib.R;
import com.squareup.picasso.Picasso;

public class ImageListPreferenceAdapter extends ArrayAdapter<CharSequence> {

    public static int mSelectedPosition = 0;
    private final int mResource;
    
    /**
     * The row count comes from entries, passed to the superclass, and getView indexes all three
     * arrays with the same position, so entryImages and entryValues must be at least as long as
     * entries or binding throws ArrayIndexOutOfBoundsException.
     */
    private CharSequence[] mEntries;
    private CharSequence[] mEntryImages;
    private CharSequence[] mEntryValues;
    private CharSequence mSelectedValue;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    private Holder mHolder;

    public ImageListPreferenceAdapter(Context context, int resource, CharSequence selectedValue,
                                      CharSequence[] entries, CharSequence[] entryImages,
                                      CharSequence[] entryValues) {
        super(context, resource, entries);

        mResource = resource;
        mEntries = entries;
        mEntryImages = entryImages;
        mEntryValues = entryValues;
        mSelectedValue = selectedValue;
    }

    @Override
    public int getPosition(CharSequence item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates and looks up child views only when no recycled row is given; the holder stored
        // as the view's tag lets recycled rows skip findViewById.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(mResource,parent,false);

            mHolder = new Holder();
            mHolder.mTitle = (CheckedTextView) view.findViewById(android.R.id.text1);
            mHolder.mIcon = (ImageView) view.findViewById(R.id.iv_icon);

            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        CharSequence entryValue = mEntryValues[position];
        CharSequence title = mEntries[position];
        // The selected value must be non-null once a row with a title and a text view is bound,
        // because equals is called on it.
        if (title != null && mHolder.mTitle != null) {
            mHolder.mTitle.setText(title);

            boolean checked = mSelectedValue.equals(entryValue);

            mHolder.mTitle.setChecked(checked);
        }

        // Fetched for every bound row and used three ways: directly for an empty image entry, and
        // as Picasso's placeholder and error image.
        Drawable d = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations);
        CharSequence imageUrl = mEntryImages[position];

        if (mHolder.mIcon != null) {
            // A null image entry sets nothing on the icon.
            if (imageUrl != null) {
                if (imageUrl.equals("")) {
                    mHolder.mIcon.setImageDrawable(d);
                } else {

                    // The image entry may name a drawable resource or be a URL
                    int resID = getContext().getResources()
                            .getIdentifier(
                                    imageUrl.toString(),
                                    "drawable",
                                    getContext().getPackageName());

                    // getIdentifier returns 0 when the package has no drawable with that name. So
                    // an entry that matches a drawable's name loads that resource, and anything
                    // else, such as a URL, is handed to Picasso as a path. fit() makes Picasso
                    // wait until the ImageView has been measured, and centerInside scales the
                    // image to lie within its bounds.
                    if (resID != 0) {
                        Picasso.get()
                                .load(resID)
                                .fit()
                                .centerInside()
                                .placeholder(d)
                                .error(d)
                                .into(mHolder.mIcon);
                    }
                    else {
                        Picasso.get()
                                .load(imageUrl.toString())
                                .fit()
                                .centerInside()
                                .placeholder(d)
                                .error(d)
                                .into(mHolder.mIcon);
                    }
                }
            }
        }

        return view;
    }



    public static class Holder {
        public ImageView mIcon;

        public CheckedTextView mTitle;

        /**
         * The private constructor lets only the enclosing adapter create holders.
         */
        private Holder() {
        }
    }
}
