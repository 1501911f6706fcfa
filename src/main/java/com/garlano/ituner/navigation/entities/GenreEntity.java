/*
 * Lists genres for navigation, narrowed to the country held in the filters when one is set. Both
 * the item query and the title read the Country filter. A filter set before display therefore
 * changes both what NavigationListFragment lists and its heading.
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
import com.garlano.mytuner.dataprovider.db.objects.Genre;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class GenreEntity extends NavigationEntity<Genre> {
	
	private static final long serialVersionUID = 7097680222622133478L;
	
	public GenreEntity() {
		super();
	}
	
	public GenreEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
		super(nextEntity);
	}
	
	@Override
	public List<Genre> getEntityItems(Context context, Bundle savedInstanceState) {
		DaoSession session = MyApplication.getInstance().getDaoSession();
		// With a country id, only genres that have radios in that country are returned; without
		// one, every genre from Genre.getAll.
		Long countryId = mFilters.get(Country.class);
		return countryId != null ? Genre.getAllWithRadiosForCountry(session, countryId) : Genre.getAll(session);
	}
	
	@Override
	public int getItemLayoutId() {
		return R.layout.row_text_only;
	}
	
	@Override
	public String getTitle(final Context context) {
		if (context == null) {
			return "";
		}
		Long countryId = mFilters.get(Country.class);
		// A country id with no matching row leaves an empty name in the formatted title, as does
		// having no filter at all.
		final Country country = countryId != null ? Country.getById(MyApplication.getInstance().getDaoSession(), countryId) : null;
		return context.getString(R.string.TRANS_HEADER_TITLE_STATIONS_GENRE, country != null ? country.getName() : "");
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
