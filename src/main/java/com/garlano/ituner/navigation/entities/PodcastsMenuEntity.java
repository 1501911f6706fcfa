/*
 * Builds the station browsing menu for the country given in this entity's own filter. Depending on
 * the available data and the flags, it adds rows in this order: top stations of the nearby state,
 * by genre, by country, by city, by state, and near me. Each row carries an entity to open next,
 * and some of those entities are chained to a RadioEntity that lists the matching stations. The
 * rows are rebuilt every time the items are requested, so they follow the current filter, the
 * database contents and the device location.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationStationsListFragment;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.City;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.State;

import java.util.List;

public class PodcastsMenuEntity extends MenuEntity {

    private static final long serialVersionUID = 7893808670948872764L;

    /**
     * This flag enables both the search-by-country row and the near-me row.
     */
    private boolean mSearchByCountry = true;
    private boolean mShowTopStations = true;
    /**
     * This flag enables the top-stations row for the state nearest the device.
     */
    private boolean mShowStateTopStations = true;


    public PodcastsMenuEntity() {
        super();
        mSearchByCountry = true;
    }

    public PodcastsMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super();
        mSearchByCountry = true;
        mShowStateTopStations = true;
    }

    public PodcastsMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity, boolean searchByCountry, boolean showTopStations, boolean showStateTopStations) {
        super(nextEntity);

        mSearchByCountry = searchByCountry;
        mShowTopStations = showTopStations;
        mShowStateTopStations = showStateTopStations;
    }

    public PodcastsMenuEntity(boolean searchByCountry, boolean showTopStations, boolean showStateTopStations) {
        super();

        mSearchByCountry = searchByCountry;
        mShowTopStations = showTopStations;
        mShowStateTopStations = showStateTopStations;
    }

    @Override
    public List<MenuEntityItem> getEntityItems(Context context, Bundle args) {

        // Rebuilding before MenuEntity returns the items keeps the rows in line with the current
        // filter and location.
        setupMenuItems(context);

        return super.getEntityItems(context, args);
    }

    private void setupMenuItems(Context context) {

        // Clearing first keeps repeated calls from adding duplicate rows.
        mMenuItems.clear();

        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        // The country comes from this entity's filter, not from the default-country preference.
        Long countryId = mFilters.get(Country.class);

        Country country = null;
        if (countryId != null) {
            country = Country.getById(daoSession, countryId);
        }

        Double latitude = MytunerLocationManager.getLatitude();
        Double longitude = MytunerLocationManager.getLongitude();

        // The state-top row needs all of the following: the flag is on, the country resolves and
        // uses states, and the location manager returns both coordinates.
        if (mShowStateTopStations && country != null && country.getUseStates() && latitude != null && longitude != null) {

            City city = City.getClosest(daoSession, latitude, longitude);
            State state = (city != null) ? State.get(daoSession, city.getState()) : null;

            // The closest city's state is used only if it belongs to the filtered country, so a
            // location across a border adds no row. At this point countryId is known to be
            // non-null, because country resolved.
            if (state != null && state.getCountry() == countryId.longValue()) {
                RadioEntity menu1entity1 = new RadioEntity();

                // The RadioEntity is filtered by that state. Without a limit argument it therefore
                // lists every radio in the state.
                menu1entity1.setFilters(null, state);
                mMenuItems.add(new MenuEntityItem("MOST_POPULAR_STATE", context.getString(R.string.TRANS_MENU_ROW_STATIONS_TOP) + " - " + state.getName(), "mytuner_vec_tv_icon_tops_complete", this, menu1entity1));
            }
        }

        // The genre row is shown only when the country has genres with radios. Choosing a genre
        // then leads on to a RadioEntity list.
        if (countryId != null && Country.hasGenresWithRadios(daoSession, countryId)) {
            GenreEntity menu2entity1 = new GenreEntity();
            RadioEntity menu2entity2 = new RadioEntity();
            menu2entity1.setNextEntity(menu2entity2);

            mMenuItems.add(new MenuEntityItem("SEARCH_BY_GENRE", context.getString(R.string.TRANS_MENU_ROW_STATIONS_GENRE), "mytuner_vec_tv_icon_genre_complete", this, menu2entity1));
        }

        if (mSearchByCountry) {
            CountryEntity menu3entity1 = new CountryEntity();
            // Choosing a country leads on to a nested RadiosMenuEntity.
            RadiosMenuEntity menu3entity2 = new RadiosMenuEntity(false, true, true);
            menu3entity1.setNextEntity(menu3entity2);

            mMenuItems.add(new MenuEntityItem("SEARCH_BY_COUNTRY", context.getString(R.string.TRANS_MENU_ROW_STATIONS_COUNTRY), "mytuner_vec_tv_icon_country_complete", this, menu3entity1));
        }

        // The city row appears only when the country has cities with radios, and it chains to a
        // RadioEntity.
        if (countryId != null && Country.hasCitiesWithRadios(daoSession, countryId)) {
            CityEntity menu4entity1 = new CityEntity();
            RadioEntity menu4entity2 = new RadioEntity();
            menu4entity1.setNextEntity(menu4entity2);

            mMenuItems.add(new MenuEntityItem("SEARCH_BY_CITY", context.getString(R.string.TRANS_MENU_ROW_STATIONS_CITY), "mytuner_vec_tv_icon_city_complete", this, menu4entity1));
        }

        // The state row depends only on the country using states, not on location.
        if (country != null && country.getUseStates()) {
            StateEntity menu5entity1 = new StateEntity();
            RadioEntity menu5entity2 = new RadioEntity();
            menu5entity1.setNextEntity(menu5entity2);

            mMenuItems.add(new MenuEntityItem("SEARCH_BY_STATE", context.getString(R.string.TRANS_MENU_ROW_STATIONS_STATE), "mytuner_vec_tv_icon_state_complete", this, menu5entity1));
        }

        if (mSearchByCountry) {
            // A proximity RadioEntity lists the stations closest to the device instead of using
            // filters.
            RadioEntity menu6entity1 = new RadioEntity(true);

            mMenuItems.add(new MenuEntityItem("SEARCH_NEAR_ME", context.getString(R.string.TRANS_MENU_ROW_STATIONS_NEAR_ME), "mytuner_vec_tv_icon_near_me_complete", this, menu6entity1));
        }
    }

    @Override
    public String getTitle(Context context) {

        if (context == null) {
            return "";
        }

        Long countryId = mFilters.get(Country.class);

        Country country = null;

        if (countryId != null) {
            country = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);
        }

        // The header is the stations title formatted with the filtered country's name, or with ""
        // if none resolves.
        return context.getString(R.string.TRANS_HEADER_TITLE_STATIONS, ((country != null) ? country.getName() : ""));
    }


    @Override
    public boolean isFilterable() {
        return false;
    }


    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return NavigationStationsListFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }
}
