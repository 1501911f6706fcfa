/*
 * Lists states for navigation and narrows them by the country filter when the next step shows
 * radios. The screen title uses that country's name.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.State;

import java.util.List;

public class StateEntity extends NavigationEntity<State> {
    private static final long serialVersionUID = 5138714529380080637L;

    public StateEntity() {
    }

    public StateEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    public List<State> getEntityItems(Context context, Bundle bundle) {
        Long countryId = this.mFilters.get(Country.class);
        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        // A next entity that is not a RadioEntity, null included, gets every state and the country
        // filter is ignored; only a radio step limits the list to states that have radios.
        if (!(this.mNextEntity instanceof RadioEntity)) {
            return State.getAll(daoSession);
        }
        // Without a country filter, states with radios are listed for every country.
        if (countryId != null) {
            return State.getAllWithRadiosForCountry(daoSession, countryId.longValue());
        }
        return State.getAllWithRadios(daoSession);
    }

    public int getItemLayoutId() {
        return R.layout.row_text_only;
    }

    public String getTitle(Context context) {
        String title = "";
        // A null context gives an empty title; a missing country filter, or a lookup that returns
        // null, puts an empty name into the format string.
        if (context != null) {
            Long countryId = this.mFilters.get(Country.class);
            Country country = null;
            if (countryId != null) {
                country = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);
            }
            title = context.getString(R.string.TRANS_HEADER_TITLE_STATIONS_STATE, country == null ? "" : country.getName());
        }
        return title;
    }

    public boolean isFilterable() {
        return true;
    }

    public boolean isRefreshable() {
        return false;
    }

    public Fragment getFragment() {
        return NavigationListFragment.newInstance(this);
    }

    public boolean showNativeAd() {
        return false;
    }
}
