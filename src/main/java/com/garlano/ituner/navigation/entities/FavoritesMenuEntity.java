/*
 * Builds the favorites menu. Each getEntityItems call rebuilds the rows, then defers to MenuEntity
 * for the returned list. Every row is a FavoriteEntity that draws from the FAVORITES order with a
 * single classification. Rows open through NavigationListFragment, and the menu has no filtering,
 * refresh or native ad.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class FavoritesMenuEntity extends MenuEntity {
	
	private static final long serialVersionUID = 7893808670948872764L;
	
	/**
	 * Defaults to true; only the two constructors that take a boolean can set it to false.
	 */
	private boolean mSearchByCountry = true;
	
	public FavoritesMenuEntity() {
		mSearchByCountry = true;
	}
	
	public FavoritesMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
		super(nextEntity);
		mSearchByCountry = true;
	}
	
	public FavoritesMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity, boolean searchByCountry) {
		super(nextEntity);
		mSearchByCountry = searchByCountry;
	}
	
	public FavoritesMenuEntity(boolean searchByCountry) {
		mSearchByCountry = searchByCountry;
	}
	
	@Override
	public List<MenuEntityItem> getEntityItems(Context context, Bundle savedInstanceState) {
		// The rows are rebuilt before the superclass call, so every call uses the current
		// isMusicApp setting and the strings from the given Context.
		setupMenuItems(context);

        return super.getEntityItems(context, savedInstanceState);
	}
	
	private void setupMenuItems(Context context) {
		// Without a Context no titles can be read, so the previous rows are left in place rather
		// than cleared.
		if (context == null) {
			return;
		}
		
		// Clearing first keeps repeated calls from stacking duplicate rows; the result is three
		// rows outside music apps and two in music apps.
		mMenuItems.clear();
        final String[] orders = new String[] { "FAVORITES" };
		
		final String menu1Title = context.getString(R.string.TRANS_DRAWER_ROW_STATIONS);
		final String menu2Title = context.getString(R.string.TRANS_DRAWER_ROW_PODCASTS);
		final String menu3Title = context.getString(R.string.TRANS_DRAWER_ROW_TOPS);
		
		FavoriteEntity menu1entity1 = new FavoriteEntity(orders, new int[]{0}, menu1Title);
		mMenuItems.add(new MenuEntityItem("FAVORITE_STATIONS", menu1Title, this, menu1entity1));

        // Music apps have no podcasts
		if (!AppSettingsManager.getInstance().isMusicApp()) {
			FavoriteEntity menu2entity1 = new FavoriteEntity(orders, new int[]{1}, menu2Title);
			mMenuItems.add(new MenuEntityItem("FAVORITE_PODCASTS", menu2Title, this, menu2entity1));
		}
		
		FavoriteEntity menu3entity1 = new FavoriteEntity(orders, new int[]{2}, menu3Title);
		mMenuItems.add(new MenuEntityItem("FAVORITE_SONGS", menu3Title, this, menu3entity1));
	}
	
	@Override
	public String getTitle(final Context context) {
		// A null Context gives an empty title instead of a resource lookup.
		return context != null ? context.getString(R.string.TRANS_HOME_HEADER_FAVORITES) : "";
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
		return NavigationListFragment.newInstance(this);
	}
	
	@Override
	public boolean showNativeAd() {
		return false;
	}
	
}
