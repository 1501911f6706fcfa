/*
 * Lists cities from the database through the application's DaoSession. Which cities are loaded
 * depends on the next entity in the chain and on the Country filter held in mFilters. When the
 * next step is a RadioEntity, only cities with radios are returned, narrowed to the filtered
 * country if one is set. The title names that country when its id resolves to a record.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.City;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class CityEntity extends NavigationEntity<City> {
    private static final long serialVersionUID = 5138714529380080637L;

    public CityEntity() {
        super();
    }

    public CityEntity(final NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    @Override
    public List<City> getEntityItems(Context context, Bundle args) {
        List<City> items;

        // mFilters is keyed by class, and the value is the selected country's id, or null when no
        // country filter is set.
        final Long countryId = mFilters.get(Country.class);
        DaoSession session = MyApplication.getInstance().getDaoSession();

        // Example: with a RadioEntity next and country filter 5, this calls
        // getAllWithRadiosForCountry(session, 5). With any other next entity, every city is
        // returned and the country filter is ignored.
        if (mNextEntity instanceof RadioEntity) {
            if (countryId != null) {
                items = City.getAllWithRadiosForCountry(session, countryId);
            } else {
                items = City.getAllWithRadios(session);
            }
        } else {
            items = City.getAll(session);
        }
        return items;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_text_only;
    }

    @Override
    public String getTitle(Context context) {
        // A null context returns an empty title before any database lookup.
        if (context == null) {
            return "";
        }
        final Long countryId = mFilters.get(Country.class);
        final Country country;
        if (countryId != null) {
            country = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);
        } else {
            country = null;
        }
        // If no country filter is set, or the id matches no country, an empty string is
        // substituted into the title format.
        return context.getString(R.string.TRANS_HEADER_TITLE_STATIONS_CITIES, country != null ?country.getName():"");
    }

    @Override
    public boolean isFilterable() {
        return true;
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
