/*
 * Builds the podcast list for the default-country preference, optionally narrowed to one podcast
 * genre, by fetching it through the API, and supplies the title and display settings for a
 * NavigationListFragment. The genre filter is set from outside, as PodcastGenreEntity does when it
 * builds its menu rows. The title reads genre names from PodcastGenreEntity's static cache, so it
 * finds a name only after that menu has loaded the genres.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.ituner.preference.Preferences;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastGenre;

import java.util.List;

public class PodcastEntity extends NavigationEntity<Podcast> {

    private static final long serialVersionUID = -4103594373557002405L;

    public PodcastEntity() {
        super();
    }

    @Override
    public List<Podcast> getEntityItems(Context context, Bundle args) {
        List<Podcast> results = null;

        DaoSession daoSession = MyApplication.getInstance().getDaoSession();

        Long countryId = Preferences.getDefaultCountry().getId();
        Long genreid = mFilters.get(PodcastGenre.class);
        Country country = null;
        if (countryId != null) {
            country = Country.getById(daoSession, countryId);
        }
        if (genreid != null && country != null) {
            results = API.getPodcasts(country.getCode(), genreid.toString());
        } else if (country != null) {
            results = API.getPodcasts(country.getCode(), null);

        }
        return results;

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }

    @Override
    public String getTitle(Context context) {

        // A null context yields an empty title.
        if (context == null) {
            return "";
        }

        Long countryId = Preferences.getDefaultCountry().getId();
        Long genreId = mFilters.get(PodcastGenre.class);

        Country country = null;

        if (countryId != null) {
            country = Country.getById(MyApplication.getInstance().getDaoSession(), countryId);
        }

        if (genreId != null) {
            PodcastGenre.getById(genreId);
        }

        String text = null;

        // With a genre filter, the title is the genre name from PodcastGenreEntity's cache, or ""
        // when that cache lacks it. Without one, the title is the country name, or "" if the id
        // does not resolve. When neither id is set, the method returns null.
        if (genreId != null) {
            text = PodcastGenreEntity.getobjectbyid(context, genreId);
            Log.d("TITLE", context.getString(R.string.TRANS_HEADER_TITLE_PODCASTS, ((text != null) ? text : "")));

            text = (genreId != null) ? text : "";

        } else if (countryId != null) {
            text = (country != null) ? country.getName() : "";
        }

        return text;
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
