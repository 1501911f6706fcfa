/*
 * Shows a combined search screen in which radio stations and podcasts appear in one scrolling
 * list. Two loaders on the LoaderManager fetch radio and podcast results in parallel. Each loader
 * caps its result, puts a titled separator row at the top, stores the list in a field and
 * broadcasts a search-finished event. The fragment's own receiver, registered only between onStart
 * and onStop, turns that event into allLoadersFinished, which waits for both loaders and then
 * feeds the merged list to the adapter. Typing in the filter header either restarts both loaders
 * for a SearchEntity or filters the adapter locally, and the adapter's callback opens a full
 * results screen for one media type.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.activities.AdCustomStationActivity;
import com.garlano.ituner.application.activities.OnboardingActivity;
import com.garlano.ituner.application.activities.PreSearchActivity;
import com.garlano.ituner.application.fragments.NavigationListener;
import com.garlano.ituner.application.fragments.SearchListener;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationAsyncTaskLoader;
import com.garlano.ituner.navigation.NavigationListFragmentAdapter;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.CountryEntity;
import com.garlano.ituner.navigation.entities.FavoriteEntity;
import com.garlano.ituner.navigation.entities.MenuEntityItem;
import com.garlano.ituner.navigation.entities.MusicTopsEntity;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEntity;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.navigation.entities.RadioEntity;
import com.garlano.ituner.navigation.entities.RadiosMenuEntity;
import com.garlano.ituner.navigation.entities.SearchEntity;
import com.garlano.ituner.navigation.entities.SearchResultsEntity;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.ituner.utils.BadgesHelpers;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NavigationSearchListFragment extends Fragment implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener , PreSearchActivity.AdapterCallback {

    /** The fragment argument representing the entity. */
    static final String ARGS_ENTITY = "ARGS_ENTITY";

    /**
     * Loader ids for radio (2) and podcast (3) results; they must differ so the LoaderManager
     * keeps two independent loaders that run side by side.
     */
    private static final int LOADER_ID = 2;
    private static final int LOADER_ID2 = 3;

    private ListView mList;
    private ProgressBar mProgress;
    private QuickSandTextView mNoResults;
    private Button mSearchYourStation;
    private Button mSearchYourStation2;
    private EditText mEtSearch;
    private ImageButton mBtnClear;
    /**
     * Holds whichever loader was created last, since both onCreateLoader callbacks overwrite it;
     * forceReload only checks it for null, as a sign that loading has been started once.
     */
    private NavigationAsyncTaskLoader mLoader;
    private NavigationEntity<?> mEntity;
    private TextView mSectionTv;
    /**
     * Current filter text, written on every edit, saved under the key "mFilterString" and restored
     * in onCreate; it starts empty so the filter header starts blank.
     */
    private String mFilterString = "";
    /**
     * Set when either loader delivers null, and cleared by a non-empty radio result or by
     * forceReload; getNoResultsString uses it to choose the network error message.
     */
    private boolean mNetworkError;
    /**
     * The no-results text only appears when both of these flags are true, so one empty media type
     * alone never shows it.
     */
    private boolean mPodcastNoResults = false;
    private boolean mRadioNoResults = false;
    private boolean mRadioShowList = false;
    private boolean mPodcastShowList = false;
    /**
     * Each flag is reset in its loader's onCreateLoader and set in onLoadFinished, so
     * allLoadersFinished waits for fresh results from both loaders after every start or restart.
     */
    private boolean mRadioLoaderFinished = false;
    private boolean mPodcastLoaderFinished = false;
    private ListView mListPodcast;
    private NavigationListFragment mFragment;
    /**
     * Uncapped copies of the loader data without a separator row, kept so onMethodCallback can
     * hand the whole result set to the full results screen.
     */
    public List<NavigationEntityItem> fullRadioList;
    public List<NavigationEntityItem> fullPodcastList;
    private Fragment newRadioFragment;

    protected NavigationListFragmentAdapter mAdapter;

    private NavigationListener mNavigationListener;
    private SearchListener mSearchListener;

    /**
     * Capped, separator-headed lists ready for display, or null when that media type has nothing
     * to show; allLoadersFinished picks its branch from which of them are null.
     */
    public List<NavigationEntityItem> mSearchRadioList;
    public List<NavigationEntityItem> mSearchPodcastList;

    /**
     * Runs on every search-finished broadcast, but it does nothing until both loaders have
     * finished. Both loaders send the event, so this can run twice for one search and push the
     * same data again.
     */
    public void allLoadersFinished() {
        if ((mRadioLoaderFinished) && (mPodcastLoaderFinished )) {
            if (mSearchRadioList != null && mSearchPodcastList != null) {
                // The podcast items, including their "Podcast" separator, follow the radio items
                // in a new list (this runs once per loader's event, so the radio list is left as
                // it is). The adapter then shows one list: the radio header and items, followed
                // by the podcast header and items.
                List<NavigationEntityItem> merged = new ArrayList<>(mSearchRadioList);
                merged.addAll(mSearchPodcastList);
                mAdapter.setData(merged, mFilterString);
                setListShown(true,false);
            } else if (mSearchRadioList != null && mSearchPodcastList == null) {
                mAdapter.setData(mSearchRadioList, mFilterString);
                setListShown(true,false);
            } else if (mSearchRadioList == null && mSearchPodcastList != null) {
                mAdapter.setData(mSearchPodcastList, mFilterString);
                setListShown(true,false);
            } else if (mSearchRadioList == null && mSearchPodcastList == null) {
                // Both lists are null only after both loaders reported nothing, so both no-result
                // flags are set. setListShown(false) then hides the progress bar and shows the
                // no-results text and the add-station button.
                setListShown(false);
            }
        }
    }

    /**
     * Creates a new instance of this fragment for the given entity.
     */
    public static NavigationSearchListFragment newInstance(NavigationEntity entity) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        NavigationSearchListFragment fragment = new NavigationSearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity is preferred as the navigation listener. A parent fragment is used
        // only when the activity does not implement the interface.
        if (context instanceof NavigationListener) {
            mNavigationListener = (NavigationListener) context;
        }
        else if (getParentFragment() instanceof NavigationListener)
        {
            mNavigationListener = (NavigationListener) getParentFragment();
        }

        // The search listener comes only from the activity. If the activity does not implement it,
        // mSearchListener stays null.
        if (context instanceof SearchListener) {
            mSearchListener = (SearchListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both listeners are dropped on detach so no callback reaches a host that is gone; every
        // use of mNavigationListener checks for null.
        mNavigationListener = null;
        mSearchListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mFilterString != null) {
            outState.putString("mFilterString", mFilterString);
        }
    }



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the filter text before onCreateView, so addFilterRow can put it back into
            // the edit box.
            mFilterString = savedInstanceState.getString("mFilterString");
        }

        // Retrieve the entity from this fragment's arguments
        if (getArguments() != null) {
            // The entity must come from newInstance; onCreateView reads mEntity without a null
            // check.
            mEntity = (NavigationEntity<?>) getArguments().getSerializable(ARGS_ENTITY);
        }
    }

    /**
     * Does nothing until the fragment is added and has an entity. With restart true, both loaders
     * are discarded and rebuilt; otherwise existing loaders, and any data they already hold, are
     * reused.
     */
    private void startLoader(boolean restart) {
        if (isAdded() && mEntity != null) {

            Bundle args = new Bundle();

            // For a favorites entity, the first entry of its list order goes into the bundle under
            // "ListType".
            if (mEntity instanceof FavoriteEntity) {
                args.putString("ListType", ((FavoriteEntity) mEntity).getListOrder()[0]);
            }


            if (restart) {
                getLoaderManager().restartLoader(LOADER_ID, args, mLoaderCallbackRadio);
                getLoaderManager().restartLoader(LOADER_ID2, args, mLoaderCallbackPodcast);
            } else {
                getLoaderManager().initLoader(LOADER_ID, args, mLoaderCallbackRadio);
                // On the init path, mLoader ends up as the podcast loader because that is the
                // second one requested.
                mLoader = (NavigationAsyncTaskLoader) getLoaderManager().initLoader(LOADER_ID2, args, mLoaderCallbackPodcast);
            }
        }
    }

    /**
     * Builds the filter row as a list header, so it scrolls with the results and shifts every
     * adapter position by one.
     */
    private void addFilterRow(LayoutInflater inflater) {

        View filterRow = inflater.inflate(R.layout.row_filter, mList, false);
        mEtSearch = (EditText) filterRow.findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(this);
        mBtnClear = (ImageButton) filterRow.findViewById(R.id.bt_search_clear);
        mBtnClear.setOnClickListener(this);
        // The watcher is attached before setText, so restoring text fires afterTextChanged.
        // mAdapter is still null at that point, so neither forceReload nor filter does anything,
        // and the restored text starts no reload.
        if (!mFilterString.equals("")) {
            mEtSearch.setText(mFilterString);
            mBtnClear.setVisibility(View.VISIBLE);
        }

        mList.addHeaderView(filterRow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_list, container, false);

        mSearchYourStation = (Button) v.findViewById(R.id.button_add_your_station);
        mSearchYourStation.setOnClickListener(this);

        mSearchYourStation2 = (Button) v.findViewById(R.id.button_add_your_station2);
        mSearchYourStation2.setOnClickListener(this);


        mList = (ListView) v.findViewById(R.id.list_view);
        mList.setOnItemClickListener(this);
        mList.setOnScrollListener(this);
        setListShown(false);
        startLoader(false);

        // Reads mEntity without a null check, so the fragment needs the entity argument.
        if (mEntity.isFilterable()) { // Filter ?: Build header
            addFilterRow(inflater);
        }

        mProgress = (ProgressBar) v.findViewById(R.id.progress_bar);
        mNoResults = (QuickSandTextView) v.findViewById(R.id.tv_list_noresults);

        // The adapter is created after startLoader. Loader results delivered while mAdapter is
        // still null fall into the loaders' no-results branch. Passing this lets the adapter call
        // onMethodCallback.
        mAdapter = new NavigationListFragmentAdapter(getContext(),mEntity.getItemLayoutId(), this);
        mList.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            ListView list = (ListView) parent;
            // getItemAtPosition counts the header row, so the filter row itself maps to its header
            // data and not to a search result.
            NavigationEntityItem object =
                    (NavigationEntityItem) list.getItemAtPosition(position);
            if (object != null) {
                NavigationEntity<?> nextEntity = mEntity.getNextEntity();
                // With no next entity, the click acts on the item itself. A separator row matches
                // none of the three types, so only the navigation listener hears about it.
                if (nextEntity == null) {
                    // Playback starts only when the media service instance exists. The
                    // interstitial request is made first, then the item is opened with the source
                    // tag "LIST".
                    if (object instanceof Playable && MediaService.sService != null) {
                        AdManager.getInstance().showInterstitialForZapping(); // Interstitial ad
                        MediaService.sService.open((Playable) object, "LIST");
                    }
                    else if (object instanceof Podcast) {

                        PodcastEpisodeEntity entity = new PodcastEpisodeEntity();
                        entity.setFilters(null, object);
                        // A podcast opens its episode list, with the podcast given as the filter
                        // object of a new episode entity.
                        NavigationManager.showScreen(getActivity(), entity, R.id.container, true);

                    }
                    else if (object instanceof MenuEntityItem) {
                        ((MenuEntityItem)object).onClick(getActivity());
                    }

                } else {
                    // Otherwise the next screen is shown, filtered by the current entity and the
                    // clicked item.
                    nextEntity.setFilters(mEntity, object);
                    NavigationManager.showScreen(getActivity(), nextEntity, R.id.container);

                    // Going from a country list to a radio menu marks the location badge as
                    // completed.
                    if (nextEntity instanceof RadiosMenuEntity && mEntity instanceof CountryEntity) {
                        BadgesHelpers.setTaskCompleted(R.string.badge_location);
                    }
                }
                // The listener is told about every non-null clicked item, whichever branch ran
                // above.
                if (mNavigationListener != null) {
                    mNavigationListener.onItemClicked(this, object);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gives the root view a white background before the base class runs.
        view.setBackgroundResource(android.R.color.white);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shows or hides both lists together; false shows the progress bar or, when both searches
     * found nothing, the no-results views.
     */
    public void setListShown(boolean shown) {
        setListShown(shown,shown);
    }

    public void setListShown(boolean showList, boolean showPodcastList) {
        // The progress bar is wanted only while neither list is shown, and the no-results state
        // needs both media types empty. For example, showList false with only radio empty still
        // shows the progress bar.
        boolean showProgress = !showList && !showPodcastList;
        boolean showNoResults = mPodcastNoResults && mRadioNoResults;

        if (mList != null) {
            mList.setVisibility(showList ? View.VISIBLE : View.GONE);
            // The second add-station button sits with the result list and follows its visibility.
            mSearchYourStation2.setVisibility(showList ? View.VISIBLE : View.GONE);
        }

        if (mListPodcast != null) {
            mListPodcast.setVisibility(showPodcastList ? View.VISIBLE : View.GONE);
        }

        if (mProgress != null) {
            mProgress.setVisibility((showProgress && !showNoResults) ? View.VISIBLE : View.INVISIBLE);
        }

        if (mSearchYourStation != null) {
            // The first add-station button only appears in the full no-results state, with no list
            // shown.
            mSearchYourStation.setVisibility((!showList && !showPodcastList && showNoResults) ? View.VISIBLE : View.INVISIBLE);
            mSearchYourStation.setOnClickListener(this);
        }

        if (mNoResults != null) {
            // The no-results text is hidden whenever a list is shown, even if both no-result flags
            // are set.
            mNoResults.setVisibility(showList || showPodcastList  || !showNoResults ? View.INVISIBLE : View.VISIBLE);
            if (showNoResults) {


                // Refreshable entities get a retry line under the message and a click listener,
                // which onClick routes to forceReload. Other entities get the plain message and no
                // listener.
                if (mEntity != null && mEntity.isRefreshable()) {
                    String noResultsString = getNoResultsString(getContext());
                    noResultsString += "\n\n\u21bb " + getActivity().getString(R.string.TRANS_LIST_RETRY);
                    mNoResults.setText(noResultsString);
                    mNoResults.setOnClickListener(this);
                } else {
                    String noResultsString = getNoResultsString(getContext());
                    mNoResults.setText(noResultsString);
                    mNoResults.setOnClickListener(null);
                }
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Runs after each edit, so the saved filter always matches the edit box.
        mFilterString = s.toString();

        if (mBtnClear != null) {
            mBtnClear.setVisibility(mFilterString.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }

        // A filterable search entity takes the text as its query and restarts both loaders on
        // every keystroke. Any other entity filters the rows already in the adapter.
        if (mEntity instanceof SearchEntity && mEntity.isFilterable()) {
            ((SearchEntity) mEntity).setSearchString(s.toString());
            forceReload();
        } else {
            if (mAdapter != null) {
                filter(mFilterString);
            }
        }
    }

    public void cleardata() {
        mAdapter.cleardata();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MytunerLocationManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Local filtering goes through the adapter's Filter, which runs its work asynchronously.
     */
    public void filter(String filter) {
        if (mAdapter != null) {
            mAdapter.getFilter().filter(filter);
        }
    }

    /**
     * Clears the error flag and the adapter, shows the progress state and restarts both loaders.
     * It does nothing before the first loader exists or before the adapter is built.
     */
    public void forceReload() {
        mNetworkError = false;
        if (mLoader != null && mAdapter != null) {
            setListShown(false);
            mAdapter.clear();
            startLoader(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver listens only while started, so a search-finished event sent while the
        // fragment is stopped never reaches allLoadersFinished.
        EventsHelper.registerReceiver(getContext(),
                mEventReceiver,
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                "com.garlano.mytuner.events.SEARCH_FINISHED");

        // Proximity searches ask for a location update. The resulting location broadcast reloads
        // the list, and permission results come back through onRequestPermissionsResult.
        if (mEntity instanceof RadioEntity && ((RadioEntity) mEntity).isProximitySearch()) {
            MytunerLocationManager.triggerLocationUpdate(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
    }

    /**
     * Position is in the list's adapter, which includes the filter header when one was added.
     * Out-of-range positions are ignored, and a fresh row view is built only to pass to
     * performItemClick.
     */
    public void performClick(int position) {
        if (mList != null && mList.getAdapter() != null) {
            if (position < mList.getAdapter().getCount()) {
                View view = mList.getAdapter().getView(position,null,null);
                long id = mList.getAdapter().getItemId(position);
                mList.performItemClick(view,position,id);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the filter sets the text to empty, which also runs afterTextChanged and so
        // reloads or refilters.
        int id = v.getId();
        if (id == R.id.bt_search_clear) {
            mEtSearch.setText("");
            mBtnClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_list_noresults) {
            forceReload();
        } else if (id == R.id.ib_back) {
            if (mNavigationListener != null) {
                mNavigationListener.onBackClicked(this);
            }
        } else if (id == R.id.ib_close) {
            if (mNavigationListener != null) {
                mNavigationListener.onCloseClicked(this);
            }
            // Closing also closes a search entity after the listener is told.
            if (mEntity instanceof SearchEntity) {
                ((SearchEntity) mEntity).close();
            }

        } else if (id == R.id.button_add_your_station || id == R.id.button_add_your_station2) {
            // Both add-station buttons open the same custom station screen.
            Intent intent = new Intent(getContext(), AdCustomStationActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.get();
        // Picasso requests tagged with this context pause only while the list is flinging and
        // resume when it is idle or dragged by touch.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.pauseTag(getContext());
        } else {
            picasso.resumeTag(getContext());
        }

        if (mNavigationListener != null) {
            mNavigationListener.onScroll(this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // We don't use this
    }

    /**
     * Radio half of the search; it runs under LOADER_ID and publishes its result through
     * mSearchRadioList.
     */
    private LoaderManager.LoaderCallbacks<List<NavigationEntityItem>> mLoaderCallbackRadio =
            new LoaderManager.LoaderCallbacks<List<NavigationEntityItem>>() {

                // Last built display list. When the previous load succeeded, it is the same object
                // as mSearchRadioList.
                List<NavigationEntityItem> newRadioList;

                @Override
                public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args) {
                    mRadioLoaderFinished = false;
                    // Clearing here also empties the list last stored in mSearchRadioList and the
                    // fullRadioList copy, since they are the same objects.
                    if (newRadioList != null) {
                        newRadioList.clear();
                        fullRadioList.clear();
                    }
                    // Builds its own bundle marking a radio search. The bundle passed in from
                    // startLoader is not read here.
                    Bundle args2 = new Bundle();
                    args2.putString("ListTypeSearch", "RADIO");
                    mLoader = new NavigationAsyncTaskLoader(getActivity(), args2, mEntity);
                    return mLoader;
                }

                @Override
                public void onLoadFinished(Loader<List<NavigationEntityItem>> loader, List<NavigationEntityItem> data) {
                    // Null data counts as a network error, while an empty list is only no results.
                    // Both take the else branch.
                    if (data != null && mAdapter != null && !data.isEmpty()) {
                        mNetworkError = false;
                        mRadioNoResults = false;
                        mRadioShowList = true;
                        // Keeps an uncapped copy for the full results screen before the separator
                        // is added.
                        fullRadioList = new ArrayList<>(data);
                        newRadioList = new ArrayList<>(data);

                        // Separator row placed first in the radio block. It has id 0, no image and
                        // no search string, reports itself disabled, and is named
                        // "SEPARATOR_RADIO".
                        newRadioList.add(0, new NavigationEntityItem(){
                            @Override
                            public long getObjectId() {
                                return 0;
                            }

                            @Override
                            public CharSequence getTitle(Context context) {
                                return "Radio";
                            }

                            @Override
                            public CharSequence getSubTitle(Context context) {
                                return "";
                            }

                            @Override
                            public String getImageURL(boolean roundedCorners) {
                                return null;
                            }

                            @Override
                            public String getImageURL(boolean roundedCorners, int size) {
                                return null;
                            }

                            @Override
                            public String getSearchString() {
                                return null;
                            }

                            @Override
                            public boolean isEnabled(DaoSession daoSession) {
                                return false;
                            }

                            @Override
                            public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {

                            }

                            @Override
                            public long getRank() {
                                // Returns 0 when the search gave 10 or more results and 1
                                // otherwise, so the adapter can tell a capped block from a
                                // complete one.
                                return (data.size() >= 10) ? 0 : 1;
                            }

                            @Override
                            public String getObjectName() {
                                return "SEPARATOR_RADIO";
                            }

                            @Override
                            public void isLoading(boolean isLoading) {

                            }

                            @Override
                            public Boolean getLoading() {
                                return null;
                            }


                        });

                        // Limit the number of shown items
                        if (data.size() >= 10) {
                            // The cap counts the separator. For example, 25 results become 26
                            // rows, trimmed to the separator plus the first 9 results. With 9
                            // results, all 10 rows stay.
                            newRadioList = new ArrayList<>(newRadioList.subList(0,10));
                        }

                        // Only published here; display happens when the broadcast reaches
                        // allLoadersFinished.
                        mSearchRadioList = newRadioList;

                    } else {
                        // Unlike a successful podcast load, a successful radio load also clears
                        // mNetworkError.
                        if (data == null) {
                            mNetworkError = true;
                        }
                        mRadioNoResults = true;
                        mRadioShowList = false;
                        mSearchRadioList = null;
                    }

                    // Marks this half finished before broadcasting, so allLoadersFinished sees the
                    // flag when the event arrives.
                    mRadioLoaderFinished = true;
                    EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.SEARCH_FINISHED");

                }

                @Override
                public void onLoaderReset(Loader<List<NavigationEntityItem>> loader) {

                }
            };

    /**
     * Podcast half of the search. It mirrors the radio callback under LOADER_ID2, with a "PODCAST"
     * search type and a "SEPARATOR_PODCAST" row.
     */
    private LoaderManager.LoaderCallbacks<List<NavigationEntityItem>> mLoaderCallbackPodcast =
            new LoaderManager.LoaderCallbacks<List<NavigationEntityItem>>() {

                List<NavigationEntityItem> newPodcastList;

                @Override
                public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args) {
                    mPodcastLoaderFinished = false;
                    if (newPodcastList != null) {
                        newPodcastList.clear();
                        // Clearing here also empties the list last stored in mSearchPodcastList
                        // and the fullPodcastList copy.
                        fullPodcastList.clear();
                    }
                    Bundle args2 = new Bundle();
                    args2.putString("ListTypeSearch", "PODCAST");
                    mLoader = new NavigationAsyncTaskLoader(getActivity(), args2, mEntity);
                    return mLoader;
                }

                @Override
                public void onLoadFinished(Loader<List<NavigationEntityItem>> loader, List<NavigationEntityItem> data) {
                    // A successful podcast result does not reset mNetworkError, so an earlier null
                    // from either loader still picks the error message.
                    if (data != null && mAdapter != null && !data.isEmpty()) {
                        mPodcastNoResults = false;
                        mPodcastShowList = true;
                        fullPodcastList = new ArrayList<>(data);
                        newPodcastList = new ArrayList<>(data);

                        newPodcastList.add(0, new NavigationEntityItem(){
                            @Override
                            public long getObjectId() {
                                return 0;
                            }

                            @Override
                            public CharSequence getTitle(Context context) {
                                return "Podcast";
                            }

                            @Override
                            public CharSequence getSubTitle(Context context) {
                                return "";
                            }

                            @Override
                            public String getImageURL(boolean roundedCorners) {
                                return null;
                            }

                            @Override
                            public String getImageURL(boolean roundedCorners, int size) {
                                return null;
                            }

                            @Override
                            public String getSearchString() {
                                return null;
                            }

                            @Override
                            public boolean isEnabled(DaoSession daoSession) {
                                return false;
                            }

                            @Override
                            public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {

                            }

                            @Override
                            public long getRank() {
                                // Returns 0 when the search gave 10 or more results and 1
                                // otherwise, the same rule as the radio separator.
                                return (data.size() >= 10) ? 0 : 1;
                            }

                            @Override
                            public String getObjectName() {
                                return "SEPARATOR_PODCAST";
                            }

                            @Override
                            public void isLoading(boolean isLoading) {

                            }


                            @Override
                            public Boolean getLoading() {
                                return null;
                            }
                        });

                        // Here the check is on the list that already holds the separator. For
                        // example, 9 results give 10 rows and hit the check, but nothing is
                        // removed.
                        if (newPodcastList.size() >= 10) {
                            newPodcastList = new ArrayList<>(newPodcastList.subList(0, 10));
                        }

                        // In a music app, podcast results are dropped and treated as no results,
                        // so only radio can reach the adapter.
                        if (!AppSettingsManager.getInstance().isMusicApp()) {
                            mSearchPodcastList = newPodcastList;
                        } else {
                            mPodcastNoResults = true;
                            mPodcastShowList = false;
                            mSearchPodcastList = null;
                        }

                    } else {
                        if (data == null) {
                            mNetworkError = true;
                        }
                        mPodcastNoResults = true;
                        mPodcastShowList = false;
                        mSearchPodcastList = null;
                    }
                    // Marks this half finished, then broadcasts so the receiver can try the merge.
                    mPodcastLoaderFinished = true;
                    EventsHelper.sendEvent(getContext(), "com.garlano.mytuner.events.SEARCH_FINISHED");

                }

                @Override
                public void onLoaderReset(Loader<List<NavigationEntityItem>> loader) {

                }
            };

    /**
     * Picks the empty-state message. The order matters: a null context gives an empty string, and
     * a proximity search shows its own message even after a network error.
     */
    public String getNoResultsString(Context context) {
        if (context == null) {
            return "";
        } else
        if (mEntity instanceof RadioEntity && ((RadioEntity) mEntity).isProximitySearch()) {
            return context.getString(R.string.TRANS_HOME_EMPTY_NEAR_ME);
        } else if (mNetworkError) {
            return context.getString(R.string.TRANS_NETWORK_ERROR);
        } else if (mEntity instanceof PodcastEntity) {
            return context.getString(R.string.TRANS_PODCASTS_EMPTY);
        } else if (mEntity instanceof PodcastEpisodeEntity) {
            return context.getString(R.string.TRANS_PODCASTS_EPISODES_EMPTY);
        } else if (mEntity instanceof RadioEntity) {
            return context.getString(R.string.TRANS_SEARCH_NO_RESULTS);
        } else if (mEntity instanceof MusicTopsEntity) {
            return context.getString(R.string.TRANS_PODCASTS_TOPS_EMPTY);
        } else {
            return context.getString(R.string.TRANS_GENERAL_NO_RESULTS);
        }
    }
    

    /**
     * Routes three broadcasts: play-state changes redraw rows, location updates reload proximity
     * searches, and search-finished events try the merge.
     */
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent != null ? intent.getAction() : null;
            if (action != null) {
                switch (action) {
                    // A play-state change only redraws the rows and loads nothing new.
                    case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    break;

                    // A location update reloads only when this entity is a proximity radio search.
                    case "com.garlano.mytuner.location.LOCATION_UPDATED":
                        if (mEntity instanceof RadioEntity && ((RadioEntity) mEntity).isProximitySearch()) {
                            forceReload();
                        }
                        break;

                    case "com.garlano.mytuner.events.SEARCH_FINISHED":
                        allLoadersFinished();

                        break;

                }
            }
        }
    };


    private boolean isOnboarding() {
        return getActivity() instanceof OnboardingActivity;
    }

    /**
     * Called back from the adapter with 0 for the radio block and 1 for the podcast block. Any
     * other value does nothing.
     */
    @Override
    public void onMethodCallback(int whichFragment) {
        if (whichFragment == 0) {

            NavigationEntity newEntity = new SearchResultsEntity();

            mFragment = (NavigationListFragment) NavigationManager.showFragment(getActivity(), newEntity, R.id.container, true, false);
            // The new screen gets the uncapped list without separators. The list is set on the
            // entity after showFragment has been called with it.
            newEntity.setFullData(fullRadioList);
            // Tells the search host to remove the search, using mSearchListener without a null
            // check.
            mSearchListener.onRemoveSearch(true);

        } else if (whichFragment == 1) {

            NavigationEntity newEntity = new SearchResultsEntity();

            mFragment = (NavigationListFragment) NavigationManager.showFragment(getActivity(), newEntity, R.id.container, true, false);
            newEntity.setFullData(fullPodcastList);
            mSearchListener.onRemoveSearch(true);

        }
    }

}
