/*
 * Drives the sliding player panel for a country-radio app: it shows what the shared MediaService
 * instance is playing, handles the panel's buttons, and fills a row of up to five related items.
 * onStart draws the panel once, then registers a broadcast receiver and a volume observer that
 * redraw it on player events; onStop removes both. A ProgressHandler loop moves the seek bar every
 * 100 ms while a seekable item plays. In free mode a self-rescheduling handler flips the cover art
 * and a native ad every eight seconds. A stack of visited radios backs the scan and previous
 * buttons when the current item is a Radio.
 */
package com.garlano.ituner.application.fragments.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.appcompat.widget.AppCompatDrawableManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.BadgesActivity;
import com.garlano.ituner.application.activities.SettingsDialogActivity;
import com.garlano.ituner.chromecast.ChromecastManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.media.service.MediaServiceCommandHelper;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.SquareImageView;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.ituner.utils.Utils;
import com.garlano.ituner.utils.picasso.transformations.BlurTransformation;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Every view lookup except the few noted below is null-checked, so subclass layouts may leave most
 * controls out. The host activity receives open and close requests through
 * SlidingPanelActionListener, which is set in onAttach only when the activity implements it.
 */
public class SlidingPlayerCountryRadioFragment extends Fragment implements View.OnClickListener {

    /**
     * The what-code of the only message ProgressHandler acts on; any other code is ignored.
     */
    private static final int REFRESH_MESSAGE = 1;
    private static final int REFRESH_DELAY = 100;
    /**
     * How long the cover or the native ad stays up before the free-mode cycle flips to the other
     * one.
     */
    private static final int NATIVE_TRANSITION_MS = 8000;

    private TextView mTvTitle, mTvSubtitle, mTvDetailTitle, mTvDetailSubtitle;
    private View mRlSongInfo, mIvPlayWrapper, mPlayerControls, mIvDetailPlayWrapper, mRlProgressContainer;
    private View mPlayerCenterWrapper, mSpaceTop, mSpaceBottom;
    private TextView mTvMusicTitle, mTvMusicArtist;
    private ImageView mIvArtwork, mIvStation, mIvBlurredBg;
    private ImageButton mIbPlay, mIbDetailPlay, mIbPro, mIbMore, mIbFav, mIbSongFav, mIbStationFav, mIbDetailShare, mIbDetailClose, mIbDetailBuy, mIbDetailBuy2, mIbAlarm;
    private Button mIbPrevious, mIbScan;
    private SeekBar mSbProgress, mSbVolume;
    private LinearLayout mLlRelatedItemsContainer;
    private AdvancedNativeAd mAdvancedNativeAd;
    private TextView mTvEllapsed, mTvDuration;
    private AudioManager mAudioManager;
    /**
     * URL of the last image loaded into the blurred background, so updateUI loads again only when
     * the URL changes; it starts empty and is never reset to empty.
     */
    private String mBlurredBgImageUrl = "";
    /**
     * Playback position and length in milliseconds; updatePlayerProgress resets both to 0 and
     * fills them only for seekable items that are playing or paused.
     */
    private int mElapsed = -1;
    private int mDuration = -1;
    /**
     * True while the user drags the progress bar, so refresh stops moving the thumb under their
     * finger.
     */
    private boolean mTouchingProgressSeekbar;
    private MediaRouteButton mMediaRouteButton;

    private SlidingPanelActionListener mListener;
    /**
     * Radios left by scan or by a related-item tap, most recent on top; previous pops from it.
     * PLAYER_PLAYABLE_CHANGED empties it once the current item is no longer a Radio.
     */
    private final Stack<Radio> mPreviousRadios = new Stack<>();

    /**
     * Runs the cover/ad flip cycle; removeCallbacksAndMessages on it cancels the whole cycle at
     * once.
     */
    private Handler mAdsAnimationHandler = new Handler();

    /**
     * Shared by updatePlayerProgress, which clears its queue, and queueNextRefresh, which keeps at
     * most one refresh message pending.
     */
    private final ProgressHandler mProgressHandler = new ProgressHandler(this);
    /**
     * Holds the fragment through a WeakReference, so a queued refresh message does not keep a
     * discarded fragment reachable. Each REFRESH_MESSAGE updates the position and then asks for
     * the next one, which makes a loop that ends when queueNextRefresh stops re-queuing.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<SlidingPlayerCountryRadioFragment> mSlidingPlayerFragment;

        ProgressHandler(SlidingPlayerCountryRadioFragment slidingPlayerFragment) {
            mSlidingPlayerFragment = new WeakReference<>(slidingPlayerFragment);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MESSAGE:
                    if (mSlidingPlayerFragment.get() != null) {
                        mSlidingPlayerFragment.get().refresh();
                        mSlidingPlayerFragment.get().queueNextRefresh(REFRESH_DELAY);
                    }
                    break;
            }
        }
    }

    /**
     * Protected so a subclass can inflate another layout with the same view ids before
     * onCreateView runs.
     */
    protected int mLayoutResource = R.layout.fragment_sliding_player_cr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mIvStation, mIvArtwork, mAdvancedNativeAd, mSbProgress and the two time labels are later
        // used without null checks in onStart, updateUI, updatePlayerProgress and the ad flip, so
        // any layout used here must contain them.
        View v = inflater.inflate(mLayoutResource, container, false);

        mRlSongInfo = v.findViewById(R.id.song_info_wrapper);
        mRlProgressContainer = v.findViewById(R.id.sp_rl_progress_container);
        mLlRelatedItemsContainer = (LinearLayout) v.findViewById(R.id.sp_ll_sp_related_items);
        mAdvancedNativeAd = (AdvancedNativeAd) v.findViewById(R.id.rl_native_container);

        mIvStation = (ImageView) v.findViewById(R.id.iv_sp_station);
        mIvArtwork = (ImageView) v.findViewById(R.id.iv_sp_artwork);
        if (mIvArtwork != null) {
            mIvArtwork.setOnClickListener(this);
        }
        mIvDetailPlayWrapper = v.findViewById(R.id.ib_sp_detail_play_wrapper);
        mTvDetailTitle = (TextView) v.findViewById(R.id.tv_sp_detail_title);
        mTvDetailSubtitle = (TextView) v.findViewById(R.id.tv_sp_detail_subtitle);
        mTvMusicTitle = (TextView) v.findViewById(R.id.tv_sp_detail_song_title);
        mTvMusicArtist = (TextView) v.findViewById(R.id.tv_sp_detail_song_artist);
        mTvEllapsed = (TextView) v.findViewById(R.id.tv_ellapsed);
        mTvDuration = (TextView) v.findViewById(R.id.tv_duration);
        mIbDetailPlay = (ImageButton) v.findViewById(R.id.ib_sp_detail_play);
        if (mIbDetailPlay != null) {
            mIbDetailPlay.setOnClickListener(this);
        }
        mIbDetailClose = (ImageButton) v.findViewById(R.id.ib_sp_icon_close);
        if (mIbDetailClose != null) {
            mIbDetailClose.setOnClickListener(this);
        }
        mIbDetailBuy = (ImageButton) v.findViewById(R.id.ib_sp_song_buy);
        if (mIbDetailBuy != null) {
            mIbDetailBuy.setOnClickListener(this);
        }
        mIbDetailBuy2 = (ImageButton) v.findViewById(R.id.ib_sp_song_buy_2);
        if (mIbDetailBuy2 != null) {
            mIbDetailBuy2.setOnClickListener(this);
        }
        mIbDetailShare = (ImageButton) v.findViewById(R.id.ib_sp_station_share);
        if (mIbDetailShare != null) {
            mIbDetailShare.setOnClickListener(this);
        }
        mIbStationFav = (ImageButton) v.findViewById(R.id.ib_sp_station_favs);
        if (mIbStationFav != null) {
            mIbStationFav.setOnClickListener(this);
        }
        mIbSongFav = (ImageButton) v.findViewById(R.id.ib_sp_song_fav);
        if (mIbSongFav != null) {
            mIbSongFav.setOnClickListener(this);
        }
        mIbAlarm = (ImageButton) v.findViewById(R.id.ib_sp_alarm);
        if (mIbAlarm != null) {
            mIbAlarm.setOnClickListener(this);
        }
        mIbPrevious = (Button) v.findViewById(R.id.ib_sp_previous);
        if (mIbPrevious != null) {
            mIbPrevious.setOnClickListener(this);
        }
        mIbScan = (Button) v.findViewById(R.id.ib_sp_scan);
        if (mIbScan != null) {
            mIbScan.setOnClickListener(this);
        }
        mSpaceTop = v.findViewById(R.id.space_top);
        mSpaceBottom = v.findViewById(R.id.space_bottom);

        mMediaRouteButton = (MediaRouteButton) v.findViewById(R.id.ib_sp_chromecast);
        if (mMediaRouteButton != null) {
            mMediaRouteButton.setRouteSelector(ChromecastManager.getInstance().getMediaRouteSelector());
        }

        // The volume bar works on the music stream in raw stream steps. Its max is that stream's
        // step count and its start value is the current level, so bar progress maps one-to-one to
        // volume steps.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mSbVolume = (SeekBar) v.findViewById(R.id.sb_volume);
        if (mSbVolume != null) {
            mSbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            mSbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mSbVolume.setOnSeekBarChangeListener(mOnVolumeSeekbarChanged);
        }
        mSbProgress = (SeekBar) v.findViewById(R.id.sb_playable_progress);

        mPlayerControls = v.findViewById(R.id.sp_player_controls);
        mPlayerCenterWrapper = v.findViewById(R.id.player_center_wrapper);
        if (mPlayerCenterWrapper != null) {
            mPlayerCenterWrapper.setOnClickListener(this);
        }

        mIvPlayWrapper = v.findViewById(R.id.ib_sp_play_wrapper);
        mIvBlurredBg = (ImageView) v.findViewById(R.id.iv_sp_blurred_bg);
        mTvTitle = (TextView) v.findViewById(R.id.tv_sp_title);
        // A selected TextView is what lets single-line marquee scrolling run, so long titles
        // scroll without focus.
        if (mTvTitle != null) {
            mTvTitle.setSelected(true);
        }
        mTvSubtitle = (TextView) v.findViewById(R.id.tv_sp_subtitle);
        if (mTvSubtitle != null) {
            mTvSubtitle.setSelected(true);
        }
        mIbPlay = (ImageButton) v.findViewById(R.id.ib_icon_play);
        if (mIbPlay != null) {
            mIbPlay.setOnClickListener(this);
        }
        mIbFav = (ImageButton) v.findViewById(R.id.ib_icon_fav);
        if (mIbFav != null) {
            mIbFav.setOnClickListener(this);
        }
        mIbPro = (ImageButton) v.findViewById(R.id.ib_icon_pro);
        if (mIbPro != null) {
            mIbPro.setOnClickListener(this);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The panel is drawn before the receivers are registered, so it is current even if no
        // event arrives soon after start.
        updateUI();
        updatePlayerProgress();
        loadRelatedItems();

        // Every action registered here has its own case in mEventReceiver; the receiver stays
        // registered only between onStart and onStop.
        EventsHelper.registerReceiver(getActivity(), mEventReceiver,
                "com.garlano.mytuner.events.EVENT_PLAYER_UPDATE_RELATED",
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED",
                "com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED",
                "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE",
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.IN_APP_SUCCESSFUL",
                "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED");

        // Watches the system setting for the speaker music volume, including child URIs, so
        // hardware volume keys move the bar too.
        Uri uri = Settings.System.getUriFor(MUSIC_VOLUME_URI);
        getActivity().getContentResolver().registerContentObserver(uri, true, mVolumeObserver);

        // The flip cycle restarts only when one of the three flipping views is actually on screen;
        // isShown also needs every ancestor to be visible.
        if (mIvArtwork.isShown() || mIvStation.isShown() || mAdvancedNativeAd.isShown()) {
            showCoverAndReloadNativeAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventsHelper.unregisterReceiver(getActivity(), mEventReceiver);

        getActivity().getContentResolver().unregisterContentObserver(mVolumeObserver);

        // Cancels the pending flip and turns the cover back so the ad is hidden while the fragment
        // is stopped.
        removeAndDestroyNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the resume and pause lifecycle to the cast manager singleton, which backs the
        // route button's selector.
        ChromecastManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        ChromecastManager.getInstance().onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the listener, mListener stays null and the open and close
        // clicks do nothing.
        if (context instanceof SlidingPlayerCountryRadioFragment.SlidingPanelActionListener) {
            mListener = (SlidingPanelActionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    /**
     * Redraws the whole panel from the current playable, the current song metadata and the
     * favorites stored in the DAO session.
     */
    private void updateUI() {
        MediaService mediaService = MediaService.sService;
        Context context = getContext();
        // Returns without drawing when the service is not running yet or the fragment is detached;
        // later broadcasts call it again.
        if (mediaService == null || context == null) return;

        DaoSession session = MyApplication.getInstance().getDaoSession();

        Playable currentRadio = mediaService.getCurrentPlayable();

        String imageUrl = currentRadio != null ? currentRadio.getImageURL(true) : null;

        // One placeholder drawable is shared by the station image and the song artwork as their
        // loading image.
        Drawable ph = AppCompatDrawableManager.get().getDrawable(context, R.drawable.mytuner_vec_placeholder_stations);

        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(ph)
                    .into(mIvStation);
        } else {
            mIvStation.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
        }

        CharSequence title = currentRadio != null ? currentRadio.getTitle(context) : null;
        if (mTvTitle != null) {
            // With nothing playing, both title views fall back to a welcome line built from the
            // app name resource.
            mTvTitle.setText(title != null ? title : String.format("Welcome to %s!", getString(R.string.app_name)));
        }
        if (mTvDetailTitle != null) {
            mTvDetailTitle.setText(title != null ? title : String.format("Welcome to %s!", getString(R.string.app_name)));
        }

        CharSequence subtitle = currentRadio != null ? currentRadio.getSubTitle(context) : null;

        // Live stream metadata, such as the song now on air, wins over the playable's own
        // subtitle; when neither exists the subtitles are cleared to empty text.
        String currentMetadataString = mediaService.getCurrentMetadataString();

        if (currentMetadataString != null && !currentMetadataString.isEmpty()) {
            if (mTvSubtitle != null) {
                mTvSubtitle.setText(currentMetadataString);
            }
            if (mTvDetailSubtitle != null) {
                mTvDetailSubtitle.setText(currentMetadataString);
            }
        } else {
            if (mTvSubtitle != null) {
                mTvSubtitle.setText(subtitle != null ? subtitle : "");
            }
            if (mTvDetailSubtitle != null) {
                mTvDetailSubtitle.setText(subtitle != null ? subtitle : "");
            }
        }

        // The favourite star on the mini player and on the detail view both show the current
        // playable's favourite state.
        boolean isCurrentPlayableFav = UserSelectedEntity.isFavorite(session, currentRadio);
        if (mIbFav != null) {
            mIbFav.setImageResource(isCurrentPlayableFav ? R.drawable.mytuner_vec_star_filled : R.drawable.mytuner_vec_star);
        }
        if (mIbStationFav != null) {
            mIbStationFav.setImageResource(isCurrentPlayableFav ? R.drawable.mytuner_vec_star_filled : R.drawable.mytuner_vec_star);
        }

        Music currentSong = mediaService.getCurrentMusic();

        String songImageUrl = currentSong != null ? currentSong.getImage() : null;

        if (songImageUrl != null && !songImageUrl.isEmpty()) {
            // The artwork is only replaced when a song image exists; otherwise the view keeps what
            // it last showed, and the station image takes its place through openRadioImage.
            Picasso.get().load(songImageUrl).placeholder(ph).error(ph).into(mIvArtwork);
        }

        CharSequence songTitle = currentSong != null ? currentSong.getTitle(context) : null;
        CharSequence artistName = currentSong != null ? currentSong.getArtist() : null;
        // When the layout has no separate artist view, title and artist are joined with a bullet,
        // for example "Song • Artist"; if there is no song title the text is left unchanged.
        if (mTvMusicTitle != null && songTitle != null) {
            if (mTvMusicArtist == null && artistName != null) {
                mTvMusicTitle.setText(String.format("%s \u2022 %s", songTitle, artistName));
            } else {
                mTvMusicTitle.setText(songTitle);
            }
        }
        if (mTvMusicArtist != null && artistName != null) {
            mTvMusicArtist.setText(artistName);
        }

        // A radio with a known current song shows the song block and shrinks the station logo. Any
        // other case hides the song block and enlarges the logo, with the progress bar shown only
        // when the flag says so.
        if (currentSong != null && currentRadio instanceof Radio) {
            closeRadioImage();
        } else {
            // the lowest player type flag marks playables that show a progress bar
            openRadioImage(currentRadio != null && (currentRadio.getPlayerTypeFlags() & 1) == 1);
        }

        // For radios the right button scans and both buttons depend on the visited-radio stack.
        // For other playables they step through the playable's own next and previous items in the
        // DAO session.
        if (mIbScan != null && mIbPrevious != null) {
            if (currentRadio instanceof Radio) {
                mIbScan.setText(getString(R.string.TRANS_PLAYER_SCAN));
                // Scan is disabled once 50 radios are on the stack; disabled buttons are dimmed to
                // 40% alpha.
                boolean scanEnabled = mPreviousRadios.size() < 50;
                mIbScan.setEnabled(scanEnabled);
                mIbScan.setAlpha(scanEnabled ? 1.0f : 0.4f);
                boolean prevEnabled = !mPreviousRadios.isEmpty();
                mIbPrevious.setEnabled(prevEnabled);
                mIbPrevious.setAlpha(prevEnabled ? 1.0f : 0.4f);
            } else {
                mIbScan.setText(getString(R.string.TRANS_PLAYER_NEXT));
                boolean nextEnabled = currentRadio != null && currentRadio.getNextPlayable(session) != null;
                mIbScan.setEnabled(nextEnabled);
                mIbScan.setAlpha(nextEnabled ? 1.0f : 0.4f);
                boolean prevEnabled = currentRadio != null && currentRadio.getPreviousPlayable(session) != null;
                mIbPrevious.setEnabled(prevEnabled);
                mIbPrevious.setAlpha(prevEnabled ? 1.0f : 0.4f);
            }
        }

        if (mIbSongFav != null) {
            boolean isCurrentSongFav = UserSelectedEntity.isFavorite(MyApplication.getInstance().getDaoSession(), currentSong);
            mIbSongFav.setImageResource(isCurrentSongFav ? R.drawable.mytuner_vec_star_filled : R.drawable.mytuner_vec_star);
        }

        // The background blurs the song image when one exists, otherwise the station image; with
        // neither, the URL is empty and the old background stays.
        String currentBlurredBgImageUrl;
        if (songImageUrl != null && !songImageUrl.isEmpty()) {
            currentBlurredBgImageUrl = songImageUrl;
        } else if (imageUrl != null && !imageUrl.isEmpty()) {
            currentBlurredBgImageUrl = imageUrl;
        } else {
            currentBlurredBgImageUrl = "";
        }

        if (!currentBlurredBgImageUrl.isEmpty() && !currentBlurredBgImageUrl.equals(mBlurredBgImageUrl)) {
            mBlurredBgImageUrl = currentBlurredBgImageUrl;
            Picasso.get()
                    .load(mBlurredBgImageUrl)
                    .transform(new BlurTransformation(mIvBlurredBg.getWidth(), mIvBlurredBg.getHeight(), 10))
                    .into(mIvBlurredBg);
        }

        // Music items swap the share button for a second buy button; the views use INVISIBLE
        // rather than GONE, so the layout keeps its space.
        if (mIbDetailShare != null && mIbDetailBuy2 != null) {
            if (currentRadio instanceof Music) {
                mIbDetailShare.setVisibility(View.INVISIBLE);
                mIbDetailBuy2.setVisibility(View.VISIBLE);
            } else {
                mIbDetailShare.setVisibility(View.VISIBLE);
                mIbDetailBuy2.setVisibility(View.INVISIBLE);
            }
        }

        // While the service is loading the play button wrappers spin; each updateUI call during
        // loading loads and starts the rotation again.
        if (mediaService.isLoading()) {
            startConnectingAnimation();
        } else {
            stopConnectingAnimation();
        }

        // Loading counts as playing, so the button shows pause and a tap can stop a stream that is
        // still connecting.
        if (mIbPlay != null) {
            mIbPlay.setImageResource(mediaService.isPlaying() || mediaService.isLoading() ? R.drawable.mytuner_vec_pause : R.drawable.mytuner_vec_play);
        }
        if (mIbDetailPlay != null) {
            mIbDetailPlay.setImageResource(mediaService.isPlaying() || mediaService.isLoading() ? R.drawable.mytuner_vec_pause : R.drawable.mytuner_vec_play);
        }

        // The pro button shows an equalizer icon when any one of these holds, and a no-ads icon
        // otherwise.
        if (mIbPro != null) {
            AppSettingsManager appSettingsManager = AppSettingsManager.getInstance();
            boolean showEqualizer = !appSettingsManager.isFree() ||
                    BadgesHelpers.allTasksFinished() ||
                    PreferencesHelpers.didInviteSuccsessfuly(getContext()) ||
                    appSettingsManager.isAmazonRadio() ||
                    appSettingsManager.isSamsungRadio();

            mIbPro.setImageResource(showEqualizer ? R.drawable.mytuner_vec_equalizer : R.drawable.mytuner_vec_no_ads);
        }
    }

    /**
     * Routes every click by view id; each branch logs an analytics event before acting, and clicks
     * on ids with no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_sp_icon_close) {
            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "CLOSE",
                    "CLICKED_CLOSE", 0L);

            if (mListener != null) mListener.closePanel();

        } else if (id == R.id.player_center_wrapper) {
            if (mListener != null) mListener.openPanel();

        } else if (id == R.id.ib_icon_play || id == R.id.ib_sp_detail_play) {
            // A zapping interstitial may be shown before the play/stop command reaches the
            // service.
            AdManager.getInstance().showInterstitialForZapping();
            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "CLICKED_PLAY_STOP",
                    id == R.id.ib_icon_play ? "PLAYER" : "DETAIL", 0L);

            MediaServiceCommandHelper.issuePlayStopCommand(getContext(), "PLAYER");

        } else if (id == R.id.ib_sp_song_buy || id == R.id.ib_sp_song_buy_2 || id == R.id.iv_sp_artwork) {
            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "BUY_SONG",
                    "", 0L);

            Utils.buySong(getContext(), MediaService.sService);

        } else if (id == R.id.ib_sp_station_share) {
            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "SHARE",
                    "", 0L);

            Utils.share(getContext(), MediaService.sService);

        } else if (id == R.id.ib_icon_fav || id == R.id.ib_sp_station_favs) {
            BadgesHelpers.setTaskCompleted(R.string.badge_favs);

            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "TOGGLED_FAVORITE",
                    id == R.id.ib_icon_fav ? "PLAYER" : "DETAIL", 0L);

            // The toggle acts on whatever is playing when tapped; a null playable is passed
            // through as it is.
            Playable currentPlayable = MediaService.sService != null ?
                    MediaService.sService.getCurrentPlayable()
                    : null;
            UserSelectedEntity.toggleAsFavoriteAndSync(
                    getContext(),
                    MyApplication.getInstance().getDaoSession(),
                    AppSettingsManager.getInstance().getAppCodename(),
                    currentPlayable
            );

            AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase,
                    "ADDED_FAVORITE",
                    "", "", 0L);

        } else if (id == R.id.ib_sp_song_fav) {
            BadgesHelpers.setTaskCompleted(R.string.badge_favs);

            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "TOGGLED_FAVORITE",
                    "DETAIL_SONG_FROM_RADIO", 0L);

            Music currentSong = MediaService.sService != null ? MediaService.sService.getCurrentMusic() : null;
            UserSelectedEntity.toggleAsFavoriteAndSync(
                    getContext(),
                    MyApplication.getInstance().getDaoSession(),
                    AppSettingsManager.getInstance().getAppCodename(),
                    currentSong
            );

            AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase,
                    "ADDED_FAVORITE",
                    "", "", 0L);

        } else if (id == R.id.ib_sp_previous) {
            // Previous first asks the playable for its own previous item, as with podcast
            // episodes. Only when there is none and the current item is a Radio does it return to
            // the last radio that scan or a related tap left.
            MediaService mediaService = MediaService.sService;
            if (mediaService != null) {
                Playable playable = mediaService.getCurrentPlayable();
                Playable previousPlayable = playable != null ? playable.getPreviousPlayable(MyApplication.getInstance().getDaoSession()) : null;
                if (previousPlayable != null) {
                    AdManager.getInstance().showInterstitialForZapping();

                    AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                            "SCAN_BUTTONS",
                            "PREVIOUS_OTHER", 0L);

                    mediaService.open(previousPlayable, "PLAYER");
                } else if (playable instanceof Radio && !mPreviousRadios.isEmpty()) {
                    AdManager.getInstance().showInterstitialForZapping();

                    AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                            "SCAN_BUTTONS",
                            "PREVIOUS_RADIO", 0L);

                    // Popping here means the radio being left is not pushed, so repeated previous
                    // taps walk back through history without looping.
                    Radio radio = mPreviousRadios.pop();
                    mediaService.open(radio, "PLAYER");
                }
            }

        } else if (id == R.id.ib_sp_scan) {
            // Scan first uses the playable's own next item. For radios with none, it looks at up
            // to five radios related to the current one in the default country and plays the first
            // one not already on the stack.
            MediaService mediaService = MediaService.sService;
            if (mediaService != null) {
                Playable playable = mediaService.getCurrentPlayable();
                Playable nextPlayable = playable != null ? playable.getNextPlayable(MyApplication.getInstance().getDaoSession()) : null;
                if (nextPlayable != null) {
                    AdManager.getInstance().showInterstitialForZapping();

                    AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                            "SCAN_BUTTONS",
                            "NEXT_OTHER", 0L);

                    mediaService.open(nextPlayable, "PLAYER");
                } else if (playable instanceof Radio) {
                    Country country = Preferences.getDefaultCountry();
                    List<Radio> relatedRadios = country != null ? Radio.getRelated(MyApplication.getInstance().getDaoSession(), playable.getObjectId(), country.getId(), 5) : null;
                    if (relatedRadios != null) {
                        // play the first related radio that was not visited yet
                        for (Radio radio : relatedRadios) {
                            if (!mPreviousRadios.contains(radio)) {
                                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                                        "SCAN_BUTTONS",
                                        "NEXT_RADIO", 0L);

                                // The current radio is pushed before switching, so previous can
                                // return to it. If all five related radios are already on the
                                // stack, nothing is pushed and playback does not change.
                                mPreviousRadios.push((Radio) playable);
                                mediaService.open(radio, "PLAYER");
                                AdManager.getInstance().showInterstitialForZapping();
                                break;
                            }
                        }
                    }
                }
            }

        } else if (id == R.id.ib_sp_alarm) {
            // Opens the settings dialog activity limited to the alarm preference screen.
            Intent i = new Intent(getContext(), SettingsDialogActivity.class);
            i.putExtra("SettingsActivity.EXTRA_PREFERENCES_RES", R.xml.preferences_alarm_only);
            startActivity(i);

        } else if (id == R.id.ib_icon_pro) {
            AppSettingsManager appSettingsManager = AppSettingsManager.getInstance();
            // Opening the equalizer here needs a paid build, or finished badges together with a
            // successful invite outside a country-radio app. Otherwise free builds go to the pro
            // purchase, or to the badges screen when either of the two store-variant checks is
            // true.
            boolean showEqualizer = !appSettingsManager.isFree() ||
                    (BadgesHelpers.allTasksFinished() && PreferencesHelpers.didInviteSuccsessfuly(getContext()) && !appSettingsManager.isCountryRadioApp());

            if (showEqualizer) {
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "CLICKED_EQUALIZER",
                        "", 0L);

                Utils.showEqualizerDialog(getContext());
            } else if (!appSettingsManager.isAmazonRadio() && !appSettingsManager.isSamsungRadio()) {
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "CLICKED_NO_ADS",
                        "", 0L);

                String url = AppSettingsManager.getInstance().getProUrl();
                Utils.buyPro(getActivity(), url, "pro_upgrade");
                // After starting the purchase, checkout steps 1 and 2 are reported in that order.
                AnalyticsManager.getInstance().reportEcommerceCheckoutStep(1);
                AnalyticsManager.getInstance().reportEcommerceCheckoutStep(2);
            } else {
                Intent intent = new Intent(getContext(), BadgesActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Fades the top control bar out over the second half of the slide. Alpha at or below 0.5 keeps
     * it fully visible. 0.75 gives -2*0.75+2 = 0.5, and 1.0 gives 0, which also makes it INVISIBLE
     * so it stops taking touches.
     */
    public void setTopControlBarAlpha(float alpha) {
        if (mPlayerControls != null) {
            if (alpha >= 0.5) {
                float newAlpha = -2 * alpha + 2;
                mPlayerControls.setVisibility(newAlpha <= 0 ? View.INVISIBLE : View.VISIBLE);
                mPlayerControls.setAlpha(newAlpha);
            } else {
                mPlayerControls.setVisibility(View.VISIBLE);
                mPlayerControls.setAlpha(1.f);
            }
        }
    }

    /**
     * Each wrapper gets its own Animation instance loaded from the infinite rotation resource;
     * stopConnectingAnimation clears both.
     */
    private void startConnectingAnimation() {
        if (mIvPlayWrapper != null) {
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotation);
            mIvPlayWrapper.startAnimation(rotate);
        }
        if (mIvDetailPlayWrapper != null) {
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotation);
            mIvDetailPlayWrapper.startAnimation(rotate);
        }
    }

    private void stopConnectingAnimation() {
        if (mIvPlayWrapper != null) {
            mIvPlayWrapper.clearAnimation();
        }
        if (mIvDetailPlayWrapper != null) {
            mIvDetailPlayWrapper.clearAnimation();
        }
    }

    /**
     * Hides the song block and brings the station logo back to full size. The two spacer views
     * show only when no progress bar is shown, so the progress container takes their place.
     */
    private void openRadioImage(boolean showProgressBar) {
        if (mRlSongInfo != null) {
            mRlSongInfo.setVisibility(View.GONE);
        }
        if (mSpaceTop != null) {
            mSpaceTop.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        }
        if (mSpaceBottom != null) {
            mSpaceBottom.setVisibility(showProgressBar ? View.GONE : View.VISIBLE);
        }
        if (mRlProgressContainer != null) {
            mRlProgressContainer.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        }
        // Grows only if shrunk earlier, so repeated calls do not restart the animation. The 100 ms
        // delay lets the view have a size before the pivot is read, and the pivot at bottom-centre
        // keeps the logo anchored to its base.
        if (mIvStation != null && mIvStation.getScaleY() < 1.f) {
            mIvStation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvStation.setPivotX(mIvStation.getWidth() / 2);
                        mIvStation.setPivotY(mIvStation.getHeight());
                        mIvStation.animate()
                                .scaleX(1.f)
                                .scaleY(1.f)
                                .setDuration(500)
                                .start();
                    }
                }
            , 100);
        }
    }

    /**
     * Shows the song block, collapses the spacers and progress bar, and shrinks the station logo
     * to 40% around its bottom-centre.
     */
    private void closeRadioImage() {
        if (mRlSongInfo != null) {
            mRlSongInfo.setVisibility(View.VISIBLE);
        }
        if (mSpaceTop != null) {
            mSpaceTop.setVisibility(View.GONE);
        }
        if (mSpaceBottom != null) {
            mSpaceBottom.setVisibility(View.GONE);
        }
        if (mRlProgressContainer != null) {
            mRlProgressContainer.setVisibility(View.GONE);
        }
        // The scale check keeps repeated metadata updates from starting the shrink again once the
        // logo is already at 0.4.
        if (mIvStation != null && mIvStation.getScaleY() > 0.4f) {
            mIvStation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvStation.setPivotX(mIvStation.getWidth() / 2);
                    mIvStation.setPivotY(mIvStation.getHeight());
                    mIvStation.animate()
                            .scaleX(0.4f)
                            .scaleY(0.4f)
                            .setDuration(500)
                            .start();
                }
            }
                    , 100);
        }
    }

    /**
     * Runs after the playable changes, so it reads the new current item despite its variable name.
     * Switching to a podcast or a song therefore drops the radio history, while moving between
     * radios keeps it.
     */
    private void clearPreviousIfNotRadio() {
        MediaService mediaService = MediaService.sService;
        Playable prevPlayable = mediaService != null ? mediaService.getCurrentPlayable() : null;
        if (!(prevPlayable instanceof Radio)) {
            mPreviousRadios.clear();
        }
    }

    /**
     * Builds the related row below the player. It tries sources in order and keeps the first list
     * that is not empty, then always lays out exactly five equal-width cells.
     */
    private void loadRelatedItems() {
        Context context = getContext();
        if (!isAdded() || context == null || mLlRelatedItemsContainer == null) return;

        List<NavigationEntityItem> relatedItems = new ArrayList<>();

        DaoSession session = MyApplication.getInstance().getDaoSession();

        Playable previousPlayable = MediaService.sService != null ? MediaService.sService.getCurrentPlayable() : null;
        Playable playable = previousPlayable;
        // A radio first offers its podcasts. Without any, up to five related radios from its own
        // country are used.
        if (playable instanceof Radio) {
            List<Podcast> podcasts = API.getRadioPodcasts(playable.getObjectId(), AppSettingsManager.getInstance().getAppCodename());
            if (podcasts != null) {
                relatedItems.clear();
                relatedItems.addAll(podcasts);
            }

            // Only a null return leaves the list untouched; an empty podcast list also falls
            // through to related radios.
            if (relatedItems.isEmpty()) {
                List<Radio> radios = Radio.getRelated(session, ((Radio) playable).getId(), ((Radio) playable).getCountry(), 5);
                if (radios != null) {
                    relatedItems.clear();
                    relatedItems.addAll(radios);
                }
            }
        } else if (playable instanceof PodcastEpisode) {
            List<Podcast> podcasts = API.getRelatedPodcasts(((PodcastEpisode) playable).getPodcast().getId());
            if (podcasts != null) {
                relatedItems.clear();
                relatedItems.addAll(podcasts);
            }
        } else if (playable instanceof Music) {
            // Songs show the radio charts for their country code, shuffled so the first five picks
            // change from load to load.
            List<Music> musics = API.getCharts(((Music) playable).getCountryCode(), "most-played-on-radio");
            if (musics != null) {
                relatedItems.clear();
                relatedItems.addAll(musics);
                Collections.shuffle(relatedItems);
            }
        }

        // As a last fallback, top radios for the nearest state in the default country are used,
        // based on the current location. Any exception here is printed and leaves the row empty.
        if (playable != null && relatedItems.isEmpty()) {
            try {
                Country country = Preferences.getDefaultCountry();
                Double latitude = MytunerLocationManager.getLatitude();
                Double longitude = MytunerLocationManager.getLongitude();

                List<Radio> npRadios = country != null ? Radio.getTopForNearestState(session, country.getId(), latitude, longitude, 5) : null;
                if (npRadios != null) {
                    relatedItems.clear();
                    relatedItems.addAll(npRadios);
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        Drawable ph = AppCompatDrawableManager.get().getDrawable(context, R.drawable.mytuner_vec_placeholder_stations);

        // setMargins later gives each cell 2 dp on the left and right and no vertical margin.
        int marginPx = Utils.dpToPx(context, 2);
        mLlRelatedItemsContainer.removeAllViews();
        // With three related items, cells 0 to 2 get images and cells 3 and 4 get empty weighted
        // views, so images keep one-fifth width instead of stretching.
        for (int i = 0; i < 5; i++) {
            if (i < relatedItems.size()) {
                final NavigationEntityItem item = relatedItems.get(i);

                SquareImageView ivRadio = new SquareImageView(context);
                ivRadio.setDimensionToUse(0);
                ivRadio.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivRadio.setBackgroundColor(Color.WHITE);
                ivRadio.setClickable(true);
                // Captures the playable current when the row was built, not the one current at tap
                // time, for the history push below.
                final Playable finalPlayable = playable;
                ivRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                                "PLAYED_RELATED_STATION",
                                "", 0L);
                        if (finalPlayable instanceof Radio) {
                            mPreviousRadios.push((Radio) finalPlayable);
                        }
                        // Playable items, such as radios and songs, start playing directly.
                        // Podcasts are not playables, so they open the episode list screen in the
                        // activity's container.
                        if (item instanceof Playable) {
                            if (MediaService.sService != null) {
                                AdManager.getInstance().showInterstitialForZapping();
                                MediaService.sService.open((Playable) item, "PLAYER");
                            }
                        } else if (item instanceof Podcast) {
                            PodcastEpisodeEntity podcastEpisodeEntity = new PodcastEpisodeEntity();
                            podcastEpisodeEntity.setFilters(null, item);
                            NavigationManager.showScreen(getActivity(), podcastEpisodeEntity, R.id.container, true);
                        }
                    }
                });

                // Zero size with weight 1 lets the horizontal LinearLayout split the width evenly
                // among the five cells.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
                layoutParams.bottomMargin = 1;
                layoutParams.topMargin = 1;
                layoutParams.leftMargin = 1;
                layoutParams.rightMargin = 1;
                layoutParams.setMargins(marginPx, 0, marginPx, 0);
                mLlRelatedItemsContainer.addView(ivRadio, layoutParams);

                String imageUrl = item.getImageURL(true);
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    Picasso.get()
                            .load(imageUrl)
                            .placeholder(ph)
                            .error(ph)
                            .into(ivRadio);
                } else {
                    ivRadio.setImageDrawable(ph);
                }
            } else {
                View emptyView = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0, 1.0f);
                mLlRelatedItemsContainer.addView(emptyView, layoutParams);
            }
        }
    }


    /**
     * Progress
     */

    private void updatePlayerProgress() {
        // Resets the progress views to zero and removes any pending refresh before reading the new
        // state, so a stale loop from the previous item cannot keep moving the bar.
        Context context = getContext();
        if (context == null) return;

        String initialTime = Utils.makeTimeString(context, 0L);

        mProgressHandler.removeCallbacksAndMessages(null);
        mElapsed = 0;
        mDuration = 0;
        // The listener is detached while values are set in code, so the resets are not taken as
        // user seeks.
        mSbProgress.setOnSeekBarChangeListener(null);
        mTvEllapsed.setText(initialTime);
        mTvDuration.setText(initialTime);
        mSbProgress.setMax(0);
        mSbProgress.setProgress(0);
        mSbProgress.setSecondaryProgress(0);

        MediaService mediaService = MediaService.sService;
        if (mediaService != null) {
            Playable currentPlayable = mediaService.getCurrentPlayable();
            // Live streams and other items that are not seekable stop here with the bar empty and
            // no refresh loop.
            if (currentPlayable == null || !currentPlayable.isSeekable()) return;
            if (mediaService.isPlaying() || mediaService.isPaused()) {
                mElapsed = mediaService.getCurrentPosition();
                mDuration = mediaService.getDuration();
            }
            // Positions are milliseconds, while the time strings take seconds. For example, 65000
            // ms elapsed of 180000 is formatted from 65 and 180, and the bar's max becomes 180000.
            if (mDuration > 0) {
                String ellapsed = Utils.makeTimeString(getActivity(), mElapsed / 1000);
                String duration = Utils.makeTimeString(getActivity(), mDuration / 1000);
                mSbProgress.setOnSeekBarChangeListener(null);
                mTvEllapsed.setText(ellapsed);
                mTvDuration.setText(duration);
                mSbProgress.setMax(mDuration);
                mSbProgress.setProgress(mElapsed);
                mSbProgress.setOnSeekBarChangeListener(mOnProgressSeekbarChanged);
                // Starts the refresh loop; queueNextRefresh only queues it while the player is
                // playing, so a paused item shows a still bar.
                queueNextRefresh(REFRESH_DELAY);
            }
        }
    }

    /**
     * Called every REFRESH_DELAY ms by ProgressHandler. While the user drags, mElapsed keeps the
     * dragged value from the seek listener instead of the service position.
     */
    private void refresh() {
        MediaService mediaService = MediaService.sService;
        if (mediaService != null) {
            if (!mTouchingProgressSeekbar) {
                mElapsed = mediaService.getCurrentPosition();
            }
            // Positions of 0 or at or past the duration are skipped, so the label and bar keep
            // their last value at the start and the end.
            if (mElapsed > 0 && mElapsed < mDuration) {
                String simpleElapsed = Utils.makeTimeString(getActivity(), mElapsed / 1000);
                mTvEllapsed.setText(simpleElapsed);
                mSbProgress.setProgress(mElapsed);
            }
        }
    }

    /**
     * Re-queues only while the player state equals 2. Any other state ends the loop until
     * updatePlayerProgress starts it again.
     */
    private void queueNextRefresh(long delay) {
        MediaService mediaService = MediaService.sService;
        // only keep refreshing while the player is in the playing state (2)
        if (mediaService != null && mediaService.getPlayerState() == 2) {
            Message msg = mProgressHandler.obtainMessage(REFRESH_MESSAGE);
            // Removing pending refresh messages first keeps at most one in the queue, even when
            // both the loop and updatePlayerProgress ask for one.
            mProgressHandler.removeMessages(REFRESH_MESSAGE);
            mProgressHandler.sendMessageDelayed(msg, delay);
        }
    }


    /**
     * VOLUME
     */

    private static final String MUSIC_VOLUME_URI = "volume_music_speaker";
    /**
     * Every branch redraws the panel; the branches differ in what else they reload.
     */
    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "com.garlano.mytuner.events.EVENT_PLAYER_UPDATE_RELATED": {
                    updateUI();
                    loadRelatedItems();
                    break;
                }
                case "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED": {
                    updateUI();
                    loadRelatedItems();
                    // Runs after updateUI and loadRelatedItems have read the new playable, and
                    // drops the radio history when that playable is not a Radio.
                    clearPreviousIfNotRadio();
                    break;
                }
                case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                case "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED": {
                    updateUI();
                    updatePlayerProgress();
                    // A play-state or metadata change also resets the progress bar and starts the
                    // cover/ad flip cycle again from the cover.
                    showCoverAndReloadNativeAd();

                    break;
                }
                case "com.garlano.mytuner.events.PLAYER_CURRENT_IMAGE_CHANGED": {
                    updateUI();
                    break;
                }
                case "com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED": {
                    updateUI();
                    int buffered = intent.getIntExtra("com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED.BUFFERING", -1);
                    if (buffered != -1) {
                        // The extra is a percentage, scaled to the bar's millisecond range. For
                        // example, 50 on a max of 200000 gives a secondary progress of 100000; a
                        // missing extra clears it.
                        mSbProgress.setSecondaryProgress((int) (mSbProgress.getMax() * (buffered / 100.f)));
                    } else {
                        mSbProgress.setSecondaryProgress(0);
                    }
                    break;
                }
                case "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE": {
                    updateUI();
                    String errorMsg = intent.getStringExtra("com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE.MESSAGE");
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        // Errors with a message are shown as a toast; otherwise only the redraw
                        // happens.
                        Utils.showToast(context, errorMsg);
                    }
                    break;
                }
                case "com.garlano.mytuner.events.USER_SELECTED_UPDATE": {
                    updateUI();
                    break;
                }
                case "com.garlano.mytuner.events.IN_APP_SUCCESSFUL": {
                    updateUI();
                    break;
                }
                case "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED": {
                    updateUI();
                    break;
                }
                default: {
                    updateUI();
                    break;
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mOnVolumeSeekbarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(mAudioManager != null) {
                // fromUser is not checked, so the observer's setProgress writes the same volume
                // back to the stream; values are stream steps within the max set in onCreateView.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private SeekBar.OnSeekBarChangeListener mOnProgressSeekbarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags update mElapsed; the code's own setProgress calls in refresh pass false
            // and leave it unchanged.
            if (fromUser) {
                mElapsed = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops refresh from overwriting mElapsed until the drag ends.
            mTouchingProgressSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MediaService mediaService = MediaService.sService;
            if (mediaService != null) {
                // The seek goes to the bar's value, which is in milliseconds because the max was
                // set to the duration.
                mediaService.seekTo(seekBar.getProgress());
            }
            mTouchingProgressSeekbar = false;
        }
    };

    /**
     * The Handler is created on the thread that builds the fragment, so onChange runs there and
     * may touch the seek bar.
     */
    private ContentObserver mVolumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Older callbacks without a URI are routed to the two-argument form, so both paths
            // update the bar the same way.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            if (mSbVolume != null && mAudioManager != null) {
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                mSbVolume.setProgress(currentVolume);
            }
        }
    };


    /**
     * Contract for the host activity that owns the sliding panel; here only closePanel and
     * openPanel are called.
     */
    public interface SlidingPanelActionListener {
        void closePanel();

        void openPanel();

        boolean isPanelPresent();

        boolean isPanelClosed();
    }

    /**
     * Only free builds flip. Each run sets the given state and schedules the opposite one after
     * NATIVE_TRANSITION_MS, giving cover, ad, cover in eight-second steps. Clearing the handler
     * first keeps only one chain alive.
     */
    private void scheduleChangeNativeAdsVisibility(final boolean coverVisible, long ms) {
        if (AppSettingsManager.getInstance().isFree()) {
            mAdsAnimationHandler.removeCallbacksAndMessages(null);
            mAdsAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNativeAdVisibilityState(coverVisible);

                    // Recursion through the handler, not a direct call, so the cycle does not grow
                    // the stack; it ends only when removeCallbacksAndMessages is called.
                    scheduleChangeNativeAdsVisibility(!coverVisible, NATIVE_TRANSITION_MS);
                }
            }, ms);
        }

    }

    /**
     * Flips the ad and the cover images like two sides of a card over 500 ms. Showing the ad turns
     * it to 0 degrees at full alpha and both images to 180 at zero alpha; hiding reverses this.
     */
    private void setNativeAdVisibilityState(boolean show) {
        mAdvancedNativeAd.animate()
                .rotationY(show ? 0 : -180)
                .alpha(show ? 1 : 0)
                .setDuration(500)
                .start();

        mIvArtwork.animate()
                .rotationY(show ? 180 : 0)
                .alpha(show ? 0 : 1)
                .setDuration(500)
                .start();

        mIvStation.animate()
                .rotationY(!show ? 0 : 180)
                .alpha(!show ? 1 : 0)
                .setDuration(500)
                .start();

        // A new ad load starts each time the ad side turns up; turning to the cover does not load.
        if (show) {
            mAdvancedNativeAd.startLoading(new AdvancedNativeAd.Listener() {
                @Override
                public void onAdLoaded() {
                    // The view is only reported when the ad is still at least partly visible once
                    // loading finishes, so an ad that loads after a flip back to the cover is not
                    // counted.
                    if (mAdvancedNativeAd.getAlpha() > 0.0f) {
                        AnalyticsManager.getInstance().reportEvent("VIEW_ADS",
                                "NATIVE",
                                "ADMOB", 0L);
                    }
                }
            });
        }
    }

    /**
     * Cancels the flip cycle and turns the cover back to the front; onStop, onFullyClosed and
     * showCoverAndReloadNativeAd call it.
     */
    private void removeAndDestroyNativeAd() {
        mAdsAnimationHandler.removeCallbacksAndMessages(null);
        setNativeAdVisibilityState(false);
    }

    /**
     * Restarts the cycle from the cover: the cover shows at once and the ad follows after
     * NATIVE_TRANSITION_MS in free builds.
     */
    private void showCoverAndReloadNativeAd() {
        removeAndDestroyNativeAd();
        if (AppSettingsManager.getInstance().isFree()) {
            scheduleChangeNativeAdsVisibility(true, NATIVE_TRANSITION_MS);
        }
    }

    /**
     * Called by the panel owner when the panel has fully closed, so no ad flips while the panel is
     * collapsed.
     */
    public void onFullyClosed() {
        removeAndDestroyNativeAd();
    }

    /**
     * Called by the panel owner as the panel starts to open, restarting the cycle with the cover
     * in front.
     */
    public void onStartOpening() {
        showCoverAndReloadNativeAd();
    }
}
