/*
 * Hosts the search screen: a SearchView whose text, after a 500 ms pause, drives a SearchEntity
 * shown by a NavigationSearchListFragment, above a bottom tab bar and a sliding suggestions panel.
 * Typing updates the entity's search string and schedules a reload of the fragment on
 * mSearchHandler, replacing any reload still pending. Selecting another listed tab, or pressing
 * back with an empty fragment back stack, builds a root navigation entity, passes it to
 * BottomBarMainActivity as the EXTRA_MAIN_NAVIGATION_ENTITY extra and finishes this activity. Back
 * with entries on the stack pops them instead, and for any count other than two also restores the
 * search title and search view.
 */
package com.garlano.ituner.application.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.NavigationListener;
import com.garlano.ituner.application.fragments.SearchListener;
import com.garlano.ituner.application.fragments.navigation.NavigationSearchListFragment;
import com.garlano.ituner.application.fragments.navigation.PreferencesFragment;
import com.garlano.ituner.billing.BillingManager;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.BundledMusicEntity;
import com.garlano.ituner.navigation.entities.FavoriteTabsEntity;
import com.garlano.ituner.navigation.entities.MusicTopsEntity;
import com.garlano.ituner.navigation.entities.MusicTopsMenuEntity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEntity;
import com.garlano.ituner.navigation.entities.PodcastGenreEntity;
import com.garlano.ituner.navigation.entities.RadioEntity;
import com.garlano.ituner.navigation.entities.RadiosMenuEntity;
import com.garlano.ituner.navigation.entities.SearchEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.utils.EngagementMessages;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PreSearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener, NavigationListener,
        SearchListener,
        PreferencesFragment.OnFragmentInteractionListener,
        OnTabReselectListener,
        OnTabSelectListener {
    public Toolbar toolbar;
    private SearchEntity mEntity;
    private NavigationSearchListFragment mFragment;
    private View mBackground;
    private SearchView mSearchView;
    private BottomBar mBottomBar;

    /**
     * Latest text from the search view; starts empty and is overwritten on every change, including
     * an empty one.
     */
    private String mSearchString = "";
    public ContextMenuRecyclerView mLlRelatedItemsContainer;
    /**
     * Created with the activity on the main thread, so queued reloads run there; in this class it
     * serves only to debounce search reloads.
     */
    private final Handler mSearchHandler = new Handler();
    /**
     * Submitting only drops keyboard focus; returning false leaves the default submit action to
     * the SearchView.
     */
    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String s) {
            if (mSearchView != null) {
                mSearchView.clearFocus();
            }

            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            mSearchString = newText;
            // Empty text changes nothing here: the entity keeps its previous string, and a reload
            // already queued still runs.
            if (mEntity != null && mFragment != null && !mSearchString.isEmpty()) {
                mEntity.setSearchString(mSearchString);

                // Cancelling pending callbacks before posting debounces typing: typing "a" then
                // "b" within 500 ms queues a reload for "a", cancels it on "b", and only the
                // reload scheduled after "ab" runs.
                mSearchHandler.removeCallbacksAndMessages(null);
                mSearchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.forceReload();
                        mFragment.cleardata();
                    }
                }, 500);
            }

            return false;
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pre);

        // Tablets and TV devices may rotate freely; every other device is locked to portrait,
        // value 1.
        if(MyApplication.getInstance().isTablet() || MyApplication.getInstance().isTV()) {
            setRequestedOrientation(10); // full sensor
        } else {
            setRequestedOrientation(1);
        }

        // The search view is part of the layout here, so it exists from onCreate on and takes
        // focus at once.
        mSearchView = (SearchView) findViewById(R.id.sv_search);
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(mOnQueryTextListener);
            mSearchView.requestFocus();
        }


        // BOTTOMBAR
        mBottomBar = (BottomBar) findViewById(R.id.cr_bottombar);
        // Music-app builds get a different tab set; the search tab is then marked as the default
        // in either set.
        if (AppSettingsManager.getInstance().isMusicApp()) {
            mBottomBar.setItems(R.xml.bottombar_tabs_musicapp);
        } else  {
            mBottomBar.setItems(R.xml.bottombar_tabs);
        }
        mBottomBar.setDefaultTab(R.id.tab_search);


        mBackground = findViewById(R.id.search_background);

        mBottomBar.setOnTabSelectListener(this, false);


        // The entity is handed to NavigationManager to build the list fragment, and the same
        // instance is later updated by the query listener, so both share one search state.
        mEntity = new SearchEntity();
        mFragment = (NavigationSearchListFragment) NavigationManager.showFragment(this, mEntity, R.id.container, false);
        mEntity.setSearchString(mSearchString);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Any failure while installing the toolbar as action bar or setting its title is
        // swallowed, leaving the activity without that title.
        try {
            setSupportActionBar(toolbar);
            setupActionBar(mEntity.getTitle(this));
        } catch (Throwable e) {

        }

        // SUGGESTIONS LAYOUT
        SlidingUpPanelLayout mSlidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The suggestions list becomes the panel's scrollable view only when both views exist in
        // the layout; the panel is handed to the base class either way, even if null.
        mLlRelatedItemsContainer = (ContextMenuRecyclerView) findViewById(R.id.rv_suggestion_items);
        if (mLlRelatedItemsContainer != null && mSlidingPanel != null) {
            mSlidingPanel.setScrollableView(mLlRelatedItemsContainer);
        }
        setSlidingUpPanel(mSlidingPanel);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back is resolved from the fragment back stack count read before anything is popped: zero
        // returns to BottomBarMainActivity with a fresh SearchEntity, two pops everything, and any
        // other count pops everything, restores the search title, shows the search view and
        // selects the tab at position 4.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        // An open sliding panel is closed but the back press is not consumed; the back stack
        // handling below still runs.
        if(! isPanelClosed()){
            closePanel();
        }

        if (count == 0) {
            NavigationEntity<NavigationEntityItem> entity = new SearchEntity();
            Intent intent = new Intent(this, BottomBarMainActivity.class);
            intent.putExtra("EXTRA_MAIN_NAVIGATION_ENTITY", entity);
            startActivity(intent);
            // Finishing after the launch keeps this activity from remaining beneath the main
            // activity.
            finish();
        } else if (count == 2) {
            clearBackstack();
        } else {
            clearBackstack();
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_SEARCH));
            onRemoveSearch(false);
            if (mBottomBar != null) {
                mBottomBar.selectTabAtPosition(4, false);
            }
        }
    }

    @Override
    protected void onPause(){
        super.onPause();

        if (mSearchView != null) {
            mSearchView.clearFocus();
        }

        if (mEntity != null) {
            mEntity.close();
        }
    }

    @Override
    public void onBackClicked(Fragment fragment) {
        // Pops one fragment immediately, so the stack change is applied before this method
        // returns.
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onCloseClicked(Fragment fragment) {}

    @Override
    public void onScroll(Fragment fragment) {}

    @Override
    public void onItemClicked(Fragment fragment, NavigationEntityItem object) {}


    /**
     * Hides the action bar's own title and icon and writes the title into the custom toolbar_title
     * view instead; a null title is shown as an empty string and a missing view is skipped.
     */
    public void setupActionBar(String titleR) {
        ActionBar bar = getSupportActionBar();

        if (bar != null) {
            bar.setDisplayShowTitleEnabled(false);
            bar.setTitle("");
            bar.setIcon(null);
        }

        TextView textView = ((TextView) this.getWindow().findViewById(R.id.toolbar_title));

        if (textView != null) {
            String newTitle = titleR == null ? "" : titleR;
            textView.setText(newTitle);
        }
    }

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
    public void onTabReSelected(int tabId) {

    }

    @Override
    public void onTabSelected(int tabId) {
        // Every tab first reports and empties the fragment back stack; ids not matched below, such
        // as tab_search, stop there and the activity stays.
        reportScreen(tabId);
        clearBackstack();

        if(tabId == R.id.tab_home){

            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_HOME));
            // The numbers passed on are option codes of showMainActivtyforOption: home 0, stations
            // 7, podcasts 2, tops 3, offline songs 6.
            showMainActivtyforOption(0, false);

        }else if(tabId == R.id.tab_stations){
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_STATIONS));
            showMainActivtyforOption(7, false);

        } else if(tabId == R.id.tab_podcasts){
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_PODCASTS));
            showMainActivtyforOption(2, false);

        } else if(tabId == R.id.tab_tops){
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_TOPS));
            showMainActivtyforOption(3, false);

        } else if(tabId == R.id.tab_offline_songs) {
            setupActionBar(getString(R.string.TRANS_DRAWER_ROW_OFFLINE_SONGS));
            showMainActivtyforOption(6, false);
        }
    }


    /**
     * Builds the root entity for an option and restarts BottomBarMainActivity with it. Options 0,
     * 1, 2, 3, 6 and 7 create an entity. Any other value leaves it null, so nothing is launched
     * and this activity stays. addTobackstack is not read.
     */
    private void showMainActivtyforOption(int nav, boolean addTobackstack) {
        reportScreen(nav);
        NavigationEntity entity = null;

        // The default country is read once and applied as a filter to the entities that accept
        // one; options 1 and 6 are created without filters.
        Country mCountry = Preferences.getDefaultCountry();

        switch (nav) {
            case 0:
                entity = FavoriteTabsEntity.Factory.createTabsFromConfig(this);
                entity.setFilters(null, mCountry);
                break;
            case 1:
                entity = new RadioEntity();
                break;
            case 2:
                entity = new PodcastGenreEntity();
                // The podcast genre list gets a PodcastEntity as its next level.
                entity.setNextEntity(new PodcastEntity());
                entity.setFilters(null, mCountry);
                break;
            case 3:
                // Tops follow the app type: music apps open today's genre tops directly, others a
                // tops menu.
                if (AppSettingsManager.getInstance().isMusicApp()) {
                    entity = new MusicTopsEntity(MusicTopsEntity.Type.TodayGenre);
                    entity.setFilters(null, mCountry);
                } else{
                    entity = new MusicTopsMenuEntity();
                    entity.setFilters(null, mCountry);
                }
                break;
            case 6:
                entity = new BundledMusicEntity();
                break;
            case 7:
                entity = new RadiosMenuEntity();
                entity.setFilters(null, mCountry);
                break;
            default:
                break;
        }

        if (entity != null) {
            Intent intent = new Intent(this, BottomBarMainActivity.class);
            intent.putExtra("EXTRA_MAIN_NAVIGATION_ENTITY", entity);
            startActivity(intent);
            finish();
        }
    }



    public interface AdapterCallback {
        void onMethodCallback(int position);
    }

    /**
     * Maps option codes 1 to 7 to analytics screen names, with 1 and 7 both reported as RADIOS; 0
     * and any other value report nothing, so option 0 sends no screen view.
     */
    private void reportScreen(int nav) {
        switch (nav) {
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
            default:
                break;
        }
    }



    /**
     * Pops with popBackStackImmediate once for each entry counted at the start.
     */
    private void clearBackstack() {
        for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onRemoveSearch(boolean visible) {
        if (mSearchView != null) {
            mSearchView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFragmentInteraction(String title) {
        // Titles coming from the preferences fragment are shown through the same custom toolbar
        // title.
        setupActionBar(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BillingManager.getInstance().handleBillingActivityResult(requestCode, resultCode, data);
        EngagementMessages.onMessageResult(requestCode, resultCode, data);
    }
}
