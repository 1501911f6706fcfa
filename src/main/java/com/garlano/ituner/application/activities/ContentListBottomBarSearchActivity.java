/*
 * Hosts a preferences screen: it shows a preferences navigation entity in the container, then
 * titles the toolbar from a navigation entity serialized into the launching intent. It also
 * attaches a sliding-up panel to the suggestions list. Between onStart and onStop it listens for
 * the download-complete broadcast and decrements a static download counter each time one arrives.
 * Lifecycle calls are forwarded to the ad, billing, engagement and analytics managers. The back
 * key closes the open panel before it leaves the screen, and the preferences fragment retitles the
 * toolbar through onFragmentInteraction.
 */
package com.garlano.ituner.application.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.navigation.PreferencesFragment;
import com.garlano.ituner.billing.BillingManager;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.NavigationRVFragmentAdapter;
import com.garlano.ituner.navigation.entities.FavoriteTabsEntity;
import com.garlano.ituner.navigation.entities.MusicTopsEntity;
import com.garlano.ituner.navigation.entities.MusicTopsMenuEntity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEntity;
import com.garlano.ituner.navigation.entities.PodcastGenreEntity;
import com.garlano.ituner.navigation.entities.PreferencesEntity;
import com.garlano.ituner.navigation.entities.RadioEntity;
import com.garlano.ituner.navigation.entities.RadiosMenuEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.utils.EngagementMessages;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;

/**
 * Implements the fragment listener so the hosted preferences fragment can change the toolbar
 * title; the two bottom-bar tab callbacks are implemented with empty bodies.
 */
public class ContentListBottomBarSearchActivity extends BaseActivity implements PreferencesFragment.OnFragmentInteractionListener, OnTabReselectListener, OnTabSelectListener {

    public static final String MODE_1 = "PodcastEntity";
    public static final String MODE_2 = "RadioEntity";
    public static final String MODE_3 = "Fancy Mode 3";
    /**
     * Intent key whose value getNavigationEntity reads as a Serializable and casts to
     * NavigationEntity.
     */
    public static final String EXTRA_NAVIGATION_ENTITY = "ContentListBottomBarActivity.EXTRA_NAVIGATION_ENTITY";
    public static final String EXTRA_NAVIGATION_ALARM_ITEM = "ContentListBottomBarActivity.EXTRA_NAVIGATION_ALARM_ITEM";

    /**
     * Public so other code can reach the suggestions list; it stays null if the layout has no view
     * with that id.
     */
    public  ContextMenuRecyclerView mLlRelatedItemsContainer;

    private NavigationEntity navigationEntity;
    private BottomBar mBottomBar;

    /**
     * Registered in onStart and unregistered in onStop, and unregistered again in onDestroy, so it
     * only receives broadcasts while the activity is started.
     */
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an intent without an action is ignored rather than dereferenced.
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                switch (action) {
                    case "com.garlano.mytuner.events.DOWNLOAD_COMPLETE":
                        // A static counter shared through NavigationRVFragmentAdapter, lowered by
                        // one for each completed download received here.
                        NavigationRVFragmentAdapter.DownloadRequestsCounter--;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The first back press only closes an open panel; the screen is left only once the panel
        // is already closed.
        if (!isPanelClosed()) {
            closePanel();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list_preferences);
        // The activity is registered with the ad manager here, and the matching onStart, onStop
        // and onDestroy calls follow below.
        AdManager.getInstance().onCreate(this, 0);

        // Tablets and TV follow the sensor in every orientation; all other devices are locked to
        // portrait.
        if( MyApplication.getInstance().isTablet() || MyApplication.getInstance().isTV() ) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }else{
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The preferences entity is shown in the container before the toolbar is set up, so the
        // fragment exists even if the toolbar setup throws.
        NavigationEntity<NavigationEntityItem> mEntity =new PreferencesEntity();
       NavigationManager.showFragment(this, mEntity, R.id.container, false, true, -1);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        try {

            setSupportActionBar(toolbar);

           navigationEntity = getNavigationEntity();
           // Any throw from these calls is swallowed, so the sliding panel setup below still runs.
           setupActionBar(navigationEntity != null ? navigationEntity.getTitle(this) : null);
        } catch (Throwable ignored) {
        }
        // The panel is told which view scrolls only when both views exist; it is handed to the
        // base class whether or not the lookup found it.
        final SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mLlRelatedItemsContainer = findViewById(R.id.rv_suggestion_items);
        if(mLlRelatedItemsContainer!=null && slidingPanel!=null){
            slidingPanel.setScrollableView(mLlRelatedItemsContainer);
        }
        setSlidingUpPanel(slidingPanel);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is offered to both billing and engagement messages, so either can
        // handle its own request codes.
        BillingManager.getInstance().handleBillingActivityResult(requestCode, resultCode, data);
        EngagementMessages.onMessageResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
        // The second unregistration covers an activity destroyed without the usual onStop call.
        EventsHelper.unregisterReceiver(this, mEventReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.getInstance().onStart(this, 0);
        EventsHelper.registerReceiver(this, mEventReceiver, "com.garlano.mytuner.events.DOWNLOAD_COMPLETE");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard of the focused view so it does not stay open once the activity
        // is paused; nothing is done when no view has focus.
        if (getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().onStop();
        EventsHelper.unregisterReceiver(this, mEventReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button dismisses the downloads dialog and goes straight to the default back
        // handling, so it skips the panel check in onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            MyApplication.getInstance().dismissDismissDownloadsDialog();
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private NavigationEntity getNavigationEntity() {
        // Returns null when there is no intent or no extra; an extra of another type makes the
        // cast throw, which the try in onCreate absorbs.
        Serializable entity = getIntent() != null ? getIntent().getSerializableExtra(EXTRA_NAVIGATION_ENTITY) : null;
        return (NavigationEntity) entity;
    }


    /**
     * The built-in title and icon are cleared, and the text is shown in the custom toolbar_title
     * view, with null shown as an empty string.
     */
    public void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle("");
            actionBar.setIcon(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        TextView actionBarTitleView = (TextView) ContentListBottomBarSearchActivity.this.getWindow().findViewById(R.id.toolbar_title);
        if (actionBarTitleView != null) {
            actionBarTitleView.setText(title == null ? "" : title);
        }
    }

    @Override
    public void onTabReSelected(int tabResourceId) {

    }

    @Override
    public void onTabSelected(int tabResourceId) {

    }

    /**
     * Maps a menu position to a root entity, starts BottomBarMainActivity with it and finishes
     * this screen. For example, position 2 builds a podcast genre entity, chains a podcast entity
     * after it, filters by the default country and launches. Positions 4, 5 and 6 build no entity,
     * so only the analytics report happens and the screen stays.
     */
    private void showMainActivtyforOption(int position, boolean showFull) {
        reportScreen(position);

        // Create entity
        NavigationEntity entity = null;
        // The stored default country is read once and applied as the filter to each entity that
        // sets filters.
        Country selectedCountry = Preferences.getDefaultCountry();
        switch (position) {
            case 0:

                entity = FavoriteTabsEntity.Factory.createTabsFromConfig(this);
                entity.setFilters(null, selectedCountry);
                break;
            case 1:
                entity = new RadioEntity();
                break;
            case 2:
                entity = new PodcastGenreEntity();
                entity.setNextEntity(new PodcastEntity());
                entity.setFilters(null, selectedCountry);
                break;
            case 3:
                // Music apps go straight to today's genre tops, while other apps get the tops
                // menu.
                if (AppSettingsManager.getInstance().isMusicApp()) {
                    entity = new MusicTopsEntity(MusicTopsEntity.Type.TodayGenre);
                    entity.setFilters(null, selectedCountry);
                } else {
                    entity = new MusicTopsMenuEntity();
                    entity.setFilters(null, selectedCountry);
                }
                break;
            case 7:
                entity = new RadiosMenuEntity();
                entity.setFilters(null, selectedCountry);
                break;
        }

        // Show as main
        if (entity != null) {

            Intent intent = new Intent(this, BottomBarMainActivity.class);
            intent.putExtra("EXTRA_MAIN_NAVIGATION_ENTITY", entity);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Position 0 reports no screen, and positions 1 and 7 both report RADIOS.
     */
    private void reportScreen(int id) {

        switch (id) {
            case 0:
                break;
            case 1:
                AnalyticsManager.getInstance().reportScreenView("RADIOS");
                break;
            case 2:
                AnalyticsManager.getInstance().reportScreenView("PODCASTS");
                break;
            case 3:
                AnalyticsManager.getInstance().reportScreenView("TOPS");
                break;
            case 4:
                AnalyticsManager.getInstance().reportScreenView("FAVORITES");
                break;
            case 5:
                AnalyticsManager.getInstance().reportScreenView("PREFERENCES");
                break;
            case 6:
                AnalyticsManager.getInstance().reportScreenView("APP_SONGS");
                break;
            case 7:
                AnalyticsManager.getInstance().reportScreenView("RADIOS");
                break;
        }
    }

    private void clearBackstack() {
        // Each pop is immediate, so the entry count in the loop condition is read again after
        // every removal.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are also passed to analytics after the default handling.
        AnalyticsManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onFragmentInteraction(String title) {
        setupActionBar(title);
    }
}
