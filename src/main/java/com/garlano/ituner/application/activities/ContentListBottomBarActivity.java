/*
 * Shows the content list for one navigation entity passed in the launching intent, under a toolbar
 * and a bottom tab bar, with a sliding panel for related items. onCreate reads the entity, shows
 * its fragment and picks the default tab from the entity's kind. Each tab selection maps to an
 * option number that builds a new entity, hands it to BottomBarMainActivity and finishes this
 * activity. A static download counter in NavigationRVFragmentAdapter, decremented by the broadcast
 * receiver, gates back navigation and most tab switches behind a dismiss-downloads dialog. The
 * receiver is registered in onStart and unregistered in onStop and onDestroy.
 */
package com.garlano.ituner.application.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.viewpager.widget.ViewPager;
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
import com.garlano.ituner.navigation.entities.CityEntity;
import com.garlano.ituner.navigation.entities.CountryEntity;
import com.garlano.ituner.navigation.entities.DownloadPodcastEntity;
import com.garlano.ituner.navigation.entities.FavoriteTabsEntity;
import com.garlano.ituner.navigation.entities.GenreEntity;
import com.garlano.ituner.navigation.entities.MusicTopsEntity;
import com.garlano.ituner.navigation.entities.MusicTopsMenuEntity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEntity;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.navigation.entities.PodcastGenreEntity;
import com.garlano.ituner.navigation.entities.RadioEntity;
import com.garlano.ituner.navigation.entities.RadiosMenuEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.utils.EngagementMessages;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.roughike.bottombar.TabSelectionInterceptor;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;

public class ContentListBottomBarActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
    PreferencesFragment.OnFragmentInteractionListener, OnTabReselectListener, OnTabSelectListener,
    TabSelectionInterceptor {

    /**
     * Intent extra key read by getNavigationEntity; its value must be a Serializable
     * NavigationEntity, or the cast there throws.
     */
    public static final String EXTRA_NAVIGATION_ENTITY = "ContentListBottomBarActivity.EXTRA_NAVIGATION_ENTITY";
    public static final String MODE_1 = "PodcastEntity";
    public static final String MODE_2 = "RadioEntity";
    public static final String MODE_3 = "Fancy Mode 3";

    private BottomBar mBottomBar;
    /**
     * Recycler view inside the sliding panel; onCreate makes it the panel's scrollable view when
     * both views exist.
     */
    public ContextMenuRecyclerView mLlRelatedItemsContainer;
    /**
     * Entity this activity was opened for; its class decides both the default tab and how
     * onTabSelected maps tabs to options.
     */
    private NavigationEntity navigationEntity;

    /**
     * Handles the three actions registered in onStart; any other or null action is ignored.
     */
    private android.content.BroadcastReceiver mEventReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = (intent != null) ? intent.getAction() : null;
            if (action != null) {
                switch (action) {
                    case "com.garlano.mytuner.events.DOWNLOAD_COMPLETE":
                        // A finished download lowers the shared pending-download count that
                        // onBackPressed, onOptionsItemSelected and shouldInterceptTabSelection
                        // check.
                        NavigationRVFragmentAdapter.DownloadRequestsCounter--;
                        break;
                    case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                        // Rebuilds the title so it reflects the newly chosen default country.
                        setupActionBar(navigationEntity.getTitle(getApplicationContext()));
                        break;
                    case "com.garlano.mytuner.events.START_PREFERENCES_CONTENT_BAR_ACTIVITY":
                        Intent i = new Intent(getApplicationContext(), ContentListBottomBarSearchActivity.class);
                        // Passes the current tab position so the opened activity can show the same
                        // tab.
                        i.putExtra("tabID", mBottomBar.getCurrentTabPosition());
                        startActivity(i);
                        break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // An open sliding panel is closed first, so back never leaves the screen while the panel
        // is showing.
        if (!isPanelClosed()) {
            closePanel();
        } else if (NavigationRVFragmentAdapter.DownloadRequestsCounter == -1 || NavigationRVFragmentAdapter.DownloadRequestsCounter == 0) {
            MyApplication.getInstance().dismissDismissDownloadsDialog();
            super.onBackPressed();
        } else {
            MyApplication.getInstance().showDismissDownloadsDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content_list_bottom_bar);
        // Ad lifecycle hooks are paired: onStart, onStop and onDestroy forward to the same
        // manager.
        AdManager.getInstance().onCreate(this, 0);

        // Tablets and TV follow the sensor in every orientation; other devices are locked to
        // portrait.
        if (MyApplication.getInstance().isTablet() || MyApplication.getInstance().isTV()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        navigationEntity = getNavigationEntity();
            // Without an entity there is nothing to show, so the activity finishes right away.
            if (navigationEntity != null) {
                NavigationManager.showFragment(this, navigationEntity, R.id.container, false, true, -1);

                // Attaching the layout to the toolbar object
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                // Any error while attaching the toolbar or setting the title is swallowed, so the
                // bottom bar and panel are still set up.
                try {
                    setSupportActionBar(toolbar);
                    setupActionBar(navigationEntity.getTitle(this));
                } catch (Throwable ignored) {
                }

                mBottomBar = (BottomBar) findViewById(R.id.cr_bottombar);
                // Tabs come from the XML menu, so the tab ids checked in the listeners must exist
                // in it.
                mBottomBar.setItems(R.xml.bottombar_tabs);

                // Set the default Tab

                if (navigationEntity instanceof PodcastEpisodeEntity || navigationEntity instanceof PodcastGenreEntity || navigationEntity instanceof PodcastEntity || navigationEntity instanceof DownloadPodcastEntity) {
                    // Podcast-related entities open on the podcasts tab, music tops on tops, and
                    // radio-related entities on stations; any other entity keeps the bar's own
                    // default.
                    mBottomBar.setDefaultTab(R.id.tab_podcasts);
                } else if (navigationEntity instanceof MusicTopsEntity) {
                    mBottomBar.setDefaultTab(R.id.tab_tops);
                } else if (navigationEntity instanceof RadioEntity || navigationEntity instanceof RadiosMenuEntity || navigationEntity instanceof GenreEntity || navigationEntity instanceof CountryEntity || navigationEntity instanceof CityEntity) {
                    mBottomBar.setDefaultTab(R.id.tab_stations);
                }

                mBottomBar.setOnTabSelectListener(this, true);
                mBottomBar.setOnTabReselectListener(this);
                // Registered last, so the interceptor is in place before the user can change tabs.
                mBottomBar.setTabSelectionInterceptor(this);

                // Sliding Layout for similar stations
                SlidingUpPanelLayout slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
                mLlRelatedItemsContainer = (ContextMenuRecyclerView) findViewById(R.id.rv_suggestion_items);

                if (mLlRelatedItemsContainer != null && slidingPanel != null) {
                    slidingPanel.setScrollableView(mLlRelatedItemsContainer);
                }

                // Hands the panel to the base class, which backs isPanelClosed and closePanel used
                // in onBackPressed.
                setSlidingUpPanel(slidingPanel);
            } else {
                finish();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass on the activity result to the helper for handling
        BillingManager.getInstance().handleBillingActivityResult(requestCode, resultCode, data);
        // Both handlers receive every result; each one decides from the request code whether it
        // applies.
        EngagementMessages.onMessageResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();

        // Unregister the event receiver
        EventsHelper.unregisterReceiver(this, mEventReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.getInstance().onStart(this, 0);

        // Register an event receiver
        EventsHelper.registerReceiver(this, mEventReceiver, "com.garlano.mytuner.events.DOWNLOAD_COMPLETE",
            "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED", "com.garlano.mytuner.events.START_PREFERENCES_CONTENT_BAR_ACTIVITY");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard of whichever view has focus; with no focused view nothing is
        // done.
        if(getCurrentFocus() != null) ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().onStop();

        // Unregister the event receiver
        EventsHelper.unregisterReceiver(this, mEventReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is allowed to leave only when the counter is exactly 0; otherwise
        // the dismiss-downloads dialog is shown.
        if (item.getItemId() == android.R.id.home) {
            if (NavigationRVFragmentAdapter.DownloadRequestsCounter == 0) {
                MyApplication.getInstance().dismissDismissDownloadsDialog();
                super.onBackPressed();
            } else {
                MyApplication.getInstance().showDismissDownloadsDialog(this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gets the current navigation entity to display content.
     *
     * @return Navigation entity to display content.
     */
    private NavigationEntity getNavigationEntity() {

        // A null intent or a missing extra yields null, which makes onCreate finish.
        Serializable serializable = (getIntent() != null) ? getIntent().getSerializableExtra(EXTRA_NAVIGATION_ENTITY) : null;
        return (NavigationEntity) serializable;
    }

    /**
     * Hides the built-in title and icon, shows the up arrow, and writes the title into the custom
     * toolbar_title view; a null title becomes empty text.
     */
    public void setupActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle("");
            actionBar.setIcon(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView actionBarTitleView = ((TextView) getWindow().findViewById(R.id.toolbar_title));
        if (actionBarTitleView != null)
            actionBarTitleView.setText(title == null ? "" : title);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        if (mBottomBar != null) {
            mBottomBar.post(new Runnable() {
                @Override
                public void run() {
                    mBottomBar.selectTabAtPosition(position, false);
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabReSelected(@IdRes int tabId) {
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        reportScreen(tabId);
        clearBackstack();

        // For podcast entities, home, stations and tops map to options 0, 7 and 3; search opens
        // PreSearchActivity and finishes.
        if ((navigationEntity instanceof PodcastEpisodeEntity || navigationEntity instanceof PodcastGenreEntity || navigationEntity instanceof PodcastEntity || navigationEntity instanceof DownloadPodcastEntity)) {
            if (tabId == R.id.tab_home) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
                showMainActivtyforOption(0, false);
            } else if (tabId == R.id.tab_stations) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_STATIONS));
                showMainActivtyforOption(7, false);
            } else if (tabId == R.id.tab_tops) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_TOPS));
                showMainActivtyforOption(3, false);
            } else if (tabId == R.id.tab_search) {
                Intent intent = new Intent(this, PreSearchActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (navigationEntity instanceof MusicTopsEntity) {
            if (tabId == R.id.tab_home) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
                showMainActivtyforOption(0, true);
            } else if (tabId == R.id.tab_stations) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_STATIONS));
                showMainActivtyforOption(7, true);
            } else if (tabId == R.id.tab_podcasts) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_PODCASTS));
                showMainActivtyforOption(2, true);
            } else if (tabId == R.id.tab_search) {
                Intent intent = new Intent(this, PreSearchActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (navigationEntity instanceof RadioEntity || navigationEntity instanceof RadiosMenuEntity || navigationEntity instanceof GenreEntity || navigationEntity instanceof CountryEntity || navigationEntity instanceof CityEntity) {
            if (tabId == R.id.tab_home) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
                showMainActivtyforOption(0, true);
            } else if (tabId == R.id.tab_podcasts) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_PODCASTS));
                showMainActivtyforOption(2, true);
            } else if (tabId == R.id.tab_tops) {
                setupActionBar(getString(R.string.TRANS_DRAWER_ROW_TOPS));
                showMainActivtyforOption(3, false);
            } else if (tabId == R.id.tab_search) {
                Intent intent = new Intent(this, PreSearchActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows the main activity for the selected navigation option and finishes this one.
     *
     * @param option Navigation option selected
     */
    private void showMainActivtyforOption(int option, boolean clearStack) {

        reportScreen(option);

        // Set return entity
        NavigationEntity navigationEntity = null;
        Country selectedCountry = Preferences.getDefaultCountry();

        // Set the selected navigation entity
        switch (option) {
            case 0:
                // Option 0 builds the favorite tabs from configuration; each entity with filters
                // gets the default country.
                navigationEntity = FavoriteTabsEntity.Factory.createTabsFromConfig(ContentListBottomBarActivity.this);
                navigationEntity.setFilters(null, selectedCountry);
                break;
            case 1:
                // Option 1 gets a plain radio entity with no country filter.
                navigationEntity = new RadioEntity();
                break;
            case 2:
                navigationEntity = new PodcastGenreEntity();
                // Option 2 chains podcast genres to a podcast list, so choosing a genre leads to
                // its podcasts.
                navigationEntity.setNextEntity(new PodcastEntity());
                navigationEntity.setFilters(null, selectedCountry);
                break;
            case 3:
                // Option 3 depends on the app type: music apps open today's genre tops, other apps
                // open the tops menu.
                if (AppSettingsManager.getInstance().isMusicApp()) {
                    navigationEntity = new MusicTopsEntity(MusicTopsEntity.Type.TodayGenre);
                    navigationEntity.setFilters(null, selectedCountry);
                } else {
                    navigationEntity = new MusicTopsMenuEntity();
                    navigationEntity.setFilters(null, selectedCountry);
                }
                break;
            case 7:
                navigationEntity = new RadiosMenuEntity();
                navigationEntity.setFilters(null, selectedCountry);
                break;
        }

        if (navigationEntity != null) {
            Intent returnIntent = new Intent(this, BottomBarMainActivity.class);
            // The receiving activity reads the entity under this key.
            returnIntent.putExtra("EXTRA_MAIN_NAVIGATION_ENTITY", navigationEntity);
            startActivity(returnIntent);
            finish();
        }

    }

    /**
     * Reports the selected screen given the navigation option selected.
     *
     * @param option Navigation option selected
     */
    private void reportScreen(int option) {
        // Options 1 and 7 both report RADIOS; values outside 1 to 7 report nothing.
        switch (option) {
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

    /**
     * Pops entries immediately one by one, reading the back-stack entry count again on each pass.
     */
    private void clearBackstack() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards the new configuration so analytics can record it.
        AnalyticsManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onFragmentInteraction(String string) {
        // Lets the preferences fragment set its own title in this toolbar.
        this.setupActionBar(string);
    }

    @Override
    public boolean shouldInterceptTabSelection(@IdRes int oldTabId, @IdRes int newTabId) {
        boolean result = false;
        if (newTabId == R.id.tab_home || newTabId == R.id.tab_stations || newTabId == R.id.tab_tops || newTabId == R.id.tab_search) {
            // the download check
            if (NavigationRVFragmentAdapter.DownloadRequestsCounter == 0) {
                MyApplication.getInstance().dismissDismissDownloadsDialog();
            } else {
                MyApplication.getInstance().showDismissDownloadsDialog(this);
                result = true;
            }
        } else {
            MyApplication.getInstance().dismissDismissDownloadsDialog();
        }
        return result;
    }
}
