/*
 * Shows a list already handed to it as full data without querying anything itself, and takes its
 * title from the type of the first item.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsEntity extends NavigationEntity {
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }

    public List<NavigationEntityItem> getEntityItems(Context context, Bundle bundle) {
        // Returns null rather than an empty list when no full data is set; otherwise it returns a
        // copy.
        return getFullData() != null ? new ArrayList(getFullData()) : null;
    }

    public String getTitle(Context context) {
        if (getFullData() != null && !getFullData().isEmpty()) {
            Log.d("RESULTTITLE", getFullData().get(0).getClass().getSimpleName());
        }
        if (getFullData() != null && !getFullData().isEmpty()) {
            // The title is the simple class name of the first item, for example "Radio" when the
            // list starts with a Radio; missing or empty data gives null.
            return getFullData().get(0).getClass().getSimpleName();
        }
        return null;
    }

    public boolean isFilterable() {
        return false;
    }

    public boolean isRefreshable() {
        return true;
    }

    public Fragment getFragment() {
        return NavigationListFragment.newInstance(this);
    }

    public boolean showNativeAd() {
        return false;
    }
}
