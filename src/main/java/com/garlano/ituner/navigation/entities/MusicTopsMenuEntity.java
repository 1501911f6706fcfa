/*
 * Builds the tops menu for one country. On each getEntityItems call it finds the country,
 * preferring the default-country preference over the Country filter, and rebuilds four rows, each
 * opening a MusicTopsEntity of a different chart type. Row titles include the country name, while
 * each MusicTopsEntity gets a shorter menu title. The menu's own title reads only the Country
 * filter, and the screen uses NavigationStationsListFragment.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationStationsListFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.util.List;

public class MusicTopsMenuEntity extends MenuEntity {

    public MusicTopsMenuEntity() {
        super();
    }

    public MusicTopsMenuEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    @Override
    public List<MenuEntityItem> getEntityItems(Context context, Bundle savedInstanceState) {
        setupMenuItems(context);

        return super.getEntityItems(context, savedInstanceState);
    }

    private void setupMenuItems(Context context) {
        // Without a Context the previous rows stay as they were.
        if (context == null)
            return;

        // Cleared on every call so that rebuilding never duplicates rows.
        mMenuItems.clear();

        Long countryId = null;

        // The default-country preference comes first; the Country filter is used only when no
        // default is set.
        if(Preferences.getDefaultCountry() != null)
            countryId =  Preferences.getDefaultCountry().getId();

        else
            countryId = mFilters.get(Country.class);

        Country myCountry = null;

        if (countryId != null)
            myCountry = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);

        // If no country is found, no rows are added and mMenuItems stays empty.
        if(myCountry != null){
            final String menu2Title = context.getString(R.string.TRANS_HEADER_TITLE_LAST_YEAR, myCountry.getName());
            final String menu2TopTitle = context.getString(R.string.TRANS_MENU_ROW_TOPS_LAST_YEAR);
            // Rows are added in this order: LastYear, MostListened, NewSongs and LocalTops. The
            // Today and TodayGenre types are not offered in this menu.
            MusicTopsEntity menu2entity1 = new MusicTopsEntity(MusicTopsEntity.Type.LastYear, menu2TopTitle);
            mMenuItems.add(new MenuEntityItem("TOPS_MENU_LAST_YEAR", menu2Title, this, menu2entity1));

            final String menu3Title = context.getString(R.string.TRANS_HEADER_TITLE_MOST_PLAYED, myCountry.getName());
            final String menu3TopTitle = context.getString(R.string.TRANS_MENU_ROW_TOPS_MOST_PLAYED);
            MusicTopsEntity menu3entity1 = new MusicTopsEntity(MusicTopsEntity.Type.MostListened, menu3TopTitle);
            mMenuItems.add(new MenuEntityItem("TOPS_MENU_MOST_PLAYED", menu3Title, this, menu3entity1));

            final String menu4Title = context.getString(R.string.TRANS_HEADER_TITLE_NEW_SONGS, myCountry.getName());
            final String menu4TopTitle = context.getString(R.string.TRANS_MENU_ROW_TOPS_NEW_SONGS);
            MusicTopsEntity menu4entity1 = new MusicTopsEntity(MusicTopsEntity.Type.NewSongs, menu4TopTitle);
            mMenuItems.add(new MenuEntityItem("TOPS_MENU_NEW_SONGS", menu4Title, this, menu4entity1));

            final String menu5Title = context.getString(R.string.TRANS_HEADER_TITLE_LOCAL, myCountry.getName());
            final String menu5TopTitle = context.getString(R.string.TRANS_MENU_ROW_TOPS_LOCAL);
            MusicTopsEntity menu5entity1 = new MusicTopsEntity(MusicTopsEntity.Type.LocalTops, menu5TopTitle);
            mMenuItems.add(new MenuEntityItem("TOPS_MENU_LOCAL_ARTISTS", menu5Title, this, menu5entity1));
        }
    }

    @Override
    public String getTitle(Context context) {
        if (context == null)
            return "";

        // Only the Country filter is read here. With no filter or an unknown id the title is just
        // "Tops"; otherwise it reads, for example, "Tops - France".
        Long countryId = mFilters.get(Country.class);

        Country myCountry = null;

        if (countryId != null)
            myCountry = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);

        return myCountry != null ? String.format("Tops - %s", myCountry.getName()) : "Tops";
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
}
