/*
 * Loads a chart of songs for the country in the default-country preference, picking the chart
 * source by the Type given at construction, and links the songs into a previous/next chain. Today
 * and TodayGenre come from AppleSongsAPI; the other types come from API.getCharts with a fixed
 * chart name. The list is refreshable and shows a native ad.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.api.AppleSongsAPI;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.Music;

import java.util.List;

public class MusicTopsEntity extends NavigationEntity<Music> {
	
	public enum Type {
		Today,
		LastYear,
		MostListened,
		NewSongs,
		LocalTops,
		TodayGenre
	}
	
	private static final long serialVersionUID = 8259086035689659980L;
	/**
	 * Number of songs requested for the TodayGenre chart.
	 */
	private static final long DEFAULT_LIMIT = 25;
	
	private final Type mType;
	private final String mTitle;
	
	public MusicTopsEntity(final Type type, final String title) {
		super();
		mType = type;
		mTitle = title;
	}
	
	public MusicTopsEntity(final Type type) {
		this(type, null);
	}
	
	@Override
	public List<Music> getEntityItems(final Context context, final Bundle args) {
		// A null default country or an unknown country id leaves the list null.
		final Country defaultCountry = Preferences.getDefaultCountry();
		final Long countryId = defaultCountry != null ? defaultCountry.getId() : null;
		// The preference's id is looked up again in the database, so a country missing from the
		// database also leaves the list null.
		final Country country = countryId != null ? Country.getById(MyApplication.getInstance().getDaoSession(), countryId) : null;
		List<Music> list = null;
		
		if (country != null) {
			switch (mType) {
				case Today:
					list = AppleSongsAPI.getCharts(country.getCode());
					if (list == null || list.isEmpty()) {
						// When the country's chart is null or empty, the "us" chart is used
						// instead. The other types have no such fallback and may leave the list
						// null.
						list = AppleSongsAPI.getCharts("us");
					}
					break;
				case LastYear:
					list = API.getCharts(country.getCode(), "last-year-top");
					break;
				case MostListened:
					list = API.getCharts(country.getCode(), "most-played-on-radio");
					break;
				case NewSongs:
					list = API.getCharts(country.getCode(), "new-songs");
					break;
				case LocalTops:
					list = API.getCharts(country.getCode(), "local-artists-top");
					break;
				case TodayGenre:
					// The genre id comes from an integer resource and is sent together with
					// DEFAULT_LIMIT, which is 25.
					list = AppleSongsAPI.getCharts(country.getCode(), Long.valueOf(context.getResources().getInteger(R.integer.genreid)), Long.valueOf(DEFAULT_LIMIT));
					break;
				default:
					break;
			}
		}
		
		if (list != null) {
			// Links each song to its neighbours. For [A, B, C], A's next is B, B's previous is A,
			// B's next is C and C's previous is B; A's previous and C's next are not set here.
			Music last = null;
			for (final Music item : list) {
				if (last != null) {
					last.setNextPlayable(item);
					item.setPreviousPlayable(last);
				}
				last = item;
			}
		}
		return list;
	}
	
	@Override
	public String getTitle(final Context context) {
		if (context == null) {
			return "";
		}
		if (context != null) {
			final Country defaultCountry = Preferences.getDefaultCountry();
			final Long countryId = defaultCountry != null ? defaultCountry.getId() : null;
			final Country country = countryId != null ? Country.getById(MyApplication.getInstance().getDaoSession(), countryId) : null;
			// The title comes from the default-country preference, not from mTitle; an unknown
			// country leaves the name blank.
			return context.getString(R.string.TRANS_HEADER_TITLE_TOPS, country != null ? country.getName() : "");
		}
		return "";
	}
	
	@Override
	public int getItemLayoutId() {
		return R.layout.row_tops_item;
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
		return NavigationListFragment.newInstance(this);
	}
	
	@Override
	public boolean showNativeAd() {
		return true;
	}
	
}
