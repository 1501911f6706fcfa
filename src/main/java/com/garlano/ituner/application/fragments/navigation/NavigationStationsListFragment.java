/*
 * Shows the items of one NavigationEntity in a ListView, with an optional filter row as the list
 * header and a horizontal RecyclerView set up beside it. onCreateView builds the views and the
 * adapter and starts a loader whose results arrive in onLoadFinished. That method either fills the
 * adapter, applying the current filter text, or switches to a no-results view through
 * setListShown. A tapped row runs a menu item, plays a Playable, opens a podcast's episodes, or
 * moves on to the entity's next entity. A broadcast receiver, live between onStart and onStop,
 * reloads the list on country or location changes and redraws it on play-state changes.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationAsyncTaskLoader;
import com.garlano.ituner.navigation.NavigationListFragmentAdapter;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.MenuEntityItem;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NavigationStationsListFragment extends Fragment implements TextWatcher,
        AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener, LoaderManager.LoaderCallbacks<List<NavigationEntityItem>>{
    /**
     * Key under which newInstance stores the entity and onCreate reads it back.
     */
    static final String ARGS_ENTITY = "ARGS_ENTITY";
    protected NavigationListFragmentAdapter mAdapter;
    /**
     * Set when the loader delivers null and cleared on a reload or a successful load;
     * getNoResultsString uses it to pick the network error text.
     */
    private boolean mNetworkError;

    /**
     * Declared as View, but every use here casts it to ListView, so the list_view id in the layout
     * must be a ListView.
     */
    private View mList;
    private QuickSandTextView mNoResults;
    private EditText mEtSearch;
    private ImageButton mBtnClear;
    private ProgressBar mProgress;

    /**
     * Decides whether a filter row is added, which item layout the adapter uses, whether a retry
     * is offered and which screen a tap opens.
     */
    private NavigationEntity<?> mEntity;
    /**
     * Set by onCreateLoader and by initLoader; forceReload does nothing but clear the error flag
     * while it is null.
     */
    private NavigationAsyncTaskLoader mLoader;
    private static final int LOADER_ID = 2;

    /**
     * An empty string means no filter is active; the text survives recreation through
     * onSaveInstanceState and onCreate.
     */
    private String mFilterString = "";
    private ImageButton mTopsMore;
    private RecyclerView mRvTopStations;
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;

            if (action == null)
                return;

            switch(action) {
                case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                case "com.garlano.mytuner.location.LOCATION_UPDATED":
                    forceReload();
                    break;
                // Falls into default, which only breaks, so only the redraw happens.
                case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                default:
                    break;
            }
        }
    };


    /**
     * The header takes list position 0 and shifts every data row down by one, which onItemClick
     * corrects with position - 1.
     */
    private void addFilterRow(LayoutInflater inflater) {
        View filterRow = inflater.inflate(R.layout.row_filter, (ViewGroup) mList, false);
        mEtSearch = filterRow.findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(this);
        mBtnClear = filterRow.findViewById(R.id.bt_search_clear);
        mBtnClear.setOnClickListener(this);

        // The text listener is already attached, so setText runs afterTextChanged with the
        // restored text; that call skips filtering while the adapter is still null.
        if (!mFilterString.equals("")) {
            mEtSearch.setText(mFilterString);
            mBtnClear.setVisibility(View.VISIBLE);
        }
        ((ListView) mList).addHeaderView(filterRow);
    }

    public static NavigationStationsListFragment newInstance(NavigationEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        NavigationStationsListFragment fragment = new NavigationStationsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With restart false, initLoader reuses an existing loader for LOADER_ID and its cached data.
     * With restart true, the old results are dropped and onCreateLoader builds a new loader, which
     * also updates mLoader. Nothing happens before the fragment is added or without an entity.
     */
    private void startLoader(boolean restart) {
        if (isAdded() && mEntity != null) {
            Bundle args = new Bundle();
            if (restart)
                getLoaderManager().restartLoader(LOADER_ID, args, this);
            else
                mLoader = (NavigationAsyncTaskLoader) getLoaderManager().initLoader(LOADER_ID, args, this);
        }
    }

    /**
     * Stores the text and shows the clear button only while the text is non-empty. An empty string
     * filters with no constraint.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mFilterString = s.toString();
        if (mBtnClear != null) {
            mBtnClear.setVisibility(mFilterString.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
        if (mAdapter != null)
            filter(mFilterString);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void filter(String s) {
        if (mAdapter != null)
            mAdapter.getFilter().filter(s);
    }

    /**
     * Shows the progress bar and empties the adapter before the restart, so stale rows stay hidden
     * until onLoadFinished runs.
     */
    public void forceReload() {
        mNetworkError = false;
        if (mLoader != null && mAdapter != null) {
            setListShown(false);
            mAdapter.clear();
            startLoader(true);
        }
    }

    /**
     * With no network error, a PodcastEpisodeEntity gets the empty-episodes text and any other
     * entity gets the general no-results text. A null context yields an empty string.
     */
    public String getNoResultsString(Context context) {
        String text = "";

        if (context == null) return text;

        if (mNetworkError)
            text = context.getString(R.string.TRANS_NETWORK_ERROR);
        else {
            if (mEntity instanceof PodcastEpisodeEntity)
                text = context.getString(R.string.TRANS_PODCASTS_EPISODES_EMPTY);
            else
                text = context.getString(R.string.TRANS_GENERAL_NO_RESULTS);
        }
        return text;
    }

    /**
     * Clearing the text triggers afterTextChanged with "", which removes the filter. The
     * no-results view only reaches here when setListShown attached this listener, which it does
     * for refreshable entities.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_search_clear) {
            mEtSearch.setText("");
            mBtnClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_list_noresults) {
            forceReload();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the filter text saved by onSaveInstanceState before the views are built, so
        // addFilterRow can show it again.
        if (savedInstanceState != null)
            mFilterString = savedInstanceState.getString("mFilterString");

        if (this.getArguments() != null)
            mEntity = (NavigationEntity) this.getArguments().getSerializable(ARGS_ENTITY);
    }

    @Override
    public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args) {
        // Each new loader receives the current entity; the bundle passed in from startLoader is
        // empty.
        return mLoader = new NavigationAsyncTaskLoader<>(getActivity(), args, mEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setListShown(false) runs before the progress and no-results views are found, so at that
        // point only the list is hidden. mEntity must be non-null below, which holds when the
        // fragment is built with newInstance.
        View v = inflater.inflate(R.layout.fragment_stations_list, container, false);
        mList = v.findViewById(R.id.list_view);
        ((ListView) mList).setOnItemClickListener(this);
        ((ListView) mList).setOnScrollListener(this);
        setListShown(false);

        startLoader(false);

        if(mEntity.isFilterable()) {
            addFilterRow(inflater);
        }

        mProgress = v.findViewById(R.id.progress_bar);
        mNoResults = v.findViewById(R.id.tv_list_noresults);

        mTopsMore = v.findViewById(R.id.ib_tops_more);
        if (mTopsMore != null)
            mTopsMore.setOnClickListener(this);

        MyApplication.getInstance().getDaoSession();

        mRvTopStations = (RecyclerView)v.findViewById(R.id.rv_station_tops_list);
        // Lays the top-stations row out horizontally, left to right.
        mRvTopStations.setHasFixedSize(true);
        mRvTopStations.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));

        int itemLayoutId = mEntity.getItemLayoutId();



        // The adapter uses the entity's item layout. onLoadFinished checks for it being null,
        // because the loader is started above before it exists.
        mAdapter = new NavigationListFragmentAdapter(getActivity(), itemLayoutId);
        ((ListView) mList).setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {

            ListAdapter adapter = ((ListView) parent).getAdapter();

            NavigationEntityItem item = null;

            // When a filter row exists, the ListView wraps the adapter in a HeaderViewListAdapter.
            // Tapping the first data row gives position 1, which maps to adapter item 0.
            if (adapter instanceof HeaderViewListAdapter) {
                ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                if (wrappedAdapter != null) {
                    item = (NavigationEntityItem) ((NavigationListFragmentAdapter)wrappedAdapter).getItem(position - 1);
                }
            } else if (adapter instanceof NavigationListFragmentAdapter) {
                item = (NavigationEntityItem) ((NavigationListFragmentAdapter)adapter).getItem(position);
            }

            if (item != null) {
                // A menu item handles its own click. Without a next entity, a tap plays a Playable
                // or opens a Podcast's episode list. Otherwise the next entity is filtered by the
                // current entity and the item, then shown.
                NavigationEntity<? extends NavigationEntityItem> nextEntity = mEntity.getNextEntity();
                // A menu row opens its own entity (e.g. the genre's podcasts), so it is checked
                // before the next entity.
                if (item instanceof MenuEntityItem) {
                    ((MenuEntityItem) item).onClick(getActivity());
                } else if (nextEntity == null) {
                    // Playback needs a running MediaService; without one, a Playable tap does
                    // nothing. The interstitial request comes before the station opens.
                    if (item instanceof Playable && MediaService.sService != null) {
                        AdManager.getInstance().showInterstitialForZapping();
                        MediaService.sService.open((Playable)item, "LIST");
                    } else if (item instanceof Podcast) {
                        // The new episode entity gets no parent entity and the tapped podcast as
                        // its filter.
                        PodcastEpisodeEntity episodes = new PodcastEpisodeEntity();
                        episodes.setFilters(null, item);
                        NavigationManager.showScreen(getActivity(), episodes, R.id.container, true);
                    }
                }
                else {
                    Log.d("HOME_TAB", nextEntity.getTitle(this.getContext()));
                    nextEntity.setFilters(mEntity, item);
                    NavigationManager.showScreen(getActivity(), nextEntity, R.id.container);
                }
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<List<NavigationEntityItem>> loader) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the location manager, which can then report a location
        // update that this fragment's receiver turns into a reload.
        MytunerLocationManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads this key back.
        if (this.mFilterString != null) {
            outState.putString("mFilterString", mFilterString);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Picasso requests tagged with this fragment's context are paused during a fling and
        // resumed when scrolling stops or follows the finger.
        Picasso picasso = Picasso.get();
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag(this.getContext());
        } else {
            picasso.pauseTag(this.getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register events receiver
        EventsHelper.registerReceiver(this.getContext(), mEventReceiver,
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED");

    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(this.getContext(), mEventReceiver);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gives the fragment an opaque white background.
        view.setBackgroundResource(android.R.color.white);
        super.onViewCreated(view, savedInstanceState);
    }


    public void setListShown(boolean shown) {
        // Hides the list and shows the progress bar, the loading state.
        setListShown(shown, false);
    }

    @Override
    public void onLoadFinished(Loader<List<NavigationEntityItem>> loader, List<NavigationEntityItem> data) {
        // Outcomes are as follows. Null data sets the network error flag. An empty list shows the
        // plain no-results text. A non-empty list replaces the adapter's contents with the current
        // filter applied.
        if (data != null && mAdapter != null && !data.isEmpty()) {
            mNetworkError = false;
            mAdapter.clear();
            mAdapter.setData(data, this.mFilterString);
            setListShown(true);
            mAdapter.notifyDataSetChanged();
        } else {
            if (data == null)
                mNetworkError = true;
            setListShown(false, true);
        }
    }

    public void setListShown(boolean shown, boolean showError) {

        // There are three states. (true, any) shows only the list. (false, false) shows only the
        // progress bar. (false, true) shows only the no-results text.
        boolean isNoResults = !shown && showError;
        boolean isProgress = !shown && !showError;

        if (mList != null)
            mList.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (mProgress != null)
            mProgress.setVisibility(isProgress ? View.VISIBLE : View.INVISIBLE);
        if (mNoResults != null) {
            mNoResults.setVisibility(isNoResults ? View.VISIBLE : View.INVISIBLE);

            if (isNoResults) {
                // A refreshable entity gets a retry line below the message and a tappable text
                // that calls forceReload through onClick. Otherwise the listener is removed, so a
                // listener from an earlier state cannot trigger a reload.
                if (mEntity != null && mEntity.isRefreshable()) {
                    String text = getNoResultsString(this.getContext())  + "\n\n" + "\u21BB" + " " +  this.getActivity().getString(R.string.TRANS_LIST_RETRY);
                    mNoResults.setText(text);
                    mNoResults.setOnClickListener(this);
                } else {
                    String text = getNoResultsString(this.getContext());
                    mNoResults.setText(text);
                    mNoResults.setOnClickListener(null);
                }
            }
        }
    }
}
