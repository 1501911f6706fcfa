/*
 * Shows the items of one navigation entity and sends taps on them to playback, a podcast's episode
 * screen or the entity's next screen. The entity arrives serialized in the fragment arguments.
 * onCreateView builds a RecyclerView with a download-capable adapter for podcast episode entities,
 * and a ListView, optionally headed by a filter row, for every other entity. Both paths start the
 * same loader, whose result passes through onLoadFinished into whichever adapter was built, along
 * with the current filter string. setListShown switches between list, progress and no-results
 * views, and a receiver registered from onStart to onStop refreshes or reloads the list on player,
 * location, country and download events.
 */
package com.garlano.ituner.application.fragments.navigation;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.application.activities.BaseActivity;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationAsyncTaskLoader;
import com.garlano.ituner.navigation.NavigationListFragmentAdapter;
import com.garlano.ituner.navigation.NavigationRVFragmentAdapter;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.MenuEntityItem;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.thin.downloadmanager.ThinDownloadManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Acts as its own text watcher, item click, click, scroll and loader callback, so the views and
 * adapters built in onCreateView all report back to this instance.
 */
public class NavigationListFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener, LoaderManager.LoaderCallbacks<List<NavigationEntityItem>> {

    // region Private constants

    static final String ARGS_ENTITY = "ARGS_ENTITY";

    private static final Type LIST_TYPE = new TypeToken<List<NavigationEntityItem>>() { }.getType();
    private static final String LIST = "list";
    private static final int READ_WRITE_REQUEST = 3;

    // endregion

    // region Fields

    private int mResource;

    /**
     * Set only for non-podcast entities; stays null when the RecyclerView path is used, and later
     * code tells the two paths apart by these null checks.
     */
    private ListView mList;

    /**
     * Created only for PodcastEpisodeEntity screens; mutually exclusive in practice with mAdapter.
     */
    protected NavigationRVFragmentAdapter mRVAdapter;

    private RecyclerView mRecyclerView;

    private ProgressBar mProgress;

    private QuickSandTextView mNoResults;
    private QuickSandTextView mTitle;
    private EditText mEtSearch;
    private ImageButton mBtnClear;

    /**
     * Set when the loader delivers null, and cleared on each successful load and on forceReload;
     * getNoResultsString reads it to choose the network error message.
     */
    private boolean mNetworkError;

    /**
     * Kept across recreation through onSaveInstanceState and onCreate, and handed to the adapter
     * on each load so a restored filter is applied to fresh data.
     */
    private String mFilterString = "";

    private static final int LOADER_ID = 2;
    private NavigationEntity<?> mEntity;

    /**
     * Kept so forceReload can tell whether a load was ever started; it is assigned both in
     * onCreateLoader and from initLoader's return value.
     */
    private NavigationAsyncTaskLoader mLoader;

    public List<NavigationEntityItem> mData;

    /**
     * Holds 1 when the storage permission request was denied and 0 otherwise; its current value is
     * passed to the RecyclerView adapter when that adapter is constructed.
     */
    private int permissionresult;

    /**
     * Created only for podcast episode screens and shared with their adapter; the CANCEL_DOWNLOAD
     * event cancels every request queued on it.
     */
    private ThinDownloadManager downloadManager;

    private NotificationCompat.Builder notification;

    private NotificationManager mNotifyManager;

    int id_2 = 1;

    // endregion

    // region Lifecycle

    public static NavigationListFragment newInstance(NavigationEntity entity) {
        // The entity travels as a Serializable argument so the framework can recreate the fragment
        // with it; onCreate reads it back under the same key.
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        NavigationListFragment fragment = new NavigationListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    protected NavigationListFragmentAdapter mAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A saved bundle replaces the default empty filter with the text the user had typed before
        // recreation.
        if (bundle != null) {
            mFilterString = bundle.getString("mFilterString");
        }

        if (getArguments() != null) {
            mEntity = (NavigationEntity) getArguments().getSerializable(NavigationListFragment.ARGS_ENTITY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setBackgroundResource(android.R.color.white);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The receiver is registered here and removed in onStop, so events only reach this fragment
     * while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventsHelper.registerReceiver(getContext(), mEventReceiver,
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                DownloadManager.ACTION_DOWNLOAD_COMPLETE,
                "com.garlano.mytuner.events.PODCAST_PROGRESS",
                "com.garlano.mytuner.events.UPDATE_DOWNLOAD_PODCAST_LIST",
                "com.garlano.mytuner.events.CANCEL_DOWNLOAD",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED");

        // Episode lists can download to storage, so they ask for read and write access each time
        // they start; the answer lands in onRequestPermissionsResult.
        if (mEntity instanceof PodcastEpisodeEntity) {
            requestPermission(READ_WRITE_REQUEST);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
    }

    @Override
    public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args) {
        // The loader receives the entity itself; the args bundle built in startLoader is always
        // empty.
        mLoader = new NavigationAsyncTaskLoader(getActivity(), args, mEntity);
        return mLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<NavigationEntityItem>> loader, List<NavigationEntityItem> data) {
        // Data is only applied when an adapter exists; empty or null data, or data arriving before
        // either adapter is built, falls to the no-results branch.
        if (data != null && (mAdapter != null || mRVAdapter != null) && !data.isEmpty()) {
            mData= data;
            mNetworkError = false;
            if (mAdapter != null) {
                mAdapter.clear();

                mAdapter.setData(data, mFilterString);
                mAdapter.notifyDataSetChanged();
            } else if (mRVAdapter != null) {
                mRVAdapter.setData(data, mFilterString);
            }

            setListShown(true);
        } else {
            // Only a null result counts as a network error; an empty list shows the ordinary
            // no-results text, for example the empty-episodes message on a podcast screen.
            if (data == null) mNetworkError = true;
            setListShown(false, true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<NavigationEntityItem>> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;


        // The entity type decides the layout and the list widget, and every later branch on
        // mRVAdapter or mList follows from this choice.
        if (mEntity instanceof PodcastEpisodeEntity) {
            mResource = R.layout.fragment_list_podcast;

            rootView = inflater.inflate(mResource, container, false);
            mRecyclerView = rootView.findViewById(R.id.list_view);
            downloadManager = new ThinDownloadManager();


        } else {
            mResource = R.layout.fragment_list;

            rootView = inflater.inflate(mResource, container, false);
            mList = rootView.findViewById(R.id.list_view);
            mList.setOnItemClickListener(this);

            // The filter row must be added as a header before the adapter is set, and it shifts
            // every adapter position by one, which onItemClick compensates for.
            if (mEntity.isFilterable()) {
                addFilterRow(inflater);
            }

        }
        // ---- Load data on background to fill listview ----
        setListShown(false);
        // Runs before mProgress and mNoResults are looked up, so the setListShown call above only
        // hides the list widget; those views are handled on the next setListShown call.
        startLoader(false);

        mProgress = rootView.findViewById(R.id.progress_bar);
        mNoResults = rootView.findViewById(R.id.tv_list_noresults);

        if (mEntity instanceof PodcastEpisodeEntity) {
            // The activity is cast to BaseActivity here, so podcast episode screens require a host
            // of that type.
            mRVAdapter = new NavigationRVFragmentAdapter(getActivity(), mEntity.getItemLayoutId(), permissionresult, this, this, downloadManager, (BaseActivity) getActivity(), mEntity.showNativeAd());

            mRecyclerView.setAdapter(mRVAdapter);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        } else {
            // The adapter gets the ListView itself as well as this fragment as its callback.
            mAdapter = new NavigationListFragmentAdapter(getActivity(), mEntity.getItemLayoutId(), mList, this);
            mList.setAdapter(mAdapter);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NavigationEntityItem selected = null;

        // ListView taps come through the click listener set in onCreateView; any other parent is
        // treated as the RecyclerView path and read from mRVAdapter.
        if (parent instanceof ListView) {
            ListAdapter adapter = ((ListView)parent).getAdapter();

            // A ListView with a header view wraps its adapter in HeaderViewListAdapter. Position 0
            // is then the filter row, so a tap at position 3 reads item 2 of the wrapped adapter.
            if (adapter instanceof HeaderViewListAdapter) {
                ListAdapter wrappedAdapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();

                if (wrappedAdapter != null) {
                    selected = (NavigationEntityItem) ((NavigationListFragmentAdapter) wrappedAdapter).getItem(position - 1);
                }
            } else {
                if (adapter instanceof NavigationListFragmentAdapter) {
                    selected = (NavigationEntityItem) ((NavigationListFragmentAdapter) adapter).getItem(position);
                }
            }
        } else {
            selected = (NavigationEntityItem) mRVAdapter.getItem(position);
        }

        if (selected == null) {
            return;
        }

        // A null next entity means this list is a leaf, so taps either play the item or, for a
        // podcast, open its episodes.
        NavigationEntity<? extends NavigationEntityItem> next = mEntity.getNextEntity();
        // A menu row opens its own entity, so it is checked before the next entity.
        if (selected instanceof MenuEntityItem) {
            ((MenuEntityItem) selected).onClick(getActivity());
        } else if (next == null) {
            // A playable item is only opened when the media service instance exists; otherwise a
            // Playable that is not a Podcast does nothing.
            if (selected instanceof Playable && MediaService.sService != null) {
                // The zapping interstitial is requested before playback opens, on every tap that
                // reaches playback.
                AdManager.getInstance().showInterstitialForZapping();
                // Radios opened from the plain list carry no source tag
                if (selected instanceof Radio && parent instanceof ListView) {
                    Log.d("HOME_TAB", "");
                    MediaService.sService.open((Playable) selected, "");
                } else {
                    MediaService.sService.open((Playable) selected, "LIST");
                }
            } else if (selected instanceof Podcast) {
                // The episode screen gets the selected podcast as its filter with no parent
                // entity, and is opened with the extra true flag passed to showScreen.
                PodcastEpisodeEntity episodes = new PodcastEpisodeEntity();
                episodes.setFilters(null, selected);
                NavigationManager.showScreen(getActivity(), episodes, R.id.container, true);
            }
        } else {
            // The next entity is filtered by both the current entity and the chosen item before it
            // is pushed into the same container.
            next.setFilters(mEntity, selected);
            NavigationManager.showScreen(getActivity(), next, R.id.container);
        }
    }



    // endregion

    // region Private methods

    public void setListShown(boolean shown) {
        // The single-argument form is the loading or loaded case and never shows the no-results
        // text.
        setListShown(shown, false);
    }

    public void setListShown(boolean shown, boolean noresults) {
        // Three states result: (true, any) shows the list; (false, false) is loading; (false,
        // true) is the empty or error state.
        boolean isProgressVisible = shown || noresults;
        boolean isNoResultsVisible = !shown && noresults; // must be shown for the empty case

        if (mList != null) mList.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (mRecyclerView != null) mRecyclerView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);

        // Visibility here is inverted against the flag, so the progress bar appears only in the
        // (false, false) loading state and is hidden both when the list is shown and when no
        // results are shown.
        if (mProgress != null) mProgress.setVisibility(isProgressVisible ? View.INVISIBLE : View.VISIBLE);

        if (mNoResults != null) {
            mNoResults.setVisibility(isNoResultsVisible ? View.VISIBLE : View.INVISIBLE);

            if (isNoResultsVisible) {
                // Refreshable entities get a retry line and make the message clickable; onClick
                // routes that tap to forceReload. Other entities get the message with the click
                // listener removed.
                if (mEntity != null && mEntity.isRefreshable()) {
                    String noResultsMessage = getNoResultsString(getContext()) + "\n\n\u21BB " + getActivity().getString(R.string.TRANS_LIST_RETRY);
                    mNoResults.setText(noResultsMessage);
                    mNoResults.setOnClickListener(this);
                } else {
                    String noResultsMessage = getNoResultsString(getContext());
                    mNoResults.setText(noResultsMessage);
                    mNoResults.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * A null context yields an empty string. A network error outranks the entity-specific empty
     * messages.
     */
    public String getNoResultsString(Context context) {
        if (context == null) return "";

        if (mNetworkError) {
            return context.getString(R.string.TRANS_NETWORK_ERROR);
        } else if (mEntity instanceof PodcastEpisodeEntity) {
            return context.getString(R.string.TRANS_PODCASTS_EPISODES_EMPTY);
        } else {
            return context.getString(R.string.TRANS_GENERAL_NO_RESULTS);
        }
    }

    /**
     * Clearing the error flag first makes the next empty result show the plain no-results text
     * unless the new load also returns null.
     */
    public void forceReload() {
        mNetworkError = false;

        // mLoader is set when the loader is created or reused. Before the first load has started,
        // a reload request does nothing.
        if (mLoader != null) {
            // Only the adapter that exists is cleared before the restart, so stale rows are gone
            // while the progress bar shows.
            if (mAdapter != null) {
                setListShown(false);
                mAdapter.clear();
                startLoader(true);
                refreshTitle();
            } else if (mRVAdapter != null) {
                setListShown(false);
                mRVAdapter.cleardata();
                startLoader(true);
                refreshTitle();
            }
        }
    }

    private void refreshTitle() {
        if (mTitle != null) {
            mTitle.setText(mEntity.getTitle(getContext()));
        }
    }

    private void startLoader(boolean refresh) {
        // isAdded guards against starting the loader on a detached fragment, and a missing entity
        // leaves the screen without data.
        if (!isAdded() || mEntity == null) return;

        Bundle args = new Bundle();

        // restartLoader discards the previous loader and its data, whereas initLoader reuses an
        // existing loader with the same id, for example after a configuration change.
        if (refresh) {
            getLoaderManager().restartLoader(LOADER_ID, args, this);
        } else {
            mLoader = (NavigationAsyncTaskLoader) getLoaderManager().initLoader(LOADER_ID, args, this);
        }
    }

    /**
     * Called before mAdapter exists, so the restored text set below fires afterTextChanged with no
     * adapter to filter; the restored filter is applied later through setData in onLoadFinished.
     */
    private void addFilterRow(LayoutInflater inflater) {
        View filterRow = inflater.inflate(R.layout.row_filter, mList, false);

        mEtSearch = filterRow.findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(this);

        mBtnClear = filterRow.findViewById(R.id.bt_search_clear);
        mBtnClear.setOnClickListener(this);

        // The clear button is only made visible when a saved filter is being restored.
        if (!mFilterString.equals("")) {
            mEtSearch.setText(mFilterString);
            mBtnClear.setVisibility(View.VISIBLE);
        }


        mList.addHeaderView(filterRow);
    }

    // endregion

    // region Filter callbacks

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each edit stores the text first, so onSaveInstanceState and later loads see it even when no
     * adapter exists yet.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mFilterString = s.toString();
        // The button is null when no filter row was added, which is every podcast episode screen
        // and every non-filterable entity.
        if (mBtnClear != null) {
            mBtnClear.setVisibility(mFilterString.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
        if (mAdapter != null) {
            filter(mFilterString);
        }
    }

    /**
     * Filtering only applies to the ListView adapter; the RecyclerView path receives the filter
     * string only through setData.
     */
    public void filter(String constraint) {
        if (mAdapter != null) {
            mAdapter.getFilter().filter(constraint);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_search_clear) {
            // un-apply the filter string in this case:
            mEtSearch.setText("");
            // Emptying the field above already fires afterTextChanged, which stores the empty
            // filter, hides this button and refilters; this line repeats the hide.
            mBtnClear.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tv_list_noresults) {
            // Reached only when the no-results view has this fragment as its listener, which
            // setListShown sets for refreshable entities.
            forceReload();
        }
    }

    // endregion

    // region AbsListView.OnScrollListener callbacks

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        Picasso picasso = Picasso.get();
        // Only flinging pauses the Picasso requests tagged with the context; idle and touch
        // scrolling both resume them.
        if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
            picasso.pauseTag(getContext());
        } else {
            picasso.resumeTag(getContext());
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    // endregion

    // region Saved instance state

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The filter is restored under this key in onCreate.
        if (mFilterString != null) {
            outState.putString("mFilterString", mFilterString);
        }
    }

    // endregion
    // region RequestPermission Media Store

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also forwarded to the location manager, so a location permission asked for
        // through this fragment gets its answer too.
        MytunerLocationManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);


        switch (requestCode) {
            case READ_WRITE_REQUEST: {
                // An empty grant array, such as a cancelled request, leaves the previous result
                // untouched; only the first permission's outcome is checked.
                if (grantResults.length > 0) {
                    permissionresult = grantResults[0] != PackageManager.PERMISSION_GRANTED ? 1 : 0;

                }
                break;
            }
        }
    }

    public void requestPermission(int permission) {

        // If either storage permission is missing, both are requested together, using the caller's
        // request code.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]
                    {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permission);
        }
    }

    long startTime = 0;
    long elapsedTime = 0;

    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an action-less intent is ignored.
            final String action = (intent != null ? intent.getAction() : null);
            if (action == null) return;

            switch (action) {
                case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                case "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED":
                    // Update listview
                    if (mAdapter != null) {
                        // Play state changes are shown by redrawing rows for the list path and by
                        // updateSelected for the episode path.
                        mAdapter.notifyDataSetChanged();
                    }

                    if (mRVAdapter != null) {
                        mRVAdapter.updateSelected();
                    }
                    break;

                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    Toast.makeText(getActivity(), "Download Complete", Toast.LENGTH_LONG).show();

                    break;

                // A country or location change can change what the loader returns, so the list is
                // fully reloaded.
                case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                case "com.garlano.mytuner.location.LOCATION_UPDATED":
                    forceReload();
                    break;
                case "com.garlano.mytuner.events.PODCAST_PROGRESS":
                    if (mRVAdapter != null) {
                        mRVAdapter.notifyDataSetChanged();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case "com.garlano.mytuner.events.UPDATE_DOWNLOAD_PODCAST_LIST":
                    // Only the ListView path reloads its data here; the episode list is just
                    // redrawn.
                    if (mAdapter != null) {
                        forceReload();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mRVAdapter != null) {
                        mRVAdapter.notifyDataSetChanged();
                    }
                    break;
                case "com.garlano.mytuner.events.CANCEL_DOWNLOAD":
                    // Only podcast episode lists own a download manager
                    if (downloadManager != null) {
                        downloadManager.cancelAll();
                    }
                    // The request counter is a static field on the adapter class, so resetting it
                    // here affects every episode adapter in the process, not just this screen's.
                    NavigationRVFragmentAdapter.DownloadRequestsCounter = 0;
                    if (mRVAdapter != null) {
                        mRVAdapter.notifyDataSetChanged();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    // endregion
}
