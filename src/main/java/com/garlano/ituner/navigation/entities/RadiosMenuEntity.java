package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationStationsListFragment;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.City;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.State;

import java.util.List;

/**
 * Station browse menu. Its rows are rebuilt from the country filter, the device location and the
 * flags each time items are requested.
 */
public class RadiosMenuEntity extends MenuEntity {
	private static final long serialVersionUID = 7893808670948872764L;

	private boolean mSearchByCountry = true;
	private boolean mShowTopStations = true;
	private boolean mShowStateTopStations = true;

	/**
	 * mShowTopStations and mShowStateTopStations keep their true defaults.
	 */
	public RadiosMenuEntity() {
		mSearchByCountry = true;
	}

	/**
	 *
	 * @param nextEntity
	 *            Entidad siguiente a seguir cuando el usuario clique un
	 *            elemento de este menu
	 */
	public RadiosMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
		mSearchByCountry = true;
		mShowStateTopStations = true;
	}

	/**
	 *
	 * @param nextEntity
	 *            Entidad siguiente a seguir cuando el usuario clique un
	 *            elemento de este menu
	 * @param searchByCountry
	 *            false significa que ya se ha seteado un país previamente, no
	 *            se ofrecerá la posibilidad de escojerlo de nuevo (más arriba
	 *            en el menu de navegación)
	 * @param showTopStations
	 *            mostrar top stations nacional
	 * @param showStateTopStations
	 *            mostrar top stations estado
	 */
	public RadiosMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity, boolean searchByCountry, boolean showTopStations, boolean showStateTopStations) {
		super(nextEntity);

		mSearchByCountry = searchByCountry;
        mShowTopStations = showTopStations;
		mShowStateTopStations = showStateTopStations;
	}

	/**
	 * Same flags as the four-argument constructor, but with no next entity passed to the parent.
	 */
	public RadiosMenuEntity(boolean searchByCountry, boolean showTopStations, boolean showStateTopStations) {
        mSearchByCountry = searchByCountry;
        mShowTopStations = showTopStations;
        mShowStateTopStations = showStateTopStations;
	}

	@Override
	public List<MenuEntityItem> getEntityItems(Context context, Bundle bundle) {
		// Rebuilt on every call, so a changed default country or location shows up on the next
		// load.
		setupMenuItems(context);
		return super.getEntityItems(context, bundle);
	}

	/**
	 * Row order follows the order of the adds below: state tops, genre, city, state, country, near
	 * me.
	 */
	private void setupMenuItems(Context context) {
		// Limpiar
		mMenuItems.clear();

		// Cargar el país seteado
		if (mSearchByCountry) {
			// The country filter is overwritten with the default country on every rebuild while
			// mSearchByCountry is set.
			setFilters(null, Preferences.getDefaultCountry());
		}

		DaoSession daoSession = MyApplication.getInstance().getDaoSession();
		// With no country filter, only the country and near-me rows can be added.
		Long countryId = mFilters.get(Country.class);
		Country country = null;
		if (countryId != null) {
			country = Country.getById(daoSession, countryId);
		}

        // Get location to calculate nearest city
		Double myLatitude = MytunerLocationManager.getLatitude();
		Double myLongitude = MytunerLocationManager.getLongitude();

		// A per-state top stations row needs all of these: the flag, a country that uses states,
		// and a known location. A null latitude or longitude skips the row.
		if (mShowStateTopStations && country != null && country.getUseStates() && myLatitude != null && myLongitude != null) {
			// Find top stations of the user region
			City city = City.getClosest(daoSession, myLatitude, myLongitude);
			State state = null;
			if (city != null) {
				state = State.get(daoSession, city.getState());
			}
			// The closest city may be across a border, so its state is used only when it belongs
			// to the selected country. countryId is non-null here because country was found from
			// it.
			if (state != null && state.getCountry() == countryId.longValue()) {
				// Show top stations in this state
				RadioEntity topStationsEntity = new RadioEntity();
				topStationsEntity.setFilters(null, state);
				mMenuItems.add(new MenuEntityItem("MOST_POPULAR_STATE", context.getString(R.string.TRANS_MENU_ROW_STATIONS_TOP) + " - " + state.getName(), "mytuner_vec_tv_icon_tops_complete", this, topStationsEntity));
			}
		}

		// Buscar por género si el pais tiene géneros asociados
		if (countryId != null && Country.hasGenresWithRadios(daoSession, countryId)) {
			GenreEntity genreEntity = new GenreEntity();
			RadioEntity radioEntity = new RadioEntity();
			genreEntity.setNextEntity(radioEntity);
			mMenuItems.add(new MenuEntityItem("SEARCH_BY_GENRE", context.getString(R.string.TRANS_MENU_ROW_STATIONS_GENRE), "mytuner_vec_tv_icon_genre_complete", this, genreEntity));
		}

		// Buscar por ciudad si el pais tiene ciudades asociadas
		if (countryId != null && Country.hasCitiesWithRadios(daoSession, countryId)) {
			CityEntity cityEntity = new CityEntity();
			RadioEntity radioEntity = new RadioEntity();
			cityEntity.setNextEntity(radioEntity);
			mMenuItems.add(new MenuEntityItem("SEARCH_BY_CITY", context.getString(R.string.TRANS_MENU_ROW_STATIONS_CITY), "mytuner_vec_tv_icon_city_complete", this, cityEntity));
		}

		// Buscar por estado si el pais usa estados
		if (country != null && country.getUseStates()) {
			StateEntity stateEntity = new StateEntity();
			RadioEntity radioEntity = new RadioEntity();
			stateEntity.setNextEntity(radioEntity);
			mMenuItems.add(new MenuEntityItem("SEARCH_BY_STATE", context.getString(R.string.TRANS_MENU_ROW_STATIONS_STATE), "mytuner_vec_tv_icon_state_complete", this, stateEntity));
		}

		// Buscar por país
		if (mSearchByCountry) {
			CountryEntity countryEntity = new CountryEntity();
			// The next menu gets searchByCountry false so it keeps the country picked in
			// CountryEntity instead of reloading the default. It then offers no country or near-me
			// rows again.
			RadiosMenuEntity radiosMenuEntity = new RadiosMenuEntity(false, true, true);
			countryEntity.setNextEntity(radiosMenuEntity);
			mMenuItems.add(new MenuEntityItem("SEARCH_BY_COUNTRY", context.getString(R.string.TRANS_MENU_ROW_STATIONS_COUNTRY), "mytuner_vec_tv_icon_country_complete", this, countryEntity));
		}

		// Buscar por cercania con Geolocalizacion activa
		if (mSearchByCountry) {
			// The true argument gives a location-based RadioEntity. It is offered only alongside
			// country selection.
			RadioEntity nearMeEntity = new RadioEntity(true);
			mMenuItems.add(new MenuEntityItem("SEARCH_NEAR_ME", context.getString(R.string.TRANS_MENU_ROW_STATIONS_NEAR_ME), "mytuner_vec_tv_icon_near_me_complete", this, nearMeEntity));
		}
	}

	public boolean getShowByCountry() {
		return mSearchByCountry;
	}

	@Override
	public String getTitle(Context context) {
		// Stays empty when context is null. Without a country filter, an empty name is formatted
		// into the title.
		String title = "";
		if (context != null) {
			Long countryId = mFilters.get(Country.class);
			Country country = null;
			if (countryId != null) {
				country = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);
			}
			title = context.getString(R.string.TRANS_HEADER_TITLE_STATIONS, country == null ? "" : country.getName());
		}
		return title;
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
		return R.layout.row_text_only;
	}
}
