/*
 * Navigation entity for the add-station screen. It supplies no row layout and no items of its own,
 * is refreshable but not filterable, shows no native ad, hands itself to AddNewStationFragment,
 * and takes its title from data already loaded into it.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.garlano.ituner.application.fragments.navigation.AddNewStationFragment;

import java.util.List;

public class AddNewStationEntity extends NavigationEntity {

    @Override
    public int getItemLayoutId() {
        // Returns 0 and getEntityItems returns null, because this entity has no list rows of its
        // own.
        return 0;
    }

    @Override
    public List getEntityItems(Context context, Bundle args) {
        return null;
    }

    @Override
    public String getTitle(Context context) {
        // The title is the class name of the first loaded item
        String radioTitle = null;
        // When no full data has been set, the title is null rather than the empty string the other
        // entities fall back to.
        if (getFullData() != null) {
            Log.d("RESULTTITLE", getFullData().get(0).getClass().getSimpleName());
            radioTitle = getFullData().get(0).getClass().getSimpleName();
        }
        return radioTitle;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        return AddNewStationFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }
}
