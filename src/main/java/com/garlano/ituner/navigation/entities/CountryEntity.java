/*
 * Lists every country from the database, shown with icon-and-text rows in a
 * NavigationListFragment. Two final flags fixed at construction control whether the list is
 * filterable and whether the user's default country from Preferences is placed at the top.
 * Constructors without flags default to filterable with no default on top. Constructors without a
 * next entity pass null to the base class.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class CountryEntity extends NavigationEntity<Country> {
    private static final long serialVersionUID = 7992335695917580353L;

    /**
     * Returned as is by isFilterable.
     */
    private final boolean mIsFilterable;
    /**
     * When true, getEntityItems puts the default country at index 0.
     */
    private final boolean mDefaultOnTop;

    public CountryEntity() {
        super(null);
        mIsFilterable = true;
        mDefaultOnTop = false;
    }

    public CountryEntity(final boolean isFilterable, final boolean defaultOnTop) {
        super(null);
        mIsFilterable = isFilterable;
        mDefaultOnTop = defaultOnTop;
    }

    public CountryEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
        mIsFilterable = true;
        mDefaultOnTop = false;
    }

    public CountryEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity, final boolean isFilterable, final boolean defaultOnTop) {
        super(nextEntity);
        mIsFilterable = isFilterable;
        mDefaultOnTop = defaultOnTop;
    }

    @Override
    public List<Country> getEntityItems(Context context, Bundle args) {
        List<Country> items = Country.getAll(MyApplication.getInstance().getDaoSession());
        final Country defaultCountry = Preferences.getDefaultCountry();
        // The default country is inserted, not moved, so any entry getAll returned for it stays in
        // place. The insert needs getAll to return a modifiable list. It is skipped when the list
        // or the default country is null, or when the flag is off.
        if (null != items && mDefaultOnTop && null != defaultCountry) {
            items.add(0, defaultCountry);
        }
        return items;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }

    @Override
    public String getTitle(Context context) {
        // A null context yields an empty title.
        return context != null ? context.getString(R.string.TRANS_MENU_ROW_STATIONS_COUNTRY) : "";
    }

    @Override
    public boolean isFilterable() {
        return mIsFilterable;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return NavigationListFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }

}
