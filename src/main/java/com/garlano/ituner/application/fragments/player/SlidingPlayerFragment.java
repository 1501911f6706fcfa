/*
 * Drives the sliding now-playing panel. It copies the state of the static MediaService instance
 * into the mini-player and detail views: current playable, metadata text, play or loading state,
 * favorite stars, artwork and volume. Clicks on those views go back to the service as play/stop,
 * favorite, scan, previous, seek and volume commands. Broadcast receivers and a volume observer
 * are registered in onStart and removed in onStop, and every event they receive re-runs updateUI.
 * Suggestion lists come from background NavigationRestTask runs whose results onTaskCompleted
 * merges into the shared relatedItems and sections lists before rebuilding the adapters. A weakly
 * referencing handler ticks every 100 ms to move the seek bar and store podcast positions in
 * PodcastProgress rows.
 */
package com.garlano.ituner.application.fragments.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.garlano.ituner.navigation.NavigationRVFragmentAdapter;
import com.garlano.ituner.navigation.entities.MusicTopsEntity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.ituner.utils.Utils;
import com.garlano.ituner.utils.picasso.transformations.BlurTransformation;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.BundledMusic;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.PodcastProgress;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.SongHistory;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Handles clicks for the views it wires in onCreateView and builds context menus for the station
 * "more" button and for suggestion rows. A host context that implements SlidingPanelActionListener
 * receives open and close requests for the panel.
 */
public class SlidingPlayerFragment extends Fragment implements
        View.OnClickListener,
        View.OnCreateContextMenuListener {
    // region Constants
    private static final int REFRESH_MESSAGE = 1;
    /**
     * Delay in milliseconds between progress ticks, so the seek bar and saved podcast position are
     * refreshed up to about ten times a second while the refresh loop runs.
     */
    private static final int REFRESH_DELAY = 100;
    /**
     * Period in milliseconds of the self-rescheduling toggle loop in
     * scheduleChangeNativeAdsVisibility, and the first delay used when showCoverAndReloadNativeAd
     * restarts it.
     */
    private static final int NATIVE_TRANSITION_MS = 8000;
    /**
     * System settings key whose content URI onStart observes, so external volume changes move the
     * volume seek bar.
     */
    private static final String MUSIC_VOLUME_URI = "volume_music_speaker";
    // endregion


    // region Members
    private Handler mAdsAnimationHandler = new Handler();
    /**
     * Layout inflated by onCreateView. It is protected and not final, so a subclass can assign
     * another layout before the view is created; most lookups that follow are null-checked for
     * views the layout may lack.
     */
    protected int mLayoutResource = R.layout.fragment_sliding_player;
    /**
     * URL last loaded into the blurred background. updateUI reloads the blur only when the chosen
     * URL is non-empty and differs from this one. Because it starts empty, the first non-empty URL
     * always loads.
     */
    private String mBlurredBgImageUrl = "";

    private ImageButton mIbPro;
    private AudioManager mAudioManager;
    private ImageButton mIbPlay, mIbFav, mIbSongFav, mIbMore, mIbPrevious, mIbScan;
    private ImageButton mIbStationFav, mIbStationMore, mIbZzz, mIbAlarm, mIbDetailShare, mIbDetailBuy, mIbDetailBuy2, mIbDetailPlay, mIbDetailClose, mIbVolume, mIbClock;
    private ImageView mIvAnim, mIvPlayWrapper, mIvBlurredBg, mIvStation, mIvDetailAnim, mIvArtwork;
    private TextView mTvTitle, mTvSubtitle, mTvDetailTitle, mTvDetailSubtitle;
    private TextView mTvEllapsed, mTvDuration, mTvMusicTitle, mTvMusicArtist, mTvNoResults;
    private View mIvDetailPlayWrapper, mPlayerControls, mSpaceTop, mSpaceBottom, mRlSongInfo, mPlayerCenterWrapper;
    private SeekBar mSbVolume, mSbProgress;
    private View mRlProgressContainer;
    private static final int RV_ITEM_TYPE_1 = 0;
    private static final int RV_ITEM_TYPE_2 = 1;
    private NavigationEntity<?> mEntity;
    private SuggestionsAdapter mAdapter;
    public SimpleSectionedRecyclerViewAdapter mSectionedAdapter;
    private AdvancedNativeAd mAdvancedNativeAd;
    private LinearLayout mllVolume;
    /**
     * History of radios left through the scan button. Scan pushes the radio being left, previous
     * pops one and plays it, and clearPreviousIfNotRadio empties it once a non-radio playable is
     * current. updateUI disables scan once 50 entries are stacked.
     */
    private final Stack<Radio> mPreviousRadios = new Stack<>();
    private ContextMenuRecyclerView mLlRelatedItemsContainer;
    private MediaRouteButton mMediaRouteButton;
    /**
     * Drives the progress loop through REFRESH_MESSAGE. It is created with the fragment and only
     * holds it weakly.
     */
    private final ProgressHandler mProgressHandler = new ProgressHandler(this);
    /**
     * Playback position and length in milliseconds, divided by 1000 before formatting. Both start
     * at -1, and updatePlayerProgress resets them to 0 before reading the service.
     */
    private int mElapsed = -1, mDuration = -1;
    /**
     * True while the user drags the progress seek bar. refresh then keeps mElapsed from the drag
     * instead of overwriting it with the service position, so the thumb does not jump back
     * mid-drag.
     */
    private boolean mTouchingProgressSeekbar;
    private LinearLayout mllSuggestions;
    /**
     * Tracks whether the volume controls row is shown; the volume icon click flips it together
     * with the row's visibility.
     */
    private boolean VolumeVisible = false;
    private int sectionsize = 0;
    private boolean haspodcast = false, hassonghistory = false;
    /**
     * Items collected for the suggestion list during one load. Several tasks append to it in turn,
     * loadRelatedItems clears it, and SuggestionsAdapter receives a copy each time onTaskCompleted
     * rebuilds the adapters.
     */
    private final List<NavigationEntityItem> relatedItems = new ArrayList<>();
    List<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();
    /**
     * Set once the local related radios have been appended for a Radio during the current load, so
     * a second task result does not append them again. It also blocks the nearby-radio fallback.
     */
    public boolean hasShowSuggestions = false;
    /**
     * Number of empty task results in the current load. loadRelatedItems resets it, and the
     * nearby-radio fallback needs it to exceed 1.
     */
    public int noResultsCounter = 0;
    /**
     * Image URL of the current playable as computed by the latest updateUI call, or null when
     * nothing is playing.
     */
    public String playableImageURL;
    private SlidingPanelActionListener mListener;
    /**
     * Implemented by the host context, which onAttach detects with instanceof. When the host does
     * not implement it, mListener stays null and the close and open clicks do nothing.
     */
    public interface SlidingPanelActionListener {
        void closePanel();
        void openPanel();
        boolean isPanelClosed();
        boolean isPanelPresent();
    }
    /**
     * Resume position in milliseconds last read by getInitialPlayerProgress for a podcast
     * playable, or null when no progress row exists.
     */
    private Integer savedTime;
    private SharedPreferences sp;

    // endregion


    // region Broadcast Receivers
    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        // Every non-null action first re-syncs the whole UI through updateUI, then the switch adds
        // work for some actions. Registered actions without a case, such as image,
        // favorite-selection, purchase and badge events, only get the re-sync.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                updateUI ();
                switch (action) {
                    case "com.garlano.mytuner.events.EVENT_PLAYER_UPDATE_RELATED":
                        break;
                    case "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED":
                        // A new playable needs new suggestions. The previous-radio history
                        // survives only while radios keep playing.
                        loadRelatedItems ();
                        clearPreviousIfNotRadio();
                        break;
                    case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                    case "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED":
                        // Order matters here. The saved podcast position is restored by seeking
                        // first, so updatePlayerProgress then reads the restored position, and
                        // finally the cover toggle loop restarts.
                        getInitialPlayerProgress();
                        updatePlayerProgress();
                        showCoverAndReloadNativeAd();
                        break;
                    case "com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED":
                        // The extra holds a buffering percentage, and -1 marks a missing extra,
                        // which clears the secondary bar.
                        int bufferingPerc = intent.getIntExtra("com.garlano.mytuner.events.PLAYER_BUFFER_CHANGED.BUFFERING", -1);
                        if (bufferingPerc != -1) {
                            // Scales the percentage to the seek bar's max, which
                            // updatePlayerProgress sets to the duration in milliseconds. For
                            // example, a max of 200000 and 25 percent buffered gives a secondary
                            // progress of 50000.
                            mSbProgress.setSecondaryProgress((int) (mSbProgress.getMax() * (bufferingPerc / 100f)));
                        } else {
                            mSbProgress.setSecondaryProgress(0);
                        }
                        break;
                    case "com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE":
                        String msg = intent.getStringExtra("com.garlano.mytuner.events.PLAYER_ERROR_OCCURRENCE.MESSAGE");
                        // Only a non-null, non-empty message produces a toast; error events
                        // without text are silently absorbed after the UI re-sync.
                        if (msg != null && !msg.isEmpty()) {
                            Utils.showToast(context, msg);
                        }
                        break;
                }
            }
        }
    };

    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads suggestions whenever a connectivity broadcast arrives while a network is up,
            // replacing the offline retry text that loadRelatedItems shows without a connection.
            if (Utils.isNetworkConnected(context)) {
                loadRelatedItems ();
            }
        }
    };
    // endregion

    // region Volume listeners
    private SeekBar.OnSeekBarChangeListener mOnVolumeSeekbarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Writes every change, user-made or programmatic, straight to the music stream with no
            // flags, then picks an icon by level: 0 is zero, 1 to 4 is min, 5 to 8 is med, and
            // above 8 is max. For example, progress 6 selects the medium icon.
            if (mAudioManager != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress == 0) {
                    mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_zero);
                }else if (progress > 0 && progress <= 4) {
                    mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_min);
                }else if (4<progress && progress <= 8) {
                    mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_med);
                }else if (progress > 8) {
                    mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_max);
                }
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
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Only user drags change mElapsed. Programmatic setProgress calls from refresh and
            // updatePlayerProgress report fromuser as false and leave it alone.
            if (fromuser) {
                mElapsed = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            // Freezes automatic position updates in refresh until the finger lifts.
            mTouchingProgressSeekbar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            // Seeks only on release, using the bar's progress, which is in the same milliseconds
            // as the duration set as max. Intermediate drag positions never reach the service.
            if (MediaService.sService != null) {
                MediaService.sService.seekTo(seekbar.getProgress());
            }
            mTouchingProgressSeekbar = false;
        }
    };

    /**
     * The Handler is created with the fragment, so change callbacks run on that thread's looper,
     * which lets them touch views directly.
     */
    private ContentObserver mVolumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback delegates to the two-argument one, so both paths share one
            // body.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Reads the current music stream level and moves the seek bar. The seek bar listener
            // then updates the icon, and writes the stream volume back at the level just read.
            if (mSbVolume != null && mAudioManager != null) {
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mSbVolume.setProgress(volume);
            }
        }
    };
    // endregion

    // region Override base stuff
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as fragments require; the fragment manager
        // adds the returned view itself.
        View v = inflater.inflate(mLayoutResource, container, false);

        // Find views
        mRlSongInfo = v.findViewById(R.id.song_info_wrapper);
        mRlProgressContainer = v.findViewById(R.id.sp_rl_progress_container);

        // The suggestion list exists only outside country-radio apps. Otherwise
        // mLlRelatedItemsContainer stays null and loadRelatedItems returns without doing anything.
        if (!AppSettingsManager.getInstance().isCountryRadioApp()) {
            mLlRelatedItemsContainer = (ContextMenuRecyclerView) v.findViewById(R.id.rv_suggestion_items);
            // Long presses on rows now produce RecyclerViewContextMenuInfo, which
            // onCreateContextMenu maps to menu group 3.
            registerForContextMenu(mLlRelatedItemsContainer);
            mLlRelatedItemsContainer.setHasFixedSize(true);
            mLlRelatedItemsContainer.setLayoutManager(new LinearLayoutManager(getContext()));
            mLlRelatedItemsContainer.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mLlRelatedItemsContainer.setPadding(0, 0, 0, 0);
        }

        // The station image is not null-checked here, but onStart and setNativeAdVisibilityState
        // call it directly, so every layout used must contain this view.
        mIvStation = (ImageView) v.findViewById(R.id.iv_sp_station);

        mIvArtwork = (ImageView) v.findViewById(R.id.iv_sp_artwork);
        if (mIvArtwork != null) {
            mIvArtwork.setOnClickListener(this);
        }

        mIvDetailPlayWrapper = v.findViewById(R.id.ib_sp_detail_play_wrapper);

        mTvDetailTitle = (TextView) v.findViewById(R.id.tv_sp_detail_title);
        mTvDetailSubtitle = (TextView) v.findViewById(R.id.tv_sp_detail_subtitle);
        mTvEllapsed = (TextView) v.findViewById(R.id.tv_ellapsed);
        mTvDuration = (TextView) v.findViewById(R.id.tv_duration);

        mIbDetailPlay = (ImageButton) v.findViewById(R.id.ib_sp_detail_play);
        if (mIbDetailPlay != null) {
            mIbDetailPlay.setOnClickListener(this);
        }

        mIbVolume = (ImageButton) v.findViewById(R.id.iv_volume);
        if (mIbVolume != null) {
            mIbVolume.setOnClickListener(this);
        }
        mllVolume = (LinearLayout) v.findViewById(R.id.rl_volume_controls);

        mIbDetailClose = (ImageButton) v.findViewById(R.id.ib_sp_icon_close);
        if (mIbDetailClose != null) {
            mIbDetailClose.setOnClickListener(this);
        }

        mIbZzz = (ImageButton) v.findViewById(R.id.ib_sp_station_zzz);
        if (mIbZzz != null) {
            mIbZzz.setOnClickListener(this);
        }

        mIbDetailBuy = (ImageButton) v.findViewById(R.id.ib_sp_song_buy);
        if (mIbDetailBuy != null) {
            mIbDetailBuy.setOnClickListener(this);
        }

        mIbDetailBuy2 = (ImageButton) v.findViewById(R.id.ib_sp_song_buy_2);
        if (mIbDetailBuy2 != null) {
            mIbDetailBuy2.setOnClickListener(this);
        }

        mIbStationFav = (ImageButton) v.findViewById(R.id.ib_sp_station_favs);
        if (mIbStationFav != null) {
            mIbStationFav.setOnClickListener(this);
        }

        mIbStationMore = (ImageButton) v.findViewById(R.id.ib_sp_station_more);
        if (mIbStationMore != null) {
            mIbStationMore.setOnClickListener(this);
            // The more button gets both a click listener, whose branch calls showContextMenu, and
            // a context menu listener. Its menu carries no RecyclerViewContextMenuInfo and is
            // therefore built as group 2 for the current playable.
            registerForContextMenu(mIbStationMore);
            mIbStationMore.setOnCreateContextMenuListener(this);
        }

        mIbAlarm = (ImageButton) v.findViewById(R.id.ib_sp_alarm);
        if (mIbAlarm != null) {
            mIbAlarm.setOnClickListener(this);
        }

        mIbPrevious = (ImageButton) v.findViewById(R.id.ib_sp_previous);
        if (mIbPrevious != null) {
            mIbPrevious.setOnClickListener(this);
        }

        mIbScan = (ImageButton) v.findViewById(R.id.ib_sp_scan);
        if (mIbScan != null) {
            mIbScan.setOnClickListener(this);
        }

        mSpaceTop = v.findViewById(R.id.space_top);
        mSpaceBottom = v.findViewById(R.id.space_bottom);

        mMediaRouteButton = (MediaRouteButton) v.findViewById(R.id.ib_sp_chromecast);
        if (mMediaRouteButton != null) {
            // Lets the media route button list the routes matched by the cast manager's selector.
            mMediaRouteButton.setRouteSelector(ChromecastManager.getInstance().getMediaRouteSelector());
        }

        // Assumes the fragment is attached to an activity at this point, since the result is
        // dereferenced without a check.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        if (mAudioManager != null) {
            // Sets the volume icon with the same level ranges the volume seek bar listener uses,
            // so the icon is correct before any volume change arrives.
            int inicialvolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (inicialvolume == 0) {
                mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_zero);
            }else if (inicialvolume > 0 && inicialvolume <= 4){
                mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_min);
            }else if (4<inicialvolume && inicialvolume <= 8) {
                mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_med);
            }else if (inicialvolume > 8) {
                mIbVolume.setImageResource(R.drawable.mytuner_vec_player_volume_max);
            }

        }

        mSbVolume = (SeekBar) v.findViewById(R.id.sb_volume);
        if (mSbVolume != null) {
            // Max and progress are set before the listener is attached, so these initial
            // programmatic changes do not write back to the stream.
            mSbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            mSbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            mSbVolume.setOnSeekBarChangeListener(mOnVolumeSeekbarChanged);
        }

        // Collapsed layouts
        mSbProgress = (SeekBar)v.findViewById(R.id.sb_playable_progress);
        mPlayerControls = v.findViewById(R.id.sp_player_controls);

        mPlayerCenterWrapper = v.findViewById(R.id.player_center_wrapper);
        if (mPlayerCenterWrapper != null) {
            mPlayerCenterWrapper.setOnClickListener(this);
        }

        mIvPlayWrapper = (ImageView) v.findViewById(R.id.ib_sp_play_wrapper);
        if (mIvPlayWrapper != null) {
            mIvPlayWrapper.setOnClickListener(this);
        }

        mIvBlurredBg = (ImageView) v.findViewById(R.id.iv_sp_blurred_bg);

        mTvTitle = (TextView) v.findViewById(R.id.tv_sp_title);
        if (mTvTitle != null) {
            // Selecting a TextView is what lets a marquee ellipsize, if the layout sets one, keep
            // scrolling without focus.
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

        mIvAnim = (ImageView) v.findViewById(R.id.ib_sp_play_anim);
        mIbFav = (ImageButton) v.findViewById(R.id.ib_icon_fav);
        if (mIbFav != null) {
            mIbFav.setOnClickListener(this);
        }

        mIbPro = (ImageButton) v.findViewById(R.id.ib_icon_pro);
        if (mIbPro != null) {
            mIbPro.setOnClickListener(this);
        }

        // "NoResults"
        mTvNoResults = (TextView) v.findViewById(R.id.tv_suggestions_noresults);

        // Recommendations Container
        mllSuggestions = (LinearLayout) v.findViewById(R.id.ll_suggestion_items);
        // Default shared preferences of the hosting activity, stored once per view creation.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        return v;
    }

    @Override
    public void onStart() {
        // The UI and progress bar are synced before receivers register, so the panel reflects the
        // current service state even if no event arrives soon.
        super.onStart();

        // Update UI
        updateUI();
        updatePlayerProgress();

        // Register event receivers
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

        // Volume listener
        final Uri uri = Settings.System.getUriFor(MUSIC_VOLUME_URI);
        // The second argument, true, also delivers changes for URIs below the volume setting's
        // URI.
        getActivity().getContentResolver().registerContentObserver(uri, true, mVolumeObserver);

        // Restarts the cover toggle loop only when one of the two cover images is actually on
        // screen.
        if (mIvArtwork.isShown() || mIvStation.isShown()) {
            showCoverAndReloadNativeAd();
        }

        // Registered through EventsHelper with its own call, separate from the event receiver
        // above, and removed in onStop with the same unregister helper.
        EventsHelper.registerNetworkConnectivityListener(getActivity(), mNetworkStateReceiver);
    }

    @Override
    public void onStop() {
        // Mirrors onStart: both receivers and the volume observer are removed, and the cover
        // toggle loop is stopped.
        super.onStop();

        // Unregister event receivers
        EventsHelper.unregisterReceiver(getActivity(), mEventReceiver);
        EventsHelper.unregisterReceiver(getActivity(), mNetworkStateReceiver);

        // Unregister volume listener
        getActivity().getContentResolver().unregisterContentObserver(mVolumeObserver);

        removeAndDestroyNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the cast manager singleton; onPause forwards the matching pause.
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
        // The listener is taken only from a host that implements the interface, and onDetach
        // clears it so no detached fragment calls the host.
        if (context instanceof SlidingPanelActionListener) {
            mListener = (SlidingPanelActionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    // endregion

    // region Context Menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds one of two menus. Group 3 is for a suggestion row, identified by
        // RecyclerViewContextMenuInfo. Group 2 is for the current playable, opened from the more
        // button. Share and favorite are added for any non-null item, and Buy Song only for
        // SongHistory or Music.
        NavigationEntityItem item;

        if (menuInfo instanceof ContextMenuRecyclerView.RecyclerViewContextMenuInfo) {
            int position = ((ContextMenuRecyclerView.RecyclerViewContextMenuInfo) menuInfo).position;
            if (mAdapter != null) {
                // getItem returns null for a position at or past the item count, so an
                // out-of-range row gets no menu entries.
                item = mAdapter.getItem(position);
            } else {
                item = null;
            }
            if (item != null) {
                menu.add(3, R.id.share_item, 0, getString(R.string.TRANS_BADGE_SHARE));
                menu.add(3, R.id.add_favorites, 0, getString(R.string.TRANS_ADD_FAVORITES));
                if (item instanceof SongHistory || item instanceof Music) {
                    menu.add(3, R.id.buy_song, 0, "Buy Song");
                }
            }
        } else {
            Playable currentPlayable = null;
            if (MediaService.sService != null) {
                currentPlayable = MediaService.sService.getCurrentPlayable();
            }
            if (currentPlayable != null) {
                menu.add(2, R.id.share_item, 0, getString(R.string.TRANS_BADGE_SHARE));
                menu.add(2, R.id.add_favorites, 0, getString(R.string.TRANS_ADD_FAVORITES));
                if (currentPlayable instanceof SongHistory || currentPlayable instanceof Music) {
                    menu.add(2, R.id.buy_song, 0, "Buy Song");
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        NavigationEntityItem clickitem;
        Playable currentPlayable;

        DaoSession session = MyApplication.getInstance().getDaoSession();
        String appCodename = AppSettingsManager.getInstance().getAppCodename();
        // Dispatches on the group id set in onCreateContextMenu. Group 3 takes the item at the
        // adapter's realPosition, which SuggestionsViewHolder.onClick records on taps, not the
        // position from the menu info. Any other group returns false, leaving the selection to
        // other handlers.
        if (item.getGroupId() == 3) {
            int position = mAdapter.getRealPosition();
            if (mAdapter != null) {
                clickitem = mAdapter.getItem(position);
            } else {
                clickitem = null;
            }

            if (item.getItemId() == R.id.share_item) {
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "SHARE",
                        "",
                        0);
                Utils.share(getContext(), clickitem);
            } else if (item.getItemId() == R.id.add_favorites) {
                // Casts suggestion items to UserSelectable; a favorite is created and synced only
                // when the item is non-null.
                UserSelectable selectable = clickitem != null ? ((UserSelectable) clickitem) : null;
                if (selectable != null) {
                    UserSelectedEntity.createFavoriteAndSync(getContext(), session, appCodename, selectable);
                    AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "ADDED_FAVORITE", "", "", 0);
                }
            } else if (item.getItemId() == R.id.buy_song) {
                Playable playable = clickitem != null ? ((Playable) clickitem) : null;
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "BUY_SONG",
                        "",
                        0);
                Utils.buySong(getContext(), playable);
            }

            return super.onContextItemSelected(item);
        } else if (item.getGroupId() == 2) {
            // Group 2 always acts on whatever the service is playing at selection time, which may
            // differ from the item when the menu was opened.
            currentPlayable = null;
            if (MediaService.sService != null) {
                currentPlayable = MediaService.sService.getCurrentPlayable();
            }
            if (item.getItemId() == R.id.share_item) {
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "SHARE",
                        "",
                        0);
                Utils.share(getContext(), currentPlayable);
            } else if (item.getItemId() == R.id.add_favorites) {
                currentPlayable = currentPlayable != null ? currentPlayable : null;
                if (currentPlayable != null) {
                    UserSelectedEntity.createFavoriteAndSync(getContext(), session, appCodename, currentPlayable);
                    AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "ADDED_FAVORITE", "", "", 0);
                }
            } else if (item.getItemId() == R.id.buy_song) {
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "BUY_SONG",
                        "",
                        0);
                Utils.buySong(getContext(), currentPlayable);
            }

            return super.onContextItemSelected(item);
        } else {
            return false;
        }
    }
    //endregion

    // region Misc. stuff

    // This method synchronizes the UI to have the same look as the current playable state
    private void updateUI() {
        // Returns without touching any view when the service is not running or the fragment has no
        // context. The rest re-derives every displayed state from the service, so calling it
        // repeatedly is harmless.
        MediaService mediaService = MediaService.sService;
        Context context = getContext ();
        if (mediaService != null && context != null) {
            DaoSession session = MyApplication.getInstance ().getDaoSession();

            // Synchronize player "aspects"
            Playable currentPlayable = mediaService.getCurrentPlayable();

            // Update images
            playableImageURL = currentPlayable != null ? currentPlayable.getImageURL(true) : null;
            if (mIvStation != null) {
                refreshImage(getContext(), playableImageURL, mIvStation, true, false);
            }
            if (mIvPlayWrapper != null) {
                // The six-argument overload adds fit().centerInside() for the play wrapper image;
                // the station image keeps its natural scaling.
                refreshImage(getContext(), playableImageURL, mIvPlayWrapper, true, false, true);
            }

            CharSequence playableTitle = currentPlayable != null ? currentPlayable.getTitle(context) : null;
            if (mTvTitle != null) {
                // With nothing playing, both titles fall back to a welcome line built from the
                // app_name string.
                mTvTitle.setText(playableTitle != null ? playableTitle : String.format("Welcome to %s!", getString(R.string.app_name)));
            }
            if (mTvDetailTitle != null) {
                mTvDetailTitle.setText(playableTitle != null ? playableTitle : String.format("Welcome to %s!", getString(R.string.app_name)));
            }

            CharSequence playableSubtitle = currentPlayable != null ? currentPlayable.getSubTitle(context) : null;
            String currentMetadataString = mediaService.getCurrentMetadataString();
            // Non-empty service metadata text wins over the playable's subtitle on both subtitle
            // views. Otherwise the subtitle is shown, or an empty string clears stale text.
            if (currentMetadataString != null && !currentMetadataString.isEmpty()) {
                if (mTvSubtitle != null) {
                    mTvSubtitle.setText(currentMetadataString);
                }
                if (mTvDetailSubtitle != null) {
                    mTvDetailSubtitle.setText(currentMetadataString);
                }
            } else {
                if (mTvSubtitle != null) {
                    mTvSubtitle.setText(playableSubtitle != null ? playableSubtitle : "");
                }
                if (mTvDetailSubtitle != null) {
                    mTvDetailSubtitle.setText(playableSubtitle != null ? playableSubtitle : "");
                }
            }

            boolean isPlayableFav = UserSelectedEntity.isFavorite(session, currentPlayable);
            if (mIbFav != null) {
                // Bundled music cannot be favorited here. INVISIBLE keeps the star's space so the
                // layout does not shift.
                if (currentPlayable instanceof BundledMusic) {
                    mIbFav.setVisibility(View.INVISIBLE);
                } else {
                    mIbFav.setVisibility(View.VISIBLE);
                    mIbFav.setImageResource(isPlayableFav ? R.drawable.mytuner_vec_star_filled : R.drawable.mytuner_vec_star);
                }
            }
            if (mIbStationFav != null) {
                if (currentPlayable instanceof BundledMusic) {
                    mIbStationFav.setVisibility(View.INVISIBLE);
                } else {
                    mIbStationFav.setVisibility(View.VISIBLE);
                    mIbStationFav.setImageResource(isPlayableFav ? R.drawable.mytuner_vec_star_filled : R.drawable.mytuner_vec_star);
                }
            }

            Music currentMusic = mediaService.getCurrentMusic();
            String musicImageURL = currentMusic != null ? currentMusic.getImage() : null;
            // Passing a null URL with usePlaceholder true shows the station placeholder, so the
            // artwork never keeps a previous song's cover.
            refreshImage(getContext(), musicImageURL, mIvArtwork, true, false);

            CharSequence musicTitle = currentMusic != null ? currentMusic.getTitle(context) : null;
            CharSequence musicArtist = currentMusic != null ? currentMusic.getArtist() : null;

            // A radio with identified music shrinks the station image and shows the song info.
            // Everything else restores the image, and bit 0 of the player type flags decides
            // whether the progress bar or the spacer views appear.
            if (currentMusic != null && currentPlayable instanceof Radio) {
                closeRadioImage();
            } else {
                openRadioImage(currentPlayable != null && (currentPlayable.getPlayerTypeFlags() & 1) == 1);
            }

            if (mIbScan != null && mIbPrevious != null) {
                // For radios, scan and previous depend on the local history stack: scan is allowed
                // while fewer than 50 radios are stacked, previous while any are. Other playables
                // ask themselves for neighbours in the DAO session. Disabled buttons are dimmed to
                // 40 percent alpha.
                if (currentPlayable instanceof Radio) {
                    boolean hasNext = mPreviousRadios.size() < 50;
                    mIbScan.setEnabled(hasNext);
                    mIbScan.setAlpha(hasNext ? 1f : 0.4f);

                    boolean hasPrevious = !mPreviousRadios.isEmpty();
                    mIbPrevious.setEnabled(hasPrevious);
                    mIbPrevious.setAlpha(hasPrevious ? 1f : 0.4f);
                } else {
                    boolean hasNext = currentPlayable != null && currentPlayable.getNextPlayable(session) != null;
                    mIbScan.setEnabled(hasNext);
                    mIbScan.setAlpha(hasNext ? 1f : 0.4f);

                    boolean hasPrevious = currentPlayable != null && currentPlayable.getPreviousPlayable(session) != null;
                    mIbPrevious.setEnabled(hasPrevious);
                    mIbPrevious.setAlpha(hasPrevious ? 1f : 0.4f);
                }
            }

            if (mIbSongFav != null) {
                boolean isSongFav = UserSelectedEntity.isFavorite(MyApplication.getInstance().getDaoSession(), currentMusic);
                mIbSongFav.setImageResource(isSongFav ? R.drawable.mytuner_vec_star_filled : R.drawable.mytuner_vec_star);
            }

            // The blurred background prefers the song image, then the playable image. When both
            // are empty, the old background is kept instead of being cleared.
            String currentBlurredBgUrl = "";
            if (musicImageURL != null && !musicImageURL.isEmpty()) {
                currentBlurredBgUrl = musicImageURL;
            } else if (playableImageURL != null && !playableImageURL.isEmpty()) {
                currentBlurredBgUrl = playableImageURL;
            }
            if (!currentBlurredBgUrl.isEmpty() && !currentBlurredBgUrl.equals(mBlurredBgImageUrl)) {
                mBlurredBgImageUrl = currentBlurredBgUrl;
                refreshImage(getContext(), mBlurredBgImageUrl, mIvBlurredBg, false, true);
            }

            if (mIbDetailShare != null && mIbDetailBuy2 != null) {
                if (currentPlayable instanceof Music) {
                    mIbDetailShare.setVisibility(View.INVISIBLE);
                    mIbDetailBuy2.setVisibility(View.VISIBLE);
                } else {
                    mIbDetailShare.setVisibility(View.VISIBLE);
                    mIbDetailBuy2.setVisibility(View.INVISIBLE);
                }
            }

            // Loading replaces the play buttons with spinning views; finishing restores them.
            if (mediaService.isLoading()) {
                startConnectingAnimation();
            } else {
                stopConnectingAnimation();
            }

            if (mIbPlay != null) {
                // The pause icon shows while playing or loading, and play only when neither is
                // true. For example, a stream that is still loading already shows pause, so a tap
                // acts as stop.
                mIbPlay.setImageResource(!mediaService.isPlaying() && !mediaService.isLoading() ? R.drawable.mytuner_vec_play : R.drawable.mytuner_vec_pause);
            }

            if (mIbDetailPlay != null) {
                mIbDetailPlay.setImageResource(!mediaService.isPlaying() && !mediaService.isLoading() ? R.drawable.mytuner_vec_play : R.drawable.mytuner_vec_pause);
            }

            if (mIbPro != null) {
                AppSettingsManager appSettingsManager = AppSettingsManager.getInstance();
                // The no-ads icon appears only for a free app that has not finished all badge
                // tasks, has no successful invite, and matches none of the three flavour checks;
                // every other case shows the equalizer icon.
                if (!appSettingsManager.isHuaweiFreeRadio() && appSettingsManager.isFree() && !BadgesHelpers.allTasksFinished() && !PreferencesHelpers.didInviteSuccsessfuly(getContext()) && !appSettingsManager.isAmazonRadio() && !appSettingsManager.isSamsungRadio()){
                    mIbPro.setImageResource(R.drawable.mytuner_vec_no_ads);
                } else {
                    mIbPro.setImageResource(R.drawable.mytuner_vec_equalizer);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Routes every click the fragment registered in onCreateView by view id. Ids without a
        // branch are ignored.
        int id = v.getId();

        if (id == R.id.ib_sp_icon_close) {

            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "CLOSE",
                    "CLICKED_CLOSE",
                    0);

            if (mListener != null) {
                mListener.closePanel();
            }

        } else if (id == R.id.iv_volume) {
            // Toggles the volume row between GONE and VISIBLE and keeps VolumeVisible in step.
            if (VolumeVisible){
                mllVolume.setVisibility(View.GONE);
                VolumeVisible = false;
            }else {
                mllVolume.setVisibility(View.VISIBLE);
                VolumeVisible = true;
            }
        } else if (id == R.id.ib_sp_station_zzz) {
            Utils.showZZZDialog(getContext());
        } else if (id == R.id.player_center_wrapper) {
            if (mListener != null) {
                mListener.openPanel();
            }
        } else if (id == R.id.ib_icon_play || id == R.id.ib_sp_detail_play) {
            // An interstitial is requested before the play/stop command. The source label records
            // which button issued it: "MINIPLAYER" for the mini player, or "RADIODETAIL:" plus the
            // object id for the detail view.
            AdManager.getInstance().showInterstitialForZapping();
            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "CLICKED_PLAY_STOP",
                    id == R.id.ib_icon_play ? "PLAYER" : "DETAIL",
                    0);
            if (id == R.id.ib_icon_play) {
                MediaServiceCommandHelper.issuePlayStopCommand(getContext(), "MINIPLAYER");
                if (MediaService.sService != null) {
                    MediaService.sService.getCurrentPlayable();
                }
            } else {
                Playable currentPlayable = null;
                if (MediaService.sService != null) {
                    currentPlayable = MediaService.sService.getCurrentPlayable();
                }
                // The detail button sends nothing when no playable is current, while the mini
                // button always sends the command.
                if (currentPlayable != null) {
                    MediaServiceCommandHelper.issuePlayStopCommand(getContext(),
                            "RADIODETAIL:" + currentPlayable.getObjectId());
                }
            }

        } else if (id == R.id.ib_icon_fav || id == R.id.ib_sp_station_favs) {
            // Marks the favorites badge task on every toggle, whether the item is being added or
            // removed.
            BadgesHelpers.setTaskCompleted(R.string.badge_favs);
            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                    "TOGGLED_FAVORITE",
                    id == R.id.ib_icon_fav ? "PLAYER" : "DETAIL",
                    0);
            Playable currentPlayable = null;
            if (MediaService.sService != null) {
                currentPlayable = MediaService.sService.getCurrentPlayable();
            }

            UserSelectedEntity.toggleAsFavoriteAndSync(getContext(),
                    MyApplication.getInstance().getDaoSession(),
                    AppSettingsManager.getInstance().getAppCodename(),
                    (currentPlayable));

            // The favorite state is read back after the toggle to pick the toast. Added and
            // removed messages are chosen by type, podcast episodes use their parent podcast's
            // name, and other types get no toast.
            if (UserSelectedEntity.isFavorite(MyApplication.getInstance().getDaoSession(), (currentPlayable))) {
                if (currentPlayable instanceof Radio) {
                    Utils.showToast(getContext(), getString(R.string.TRANS_RADIO_ADDED_FAVORITES, ((Radio) currentPlayable).getName()));
                } else if (currentPlayable instanceof PodcastEpisode) {
                    Utils.showToast(getContext(), getString(R.string.TRANS_PODCAST_ADDED_FAVORITES, ((PodcastEpisode) currentPlayable).getPodcast().getName()));
                }else if (currentPlayable instanceof Music) {
                    Utils.showToast(getContext(), getString(R.string.TRANS_SONG_ADDED_FAVORITES, ((Music) currentPlayable).getName()));
                }
            }
            else {
                if (currentPlayable instanceof Radio) {
                    Utils.showToast(getContext(), getString(R.string.TRANS_RADIO_REMOVED_FAVORITES, ((Radio) currentPlayable).getName()));
                } else if (currentPlayable instanceof PodcastEpisode) {
                    Utils.showToast(getContext(), getString(R.string.TRANS_PODCAST_REMOVED_FAVORITES, ((PodcastEpisode) currentPlayable).getPodcast().getName()));
                }else if (currentPlayable instanceof Music) {
                    Utils.showToast(getContext(), getContext().getString(R.string.TRANS_SONG_REMOVED_FAVORITES, ((Music) currentPlayable).getName()));
                }
            }
            AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "ADDED_FAVORITE", "", "", 0);
        } else if (id == R.id.ib_sp_station_more) {
            v.showContextMenu();
        } else if (id == R.id.ib_icon_pro) {

            AppSettingsManager appSettingsManager = AppSettingsManager.getInstance();

            // Unless the first flavour check matches, a free app whose badge tasks are unfinished,
            // or that has a successful invite, or that is a country radio app, goes to the upgrade
            // path. Two flavours open BadgesActivity, and the rest start the pro purchase flow and
            // report checkout steps 1 and 2. Every other case opens the equalizer dialog.
            if (!appSettingsManager.isHuaweiFreeRadio()){
                if (appSettingsManager.isFree() && (!BadgesHelpers.allTasksFinished() || PreferencesHelpers.didInviteSuccsessfuly(getContext()) || appSettingsManager.isCountryRadioApp())) {
                    if (appSettingsManager.isAmazonRadio() || appSettingsManager.isSamsungRadio()){
                        Intent intent = new Intent(getContext(), BadgesActivity.class);
                        startActivity(intent);
                    }else {
                        AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                                "CLICKED_NO_ADS",
                                "",
                                0);
                        String url = AppSettingsManager.getInstance().getProUrl();

                        Utils.buyPro(getActivity(), url, "pro_upgrade");
                        AnalyticsManager.getInstance().reportEcommerceCheckoutStep(1);
                        AnalyticsManager.getInstance().reportEcommerceCheckoutStep(2);
                    }
                }else {
                    AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                            "CLICKED_EQUALIZER",
                            "",
                            0);

                    Utils.showEqualizerDialog(getContext());
                }
            }else {
                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL",
                        "CLICKED_EQUALIZER",
                        "",
                        0);

                Utils.showEqualizerDialog(getContext());
            }

        } else if (id == R.id.ib_sp_scan) {
            // Scan prefers the playable's own next item. For a radio without one, it loads up to 5
            // related radios in the default country and plays the first one not already in the
            // history, pushing the radio being left. When there is no default country, no related
            // list, or all candidates are stacked, nothing happens.
            Playable next, currentRadio = null;
            if (MediaService.sService != null) {
                currentRadio = MediaService.sService.getCurrentPlayable();
                next = currentRadio != null ? currentRadio.getNextPlayable(MyApplication.getInstance().getDaoSession()) : null;

                if (next != null) {
                    AdManager.getInstance().showInterstitialForZapping();
                    AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL", "SCAN_BUTTONS", "NEXT_OTHER", 0);
                    MediaService.sService.open(next, "PLAYER");
                } else if (currentRadio instanceof Radio) {
                    Country currentCountry = Preferences.getDefaultCountry();
                    List<Radio> related = currentCountry != null ? Radio.getRelated(MyApplication.getInstance().getDaoSession(), currentRadio.getObjectId(), currentCountry.getId(), 5) : null;
                    if (related != null) {
                        for (Radio r : related) {
                            if (!mPreviousRadios.contains(r)) {
                                AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL", "SCAN_BUTTONS", "NEXT_RADIO", 0);
                                mPreviousRadios.push((Radio) currentRadio);

                                MediaService.sService.open(r, "PLAYER");
                                AdManager.getInstance().showInterstitialForZapping();
                                break;
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.ib_sp_previous) {
            // Previous prefers the playable's own previous item. Otherwise, for a radio, it pops
            // the last radio left through scan and plays it, which also shortens the history by
            // one.
            Playable previous, currentRadio = null;
            if (MediaService.sService != null) {
                currentRadio = MediaService.sService.getCurrentPlayable();

                previous = currentRadio != null ? currentRadio.getPreviousPlayable(MyApplication.getInstance().getDaoSession()) : null;

                if (previous != null) {
                    AdManager.getInstance().showInterstitialForZapping();
                    AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL", "SCAN_BUTTONS", "PREVIOUS_OTHER", 0);
                    MediaService.sService.open(previous, "PLAYER");
                } else {
                    if (currentRadio instanceof Radio) {
                        if (!mPreviousRadios.isEmpty()) {
                            AdManager.getInstance().showInterstitialForZapping();
                            AnalyticsManager.getInstance().reportEvent("PLAYER_DETAIL", "SCAN_BUTTONS", "PREVIOUS_RADIO", 0);
                            Radio pRadio = mPreviousRadios.pop();
                            MediaService.sService.open(pRadio, "PLAYER");
                        }
                    }
                }
            }
        } else if (id == R.id.ib_sp_alarm) {
            // Opens the settings dialog activity limited to the alarm preferences resource, passed
            // through the extra key that activity reads.
            Intent intent = new Intent(getContext(), SettingsDialogActivity.class);
            intent.putExtra("SettingsActivity.EXTRA_PREFERENCES_RES", R.xml.preferences_alarm_only);
            startActivity(intent);
        }
    }

    /**
     * Called with the panel's slide alpha. At 0.5 or above, the mini controls become invisible and
     * the close button visible; below 0.5, only the controls are shown again. For example, 0.7
     * hides the controls and 0.3 shows them. The close button is never hidden by this method.
     */
    public void setTopControlBarAlpha(float alpha) {
        // Update top controls
        if (mPlayerControls != null) {
            if(alpha>=0.5) {
                mPlayerControls.setVisibility(View.INVISIBLE);
                mIbDetailClose.setVisibility(View.VISIBLE);
            }
            else{
                mPlayerControls.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each call loads a fresh infinite rotation and swaps the play button for the spinner. It
     * assumes the play button exists whenever the spinner view does, and likewise for the detail
     * pair.
     */
    private void startConnectingAnimation() {
        if (mIvAnim != null) {
            mIbPlay.setVisibility(View.GONE);
            mIvAnim.setVisibility(View.VISIBLE);

            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotation);
            mIvAnim.startAnimation(rotation);
        }
        if (mIvDetailPlayWrapper != null) {
            mIbDetailPlay.setVisibility(View.GONE);
            mIvDetailPlayWrapper.setVisibility(View.VISIBLE);

            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotation);
            mIvDetailPlayWrapper.startAnimation(rotation);
        }
    }

    /**
     * The spinners become INVISIBLE, not GONE, and their animations are cleared so they stop
     * spending frames.
     */
    private void stopConnectingAnimation() {
        if (mIvAnim != null) {
            mIvAnim.setVisibility(View.INVISIBLE);
            mIbPlay.setVisibility(View.VISIBLE);
            mIvAnim.clearAnimation();
        }
        if (mIvDetailPlayWrapper != null) {
            mIvDetailPlayWrapper.setVisibility(View.INVISIBLE);
            mIbDetailPlay.setVisibility(View.VISIBLE);
            mIvDetailPlayWrapper.clearAnimation();
        }
    }

    /**
     * Hides the song info. With the flag set, the progress bar shows and the spacers go; without
     * it, the spacers show. The station image grows back to full scale over 500 ms from a
     * bottom-centre pivot, posted 100 ms later so width and height are measured, and only when it
     * is currently shrunk.
     */
    private void openRadioImage(boolean seekable) {
        // Hide song info view
        if (mRlSongInfo != null) {
            mRlSongInfo.setVisibility(View.GONE);
        }

        if (mSpaceTop != null) {
            mSpaceTop.setVisibility(!seekable ? View.VISIBLE : View.GONE);
        }
        if (mSpaceBottom != null) {
            mSpaceBottom.setVisibility(!seekable ? View.VISIBLE : View.GONE);
        }

        if (mRlProgressContainer != null) {
            mRlProgressContainer.setVisibility(seekable ? View.VISIBLE : View.GONE);
        }

        if (mIvStation != null && mIvStation.getScaleY() < 1f) {
            mIvStation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvStation.setPivotX(mIvStation.getWidth() / 2);
                    mIvStation.setPivotY(mIvStation.getHeight());
                    mIvStation.animate().scaleX(1).scaleY(1).setDuration(500).start();
                }
            }, 100);
        }
    }

    /**
     * Shows the song info, hides spacers and the progress bar, and shrinks the station image to 40
     * percent around its bottom-centre pivot. The scale check keeps repeated calls from restarting
     * the animation once it is at 0.4.
     */
    private void closeRadioImage() {
        // Show song info view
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

        if (mIvStation != null && mIvStation.getScaleY() > 0.4f) {
            mIvStation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvStation.setPivotX(mIvStation.getWidth() / 2);
                    mIvStation.setPivotY(mIvStation.getHeight());
                    mIvStation.animate().scaleX(0.4f).scaleY(0.4f).setDuration(500).start();
                }
            }, 100);
        }
    }

    private void clearPreviousIfNotRadio() {
        Playable playable = null;
        if (MediaService.sService != null) {
            playable = MediaService.sService.getCurrentPlayable();
        }

        // A missing service also counts as not a radio, so the history is cleared then too.
        if (!(playable instanceof Radio)) {
            mPreviousRadios.clear();
        }
    }

    private void loadRelatedItems() {
        Context context = getContext();
        // Resets the shared load state, then starts one or two background tasks chosen by the
        // playable type. Their results arrive separately in onTaskCompleted, which rebuilds the
        // list after each one, so sections appear as they come in. Without a network, no task
        // starts and a network error with a retry hint replaces the list.
        if (isAdded() && context != null && mLlRelatedItemsContainer != null) {
            hasShowSuggestions = false;
            noResultsCounter = 0;
            relatedItems.clear();
            sections.clear();
            DaoSession session = MyApplication.getInstance().getDaoSession();
            Playable currentPlayable = null;
            if (MediaService.sService != null) {
                currentPlayable = MediaService.sService.getCurrentPlayable();
            }
            if (!Utils.isNetworkConnected(getContext())) {
                mTvNoResults.setVisibility(View.VISIBLE);
                mllSuggestions.setVisibility(View.GONE);

                String noResultsString = context.getString(R.string.TRANS_NETWORK_ERROR) + "\n" + context.getString(R.string.TRANS_LIST_RETRY);
                mTvNoResults.setText(noResultsString);
                mTvNoResults.setOnClickListener(this);
            } else {
                mTvNoResults.setVisibility(View.GONE);
                mllSuggestions.setVisibility(View.VISIBLE);
                // Radios fetch podcasts and song history. Podcast episodes outside music apps, and
                // saved podcast progress, fetch episodes and related podcasts. Song history and
                // music each run a single task, and other playable types start none.
                if (currentPlayable instanceof Radio) {
                    new NavigationRestTask(this, getActivity(), "getRadioPodcasts", currentPlayable).execute();
                    new NavigationRestTask(this, getActivity(), "getSongHistory", currentPlayable).execute();
                } else if (currentPlayable instanceof PodcastEpisode && !AppSettingsManager.getInstance().isMusicApp()) {
                    new NavigationRestTask(this, getActivity(), "getRelatedPodcastsEpisodes", currentPlayable, session).execute();
                    new NavigationRestTask(this, getActivity(), "getRelatedPodcasts", currentPlayable).execute();
                } else if (currentPlayable instanceof SongHistory) {
                    new NavigationRestTask(this, getActivity(), "getSongHistory", currentPlayable).execute();
                } else if (currentPlayable instanceof PodcastProgress) {
                    new NavigationRestTask(this, getActivity(), "getRelatedPodcastsEpisodes", currentPlayable, session).execute();
                    new NavigationRestTask(this, getActivity(), "getRelatedPodcasts", currentPlayable, session).execute();
                } else if (currentPlayable instanceof Music) {
                    new NavigationRestTask(this, getActivity(), "getRelatedPlaylist", currentPlayable, session).execute();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void onTaskCompleted(List<?> result) {
        // The branch is chosen by what is playing when the result arrives, not when the task
        // started, and by the class of the first element. Each section's start index is computed
        // after addAll as the new size minus the batch size. For example, 3 podcasts already
        // listed plus 5 history entries gives size 8 and a section at index 3.
        Playable currentPlayable = null;
        if (MediaService.sService != null) {
            currentPlayable = MediaService.sService.getCurrentPlayable();
        }
        DaoSession session = MyApplication.getInstance().getDaoSession();
        if (currentPlayable instanceof Radio && result != null) {
            if (!result.isEmpty() && result.get(0) instanceof Podcast && !AppSettingsManager.getInstance().isMusicApp()) {
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                haspodcast = true;
                if (result.size() != -1 && relatedItems.size() != -1) {
                    sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - result.size(), getString(R.string.TRANS_RELATED_PODCASTS)));
                }
            }
            if (!result.isEmpty() && result.get(0) instanceof SongHistory) {
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                hassonghistory=true;
                if (result.size() != -1 && relatedItems.size() != -1) {
                    CharSequence recentlyPlayed = getString(R.string.TRANS_RECENTLY_PLAYED);
                    sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - result.size(), recentlyPlayed));
                }
            }
            // After the first non-empty radio result, up to 5 locally related radios from the
            // radio's country are appended once under the suggestions header; hasShowSuggestions
            // blocks the second task from adding them again.
            if (!result.isEmpty() && !hasShowSuggestions) {
                long radioId = ((Radio) currentPlayable).getId();
                long countryId = ((Radio) currentPlayable).getCountry();
                List<Radio> relatedRadios = Radio.getRelated(session, radioId, countryId, 5);
                if (relatedRadios != null && !relatedRadios.isEmpty()) {
                    relatedItems.addAll(relatedRadios);
                    sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - relatedRadios.size(), getString(R.string.TRANS_PLAYER_SUGGESTIONS)));
                    hasShowSuggestions = true;
                }
            }
            if(result.isEmpty()){
                noResultsCounter++;
            }
        }
        else if (currentPlayable instanceof PodcastEpisode && !AppSettingsManager.getInstance().isMusicApp()&& result != null) {
            if (!result.isEmpty() && result.get(0) instanceof Podcast && result != null) {
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                // Adds bottom padding equal to the progress container's current height, giving the
                // end of the list extra space matching the progress bar area.
                mLlRelatedItemsContainer.setPadding(0, 0, 0, mRlProgressContainer.getHeight());
                CharSequence relatedPodcasts = getString(R.string.TRANS_RELATED_PODCASTS);
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - result.size(), relatedPodcasts));
            }
            if (!result.isEmpty() && result.get(0) instanceof PodcastEpisode && result != null) {
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                mLlRelatedItemsContainer.setPadding(0, 0, 0, mRlProgressContainer.getHeight());
                Podcast newPodcast = ((PodcastEpisode)currentPlayable).getPodcast();
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - result.size(), String.format(getString(R.string.TRANS_HEADER_TITLE_PODCASTS_EPISODES), newPodcast.getTitle(getContext()))));
            }
            if(result.isEmpty()){
                noResultsCounter++;
            }
        }
        else if (currentPlayable instanceof SongHistory && result != null) {
            // Song history replaces everything collected so far, shuffles the rows, and puts a
            // single header at index 0.
            if (!result.isEmpty() && result.get(0) instanceof SongHistory && result != null) {
                sections.clear();
                relatedItems.clear();
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                Collections.shuffle(relatedItems);
                CharSequence recentlyPlayed = getString(R.string.TRANS_RECENTLY_PLAYED);
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(0, recentlyPlayed));
            }
            if(result.isEmpty()){
                noResultsCounter++;
            }
        }
        else if (currentPlayable instanceof PodcastProgress && result != null) {
            if (!result.isEmpty() && result.get(0) instanceof Podcast && result != null) {
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                mLlRelatedItemsContainer.setPadding(0, 0, 0, mRlProgressContainer.getHeight());
                CharSequence relatedPodcasts = getString(R.string.TRANS_RELATED_PODCASTS);
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - result.size(), relatedPodcasts));
            }
            if (!result.isEmpty() && result.get(0) instanceof PodcastEpisode && result != null) {
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                mLlRelatedItemsContainer.setPadding(0, 0, 0, mRlProgressContainer.getHeight());
                // The parent podcast is looked up through the progress row's getmImageId value,
                // the same value NavigationRestTask uses for podcast progress lookups.
                Podcast newPodcast = Podcast.get(session, (((PodcastProgress)currentPlayable).getmImageId()));
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(relatedItems.size() - result.size(), String.format(getString(R.string.TRANS_HEADER_TITLE_PODCASTS_EPISODES), newPodcast.getTitle(getContext()))));
            }
            if(result.isEmpty()){
                noResultsCounter++;
            }
        }
        else if (currentPlayable instanceof Music && result != null) {
            // Music results also replace the whole list under one header at index 0. Only results
            // whose first element is Music are accepted here.
            if (!result.isEmpty() && result.get(0) instanceof Music && result != null) {
                sections.clear();
                relatedItems.clear();
                List<NavigationEntityItem> newrelatedItems = (List<NavigationEntityItem>) result;
                relatedItems.addAll(newrelatedItems);
                mLlRelatedItemsContainer.setPadding(0, 0, 0, mRlProgressContainer.getHeight());
                CharSequence recentlyPlayed = getString(R.string.TRANS_RECENTLY_PLAYED);
                sections.add(new SimpleSectionedRecyclerViewAdapter.Section(0, recentlyPlayed));
            }
            if(result.isEmpty()){
                noResultsCounter++;
            }
        }

        // Needs at least two empty results in one load, which only the two-task branches of
        // loadRelatedItems can produce. It then lists up to 5 top radios for the nearest state
        // using the stored location. Any exception from the lookup is printed and the list is left
        // as it was.
        if (currentPlayable != null && relatedItems.isEmpty() && !hasShowSuggestions && noResultsCounter > 1) { // Fall back to popular nearby radios when nothing was found.
            try {
                Country defaultCountry =  Preferences.getDefaultCountry();
                Double currentLat = MytunerLocationManager.getLatitude();
                Double currentLong = MytunerLocationManager.getLongitude();
                List<Radio> topForNearestState = defaultCountry != null ? Radio.getTopForNearestState(session, defaultCountry.getId(), currentLat, currentLong, 5) : null;
                if (topForNearestState != null) {
                    relatedItems.clear();
                    relatedItems.addAll(topForNearestState);
                    sections.add(new SimpleSectionedRecyclerViewAdapter.Section(0, getString(R.string.TRANS_PLAYER_SUGGESTIONS) + "2"));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both adapters are rebuilt on every completion. SuggestionsAdapter copies relatedItems,
        // so later changes to the shared list appear only after the next rebuild, and section
        // indices refer to that copy.
        mAdapter = new SuggestionsAdapter(relatedItems);
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new SimpleSectionedRecyclerViewAdapter(this.getContext(),R.layout.section,R.id.section_text,mAdapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));
        sectionsize = sections.size();
        mLlRelatedItemsContainer.setAdapter(mSectionedAdapter);
    }

    private void updatePlayerProgress()  {
        Context context = getContext ();

        if (context != null) {
            // Resets everything first: pending ticks are removed, the times show zero, and the bar
            // is emptied with its listener detached. Only a seekable playable that is playing or
            // paused and reports a positive duration refills the bar, reattaches the seek listener
            // and starts the refresh loop.
            String zeroString = Utils.makeTimeString(context, 0);

            // Remove any previous progress handler message
            mProgressHandler.removeCallbacksAndMessages(null);
            mElapsed = mDuration = 0;

            // Set progressbar layout
            mSbProgress.setOnSeekBarChangeListener(null);

            // Set empty progress bar
            mTvEllapsed.setText(zeroString);
            mTvDuration.setText(zeroString);
            mSbProgress.setMax(0);
            mSbProgress.setProgress(0);
            mSbProgress.setSecondaryProgress(0);

            MediaService mediaService = MediaService.sService;
            if (mediaService != null) {
                Playable p = mediaService.getCurrentPlayable();
                if (p != null && p.isSeekable()) {
                    if (mediaService.isPlaying() || mediaService.isPaused()) {
                        mElapsed = mediaService.getCurrentPosition();
                        mDuration = mediaService.getDuration();
                    }
                    if (mDuration > 0) {

                            // Positions are milliseconds and the time strings take seconds. For
                            // example, 95000 elapsed becomes 95 seconds, and integer division
                            // drops the remainder.
                            String ellapsedString = Utils.makeTimeString(getActivity(), mElapsed / 1000);
                            String durationString = Utils.makeTimeString(getActivity(), mDuration / 1000);

                            // Set progressbar layout
                            mSbProgress.setOnSeekBarChangeListener(null);

                            // Set progress bar
                            mTvEllapsed.setText(ellapsedString);
                            mTvDuration.setText(durationString);
                            // Max is set before progress, so the progress is not clamped to the
                            // zero max set during the reset.
                            mSbProgress.setMax(mDuration);
                            mSbProgress.setProgress(mElapsed);
                            mSbProgress.setOnSeekBarChangeListener(mOnProgressSeekbarChanged);

                            // Add message
                            queueNextRefresh(REFRESH_DELAY);

                    }
                }
            }
        }
    }

    private void getInitialPlayerProgress(){
        // For podcast playables, restores the stored position by seeking, but only when it is
        // above 0 and more than one second before the end. For example, with a duration of 600000
        // a saved 599500 is skipped and 120000 is restored.
        MediaService mediaService = MediaService.sService;

        if (mediaService != null) {
            Playable currentPlayable = mediaService.getCurrentPlayable();
            if (currentPlayable instanceof PodcastEpisode || currentPlayable instanceof PodcastProgress) {
                savedTime = getPlayerProgress(currentPlayable);

                if (savedTime != null && savedTime > 0 && savedTime < (mediaService.getDuration() - 1000)) {
                    mediaService.seekTo(savedTime);
                }
            }

        }
    }

    private Integer getPlayerProgress (Playable currentPlayable){
        if (currentPlayable instanceof PodcastEpisode || currentPlayable instanceof PodcastProgress) {
            // Reading the progress also runs openRadioImage, so podcast layouts switch to the
            // progress bar or spacer state before the seek.
            openRadioImage(currentPlayable != null && (currentPlayable.getPlayerTypeFlags() & 1) == 1);
            DaoSession session = MyApplication.getInstance().getDaoSession();
            PodcastProgress podcastProgress;
            if (currentPlayable instanceof PodcastEpisode) {
                // Both types are looked up by their mId. The stored time is returned as an int, or
                // null when no row exists.
                podcastProgress = PodcastProgress.get(session, ((PodcastEpisode) currentPlayable).mId);
            } else {
                podcastProgress = PodcastProgress.get(session, ((PodcastProgress) currentPlayable).mId);
            }
            if (podcastProgress != null) {
                Long currentTime = podcastProgress.getmCurrentTime();
                Log.d("PREFERENCETIMEGET", Long.toString(currentTime));
                return currentTime.intValue();
            }
        }
        return null;
    }

    private void savePlayerProgress() {
        MediaService mediaService = MediaService.sService;
        if (mediaService != null) {
            Playable currentPlayable = mediaService.getCurrentPlayable();
            // Writes a row only when the position is more than 1000 ms past the stored one, or no
            // row exists, so ticks every 100 ms produce roughly one write per second of playback
            // and earlier positions are not stored. For example, stored 30000 and current 30800 is
            // skipped, while 31500 is written.
            PodcastProgress podcastProgress = new PodcastProgress();

            if (currentPlayable instanceof PodcastEpisode) {
                // The file name is the episode id plus the media URL's text from the last dot. For
                // example, id 42 and a URL ending in "ep.mp3" give "42.mp3".
                String fileExtension =((PodcastEpisode) currentPlayable).mMediaUrl.substring(((PodcastEpisode) currentPlayable).mMediaUrl.lastIndexOf("."));
                String fileName = ((PodcastEpisode) currentPlayable).mId + fileExtension;

                DaoSession session = MyApplication.getInstance().getDaoSession();
                PodcastProgress savedpodcast = PodcastProgress.get(session, ((PodcastEpisode) currentPlayable).mId);

                if(savedpodcast != null){
                    if(!(Long.valueOf(savedpodcast.getmCurrentTime()) >= mediaService.getCurrentPosition()-1000)){
                        PodcastProgress.insertOrReplace(session, new PodcastProgress(((PodcastEpisode) currentPlayable).mId, ((PodcastEpisode) currentPlayable).mRanking, currentPlayable.getTitle(getContext()).toString(), ((PodcastEpisode) currentPlayable).mPublishDate, mediaService.getCurrentPosition(), mediaService.getDuration(), currentPlayable.getObjectId(), fileName));
                    }
                    else{
                        return;
                    }
                }
                else{
                    PodcastProgress.insertOrReplace(session, new PodcastProgress(((PodcastEpisode) currentPlayable).mId, ((PodcastEpisode) currentPlayable).mRanking, currentPlayable.getTitle(getContext()).toString(), ((PodcastEpisode) currentPlayable).mPublishDate, mediaService.getCurrentPosition(), mediaService.getDuration(), currentPlayable.getObjectId(), fileName));
                }
                Log.d("PREFERENCETIMESAVED" + Long.toString(((PodcastEpisode) currentPlayable).mId), String.valueOf(mediaService.getCurrentPosition()));
                // Broadcasts the progress event only after an actual write; skipped ticks return
                // earlier without it.
                updatePlayerProgressEvent();
            }
            else if (currentPlayable instanceof PodcastProgress){
                DaoSession session = MyApplication.getInstance().getDaoSession();
                PodcastProgress savedpodcast = PodcastProgress.get(session, ((PodcastProgress)currentPlayable).mId);

                if(savedpodcast != null){
                    if(!(Long.valueOf(savedpodcast.getmCurrentTime()) >= mediaService.getCurrentPosition()-1000)){
                        // Progress rows re-save their own rank, image id and file name, so only
                        // the position and duration change on each write.
                        PodcastProgress.insertOrReplace(session, new PodcastProgress(((PodcastProgress) currentPlayable).mId, ((PodcastProgress) currentPlayable).mRank, currentPlayable.getTitle(getContext()).toString(), ((PodcastProgress) currentPlayable).mPublishDate, mediaService.getCurrentPosition(), mediaService.getDuration(), ((PodcastProgress) currentPlayable).mImageId, ((PodcastProgress) currentPlayable).mFileName));
                    }
                    else{
                        return;
                    }
                }
                else{
                    PodcastProgress.insertOrReplace(session, new PodcastProgress(((PodcastProgress) currentPlayable).mId, ((PodcastProgress) currentPlayable).mRank, currentPlayable.getTitle(getContext()).toString(), ((PodcastProgress) currentPlayable).mPublishDate, mediaService.getCurrentPosition(), mediaService.getDuration(), ((PodcastProgress) currentPlayable).mImageId, ((PodcastProgress) currentPlayable).mFileName));
                }
                Log.d("PREFERENCETIMESAVED" + Long.toString(((PodcastProgress) currentPlayable).mId), String.valueOf(mediaService.getCurrentPosition()));
                updatePlayerProgressEvent();

            }
        }
    }

    /**
     * Unless the user is dragging, the elapsed time comes from the service. The label and bar move
     * only when the position is strictly between 0 and the duration, and the podcast position is
     * saved on every tick.
     */
    private void refresh() {
        MediaService mediaService = MediaService.sService;
        if (mediaService != null) {
            // Update current progress
            if (!mTouchingProgressSeekbar) {
                mElapsed = mediaService.getCurrentPosition();
            }
            if (mElapsed > 0 && mElapsed < mDuration) {
                String ellapsedString = Utils.makeTimeString(getActivity(), mElapsed / 1000);
                mTvEllapsed.setText(ellapsedString);
                mSbProgress.setProgress(mElapsed);
            }

            savePlayerProgress();
        }
    }

    private void queueNextRefresh(long delay) {
        MediaService mediaService = MediaService.sService;
        // Ticks are queued only while the service reports player state 2. In any other state the
        // loop ends until updatePlayerProgress restarts it. Removing earlier messages keeps at
        // most one tick pending.
        if (mediaService != null && mediaService.getPlayerState() == 2) {
            final Message msg = mProgressHandler.obtainMessage(REFRESH_MESSAGE);
            mProgressHandler.removeMessages(REFRESH_MESSAGE);
            mProgressHandler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Static, holding only a weak reference, so queued refresh messages do not keep a discarded
     * fragment reachable; a tick whose fragment has been collected does nothing.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<SlidingPlayerFragment> mSlidingPlayerFragment;
        ProgressHandler(SlidingPlayerFragment slidingPlayerFragment) {
            this.mSlidingPlayerFragment = new WeakReference<SlidingPlayerFragment> (slidingPlayerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MESSAGE:
                    if (mSlidingPlayerFragment.get() != null) {
                        // Each tick refreshes and then re-queues itself, so the loop continues
                        // until queueNextRefresh declines or updatePlayerProgress removes the
                        // pending message.
                        mSlidingPlayerFragment.get().refresh();
                        mSlidingPlayerFragment.get().queueNextRefresh(REFRESH_DELAY);
                    }
                    break;
            }
        }
    }

    // endregion


    // region Misc. methods
    public class NavigationRestTask extends AsyncTask<String, Void, List<?>> {

        /**
         * Fragment that receives the result in onPostExecute; the one-argument constructor leaves
         * it null.
         */
        SlidingPlayerFragment caller;
        private Context mContext;
        private String mCall;
        private Playable mCurrentPlayable;
        private DaoSession mSession;

        /**
         * Leaves mCall null, so doInBackground's first equals call throws inside the try and the
         * task yields null.
         */
        public NavigationRestTask(Context context) {
            mContext = context;
        }

        public NavigationRestTask(SlidingPlayerFragment frag, Context context, String call, Playable currentPlayable) {
            this.caller = frag;
            mContext = context;
            mCall = call;
            mCurrentPlayable = currentPlayable;
        }

        /**
         * The session is required by the podcast progress branches, which resolve the parent
         * podcast through Podcast.get.
         */
        public NavigationRestTask(SlidingPlayerFragment frag, Context context, String call, Playable currentPlayable, DaoSession newSession) {
            this.caller = frag;
            mContext = context;
            mCall = call;
            mCurrentPlayable = currentPlayable;
            mSession = newSession;
        }

        @Override
        protected List<?> doInBackground(String... params) {
            List<?> result = null;

            List<NavigationEntityItem> items = new ArrayList<>();

            try {
                if (mCall.equals("getRadioPodcasts")) {
                    result = API.getRadioPodcasts(mCurrentPlayable.getObjectId(), AppSettingsManager.getInstance().getAppCodename());
                }else if (mCall.equals("getSongHistory")){
                    result = API.getSongHistory(mCurrentPlayable.getObjectId(), getContext());
                } else if (mCall.equals("getCharts")) {
                    result = API.getCharts(Preferences.getDefaultCountryCode(), "most-played-on-radio");
                } else if (mCall.equals("getRelatedPodcasts")) {
                    result = new ArrayList<>();
                    if (mCurrentPlayable instanceof PodcastProgress){
                        PodcastProgress episode = ((PodcastProgress)mCurrentPlayable);
                        result = API.getRelatedPodcasts(Podcast.get(mSession, episode.getmImageId()).getId());
                    }
                    else if (mCurrentPlayable instanceof PodcastEpisode) {
                        result = API.getRelatedPodcasts(((PodcastEpisode) mCurrentPlayable).getPodcast().getId());
                    }
                } else if (mCall.equals("getRelatedPodcastsEpisodes")) {
                    result = new ArrayList<>();
                    Podcast newPodcast = null;
                    if (mCurrentPlayable instanceof PodcastProgress) {
                        PodcastProgress episode = ((PodcastProgress) mCurrentPlayable);
                        newPodcast = Podcast.get(mSession, episode.getmImageId());
                    }
                    else if (mCurrentPlayable instanceof PodcastEpisode){
                        newPodcast = ((PodcastEpisode) mCurrentPlayable).getPodcast();
                    }
                    // Fetches 10 episodes of the podcast resolved from either playable type.
                    result = API.getPodcastEpisodes(newPodcast, 10);
                } else if (mCall.equals("getRelatedPlaylist")) {
                    NavigationEntity relatedEntity = new MusicTopsEntity(MusicTopsEntity.Type.TodayGenre);
                    // The related playlist is the music tops entity of type TodayGenre, loaded
                    // with no filter argument.
                    result = relatedEntity.getEntityItems(getContext(), null);
                } else {
                    result = items;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<?> result) {
            // Runs on the main thread and drops the result when the fragment is no longer added,
            // so no detached views are touched.
            if (isAdded()) {
                caller.onTaskCompleted(result);
            }
        }
    }

    /**
     * Holds a private copy of the items it was built with. realPosition is the index last tapped,
     * recorded by the view holder and read by the group 3 context menu handler.
     */
    public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionsAdapter.SuggestionsViewHolder> {
        private int realPosition;
        private final List<NavigationEntityItem> mItems = new ArrayList<>();

        public SuggestionsAdapter(List<NavigationEntityItem> objects) {
            if (objects != null) {
                mItems.addAll(objects);
            }
        }

        public int getRealPosition(){
            return  realPosition;
        }

        public void setPosition(int position){this.realPosition=position;}

        @Override
        public long getItemId(int position) {
            return mItems.get(getRealPosition()).getObjectId();
        }

        @Override
        public SuggestionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, whatever the view type.
            int resId = R.layout.row_tops_item;
            View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            return new SuggestionsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SuggestionsViewHolder holder, int position) {
            if (mItems!=null && mItems.size() != -1) {
                NavigationEntityItem currentPodcast = mItems.get(position);

                // An image string that resolves to a resource in the app package is loaded as that
                // resource, and anything else is loaded as a URL. Both fit and centre inside the
                // icon with the station placeholder, and an empty or null string sets the
                // placeholder directly.
                String imageUrl = currentPodcast.getImageURL(true);
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    // getIdentifier returns 0 when no resource matches, which sends the load down
                    // the URL branch.
                    int resourceId = getContext().getResources().getIdentifier(imageUrl, null, getContext().getPackageName());
                    Drawable placeholderDrawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations);
                    if (resourceId != 0) {
                        Picasso.get()
                                .load(resourceId)
                                .fit()
                                .centerInside()
                                .tag(getContext())
                                .placeholder(placeholderDrawable)
                                .error(placeholderDrawable)
                                .into(holder.mIvIcon);
                    } else {
                        Picasso.get()
                                .load(imageUrl)
                                .fit()
                                .centerInside()
                                .tag(getContext())
                                .placeholder(placeholderDrawable)
                                .error(placeholderDrawable)
                                .into(holder.mIvIcon);
                    }
                } else {
                    holder.mIvIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
                }

                holder.mTvTitle.setText(currentPodcast.getTitle(SlidingPlayerFragment.this.getContext()));
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public NavigationEntityItem getItem(int position) {
            // Returns null for positions at or past the item count instead of throwing.
            return position < mItems.size() ? mItems.get(position) : null;
        }

        class SuggestionsViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
            TextView mTvTitle;
            ImageView mIvIcon;
            ImageButton mIvRigthIcon;

            SuggestionsViewHolder(View itemView) {
                super(itemView);
                // Views and listeners are wired only when the row has no favorite_item_1 view. The
                // item view's context menu listener is the hosting activity.
                if (itemView.findViewById(R.id.favorite_item_1)==null){
                    mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                    mIvRigthIcon = (ImageButton) itemView.findViewById(R.id.ib_right_icon);
                    mIvRigthIcon.setOnClickListener(this);
                    itemView.setTag(false);

                    mTvTitle.setOnClickListener(this);
                    mIvRigthIcon.setOnClickListener(this);
                    itemView.setOnCreateContextMenuListener(getActivity());
                    itemView.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // Converts the row's layout position in the sectioned list to an index into mItems
                // and records it for the context menu. Taps whose index is -1 or out of range are
                // ignored.
                int position = mSectionedAdapter.sectionedPositionToPosition(getLayoutPosition()) ;
                setPosition(position);
                int id = v.getId();
                NavigationEntityItem item;

                if (position != -1 && position < mItems.size()) {
                    item = mItems.get(position);
                } else {
                    return;
                }

                if (item instanceof Podcast) {
                    // A download counter other than -1 or 0 shows the dismiss-downloads dialog
                    // instead of navigating. Otherwise the right icon opens the context menu and
                    // other taps open the episode screen for that podcast.
                    if (NavigationRVFragmentAdapter.DownloadRequestsCounter != -1 && NavigationRVFragmentAdapter.DownloadRequestsCounter != 0) {
                        MyApplication.getInstance().showDismissDownloadsDialog(getActivity());
                    } else {
                        MyApplication.getInstance().dismissDismissDownloadsDialog();

                        if (id == R.id.ib_right_icon) {
                            v.showContextMenu();
                        }else {
                            PodcastEpisodeEntity entity = new PodcastEpisodeEntity();
                            entity.setFilters (null , item);
                            NavigationManager.showScreen(getActivity(), entity, R.id.container, true);
                            AdManager.getInstance().showInterstitialForZapping();
                        }
                    }
                } else if (item instanceof Radio || item instanceof PodcastEpisode || item instanceof Music && MediaService.sService != null) {
                    if (id == R.id.ib_right_icon) {
                        v.showContextMenu();
                    }else{
                        AdManager.getInstance().showInterstitialForZapping();
                        if (item instanceof Radio) {
                            // Radios are opened with a "RADIODETAIL:" source that includes the
                            // object id, while other playables use "LIST". An interstitial is
                            // requested before either call.
                            MediaService.sService.open((Radio) item, "RADIODETAIL:" + item.getObjectId());
                        } else {
                            MediaService.sService.open((Playable) item, "LIST");
                        }
                    }
                }else if(item instanceof SongHistory && MediaService.sService != null){
                    if (id == R.id.ib_right_icon) {
                        v.showContextMenu();
                    }else{
                        AdManager.getInstance().showInterstitialForZapping();
                        MediaService.sService.open((SongHistory) item, "LIST");
                    }
                }
            }
        }
    }

    private void scheduleChangeNativeAdsVisibility(final boolean coverVisible, long delayMs) {

        // Free apps only. Each call cancels whatever is pending and posts one runnable that calls
        // this method again with the flag flipped and an 8 second delay. For example, starting
        // with true, the flag becomes false after the first delay and true again 8 seconds later.
        // The loop itself changes no view.
        if (AppSettingsManager.getInstance().isFree()) {

            // Remove any previous messages
            mAdsAnimationHandler.removeCallbacksAndMessages(null);

            // Reschedule with the toggled state
            mAdsAnimationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleChangeNativeAdsVisibility(!coverVisible, NATIVE_TRANSITION_MS);
                }
            }, delayMs);

        }
    }

    /**
     * Over 500 ms, true turns both the artwork and the station image 180 degrees around Y and
     * fades them out, and false turns both back to 0 and full opacity.
     */
    private void setNativeAdVisibilityState(boolean showNativeAd) {

        // Start spinning cover image view
        mIvArtwork.animate()
                .rotationY(showNativeAd ? 180f : 0f)
                .alpha(showNativeAd ? 0f : 1f)
                .setDuration(500)
                .start();

        mIvStation.animate()
                .rotationY(!showNativeAd ? 0f : 180f)
                .alpha(!showNativeAd ? 1f : 0f)
                .setDuration(500)
                .start();
    }

    /**
     * Only cancels pending callbacks on the ads handler, which ends the toggle loop.
     */
    private void removeAndDestroyNativeAd() {
        // Remove any previous handler message
        mAdsAnimationHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels the pending toggle, then for free apps starts a new loop whose first flip comes
     * after 8 seconds, so each player event restarts the timer.
     */
    private void showCoverAndReloadNativeAd() {

        // Stop any pending toggle
        removeAndDestroyNativeAd();

        // If we have ads, start the toggle loop again
        if (AppSettingsManager.getInstance().isFree()) {
            scheduleChangeNativeAdsVisibility(true, NATIVE_TRANSITION_MS);
        }
    }

    /**
     * A string that names an app resource is loaded from a file named after it with .png in the
     * images folder of external files, if that file exists, and from the bundled resource
     * otherwise. Any other string is loaded as a URL. The blur is sized to the blurred
     * background's current dimensions, and a null or empty string leaves the view unchanged unless
     * placeholders are requested.
     */
    private void refreshImage(Context context, String imageUrl, ImageView view, boolean usePlaceholder, boolean blur) {
        Drawable placeholderDrawable = AppCompatDrawableManager.get().getDrawable(context, R.drawable.mytuner_vec_placeholder_stations);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            int resourceId = getContext().getResources().getIdentifier(imageUrl, null, getContext().getPackageName());
            RequestCreator request;
            if (resourceId != 0) {
                String mImageName = imageUrl + ".png";
                File f = new File(context.getExternalFilesDir("") + "/images/" + mImageName);
                if (f.exists()) {
                    request = Picasso.get()
                            .load(f);
                } else {
                    request = Picasso.get()
                            .load(resourceId);
                }
            } else {
                request = Picasso.get()
                        .load(imageUrl);
            }

            if (usePlaceholder) {
                request.error(placeholderDrawable);
                request.placeholder(placeholderDrawable);
            }

            if (blur) {
                request.transform(new BlurTransformation(mIvBlurredBg.getWidth(), mIvBlurredBg.getHeight(),10));
            }

            request.into(view);
        } else if (usePlaceholder) {
            view.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
        }
    }

    /**
     * Same source selection as the five-argument version, with fit().centerInside() applied before
     * placeholder and blur when fit is true.
     */
    private void refreshImage(Context context, String imageUrl, ImageView view, boolean usePlaceholder, boolean blur, boolean fit) {
        Drawable placeholderDrawable = AppCompatDrawableManager.get().getDrawable(context, R.drawable.mytuner_vec_placeholder_stations);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            int resourceId = getContext().getResources().getIdentifier(imageUrl, null, getContext().getPackageName());
            RequestCreator request;
            if (resourceId != 0) {
                String mImageName = imageUrl + ".png";
                File f = new File(context.getExternalFilesDir("") + "/images/" + mImageName);
                if (f.exists()) {
                    request = Picasso.get()
                            .load(f);
                } else {
                    request = Picasso.get()
                            .load(resourceId);
                }
            } else {
                request = Picasso.get()
                        .load(imageUrl) ;
            }

            if (fit) {
                request.fit().centerInside();
            }

            if (usePlaceholder) {
                request.error(placeholderDrawable);
                request.placeholder(placeholderDrawable);
            }

            if (blur) {
                request.transform(new BlurTransformation(mIvBlurredBg.getWidth(), mIvBlurredBg.getHeight(),10));
            }

            request.into(view);
        } else if (usePlaceholder) {
            view.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
        }
    }

    /**
     * Called when the panel is fully closed; stops the toggle loop, which onStartOpening restarts
     * when the panel begins to open.
     */
    public void onFullyClosed() {
        // Stop any pending native ad toggle
        removeAndDestroyNativeAd();
    }

    public void onStartOpening() {
        showCoverAndReloadNativeAd();
    }

    /**
     * Only writes a debug log entry.
     */
    public void onPanelClick() {
        Log.d("ola","clickei no ecra");
    }

    public void updatePlayerProgressEvent() {
        // Sent after every saved podcast position. This fragment's own receiver is not registered
        // for this action.
        EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.PODCAST_PROGRESS");
    }

    // endregion
}
