/*
 * A fragment that lists the items of one navigation entity, loads them through a loader, narrows
 * them with an optional search header, and acts on a tapped item. newInstance stores the entity
 * and a sound type in the arguments, and onCreate reads them back along with any saved filter
 * text. onCreateView builds the list, adds the filter header when the entity allows it, starts the
 * loader and attaches the adapter. onLoadFinished fills the adapter, or uses setListShown to show
 * a progress bar or a no-results message. Between onStart and onStop a broadcast receiver redraws
 * the list or reloads it when playback, download, location or country events arrive.
 */
package com.garlano.myalarm.fragments;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationAsyncTaskLoader;
import com.garlano.ituner.navigation.NavigationListFragmentAdapter;
import com.garlano.ituner.navigation.NavigationRVFragmentAdapter;
import com.garlano.ituner.navigation.entities.NavigationEntity;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.ui.view.QuickSandTextView;
import com.garlano.myalarm.R;
import com.garlano.myalarm.navigation.entities.alarm.SoundTypeEntity;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.thin.downloadmanager.ThinDownloadManager;

import java.util.List;

public class AlarmListFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener,
        View.OnClickListener, AbsListView.OnScrollListener, LoaderManager.LoaderCallbacks<List<NavigationEntityItem>> {

    /**
     * The same ID is given to both initLoader and restartLoader, so a forced reload replaces the
     * existing loader instead of adding a second one.
     */
    private static final int LOADER_ID = 2;

    /**
     * onStart passes this request code to requestPermission, and onRequestPermissionsResult
     * matches on it.
     */
    private static final int READ_WRITE_REQUEST = 3;


    /**
     * This key and ARGS_SOUNDTYPE are written by newInstance and read back in onCreate.
     */
    static final String ARGS_ENTITY = "ARGS_ENTITY";

    private static final String LIST = "list";
    static final String ARGS_SOUNDTYPE = "ARGS_SOUNDTYPE";
    private final static java.lang.reflect.Type LIST_TYPE = new TypeToken<List<NavigationEntityItem>>() {
    }.getType();
    protected NavigationListFragmentAdapter mAdapter;
    protected NavigationRVFragmentAdapter mRVAdapter;
    /**
     * Holds the last non-empty list that onLoadFinished received; it stays null until then.
     */
    public List<NavigationEntityItem> mData;
    private int mSoundType;
    private NavigationEntity<?> mEntity;
    private ListView mList;
    private RecyclerView mRecyclerView;
    private QuickSandTextView mTitle, mNoResults;
    private ProgressBar mProgress;
    private int mResource;
    /**
     * Set by onCreateLoader and by initLoader. forceReload treats a non-null value as proof that a
     * first load exists.
     */
    private NavigationAsyncTaskLoader mLoader;
    private EditText mEtSearch;
    private ImageButton mBtnClear;
    /**
     * Starts empty rather than null, so addFilterRow and afterTextChanged can compare it before
     * any text is typed.
     */
    private String mFilterString = "";
    /**
     * Set when the loader delivers null and cleared by forceReload or a successful load.
     * getNoResultsString uses it to choose the network error message.
     */
    private boolean mNetworkError;

    private ThinDownloadManager downloadManager;

    int id = 1;

    private NotificationCompat.Builder notification;
    long startTime = 0;
    long elapsedTime = 0;

    private NotificationManager mNotifyManager;

    /**
     * Records the outcome of the storage request: 0 if the first requested permission was granted,
     * 1 otherwise.
     */
    private int permissionresult;

    /**
     * Registered in onStart and unregistered in onStop, so events reach the list only while the
     * fragment is started.
     */
    private BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switching on a null String throws NullPointerException, so a missing intent or
            // action returns before the switch.
            String action = intent != null ? intent.getAction() : null;
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.garlano.mytuner.events.UPDATE_DOWNLOAD_PODCAST_LIST": {

                    // The list adapter also reloads from the loader, while the RecyclerView
                    // adapter is only redrawn.
                    if (mAdapter != null) {
                        forceReload();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mRVAdapter != null) {

                        mRVAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE: {

                    Toast.makeText(getActivity(), "Download Complete", Toast.LENGTH_LONG).show();
                    break;
                }

                case "com.garlano.mytuner.events.CANCEL_DOWNLOAD": {

                    if (downloadManager != null) {
                        downloadManager.cancelAll();
                    }
                    // After every pending download is cancelled, the static counter on
                    // NavigationRVFragmentAdapter is reset. It is shared by all instances of that
                    // class.
                    NavigationRVFragmentAdapter.DownloadRequestsCounter = 0;

                    if (mRVAdapter != null) {

                        mRVAdapter.notifyDataSetChanged();
                    }
                    if (mAdapter != null) {

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case "com.garlano.mytuner.events.PODCAST_PROGRESS": {

                    if (mRVAdapter != null) {

                        mRVAdapter.notifyDataSetChanged();
                    }
                    if (mAdapter != null) {

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // Both playback events redraw the list rows, while the RecyclerView adapter
                // refreshes its selected row.
                case "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED":
                case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    if (mRVAdapter != null) {
                        mRVAdapter.updateSelected();
                    }

                    break;

                // A change of default country or location reloads the list through forceReload.
                case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                case "com.garlano.mytuner.location.LOCATION_UPDATED":
                    forceReload();
                    break;
            }
        }
    };

    /**
     * Inflates the filter header, using the list for layout parameters without attaching it, then
     * wires the text watcher and the clear button. Because the watcher is added first, setText
     * fires afterTextChanged. mAdapter is still null at that point, so it only reassigns the same
     * string and shows the clear button. onCreateView calls this before setAdapter.
     */
    private void addFilterRow(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.row_filter, mList != null ? mList : null, false);
        mEtSearch = (EditText) header.findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(this);
        mBtnClear = (ImageButton) header.findViewById(R.id.bt_search_clear);
        mBtnClear.setOnClickListener(this);
        if (!mFilterString.equals("")) {
            mEtSearch.setText(mFilterString);
            mBtnClear.setVisibility(View.VISIBLE);
        }
        mList.addHeaderView(header);
    }

    /**
     * The entity goes in through putSerializable, so it has to be Serializable to survive the
     * arguments Bundle.
     */
    public static AlarmListFragment newInstance(NavigationEntity entity, int soundType) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ENTITY, entity);
        args.putInt(ARGS_SOUNDTYPE, soundType);
        AlarmListFragment fragment = new AlarmListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing while mTitle is null. When it runs, the title comes from the entity.
     */
    private void refreshTitle() {
        if (mTitle != null) {
            mTitle.setText(mEntity.getTitle(getContext()));
        }
    }

    /**
     * Does nothing while the fragment is detached or has no entity. restartLoader drops the
     * current loader and builds a new one through onCreateLoader. initLoader returns the existing
     * loader if one exists, and that loader is kept in mLoader. The args Bundle is always empty.
     */
    private void startLoader(boolean forceRefresh) {
        if (isAdded() && mEntity != null) {
            Bundle args = new Bundle();

            if (forceRefresh) {
                getLoaderManager().restartLoader(LOADER_ID, args, this);
            } else {
                mLoader = (NavigationAsyncTaskLoader) getLoaderManager().initLoader(LOADER_ID, args, this);
            }

        }
    }


    // ------------------------------------------------------------------------------------------------------
    // CALLBACKS
    // ------------------------------------------------------------------------------------------------------


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The clear button stays visible only while the text is non-empty. Every edit re-filters the
     * list adapter with the full current string.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //Recoge la cadena post-cambio
        mFilterString = s.toString();
        if (mBtnClear != null) {
            mBtnClear.setVisibility(mFilterString.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
        if (mAdapter != null) {
            filter(mFilterString);
        }
    }

    /**
     * Android's Filter works on a background thread and publishes results later, so the list is
     * not narrowed yet when this returns.
     */
    public void filter(String text) {
        if (mAdapter != null) {
            mAdapter.getFilter().filter(text);
        }
    }

    /**
     * When both adapters exist, only the list adapter path runs. Either path hides the list so the
     * progress bar shows, clears the old rows, restarts the loader and refreshes the title.
     */
    public void forceReload() {
        mNetworkError = false;
        // mLoader is set when the loader is created or reused, so this does nothing until the
        // first load has been created.
        if (mLoader == null) {
            return;
        }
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


    /**
     * A null context gives an empty string. A network error takes precedence over the empty-list
     * messages, and an episode entity gets its own empty text.
     */
    public String getNoResultsString(Context c) {
        if (c == null) {
            return "";
        }

        if (mNetworkError) {
            return c.getString(R.string.TRANS_NETWORK_ERROR);
        }

        return (mEntity instanceof PodcastEpisodeEntity) ? c.getString(R.string.TRANS_PODCASTS_EPISODES_EMPTY) : c.getString(R.string.TRANS_GENERAL_NO_RESULTS);
    }

    /**
     * Clearing the text fires afterTextChanged with "", which resets the filter. Taps on the
     * no-results view reach here only when setListShown attached this listener, which it does for
     * refreshable entities.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_search_clear) {
            mEtSearch.setText("");
            mBtnClear.setVisibility(View.INVISIBLE);
        } else if (viewId == R.id.tv_list_noresults) {
            forceReload();
        }
    }


    /**
     * The saved filter text is restored before the view is built, so addFilterRow can put it back
     * into the search field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFilterString = savedInstanceState.getString("mFilterString");
        }
        if (getArguments() != null) {
            mEntity = (NavigationEntity) getArguments().getSerializable(ARGS_ENTITY);
            Log.d("TAG", ":::: arguments => " + mEntity);
            mSoundType = getArguments().getInt(ARGS_SOUNDTYPE);
        }
    }

    /**
     * The LoaderManager calls this when initLoader finds no loader and on every restartLoader.
     * Each new loader receives the current entity.
     */
    @NonNull
    @Override
    public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args) {
        mLoader = new NavigationAsyncTaskLoader(getActivity(), args, mEntity);
        return mLoader;
    }

    /**
     * mEntity must be set here, because isFilterable is called on it without a null check. Both
     * branches build the same adapter from the entity's item layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mResource = R.layout.fragment_list;
        View view = inflater.inflate(mResource, container, false);

        mList = (ListView) view.findViewById(R.id.list_view);
        mList.setOnItemClickListener(this);

        if (mEntity.isFilterable()) {
            addFilterRow(inflater);
        }

        setListShown(false);
        startLoader(false);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        mNoResults = (QuickSandTextView) view.findViewById(R.id.tv_list_noresults);

        if (mEntity instanceof SoundTypeEntity) {

            mAdapter = new NavigationListFragmentAdapter(getActivity(), mEntity.getItemLayoutId());

            mList.setAdapter(mAdapter);
        } else {
            mAdapter = new NavigationListFragmentAdapter(getActivity(), mEntity.getItemLayoutId());

            mList.setAdapter(mAdapter);
        }


        return view;
    }




    /**
     * A ListView parent reads the item from the list adapter, unwrapping it if a header is
     * present. Any other parent reads from the RecyclerView adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent instanceof ListView) {

            ListAdapter adapter = ((ListView) parent).getAdapter();
            NavigationEntityItem item = null;
            if (adapter instanceof HeaderViewListAdapter) {
                // the filter row is a header, so list positions are shifted by one
                ListAdapter wrappedAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                // With the header at position 0, tapping position 1 reads wrapped item 0, and
                // tapping position 3 reads item 2.
                item = (wrappedAdapter != null) ? (NavigationEntityItem) ((NavigationListFragmentAdapter) wrappedAdapter).getItem(position - 1) : null;
            } else if (adapter instanceof NavigationListFragmentAdapter) {
                item = (NavigationEntityItem) ((NavigationListFragmentAdapter) adapter).getItem(position);

            }
            if (item != null) {
                // With no next entity, this is the last level. A playable is opened in the running
                // media service after the zapping interstitial, and a podcast gets a fresh episode
                // entity filtered by it.
                NavigationEntity<? extends NavigationEntityItem> nextEntity = mEntity.getNextEntity();

                if (nextEntity == null) {


                    if (item instanceof Playable && MediaService.sService != null) {
                        AdManager.getInstance().showInterstitialForZapping();

                        if (item instanceof Radio) {

                            Log.d("HOME_TAB", "");
                            // Radios are opened with an empty source tag, while other playables
                            // use "LIST".
                            MediaService.sService.open((Playable) item, "");
                        } else {
                            MediaService.sService.open((Playable) item, "LIST");
                        }
                    } else if (item instanceof Podcast) {

                        PodcastEpisodeEntity podcastEpisodeEntity = new PodcastEpisodeEntity();
                        podcastEpisodeEntity.setFilters(null, item);
                    }
                } else {


                    // Otherwise the current entity and the tapped item become the filters of the
                    // next entity.
                    nextEntity.setFilters(mEntity, item);
                }
            }

        } else {

            // This branch assumes mRVAdapter is set, since it reads from it without a null check.
            NavigationEntityItem itemRV = (NavigationEntityItem) mRVAdapter.getItem(position);
            if (itemRV != null) {
                NavigationEntity<? extends NavigationEntityItem> nextEntity = mEntity.getNextEntity();
                if (nextEntity == null) {


                    if (itemRV instanceof Playable && MediaService.sService != null) {
                        AdManager.getInstance().showInterstitialForZapping();
                        MediaService.sService.open((Playable) itemRV, "LIST");


                    } else if (itemRV instanceof Podcast) {
                        PodcastEpisodeEntity podcastEpisodeEntity = new PodcastEpisodeEntity();
                        podcastEpisodeEntity.setFilters(null, itemRV);
                    }
                } else {


                    nextEntity.setFilters(mEntity, itemRV);
                }
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<List<NavigationEntityItem>> loader) {

    }

    /**
     * The results go to the location manager first, so that its own request codes are handled
     * there. For the storage request, only the first result counts, and an empty result array
     * leaves the stored value unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MytunerLocationManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);

        if (requestCode == READ_WRITE_REQUEST && grantResults.length > 0) {
            permissionresult = (grantResults[0] == PackageManager.PERMISSION_GRANTED) ? 0 : 1;

        }
    }

    /**
     * Only a non-null filter string is saved, and onCreate reads it back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFilterString != null) {
            outState.putString("mFilterString", mFilterString);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Picasso requests tagged with this context pause during a fling and resume on touch scrolling
     * or when scrolling stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.get();
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_IDLE:
                picasso.resumeTag(getContext());
                break;

            case SCROLL_STATE_FLING:
                picasso.pauseTag(getContext());
        }
    }

    /**
     * Registers for the same actions that the receiver switches on. Episode lists also check
     * storage access each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventsHelper.registerReceiver(getContext(), mEventReceiver,
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED",
                android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE,
                "com.garlano.mytuner.events.PODCAST_PROGRESS",
                "com.garlano.mytuner.events.UPDATE_DOWNLOAD_PODCAST_LIST",
                "com.garlano.mytuner.events.CANCEL_DOWNLOAD",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED");

        if (mEntity instanceof PodcastEpisodeEntity) {
            requestPermission(READ_WRITE_REQUEST);

        }

    }

    /**
     * Pairs with the registration in onStart, so the receiver is never left registered while the
     * fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setBackgroundResource(android.R.color.white);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Simulates a tap. The position counts header rows, so it goes through onItemClick's offset.
     * Each call builds a new row view with a null convertView.
     */
    public void performClick(int position) {
        if (mList != null && mList.getAdapter() != null && position < mList.getAdapter().getCount()) {
            View clickView = mList.getAdapter().getView(position, null, null);
            long id = mList.getAdapter().getItemId(position);
            mList.performItemClick(clickView, position, id);
        }
    }

    /**
     * Both storage permissions are requested if either is missing. The answer arrives in
     * onRequestPermissionsResult with the same request code.
     */
    public void requestPermission(int requestcode) {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestcode);
        }


    }


    /**
     * Hiding the list this way shows the progress bar rather than the no-results message.
     */
    public void setListShown(boolean shown) {
        setListShown(shown, false);
    }

    /**
     * A null list marks a network error. A null list, an empty list, or no adapter all show the
     * no-results view. Otherwise the adapter's rows are replaced and the current filter text is
     * applied.
     */
    @Override
    public void onLoadFinished(Loader<List<NavigationEntityItem>> loader, List<NavigationEntityItem> data) {
        if (data == null || (mAdapter == null && mRVAdapter == null) || data.isEmpty()) {
            if (data == null) {
                mNetworkError = true;
            }
            setListShown(false, true);
        } else {
            mData = data;
            mNetworkError = false;
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.setData(data, mFilterString);
                mAdapter.notifyDataSetChanged();
            } else if (mRVAdapter != null) {
                mRVAdapter.setData(data, mFilterString);
            }
            setListShown(true);
        }
    }


    // ----------------------------------------------------------------------------------------------
    // AUXILIARY
    // ----------------------------------------------------------------------------------------------


    public void setListShown(boolean shown, boolean showNoResults) {
        // There are three states. shown=true shows only the list. shown=false with
        // showNoResults=true shows only the message. shown=false with showNoResults=false shows
        // only the progress bar.
        boolean show_no_results = !shown && showNoResults;
        boolean show_progress = !shown && !showNoResults;

        if (mList != null) mList.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (mProgress != null)
            mProgress.setVisibility(show_progress ? View.VISIBLE : View.INVISIBLE);
        if (mNoResults != null) {
            mNoResults.setVisibility(show_no_results ? View.VISIBLE : View.INVISIBLE);
            if (show_no_results) {
                // Refreshable entities get a retry line and a click listener that reloads through
                // onClick. Other entities have any earlier listener removed.
                if (mEntity != null && mEntity.isRefreshable()) {
                    String text = getNoResultsString(getContext()) + "\n\n↻ " + getActivity().getString(R.string.TRANS_LIST_RETRY);
                    mNoResults.setText(text);
                    mNoResults.setOnClickListener(this);

                } else {
                    String text = getNoResultsString(getContext());
                    mNoResults.setText(text);
                    mNoResults.setOnClickListener(null);
                }
            }
        }
    }
}
