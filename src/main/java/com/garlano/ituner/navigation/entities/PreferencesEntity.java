/*
 * Represents the preferences screen as a navigation entry. It supplies only a title, the
 * PreferencesWrapperFragment and an ad flag. getEntityItems, isFilterable, getItemLayoutId and
 * isRefreshable throw an Error, so callers must not treat this entity as a list.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.application.fragments.navigation.PreferencesWrapperFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class PreferencesEntity extends NavigationEntity<NavigationEntityItem> {

    private static final long serialVersionUID = 2186455066746967002L;

    public PreferencesEntity() {
        super();
    }

    public PreferencesEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    @Override
    public List<NavigationEntityItem> getEntityItems(Context context, Bundle args) {
        throw new Error("Not supported here!");
    }

    @Override
    public String getTitle(Context context) {
        // The preferences label is formatted with an empty argument. A null context yields "".
        return (context != null) ? context.getString(R.string.TRANS_DRAWER_ROW_PREFERENCES, "") : "";
    }

    @Override
    public boolean isFilterable() {
        throw new Error("Not supported here!");
    }

    @Override
    public int getItemLayoutId() {
        throw new Error("Not supported here!");
    }

    @Override
    public boolean isRefreshable() {
        throw new Error("Not supported here!");
    }

    @Override
    public Fragment getFragment() {
        return PreferencesWrapperFragment.newInstance();
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }
}
