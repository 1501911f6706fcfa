/*
 * Runs a standalone search screen whose SearchView lives in the options menu, so it is created
 * only in onCreateOptionsMenu and stays null until then. Each non-empty query change sets the
 * SearchEntity's string and queues a debounced fragment reload on mSearchHandler, while the result
 * container and a background view swap visibility as the text turns empty or non-empty. Tapping
 * the background, pressing back or picking a Radio item finishes the activity.
 */
package com.garlano.ituner.application.activities;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garlano.ituner.application.fragments.NavigationListener;
import com.garlano.ituner.application.fragments.navigation.NavigationSearchListFragment;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.SearchEntity;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Radio;

public class SearchActivity extends UpNavigationCompatActivity implements NavigationListener {

    private SearchEntity mEntity;
    private NavigationSearchListFragment mFragment;
    private View mBackground;
    private SearchView mSearchView;

    private String mSearchString = "";
    private final Handler mSearchHandler = new Handler();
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
            // Empty text keeps the previous search string and any pending reload; only non-empty
            // text cancels and reschedules.
            if(mEntity != null && mFragment != null && !mSearchString.isEmpty()){
                mEntity.setSearchString(mSearchString);

                // Each change restarts the 500 ms wait, so a burst of keystrokes produces a single
                // reload for the last text.
                mSearchHandler.removeCallbacksAndMessages(null);
                mSearchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.forceReload();
                        mFragment.cleardata();
                    }
                }, 500);
            }

            // Show results while typing, the background when the query is empty
            View container = findViewById(R.id.container);
            // This runs for empty text as well, so clearing the query hides the results and shows
            // the background again; mBackground is set in onCreate, before the menu and its
            // listener exist.
            if (!newText.equals("")) {
                container.setVisibility(View.VISIBLE);
                mBackground.setVisibility(View.INVISIBLE);
            } else {
                container.setVisibility(View.INVISIBLE);
                mBackground.setVisibility(View.VISIBLE);
            }

            return false;
        }
    };
    /**
     * Only clicks on the background view finish; this listener is registered on no other view in
     * this class.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mBackground) {
                finish();
            }
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is blanked so the search view in the toolbar stands in for it.
            actionBar.setTitle("");
        }

        mBackground = findViewById(R.id.search_background);
        mBackground.setOnClickListener(mOnClickListener);

        mEntity = new SearchEntity();
        mFragment = (NavigationSearchListFragment) NavigationManager.showFragment(this, mEntity, R.id.container, false);
        mEntity.setSearchString(mSearchString);
    }

    @Override
    public void onBackPressed() {
        // Back always leaves the activity rather than popping fragments.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem menuSearch = menu.findItem(R.id.action_search);

        mSearchView = (SearchView) menuSearch.getActionView();
        if (mSearchView != null) {
            // Expanded by default so the field is open and focused as soon as the menu appears.
            mSearchView.setIconifiedByDefault(false);
            mSearchView.setOnQueryTextListener(mOnQueryTextListener);

            String hint = getResources().getString(R.string.TRANS_SEARCH_HINT);

            mSearchView.setQueryHint(hint);
            mSearchView.requestFocus();
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onPause(){
        super.onPause();

        // The entity is closed on every pause; the null checks cover a pause before the menu has
        // created the search view.
        if (mSearchView != null)
            mSearchView.clearFocus();

        if (mEntity != null)
            mEntity.close();
    }

    @Override
    public void onBackClicked(Fragment fragment) {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onCloseClicked(Fragment fragment) {

    }

    @Override
    public void onScroll(Fragment fragment) {

    }

    @Override
    public void onItemClicked(Fragment fragment, NavigationEntityItem object) {
        // Any item click closes the entity; only a Radio also ends the search screen.
        mEntity.close();

        if (object instanceof Radio) {
            finish();
        }
    }
}
