/*
 * Dialog preference that lets the user pick one value from entries arranged in expandable groups.
 * Entries, values, groups and images are handed in through the setters before the dialog opens.
 * onPrepareDialogBuilder builds an ExpandableListPreferenceAdapter from them together with the
 * stored value. A child click writes that child's entry value under the preference key and closes
 * the dialog. The stored value is read from SharedPreferences, with "0" as the fallback when
 * nothing is saved.
 */
package com.garlano.ituner.preference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.garlano.itunerlib.R;

/**
 * Implementation of an expandable list preference, shown in a dialog
 */
public class ExpandableListPreference extends DialogPreference {

    /**
     * The four arrays are passed to the adapter together as parallel data and stay null until
     * their setters are called.
     */
    private CharSequence[] mEntries;
    private CharSequence[] mEntryImages;
    private CharSequence[] mEntryGroups;
    private CharSequence[] mEntryValues;

    private ExpandableListPreferenceAdapter mAdapter;
    private ExpandableListView mExpandableListView;

    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            Dialog dialog = getDialog();
            // Returning false leaves the click to the list's default handling when no dialog is
            // showing or no adapter has been built yet.
            if (dialog == null || mAdapter == null)
                return false;
            ExpandableListPreferenceAdapter.Child item = (ExpandableListPreferenceAdapter.Child) mAdapter.getChild(groupPosition, childPosition);
            // Stores the chosen child's value under getKey(), the same key that
            // onPrepareDialogBuilder and getValue read back.
            persistString(item.mEntryValue.toString());
            // Dismissing right after storing makes a single tap select and close, with no confirm
            // step.
            dialog.dismiss();
            return true;
        }
    };


    public ExpandableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null root is used because the dialog supplies the parent once the view is set on the
     * builder.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Get current value
        String value = getSharedPreferences().getString(getKey(), "0");

        // Get custom dialog view
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.expandablelistpreference_layout, null);
        mExpandableListView = (ExpandableListView) v.findViewById(R.id.lvExp);

        // Set adapter
        mAdapter = new ExpandableListPreferenceAdapter(getContext(), mEntries, mEntryValues, mEntryGroups, mEntryImages, value);
        // A new adapter is built each time the dialog is prepared, so it always reflects the
        // current arrays and stored value.
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnChildClickListener(mOnChildClickListener);

        // Set all initial states
        int count = mAdapter.getGroupCount();
        // A group whose title is empty starts expanded; every other group, including a null one,
        // starts collapsed.
        for (int position = 0; position < count; position++) {
            CharSequence group = (CharSequence) mAdapter.getGroup(position);
            if (group != null && group.equals("")) {
                mExpandableListView.expandGroup(position);
            } else {
                mExpandableListView.collapseGroup(position);
            }
        }

        // The inflated list becomes the whole dialog body.
        builder.setView(v);
        builder.setPositiveButton("", null);
    }

    /*
    * Entries
    */
    public CharSequence[] getEntries() {
        return mEntries;
    }
    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
    }

    /*
    * Entry values
    */
    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }
    public void setEntryValues(CharSequence[] entryValues) {
        mEntryValues = entryValues;
    }

    /*
    * Entry images
    */
    public CharSequence[] getEntryImages() {
        return mEntryImages;
    }
    public void setEntryImages(CharSequence[] entryImages) {
        mEntryImages = entryImages;
    }

    /*
    * Entry groups
    */
    public CharSequence[] getEntryGroups() {
        return mEntryGroups;
    }
    public void setEntryGroups(CharSequence[] entryGroups) {
        mEntryGroups = entryGroups;
    }

    /**
     * Reads SharedPreferences directly with the same "0" fallback, so it returns the last
     * persisted choice.
     */
    public CharSequence getValue() {
        return getSharedPreferences().getString(getKey(), "0");
    }
}
