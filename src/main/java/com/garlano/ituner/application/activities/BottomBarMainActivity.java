/*
 * Hosts the main screen: a bottom bar of tabs whose selection is turned into a navigation entity
 * and shown in the container view through NavigationManager, next to a sliding player panel fed by
 * a bound media service. onCreate picks the tab set and orientation, binds the service and shows
 * any entity passed in the launch intent. onResume reads that same intent extra again, selects a
 * matching tab and removes the extra for the matched types. onStart and onStop pair up billing,
 * analytics, ads and broadcast receivers, and an event receiver reacts to location, rater, badge,
 * engagement and preferences broadcasts. Back presses close the panel first, then move to tab
 * position 0 before the activity leaves.
 */
package com.garlano.ituner.application.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.NavigationListener;
import com.garlano.ituner.application.fragments.navigation.PreferencesFragment;
import com.garlano.ituner.billing.BillingManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.BundledMusicEntity;
import com.garlano.ituner.navigation.entities.DownloadPodcastEntity;
import com.garlano.ituner.navigation.entities.FavoriteTabsEntity;
import com.garlano.ituner.navigation.entities.FavoritesMenuEntity;
import com.garlano.ituner.navigation.entities.MusicTopsEntity;
import com.garlano.ituner.navigation.entities.MusicTopsMenuEntity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEntity;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.navigation.entities.PodcastGenreEntity;
import com.garlano.ituner.navigation.entities.PreferencesEntity;
import com.garlano.ituner.navigation.entities.RadioEntity;
import com.garlano.ituner.navigation.entities.RadiosMenuEntity;
import com.garlano.ituner.navigation.entities.SearchEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.ituner.utils.EngagementMessages;
import com.garlano.ituner.utils.MySpinUtils;
import com.garlano.ituner.utils.Utils;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;

/**
 * It is responsible for handle the application's main activity.
 */
public class BottomBarMainActivity extends BaseActivity implements ServiceConnection,
        ViewPager.OnPageChangeListener, NavigationListener,
        PreferencesFragment.OnFragmentInteractionListener, MySpinServerSDK.ConnectionStateListener,
        OnTabReselectListener, OnTabSelectListener {

    /**
     * Entity read from the EXTRA_MAIN_NAVIGATION_ENTITY intent extra. It is reloaded in onCreate
     * and onResume and is null when the intent carries none.
     */
    private NavigationEntity navigationEntity;
    private int mPosition;
    private static final String SELECTED_ITEM_POSITION = "ItemPosition";

    /**
     * Token returned by Utils.bindToService for the media service connection; it is handed back to
     * Utils.unbindFromService in onDestroy.
     */
    private Utils.ServiceToken mServiceToken;

    /**
     * Set by onboarding behaviour 0 so that the next LOCATION_UPDATED broadcast recalculates the
     * default country once; the event receiver clears it before recalculating.
     */
    private boolean mShouldRecalcCountry;

    public BroadcastReceiver changeactivityReceiver;
    public ContextMenuRecyclerView mLlRelatedItemsContainer;
    private BottomBar mBottomBar;

    /**
     * Rebuilds the home configuration when the device locale changes. It is registered for
     * ACTION_LOCALE_CHANGED in onStart and onResume and unregistered in onStop.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            AppSettingsManager.getInstance().initHomeConfiguration(getApplicationContext());
        }
    };

    /**
     * Reacts to connectivity changes. On connect it dismisses the no-network dialog and may show a
     * snackbar; on disconnect it shows the no-network dialog over this activity.
     */
    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Utils.isNetworkConnected(context)) {

                MyApplication.getInstance().dismissNoNetworkDialog();

                String toastMessage = Utils.getNetworkChangedMessage(context);
                // The preference defaults to true, so the first non-null change message is shown
                // and the flag is then stored as false. Later reconnects just dismiss the dialog.
                boolean firstnetworkmessage = Preferences.getBooleanSetting(R.string.pref_key_is_first_network_message,
                        true);
                if (toastMessage!= null && firstnetworkmessage) {
                    Utils.showSnackbar(BottomBarMainActivity.this, toastMessage);
                    Preferences.setBooleanSetting(R.string.pref_key_is_first_network_message, false);
                }

            } else {

                MyApplication.getInstance().showNoNetworkDialog(BottomBarMainActivity.this);
            }
        }
    };

    /**
     * Override {@link com.garlano.ituner.application.activities.BaseActivity#onCreate(Bundle)}
     * @param savedInstanceState The bundle of the saved instance of this activity.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, because the bottom bar,
        // toolbar, panel and list lookups all read from it.
        setContentView(R.layout.activity_bottom_bar);

        // When AppSettingsManager's flavour flag is set and the device runs API 23 or later, where
        // PowerManager.isIgnoringBatteryOptimizations exists, a dialog asks for the battery
        // exemption if the app does not already have it.
        if (AppSettingsManager.getInstance().isHuaweiFreeRadio() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            boolean isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName);
            if (!isIgnoringBatteryOptimizations) {
                MyApplication.getInstance().showHuaweiBackgroundSettingDialog(this, this);
            }
        }

        // Set up the initial badges and register the mySPIN application.
        BadgesHelpers.setupInitialBadges(MyApplication.getInstance().getDaoSession());
        MySpinUtils.registerApplication(getApplication());

        // Tablets and TVs rotate freely, phones are locked to portrait
        if (MyApplication.getInstance().isTablet() || MyApplication.getInstance().isTV()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Set up the BottomBar tabs depending on the app flavour.
        mBottomBar = (BottomBar) findViewById(R.id.cr_bottombar);
        if (AppSettingsManager.getInstance().isMusicApp()) {
            mBottomBar.setItems(R.xml.bottombar_tabs_musicapp);
        } else {
            mBottomBar.setItems(R.xml.bottombar_tabs);
        }

        // The true argument asks BottomBar to call onTabSelected straight away for the initially
        // selected tab, so the first tab's fragment is shown from this call.
        mBottomBar.setOnTabSelectListener(this, true);
        mBottomBar.setOnTabReselectListener(this);

        // Load the entity if it was launched from specific places.
        navigationEntity = getNavigationEntity();

        if (navigationEntity != null) {
            Log.d("Entity", getIntent().getSerializableExtra("EXTRA_MAIN_NAVIGATION_ENTITY").toString());
            // Shows the entity in the container with false for addToBackStack. The extra stays in
            // the intent here, and onResume removes it later if its type matches a tab.
            NavigationManager.showFragment(this, navigationEntity, R.id.container, false, true, -1);
        }

        // Bind to the Media Service and check the state of sliding panel
        if (mServiceToken != null) {
            // Drops any token left from an earlier bind before binding again; on a fresh instance
            // the field is still null and this step is skipped.
            Utils.unbindFromService(mServiceToken);
        }
        // This activity is the ServiceConnection, so onServiceConnected later enables or disables
        // the sliding panel once the service is bound.
        mServiceToken = Utils.bindToService(this, this);

        // AdManager is driven through the lifecycle: onCreate here, onStart and onStop below, and
        // onDestroy at teardown.
        AdManager.getInstance().onCreate(this, 0);

        // Toolbar for the activity
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title hides the toolbar's own text. Titles are written into the separate
        // toolbar_title view by setupActionBar instead.
        toolbar.setTitle("");

        // Any Throwable from setSupportActionBar is swallowed so startup continues. setupActionBar
        // checks for a null action bar before using it.
        try {
            setSupportActionBar(toolbar);
        }catch (Throwable ignored){}

        // The sliding up panel that is responsible for showing the current playable information.
        SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mLlRelatedItemsContainer = (ContextMenuRecyclerView) findViewById(R.id.rv_suggestion_items);
        // Both lookups are null-checked before the list is set as the panel's scrollable view,
        // which lets the panel coordinate its drag with the list's scrolling.
        if (mLlRelatedItemsContainer != null && slidingPanel != null) {
            slidingPanel.setScrollableView(mLlRelatedItemsContainer);
        }

        // Hands the panel to the inherited setter. The panel methods called in onBackPressed and
        // onServiceConnected are inherited as well.
        setSlidingUpPanel(slidingPanel);

        EventsHelper.registerNetworkConnectivityListener(this, mNetworkStateReceiver);

        // Shows the engagement message chosen for the current session count inside the engagement
        // container, tinted with the app's second colour.
        EngagementMessages.showMessageForSession(this, findViewById(R.id.engagement_container), AnalyticsManager.getInstance().getSessionsCount(),
                ContextCompat.getColor(this, R.color.mytuner_second_color), -1, -1);

        // The static service reference is null-checked first. When it is set and idle, meaning
        // neither playing nor loading, the last radio is opened at startup.
        MediaService service = MediaService.sService;
        if (service != null && !service.isPlaying() && !service.isLoading()) {
            service.openLastRadioInitial(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Generally we press back button to leave the current activity, in this app
        // we have tabbed fragments inside a specific activity, therefore we want
        // to override this behaviour.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // The order of checks matters. An open player panel is closed and nothing else happens;
        // the back stack and tab logic run only once the panel is closed.
        if (!isPanelClosed()) {
            closePanel();
        } else {
            // For example, with 3 back stack entries on the stations tab, one entry is popped and
            // position 0 is selected without animation. With 1 entry on tab_home, the activity
            // finishes.
            if (count > 1) {
                if (mBottomBar.getCurrentTabId() != R.id.tab_home) {
                    getSupportFragmentManager().popBackStack();
                    setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
                    mBottomBar.selectTabAtPosition(0, false);
                } else {
                    setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
                    super.onBackPressed();
                }
            } else {
                if (mBottomBar.getCurrentTabId() != R.id.tab_home){
                    setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
                    mBottomBar.selectTabAtPosition(0, false);
                } else {
                    finish();
                }

            }
            // A PREFERENCES_LEAVE broadcast is sent on every back press that gets past the panel
            // check, including the case that finishes the activity.
            EventsHelper.sendEvent(this, "com.garlano.mytuner.events.PREFERENCES_LEAVE");
            reportScreen(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All permission results are forwarded to MytunerLocationManager with the request codes
        // unfiltered.
        MytunerLocationManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds using the token from onCreate, then stops the billing and ad singletons and
        // removes the network receiver.
        Utils.unbindFromService(mServiceToken);
        BillingManager.getInstance().onStop();
        AdManager.getInstance().onDestroy();

        EventsHelper.unregisterNetworkConnectivityListener(this, mNetworkStateReceiver);
    }

    /**
     * Called by the preferences fragment to set the action bar title.
     *
     * @param title The title string that represents the title of the fragment.
     */
    @Override
    public void onFragmentInteraction(String title) {
        setupActionBar(title);
    }

    /**
     * Override {@link com.garlano.ituner.application.activities.BaseActivity#onStart()}
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Billing, the update service, analytics and ads start here. Analytics and ads are stopped
        // in onStop, and billing is stopped in onDestroy.
        BillingManager.getInstance().onStart(this);
        MyApplication.getInstance().startUpdateService();
        AnalyticsManager.getInstance().onMainActivityStart(this);
        AdManager.getInstance().onStart(this, R.id.banner_container);

        // A launch carrying an intent_radio_id other than -1 counts as coming from a link and
        // skips onboarding. For example, id 42 gives true, while a missing extra reads as -1 and
        // gives false.
        final boolean cameFromLink = (getIntent() != null ? getIntent().getLongExtra("intent_radio_id", -1L) : -1L) != -1L;
        String reportedDefaultCountry = null;

        // Registers the event receiver for five custom actions. It is unregistered in onStop.
        EventsHelper.registerReceiver(this, mEventReceiver,
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                "com.garlano.mytuner.events.SHOW_RATER",
                "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED",
                "com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY",
                "com.garlano.mytuner.events.START_PREFERENCES_BOTTOM_BAR_ACTIVITY");

        // Locale changes make myReceiver rebuild the home configuration.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(myReceiver, filter);

        // do the onboarding A/B experiment here (related to country selection)
        boolean finishedOnboarding = Preferences.getBooleanSetting(R.string.pref_key_finished_onboarding, false);
        // Onboarding runs when the session count is at most 1, the launch did not come from a
        // link, and the finished flag is not yet set. The flag is stored whatever the behaviour
        // value, so onboarding runs at most once.
        int onboardingBehavior = Utils.getOnboardingBehavior();

        if (!cameFromLink && !finishedOnboarding && AnalyticsManager.getInstance().getSessionsCount() <= 1) {
            // Behaviour 0 requests a location update and arms mShouldRecalcCountry. Behaviour 2
            // shows the countries dialog and also requests a location. Any other value does
            // nothing, and because reportedDefaultCountry stays null, nothing is reported.
            switch (onboardingBehavior) {
                case 0:
                    MytunerLocationManager.triggerLocationUpdate(this);
                    reportedDefaultCountry = "NONE";
                    mShouldRecalcCountry = true;
                    break;
                case 2:
                    Utils.showCountriesDialog(this, true);
                    MytunerLocationManager.triggerLocationUpdate(this);
                    reportedDefaultCountry = "COUNTRY_LIST";
                    break;
            }

            Preferences.setBooleanSetting(R.string.pref_key_finished_onboarding, true);
            if (reportedDefaultCountry != null) {
                // The chosen variant label is sent both as an analytics event and as a Firebase
                // user property under the same key.
                AnalyticsManager.getInstance().reportEvent("AndroidOnboardingTest", reportedDefaultCountry, "", 0L);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.setUserProperty("AndroidOnboardingTest", reportedDefaultCountry);
            }
        }
    }

    /**
     * Override {@link com.garlano.ituner.application.activities.BaseActivity#onStop()}
     */
    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onMainActivityStop(this);
        AdManager.getInstance().onStop();

        // Removes the receivers registered in onStart and onResume. The locale receiver is removed
        // through the platform method because it was registered directly.
        EventsHelper.unregisterReceiver(this, mEventReceiver);
        EventsHelper.unregisterReceiver(this, mNetworkStateReceiver);
        unregisterReceiver(myReceiver);
    }

    /**
     * Blanks the action bar's built-in title and icon and writes the title into the custom
     * toolbar_title view instead. A null title shows as empty text, and a missing action bar or
     * view is tolerated.
     */
    public void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle("");
            actionBar.setIcon(null);

        }

        TextView actionBarTitleView = (TextView) (getWindow().findViewById(R.id.toolbar_title));
        if (actionBarTitleView != null) {
            actionBarTitleView.setText(title != null ? title : "");
        }

    }

    /**
     * Override {@link com.garlano.ituner.application.activities.BaseActivity#onResume()}
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onMainActivityResume(this);

        // mySPIN connection callbacks are received only while the activity is resumed, because
        // onPause removes the listener.
        MySpinUtils.registerConnectionStateListener(this);
        EventsHelper.registerNetworkConnectivityListener(this, mNetworkStateReceiver);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(myReceiver, filter);

        // Select the tab that matches the entity passed in the intent.
        navigationEntity = getNavigationEntity();

        if (navigationEntity != null) {
            Log.d("Entity", getIntent().getSerializableExtra("EXTRA_MAIN_NAVIGATION_ENTITY").toString());

            // The SearchEntity check stands outside the else-if chain below, so it is tested on
            // its own before the chain runs.
            if (navigationEntity instanceof SearchEntity){
                getIntent().removeExtra("EXTRA_MAIN_NAVIGATION_ENTITY");
                mBottomBar.selectTabAtPosition(0, false);
            }

            // Each matched type removes the extra so that a later onResume does not select the tab
            // again. It then selects a position: radios menu 1, podcast entities 2, music tops
            // menu 3, favourite tabs 0. Unmatched types keep the extra in the intent.
            if (navigationEntity instanceof RadiosMenuEntity) {
                getIntent().removeExtra("EXTRA_MAIN_NAVIGATION_ENTITY");
                mBottomBar.selectTabAtPosition(1, false);

            } else if (navigationEntity instanceof DownloadPodcastEntity || navigationEntity instanceof PodcastEpisodeEntity || navigationEntity instanceof PodcastGenreEntity) {
                getIntent().removeExtra("EXTRA_MAIN_NAVIGATION_ENTITY");
                mBottomBar.selectTabAtPosition(2, false);

            } else if (navigationEntity instanceof MusicTopsMenuEntity) {
                mBottomBar.selectTabAtPosition(3, false);
                getIntent().removeExtra("EXTRA_MAIN_NAVIGATION_ENTITY");

            } else if (navigationEntity instanceof FavoriteTabsEntity) {
                getIntent().removeExtra("EXTRA_MAIN_NAVIGATION_ENTITY");
                mBottomBar.selectTabAtPosition(0, false);
            }

        }


    }

    /**
     * Override {@link com.garlano.ituner.application.activities.BaseActivity#onPause()}
     */
    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.getInstance().onMainActivityPause(this);
        MySpinUtils.unregisterConnectionStateListener(this);
    }

    /**
     * Override {@link com.garlano.ituner.application.activities.BaseActivity#onConfigurationChanged(Configuration)}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to analytics; nothing in the activity is rebuilt
        // here.
        AnalyticsManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Override {@link BaseActivity#onActivityResult(int, int, Intent)}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed, unfiltered, to both the billing handler and the
        // engagement message handler.
        BillingManager.getInstance().handleBillingActivityResult(requestCode, resultCode, data);
        EngagementMessages.onMessageResult(requestCode, resultCode, data);
    }

    /**
     * Opens the car activity when a mySPIN connection is established on the pro app.
     *
     * @param connected indicates if there is or it's not a connection.
     */
    @Override
    public void onConnectionStateChanged(boolean connected) {
        // On a connection in the pro flavour, CarActivity starts in a new, cleared task and this
        // activity finishes. Disconnects and other flavours are ignored.
        if (connected && AppSettingsManager.getInstance().isRadioPro()) {
            Intent intent = new Intent(this, CarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reports the screen view for the given option.
     *
     * @param option it is the index of the current option selected.
     */
    private void reportScreen(int option) {
        // Maps the option indexes used by showFragmentForOption to screen names. Options 1 and 7
        // both report RADIOS, while 0, 8, 9 and any other value report nothing.
        switch (option) {

            case 1: // radios
                AnalyticsManager.getInstance().reportScreenView("RADIOS");
                break;
            case 2: // podcasts
                AnalyticsManager.getInstance().reportScreenView("PODCASTS");
                break;
            case 3: // tops
                AnalyticsManager.getInstance().reportScreenView("TOPS");
                break;
            case 4: // seccion favoritos
                AnalyticsManager.getInstance().reportScreenView("FAVORITES");
                break;
            case 5: // preferencias
                AnalyticsManager.getInstance().reportScreenView("PREFERENCES");
                break;
            case 6: // Descargados
                AnalyticsManager.getInstance().reportScreenView("APP_SONGS");
                break;
            case 7: // Stations
                AnalyticsManager.getInstance().reportScreenView("RADIOS");
                break;
            default:
                // nothing to implement here
                break;
        }
    }

    /**
     * The page-change callbacks are left empty; tab changes arrive through the BottomBar listener
     * instead.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // Once bound, the sliding panel is enabled only when the service has a current playable,
        // and a broadcast asks listeners to refresh the related items.
        setSlidingUpPanelEnabled((MediaService.sService != null && MediaService.sService.getCurrentPlayable() != null));
        EventsHelper.sendEvent(this, "com.garlano.mytuner.events.EVENT_PLAYER_UPDATE_RELATED");
    }

    /**
     * Nothing is reset on disconnect, so the panel keeps whatever enabled state it last had.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onBackClicked(Fragment fragment) {
        // Pops the top fragment synchronously, so the back stack is already updated when this call
        // returns.
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onCloseClicked(Fragment fragment) {
        // Closing from a fragment is not a supported path in this activity; the call throws.
        throw new RuntimeException("Should never be called!");
    }

    @Override
    public void onScroll(Fragment fragment) {

    }

    @Override
    public void onItemClicked(Fragment fragment, NavigationEntityItem object) {

    }

    @Override
    public void onTabSelected(int tabId) {

        reportScreen(tabId);

        // Home clears the back stack and shows the home tabs with true for addToBackStack. The
        // other fragment tabs pass false.
        if (tabId == R.id.tab_home) {
            clearBackstack();
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
            showFragmentForOption(0, true);

        } else if (tabId == R.id.tab_stations) {
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_STATIONS));
            showFragmentForOption(7, false);

        } else if (tabId == R.id.tab_podcasts) {

            // Podcasts shows the online genre list when connected. When offline with downloads, it
            // falls back to downloaded podcasts (option 9). Otherwise it changes neither the title
            // nor the content.
            if (Utils.isNetworkConnected(this)) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_PODCASTS));
                showFragmentForOption(2, false);
            } else if (Utils.hasDownloadedPodcasts(this)) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_PODCASTS));
                showFragmentForOption(9, false);
            }

        } else if (tabId == R.id.tab_tops) {
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_TOPS));
            showFragmentForOption(3, false);

        } else if (tabId == R.id.tab_search) {
            // Search opens PreSearchActivity instead of a fragment, so the title and the container
            // are left as they were.
            Intent intent = new Intent(this, PreSearchActivity.class);
            startActivity(intent);

        } else if (tabId == R.id.tab_offline_songs) {
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_OFFLINE_SONGS));
            showFragmentForOption(6, false);
        }
    }

    @Override
    public void onTabReSelected(int tabId) {

    }


    /**
     * Queues one pop per loop pass. popBackStack is asynchronous, so the count read in the
     * condition does not drop during the loop, and one pop is queued for each entry.
     */
    private void clearBackstack() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++)
            getSupportFragmentManager().popBackStack();
    }

    /**
     * Shows the fragment for the given option.
     *
     * @param option it is the index of the current option selected.
     */
    private void showFragmentForOption(int option, boolean addToBackStack) {
        reportScreen(option);

        // The default country is read once and set as the filter on the home, podcasts, tops and
        // stations entities; the other entities get no filters.
        Country selectedCountry = Preferences.getDefaultCountry();
        NavigationEntity entity = null;

        // For example, option 2 builds a PodcastGenreEntity chained to a PodcastEntity as its next
        // entity, with the selected country as a filter.
        switch (option) {
            case 0: // home
                entity = FavoriteTabsEntity.Factory.createTabsFromConfig(this);
                entity.setFilters(null, selectedCountry);
                break;
            case 1: // todas las radios
                entity = new RadioEntity();
                break;
            case 2: // todos los podcasts
                entity = new PodcastGenreEntity();
                entity.setNextEntity(new PodcastEntity());
                entity.setFilters(null, selectedCountry);
                break;
            case 3: // tops
                // Tops depends on the flavour: the music app opens today's genre tops directly,
                // and other flavours open the tops menu.
                if (AppSettingsManager.getInstance().isMusicApp()) {
                    entity = new MusicTopsEntity(MusicTopsEntity.Type.TodayGenre);
                    entity.setFilters(null, selectedCountry);
                } else {
                    entity = new MusicTopsMenuEntity();
                    entity.setFilters(null, selectedCountry);
                }
                break;
            case 4: // seccion favoritos
                entity = new FavoritesMenuEntity();
                break;
            case 5: // preferencias
                entity = new PreferencesEntity();
                break;
            case 6: // Download
                entity = new BundledMusicEntity();
                break;
            case 7: // Stations
                entity = new RadiosMenuEntity();
                entity.setFilters(null, selectedCountry);
                break;
            case 8: // Search
                entity = new SearchEntity();
                break;
            case 9: // Downloaded Podcasts
                entity = new DownloadPodcastEntity();
                break;
            // Unknown options leave entity null, so the check below skips showing any fragment.
            default:
                entity = null;
                break;
        }
        if (entity != null)
            NavigationManager.showFragment(this, entity, R.id.container, addToBackStack, true);
    }

    /**
     * Reads the navigation entity passed in the intent.
     *
     * @return the entity, or null if there is none.
     */
    private NavigationEntity getNavigationEntity() {
        // Callers must put a NavigationEntity under this key. Any other Serializable type would
        // make the cast throw ClassCastException.
        Serializable entity = (getIntent() != null) ? getIntent().getSerializableExtra("EXTRA_MAIN_NAVIGATION_ENTITY") : null;
        return (NavigationEntity) entity;
    }

    private void setNavigationEntity() {
    }

    /**
     * Reads the tab index passed in the intent.
     *
     * @return the the current navigation tab index.
     */
    private Integer getNavigationTab() {
        // Returns the EXTRA_MAIN_TAB extra, which is 0 when the extra is absent, or null when
        // there is no intent.
        Integer tab = (getIntent() != null) ? getIntent().getIntExtra("EXTRA_MAIN_TAB", 0) : null;
        return tab != null ? tab : null;
    }

    /**
     * Override the intent data with a the new intent.
     *
     * @param intent Current intent of this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // this is needed to avoid getIntent methods to return the initial intent
        // in case we had deep link use
        setIntent(intent);
    }

    public void fromSearch(boolean fromSearch){
        // Makes tab_home the bar's default tab; the boolean argument is not read.
        mBottomBar.setDefaultTab(R.id.tab_home);
    }

    /**
     *  This registers the events sent by the notifications and the service to update
     *  the UI.
     */
    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent or action returns early, because switching on a null String would
            // throw NullPointerException.
            final String action = intent != null ? intent.getAction() : null;
            final Bundle extras = intent != null ? intent.getExtras() : null;

            if (action == null)
                return;

            switch (action) {

                case "com.garlano.mytuner.badge.BADGE_TASK_COMPLETED":
                    // Show badge progress completed
                    if (extras != null) {

                        // The badge code from the extras selects both the title resource and the
                        // icon resource. The snackbar's action opens BadgesActivity.
                        int badgeCode = extras.getInt("com.garlano.mytuner.badge.BADGE_TASK_COMPLETED.BADGE");
                        String badgeTitle = BottomBarMainActivity.this.getString(BadgesHelpers.getBadgeTitleRes(badgeCode));
                        String badgeMessage = getString(R.string.TRANS_BADGE_MESSAGE, badgeTitle);

                        int iconRes = BadgesHelpers.getBadgeIconRes(badgeCode);

                        Utils.showSnackbar(BottomBarMainActivity.this, badgeMessage, "See progress", iconRes, new Utils.SnackbarCallback() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                Intent intent = new Intent(BottomBarMainActivity.this, BadgesActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDismissed(Snackbar snackbar) {
                            }
                        });
                    }
                    break;
                case "com.garlano.mytuner.events.SHOW_RATER":
                    AppSettingsManager.getInstance().showRater(BottomBarMainActivity.this);
                    break;
                case "com.garlano.mytuner.location.LOCATION_UPDATED":
                    // Only the first location update after onboarding behaviour 0 recalculates the
                    // default country, because the flag is cleared before the recalculation.
                    if (mShouldRecalcCountry) {
                        mShouldRecalcCountry = false;
                        Preferences.recalcDefaultCountryCode();
                    }
                    break;
                case "com.garlano.mytuner.events.START_PREFERENCES_BOTTOM_BAR_ACTIVITY": {
                    Intent intentPreferences = new Intent(getApplicationContext(), ContentListBottomBarSearchActivity.class);
                    // Passes the bar's current tab position to the started activity as the tabID
                    // extra.
                    intentPreferences.putExtra("tabID", mBottomBar.getCurrentTabPosition());
                    startActivity(intentPreferences);
                    break;
                }
                case "com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY": {
                    // When the playable extra is missing, null is passed on to the engagement
                    // message.
                    Playable playable = (intent.getExtras() != null ? (Playable) intent.getExtras().getSerializable("com.garlano.mytuner.events.SHOW_ENGAGEMENT_MULTIPLE_PLAY_EXTRA_PLAYABLE") : null);
                    EngagementMessages.showMessageForPlay(BottomBarMainActivity.this, findViewById(R.id.engagement_container), playable, ContextCompat.getColor(BottomBarMainActivity.this, R.color.mytuner_second_color), -1, -1);
                }
                break;
            }
        }
    };
}
