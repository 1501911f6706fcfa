/*
 * Builds the podcast genre menu: one row for downloaded podcasts, followed by one row per genre
 * fetched from the API. Each genre row opens a PodcastEntity filtered to that genre. The fetched
 * genre list is kept in a static field. Both getobjectbyid and PodcastEntity's title read from
 * that field, so genre names resolve only after this menu has been built at least once. When the
 * device is offline, the menu holds only the downloaded-podcasts row.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationStationsListFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.PodcastGenre;

import java.util.List;

public class PodcastGenreEntity extends MenuEntity {

    private static final long serialVersionUID = 7893808670948872764L;
    /**
     * Shared by all instances and replaced on each online rebuild. It stays null until the first
     * successful fetch, and it is overwritten with null if a later fetch fails.
     */
    static List<PodcastGenre> podcastGenres;
    private boolean mSearchByCountry = true;
    private boolean mShowTopStations = true;
    private boolean mShowStateTopStations = true;


    public PodcastGenreEntity() {
        super();
        mSearchByCountry = true;
    }

    public PodcastGenreEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super();
        mSearchByCountry = true;
        mShowStateTopStations = true;
    }

    public PodcastGenreEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity, boolean searchByCountry, boolean showTopStations, boolean showStateTopStations) {
        super(nextEntity);

        mSearchByCountry = searchByCountry;
        mShowTopStations = showTopStations;
        mShowStateTopStations = showStateTopStations;
    }

    public PodcastGenreEntity(boolean searchByCountry, boolean showTopStations, boolean showStateTopStations) {
        super();

        mSearchByCountry = searchByCountry;
        mShowTopStations = showTopStations;
        mShowStateTopStations = showStateTopStations;
    }

    @Override
    public List<MenuEntityItem> getEntityItems(Context context, Bundle args) {

        // The menu is rebuilt on every call, so it reflects the current connection state and genre
        // list before MenuEntity returns the items.
        setupMenuItems(context);

        return super.getEntityItems(context, args);
    }

    private void setupMenuItems(Context context) {

        // Sets the default country preference as this entity's filter before the rows are built.
        setFilters(null, Preferences.getDefaultCountry());

        // Clearing first keeps repeated calls from adding duplicate rows.
        mMenuItems.clear();
        if (Utils.isNetworkConnected(context)) {

            // The genre request uses the device locale string. If it returns null, the menu stays
            // completely empty, with no downloaded row either.
            if ((podcastGenres = API.getGenrePodcasts(context.getResources().getConfiguration().locale.toString())) != null) {
                DownloadPodcastEntity menu1entity = new DownloadPodcastEntity();

                // This placeholder genre is used only for its name and object name in the first
                // row; its fixed id is not read here.
                PodcastGenre downloadgenre = new PodcastGenre(Long.valueOf(1390), context.getString(R.string.TRANS_DOWNLOADED_PODCASTS));

                mMenuItems.add(new MenuEntityItem(downloadgenre.getmName(), downloadgenre.getmName(), null, this, menu1entity, downloadgenre.getObjectName()));
                for (int i = 0; i < podcastGenres.size(); i++) {
                    PodcastEntity menu1entity1 = new PodcastEntity();
                    // Each genre's object id is looked up again with PodcastGenre.getById, and the
                    // result becomes the filter of that row's PodcastEntity.
                    menu1entity1.setFilters(null, PodcastGenre.getById(Long.valueOf(podcastGenres.get(i).getObjectId())));
                    mMenuItems.add(new MenuEntityItem(podcastGenres.get(i).getmName(), podcastGenres.get(i).getmName(), null, this, menu1entity1, podcastGenres.get(i).getObjectName()));
                }

            }
        } else {
//IN CASE THERE IS NO CONNECTION
            DownloadPodcastEntity menu1entity1 = new DownloadPodcastEntity();
            // The literal "PodcastGenre" is passed where the online path passes the genre's object
            // name, and it matches getObjectTitle.
            mMenuItems.add(new MenuEntityItem(context.getString(R.string.TRANS_DOWNLOADED_PODCASTS), context.getString(R.string.TRANS_DOWNLOADED_PODCASTS), null, this, menu1entity1, "PodcastGenre"));

        }

    }


    @Override
    public String getTitle(Context context) {

        if (context == null) {
            return "";
        }

        Long countryId = Preferences.getDefaultCountry().getId();

        Country country = null;

        if (countryId != null) {
            country = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);
        }

        // The header is the podcasts title formatted with the default country's name, or with ""
        // when that country is not set or not found.
        return context.getString(R.string.TRANS_HEADER_TITLE_PODCASTS, ((country != null) ? country.getName() : ""));
    }

    public String getObjectTitle() {

        return "PodcastGenre";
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

    /**
     * Does a linear search of the cached genres by mGenreId and returns the name of the first
     * match. It returns "" when the cache is null or no genre matches. The context argument is not
     * used.
     */
    public static String getobjectbyid(Context c, Long id) {
        String result = "";

        if (podcastGenres != null) {
            for (int i = 0; i < podcastGenres.size(); i++) {
                if (podcastGenres.get(i).mGenreId.equals(id)) {
                    result = podcastGenres.get(i).getmName();
                    return result;
                }
            }
        }
        return result;
    }
}
