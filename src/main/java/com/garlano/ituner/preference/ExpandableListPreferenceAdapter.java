/*
 * Builds a two-level list from parallel arrays of entries, values, group names and images. The
 * constructor walks the entries once, creating a group the first time its name appears and
 * appending each entry to its group. The view methods then read those lists by position. Group and
 * child rows reuse platform layouts, and the selected value is fixed at construction, as are both
 * lists.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the entries of ExpandableListPreference by their group name, in the order the groups
 * first appear; the entry whose value is the stored one is checked.
 */
public class ExpandableListPreferenceAdapter extends BaseExpandableListAdapter {

    /** One pickable entry. */
    public static class Child {
        public CharSequence mEntry;
        public CharSequence mEntryValue;
        /**
         * Null when no image array was given, or when that array is shorter than the entries.
         */
        public CharSequence mEntryImage;

        Child(CharSequence entry, CharSequence entryValue, CharSequence entryImage) {
            mEntry = entry;
            mEntryValue = entryValue;
            mEntryImage = entryImage;
        }
    }

    private final Context mContext;
    private final String mSelectedValue;
    private final List<CharSequence> mGroups = new ArrayList<>();
    private final List<List<Child>> mChildren = new ArrayList<>();

    public ExpandableListPreferenceAdapter(Context context, CharSequence[] entries, CharSequence[] entryValues,
                                           CharSequence[] entryGroups, CharSequence[] entryImages, String selectedValue) {
        mContext = context;
        mSelectedValue = selectedValue;
        // Null entries give an empty adapter; the entries array alone sets the count, and a
        // shorter parallel array falls back index by index.
        int count = entries != null ? entries.length : 0;
        for (int i = 0; i < count; i++) {
            // A missing or null group name puts the entry in an unnamed group.
            CharSequence group = (entryGroups != null && i < entryGroups.length && entryGroups[i] != null) ? entryGroups[i] : "";
            // indexOf matches by equals, so String names with the same text share a group. For
            // example, groups A, B, A for entries x, y, z give group A with x and z, then group B
            // with y.
            int groupIndex = mGroups.indexOf(group);
            if (groupIndex < 0) {
                mGroups.add(group);
                mChildren.add(new ArrayList<Child>());
                groupIndex = mGroups.size() - 1;
            }
            // A missing value becomes empty, and a missing image becomes null.
            CharSequence value = (entryValues != null && i < entryValues.length) ? entryValues[i] : "";
            CharSequence image = (entryImages != null && i < entryImages.length) ? entryImages[i] : null;
            mChildren.get(groupIndex).add(new Child(entries[i], value, image));
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds returns false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses convertView when given, and inflates only for a fresh row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mGroups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        Child child = mChildren.get(groupPosition).get(childPosition);
        CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
        text.setText(child.mEntry);
        // Compares as strings, so any CharSequence value matches the String selected value by its
        // text; a null value is never checked.
        text.setChecked(child.mEntryValue != null && child.mEntryValue.toString().equals(mSelectedValue));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every entry is selectable, so a tap on any child reaches the list's child click
        // handling.
        return true;
    }
}
