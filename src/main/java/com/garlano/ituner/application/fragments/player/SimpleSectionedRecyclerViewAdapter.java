/*
 * Shows a base adapter's rows with header rows interleaved, using a sorted Section array in which
 * sectionedPosition is each header's row in the combined list. Each lookup first checks whether a
 * row is a header. Otherwise it shifts the row back by the headers before it and delegates to the
 * base adapter, with view types offset by one. No observer is registered on the base adapter, so
 * setSections must be called again after the base data changes.
 */
package com.garlano.ituner.application.fragments.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps the player's related-items adapter and inserts a header row (the layout sectionResourceId
 * with its title in textResourceId) before the item at each section's first position. Positions
 * of this adapter ("sectioned") count the headers; sectionedPositionToPosition maps them back to
 * the wrapped adapter's positions.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Headers use view type 0, and base types are shifted up by one (base type t becomes t + 1),
    // so a base type of 0 or more never equals it.
    private static final int SECTION_TYPE = 0;

    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final LayoutInflater mLayoutInflater;
    private final RecyclerView.Adapter mBaseAdapter;
    // Starts empty so that counts and lookups work before setSections is called.
    private Section[] mSections = new Section[0];

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mLayoutInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
    }

    /**
     * A header titled title, shown before the wrapped adapter's item firstPosition.
     */
    public static class Section {
        int firstPosition;
        /**
         * Written by setSections; it holds no useful value before that.
         */
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }

    public void setSections(Section[] sections) {
        // The clone leaves the caller's array order alone, but the Section objects are shared, so
        // their sectionedPosition is overwritten.
        mSections = sections.clone();
        Arrays.sort(mSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        for (int i = 0; i < mSections.length; i++) {
            // The i-th header sits after i earlier headers: sections at base positions 0 and 3
            // land at rows 0 and 4.
            mSections[i].sectionedPosition = mSections[i].firstPosition + i;
        }
        // Any row may have moved, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * The wrapped adapter's position of a row, or -1 (RecyclerView.NO_POSITION) for a header.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }
        // offset drops by one for each header at or before the row; the sorted order lets the loop
        // stop at the first later header.
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset--;
        }
        // For example, with headers at rows 0 and 4, row 5 maps to 5 - 2 = 3, which is base item
        // 3.
        return sectionedPosition + offset;
    }

    private boolean isSectionHeaderPosition(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return true;
            }
        }
        return false;
    }

    private Section getSection(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = mLayoutInflater.inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Undoes the +1 added in getItemViewType before asking the base adapter.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSection(position);
        if (section != null) {
            ((SectionViewHolder) holder).title.setText(section.title);
        } else {
            // Base holders are bound with the base position, never the combined row.
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Each section adds exactly one header row to the base count.
        return mBaseAdapter.getItemCount() + mSections.length;
    }
}
