/*
 * Base activity that owns the sliding player panel and forwards panel events to whichever of the
 * two player fragment types is attached. It implements both fragments' listener interfaces, so
 * they can ask about the panel or open and close it. Subclasses pass their panel to
 * setSlidingUpPanel. With null, every panel method does nothing and the panel counts as closed. A
 * nested download listener updates a podcast row through the shared adapter and, on completion,
 * stores a progress record and caches the cover image.
 */
package com.garlano.ituner.application.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.player.SlidingPlayerCountryRadioFragment;
import com.garlano.ituner.application.fragments.player.SlidingPlayerFragment;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationRVFragmentAdapter;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;

public class BaseActivity extends AppCompatActivity implements SlidingPlayerFragment.SlidingPanelActionListener,
        SlidingPlayerCountryRadioFragment.SlidingPanelActionListener {

    /**
     * Set only by the download listener's constructor. Because the field belongs to the activity,
     * each new listener replaces the adapter that every listener of this activity notifies.
     */
    private NavigationRVFragmentAdapter mRVAdapter;

    /** The panel holding the player (null when the layout has none). */
    private SlidingUpPanelLayout mSlidingUpPanel;

    public NavigationRVFragmentAdapter getmRVAdapter() {
        return mRVAdapter;
    }

    /**
     * Keeps the screen's player panel and forwards its slide and state changes to the player
     * fragment declared inside it. Null means the screen has no panel.
     */
    public void setSlidingUpPanel(SlidingUpPanelLayout panel) {
        // Null is stored too, so later calls know there is no panel.
        mSlidingUpPanel = panel;
        if (panel == null) {
            return;
        }
        // Each call adds one more listener to the given panel.
        panel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panelView, float slideOffset) {
                // The player is looked up on every event, so a replaced fragment is still found.
                // Events do nothing when no player fragment is attached.
                Fragment player = getPlayerFragment();
                if (player instanceof SlidingPlayerFragment) {
                    ((SlidingPlayerFragment) player).setTopControlBarAlpha(slideOffset);
                } else if (player instanceof SlidingPlayerCountryRadioFragment) {
                    ((SlidingPlayerCountryRadioFragment) player).setTopControlBarAlpha(slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panelView, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Fragment player = getPlayerFragment();
                // Only two transitions are forwarded: reaching COLLAPSED calls onFullyClosed, and
                // COLLAPSED to DRAGGING calls onStartOpening. Every other change, such as reaching
                // EXPANDED, is ignored.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (player instanceof SlidingPlayerFragment) {
                        ((SlidingPlayerFragment) player).onFullyClosed();
                    } else if (player instanceof SlidingPlayerCountryRadioFragment) {
                        ((SlidingPlayerCountryRadioFragment) player).onFullyClosed();
                    }
                } else if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    if (player instanceof SlidingPlayerFragment) {
                        ((SlidingPlayerFragment) player).onStartOpening();
                    } else if (player instanceof SlidingPlayerCountryRadioFragment) {
                        ((SlidingPlayerCountryRadioFragment) player).onStartOpening();
                    }
                }
            }
        });
    }

    /**
     * Shows the collapsed panel (something to play) or hides it.
     */
    public void setSlidingUpPanelEnabled(boolean enabled) {
        if (mSlidingUpPanel != null) {
            mSlidingUpPanel.setPanelState(enabled ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    @Override
    public boolean isPanelClosed() {
        if (mSlidingUpPanel == null) {
            return true;
        }
        SlidingUpPanelLayout.PanelState state = mSlidingUpPanel.getPanelState();
        // A hidden panel also counts as closed.
        return state == SlidingUpPanelLayout.PanelState.COLLAPSED || state == SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    @Override
    public void closePanel() {
        if (mSlidingUpPanel != null) {
            mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void openPanel() {
        if (mSlidingUpPanel != null) {
            mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @Override
    public boolean isPanelPresent() {
        // A collapsed panel counts as present. Only a hidden or missing panel does not.
        return mSlidingUpPanel != null && mSlidingUpPanel.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    private Fragment getPlayerFragment() {
        // Returns the first match among this activity's own fragments, or null. Nested child
        // fragments are not searched.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SlidingPlayerFragment || fragment instanceof SlidingPlayerCountryRadioFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * An inner class, so it reaches the activity's mRVAdapter and getApplicationContext.
     */
    public class MyDownloadDownloadStatusListenerV1 implements DownloadStatusListenerV1 {

        PodcastEpisode mPodcastEpisode;
        int mId;
        String mUrl;
        String mFileName;
        Context mContext;
        int mPosition;
        String mFinalFileExtension;

        public MyDownloadDownloadStatusListenerV1(String url, String fileName,
                                                  PodcastEpisode pe, NavigationRVFragmentAdapter rvAdapter,
                                                  int position, Context context, String finalFileExtension) {
            this.mUrl = url;
            this.mFileName = fileName;
            this.mPodcastEpisode = pe;
            mRVAdapter = rvAdapter;
            mPosition = position;
            mContext = context;
            mFinalFileExtension = finalFileExtension;
        }

        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            // On completion: clears loading, starts caching the cover, stores a progress record,
            // refreshes the row, shows a toast and sends two events.
            mPodcastEpisode.isLoading(false);
            DaoSession mDaoSession = MyApplication.getInstance().getDaoSession();
            MediaService mMediaService = MediaService.sService;
            // The cover is loaded asynchronously, resized to 600 by 600 and center-cropped, then
            // stored under the episode's object id. A failed load is ignored.
            Picasso.get()
                    .load(mPodcastEpisode.getImageURL(false))
                    .resize(600, 600)
                    .centerCrop().into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Utils.storeBitmap(bitmap, String.valueOf(mPodcastEpisode.getObjectId()), mContext);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

            // The stored path is built from the episode id with an .mp3 extension.
            String pathString = mPodcastEpisode.mId + ".mp3";
            PodcastProgress podcastProgress = new PodcastProgress(mPodcastEpisode.mId,
                    mPodcastEpisode.getRank(),
                    mPodcastEpisode.mTitle,
                    mPodcastEpisode.mPublishDate,
                    mMediaService != null ? mMediaService.getCurrentPosition() : 0,
                    mMediaService != null ? mMediaService.getDuration() : 0,
                    mPodcastEpisode.getObjectId(), pathString);
            // insertOrReplace overwrites an earlier record with the same key, so downloading again
            // doesn't duplicate it.
            PodcastProgress.insertOrReplace(mDaoSession, podcastProgress);

            mRVAdapter.notifyItemChanged(mPosition, mPodcastEpisode);

            Utils.showToast(getApplicationContext(), "Saved Podcasts in downloaded podcasts");

            // Notify that the downloaded podcasts changed
            EventsHelper.sendEvent(mContext, "com.garlano.mytuner.events.UPDATE_DOWNLOAD_PODCAST_LIST");
            EventsHelper.sendEvent(mContext, "com.garlano.mytuner.events.DOWNLOAD_COMPLETE");
        }

        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            int id = downloadRequest.getDownloadId();
            // Loading is cleared and the row refreshed, so the list stops showing progress for the
            // failed download.
            mPodcastEpisode.isLoading(false);
            mRVAdapter.notifyItemChanged(mPosition, mPodcastEpisode);
            System.out.println("Download1 id: " + id + " Failed: ErrorCode " + errorCode + ", " + errorMessage);
            // A failed download is finished too: the screens lower their running-download count.
            EventsHelper.sendEvent(mContext, "com.garlano.mytuner.events.DOWNLOAD_COMPLETE");
        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            // Every progress callback marks the episode as loading, stores the percentage and
            // refreshes only that row.
            mPodcastEpisode.isLoading(true);
            mPodcastEpisode.setmDownloadProgress(progress);
            mRVAdapter.notifyItemChanged(mPosition, mPodcastEpisode);
        }
    }
}
