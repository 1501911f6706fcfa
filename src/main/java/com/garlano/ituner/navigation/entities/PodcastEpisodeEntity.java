/*
 * Lists the episodes of the podcast whose id is stored under Podcast in the inherited filters and
 * titles the screen with that podcast's name. Both lookups load the podcast through the DAO
 * session held by MyApplication. The episodes come from API, and each one is then linked to its
 * neighbours in list order so playback can step through them. Every item is shown in the shared
 * list fragment.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;

import java.util.List;

public class PodcastEpisodeEntity extends NavigationEntity<PodcastEpisode> {

    private static final long serialVersionUID = -2977640005417219677L;

    @Override
    public List<PodcastEpisode> getEntityItems(Context ctx, Bundle extra) {
        // Only the Podcast filter is read and any other filters are ignored; without it the method
        // returns null rather than an empty list.
        Long podcastId = mFilters.get(Podcast.class);
        if (podcastId != null) {
            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            Podcast podcast = Podcast.get(daoSession, podcastId);
            List<PodcastEpisode> result = API.getPodcastEpisodes(podcast);

            // Link the episodes so playback can move to the previous/next one
            if (result != null) {
                // Walks the list once, keeping the last episode seen. For [A, B, C] it sets
                // A.next=B, B.prev=A, B.next=C and C.prev=B, and it never sets A's previous or C's
                // next here.
                PodcastEpisode previous = null;
                for (PodcastEpisode pe : result) {
                    if (previous != null) {
                        previous.setNextPlayable(pe);
                        pe.setPreviousPlayable(previous);
                    }
                    previous = pe;
                }
            }
            return result;
        }
        else {
            return null;
        }
    }

    @Override
    public String getTitle(Context ctx) {
        String title = "";
        // A null context returns the empty title without touching the database; apart from this
        // check the context is not used.
        if (ctx == null) {
            return title;
        }

        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
        Podcast podcast = null;
        Long podcastId = mFilters.get(Podcast.class);
        if (podcastId != null) {
            podcast = Podcast.get(daoSession, podcastId);
        }

        // The title stays empty when there is no Podcast filter or when the lookup yields null.
        if (podcast != null) {
            title = podcast.getName();
        }

        return title;
    }

    @Override
    public boolean isFilterable() {
        return true;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean showNativeAd() {
        return true;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text_podcast;
    }

    @Override
    public Fragment getFragment() {
        // Passes this entity, with its filters, to the list fragment, which gets its data and
        // layout from it.
        return NavigationListFragment.newInstance(this);
    }
}
