/*
 * Lists downloaded podcast episodes. Every PodcastProgress record is loaded through the DaoSession
 * and linked, in the order returned, into a previous/next playback chain. The episodes are shown
 * with podcast rows in a NavigationListFragment. The list is neither filterable nor refreshable.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.navigation.NavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;

import java.util.List;

public class DownloadPodcastEntity extends NavigationEntity<PodcastProgress> {

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text_podcast;
    }

    @Override
    public List<PodcastProgress> getEntityItems(Context context, Bundle args) {
        List<PodcastProgress> podcastProgress =
                PodcastProgress.getAll(MyApplication.getInstance().getDaoSession(), context);
        // A null result is returned unchanged. No sorting is done, so the order from getAll is the
        // playback order.
        if (podcastProgress != null) {
            PodcastProgress currentDownloadedEpisode = null;
            // For episodes A, B, C this sets A.next=B, B.prev=A, B.next=C and C.prev=B.
            for (PodcastProgress e : podcastProgress) {
                if (currentDownloadedEpisode != null) {
                    currentDownloadedEpisode.setNextPlayable(e);
                    e.setPreviousPlayable(currentDownloadedEpisode);
                }
                currentDownloadedEpisode = e;
            }
        }

        return podcastProgress;
    }

    @Override
    public String getTitle(Context context) {
        // Requires a non-null context, since it is used without a check.
        return context.getString(R.string.TRANS_DOWNLOADED_PODCASTS);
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
