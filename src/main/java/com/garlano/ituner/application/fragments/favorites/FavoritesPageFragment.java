/*
 * Shows one page of favorite-style entries in a grid of two-slot tiles, loads them with a
 * background loader and mixes native ad tiles into the list for free builds. The FavoriteEntity
 * from the arguments decides which list is loaded: its first list-order value is passed to the
 * loader and picks the empty-list text and context-menu options. Loaded results go through the
 * adapter's addAll, which strips old ads, links playables into a previous/next chain, inserts ads
 * and then marks the tile matching the media service's current playable. A broadcast receiver
 * registered between onStart and onStop refreshes the playing highlight on player events. It
 * reloads the list on country, location or user-selection events.
 */
package com.garlano.ituner.application.fragments.favorites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.ad.natives.AdvancedNativeAd;
import com.garlano.ituner.analytics.AnalyticsManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.ituner.media.service.MediaService;
import com.garlano.ituner.navigation.NavigationAsyncTaskLoader;
import com.garlano.ituner.navigation.NavigationManager;
import com.garlano.ituner.navigation.entities.FavoriteEntity;
import com.garlano.ituner.navigation.entities.FavoriteEntityItem;
import com.garlano.ituner.navigation.entities.PodcastEpisodeEntity;
import com.garlano.ituner.preference.Preferences;
import com.garlano.ituner.ui.view.ContextMenuRecyclerView;
import com.garlano.ituner.ui.view.RectRelativeLayout;
import com.garlano.ituner.ui.view.SquareRelativeLayout;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own loader callback, so the list type travels to the loader in a Bundle and is read
 * back from the loader's args when results arrive.
 */
public class FavoritesPageFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<NavigationEntityItem>> {

    /**
     * Argument key under which newInstance stores the serialized FavoriteEntity that onCreate
     * reads back.
     */
    private static final String ARG_ENTITY = "entity";

    // Grid span configuration
    private static final int GRID_SPAN_PHONE = 3;
    /**
     * Column count of the GridLayoutManager, chosen in onCreateView from the is_tablet boolean
     * resource.
     */
    private static final int GRID_SPAN_TABLET = 4;

    // Grid item sizes and config
    private static final int GRID_ITEM_SPAN_BIG = 2;
    private static final int GRID_ITEM_SPAN_SMALL = 1;

    // Loader ID
    private static final int LOADER_ID = 1;

    // Context menu option ID
    private static final int CONTEXT_MENU_DELETE = 1;
    /**
     * Item ids for the context menu; onContextItemSelected tells the two actions apart by these
     * ids, all within group 0.
     */
    private static final int CONTEXT_MENU_ADD_TO_FAVORITES = 2;

    private static final int ITEM_TYPE_PHONE = 0;
    private static final int ITEM_TYPE_TABLET_BIG = 1;
    private static final int ITEM_TYPE_TABLET_SMALL = 3;
    /**
     * View types for onCreateViewHolder; getItemViewType only returns ITEM_VIEW_TYPE_AD or
     * ITEM_TYPE_PHONE, and every type other than the ad type inflates the same tile layout.
     */
    private static final int ITEM_VIEW_TYPE_AD = 4;

    /**
     * Set in onCreate from the arguments; its first list-order entry is the list type, and the
     * receiver updates its filters before reloading.
     */
    private FavoriteEntity mEntity;

    private FavoritesAdapter mAdapter;
    private NavigationAsyncTaskLoader mLoader;

    // Views
    private ProgressBar mPbLoading;
    private TextView mTvEmptyText;

    /**
     * Registered in onStart and unregistered in onStop, so events that arrive while the fragment
     * is stopped are not seen; the onResume reload covers what was missed.
     */
    private final BroadcastReceiver mEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    // Player changes only move the highlight to another tile, so no reload is
                    // needed, just a selection rescan.
                    case "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED":
                    case "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED":
                    case "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED":
                        if (mAdapter != null) {
                            mAdapter.updateSelected();
                        }
                        break;

                    // The three data events below all reset the entity's filters to the current
                    // default country and restart the loader, so a restart always uses fresh
                    // filters.
                    case "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED":
                        mEntity.setFilters(null, Preferences.getDefaultCountry());
                        startLoader(true);
                        break;

                    case "com.garlano.mytuner.location.LOCATION_UPDATED":
                        mEntity.setFilters(null, Preferences.getDefaultCountry());
                        startLoader(true);
                        break;

                    case "com.garlano.mytuner.events.USER_SELECTED_UPDATE":
                        mEntity.setFilters(null, Preferences.getDefaultCountry());
                        startLoader(true);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Flipped once per ad that reorderItems inserts, so its value after a reorder depends on how
     * many ads were added; it is exposed through the getter and setter.
     */
    private boolean isRigth;

    public boolean isRigth() {
        return isRigth;
    }

    public void setRigth(boolean rigth) {
        isRigth = rigth;
    }

    /**
     * The only way to hand the entity in: it is stored as a Serializable argument, so it survives
     * fragment re-creation and is read back in onCreate.
     */
    public static FavoritesPageFragment newInstance(FavoriteEntity entity) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_ENTITY, entity);
        FavoritesPageFragment fragment = new FavoritesPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the grid; mAdapter stays null if the layout has no rv_items view, and every later use
     * of the adapter checks for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favorites_page, container, false);

        mPbLoading = (ProgressBar) v.findViewById(R.id.pb_loading);
        if (mPbLoading != null) {
            // Tints the indeterminate spinner with the app color; onLoadFinished hides the spinner
            // and nothing here shows it again.
            int myTunerColor = ContextCompat.getColor(getContext(), R.color.mytuner_main_color);
            mPbLoading.getIndeterminateDrawable().setColorFilter(myTunerColor, PorterDuff.Mode.SRC_ATOP);
        }
        mTvEmptyText = (TextView) v.findViewById(R.id.tv_favorites_empty);

        // Setup recycler view
        ContextMenuRecyclerView rvItems = (ContextMenuRecyclerView) v.findViewById(R.id.rv_items);
        if (rvItems != null) {
            // The is_tablet resource picks 4 columns instead of 3, and the adapter also uses it to
            // choose which ad interval resources to read.
            boolean isTablet = getContext().getResources().getBoolean(R.bool.is_tablet);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), isTablet ? GRID_SPAN_TABLET : GRID_SPAN_PHONE);
            mAdapter = new FavoritesAdapter(isTablet, getContext());
            // The span lookup asks the adapter for each position's span, so ad tiles and entry
            // tiles can take different widths from integer resources.
            layoutManager.setSpanSizeLookup(new SpanLookup(isTablet, mAdapter));
            rvItems.setLayoutManager(layoutManager);
            // Adds a bottom gap only, sized from the favorites_page_padding dimension, between
            // rows.
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.favorites_page_padding);
            rvItems.addItemDecoration(itemDecoration);
            // Stable ids let RecyclerView keep holders matched to entries through full refreshes;
            // getItemId supplies them.
            mAdapter.setHasStableIds(true);
            rvItems.setAdapter(mAdapter);
            // Enables the long-press menu; the view holders call showContextMenu, and
            // ContextMenuRecyclerView supplies the adapter position in the menu info.
            registerForContextMenu(rvItems);
        }

        return v;
    }

    /**
     * Reads the entity before any view or loader exists; startLoader and the receiver dereference
     * mEntity without a null check, so the fragment must be built through newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEntity = (FavoriteEntity) getArguments().getSerializable(ARG_ENTITY);
        }
    }

    /**
     * Restarts the loader on every resume, so the list is rebuilt each time the page comes back,
     * and rescans the playing item at once rather than waiting for the reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        startLoader(true);
        if (mAdapter != null) {
            mAdapter.updateSelected();
        }
    }

    /**
     * Registers for the same six actions that the receiver's switch handles.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Register event receiver
        EventsHelper.registerReceiver(
                getContext(),
                mEventReceiver,
                "com.garlano.mytuner.events.PLAYER_METADATA_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYSTATE_CHANGED",
                "com.garlano.mytuner.events.PLAYER_PLAYABLE_CHANGED",
                "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
                "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED",
                "com.garlano.mytuner.location.LOCATION_UPDATED");
        // A NEAR_ME list needs a position, so a location update is requested; its result comes
        // back as the LOCATION_UPDATED broadcast, which reloads the list.
        if ("NEAR_ME".equalsIgnoreCase(getListType())) {
            MytunerLocationManager.triggerLocationUpdate(this);
        }
    }

    /**
     * Pairs with the registration in onStart so the receiver never outlives the visible lifetime.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unregister event receiver
        EventsHelper.unregisterReceiver(getContext(), mEventReceiver);
    }

    /**
     * Builds the menu from the long-pressed position: "add to favorites" only when the item is not
     * already a favorite, and "delete" only on RECENTS and FAVORITES lists.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        UserSelectable selectableObj = null;
        super.onCreateContextMenu(menu, v, menuInfo);
        if (menuInfo instanceof ContextMenuRecyclerView.RecyclerViewContextMenuInfo) {
            ContextMenuRecyclerView.RecyclerViewContextMenuInfo info = (ContextMenuRecyclerView.RecyclerViewContextMenuInfo) menuInfo;
            int position = info.position;

            FavoriteEntityItem adapterItem = (mAdapter != null ? (FavoriteEntityItem) mAdapter.getItem(position) : null);

            if (adapterItem != null) {
                selectableObj = adapterItem.getItem();
            }
            // The favorite check goes to the database through the application's DaoSession, so the
            // option reflects the stored state at press time.
            if (selectableObj != null && !UserSelectedEntity.isFavorite(MyApplication.getInstance().getDaoSession(), selectableObj)) {
                menu.add(0, CONTEXT_MENU_ADD_TO_FAVORITES, 0, getString(R.string.TRANS_ADD_FAVORITES));
            }

            // List type compares are case-sensitive here, unlike the NEAR_ME check in onStart.
            String listType = getListType();
            if ("RECENTS".equals(listType) || "FAVORITES".equals(listType)) {
                menu.add(0, CONTEXT_MENU_DELETE, 0, getString(R.string.TRANS_GENERAL_DELETE));
            }
        }
    }

    /**
     * Always returns false, so the menu event keeps going to other fragments; the
     * getUserVisibleHint checks below stop hidden pages from acting on a menu opened on the
     * visible one.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both actions were added in group 0, so other groups' menu items are ignored.
        if (item.getGroupId() == 0) {
            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            String appCodename = AppSettingsManager.getInstance().getAppCodename();

            ContextMenuRecyclerView.RecyclerViewContextMenuInfo info = (ContextMenuRecyclerView.RecyclerViewContextMenuInfo) item.getMenuInfo();
            // With no menu info the code falls back to position 0.
            int pos = (info != null ? info.position : 0);

            FavoriteEntityItem adapterItem = (mAdapter != null ? (FavoriteEntityItem) mAdapter.getItem(pos) : null);
            // Custom radios get a confirmation dialog from the application instead of being
            // deleted here; other items delete themselves through FavoriteEntityItem.delete.
            if (getUserVisibleHint() && item.getItemId() == CONTEXT_MENU_DELETE && mAdapter != null) {
                if (adapterItem != null) {
                    if (adapterItem.getItem() instanceof CustomRadio) {
                        MyApplication.getInstance().showDeleteCustomRadioDialog(getActivity(), adapterItem, getContext());
                    } else {
                        adapterItem.delete(getContext());
                    }
                }
            } else if (getUserVisibleHint() && item.getItemId() == CONTEXT_MENU_ADD_TO_FAVORITES && mAdapter != null) {
                UserSelectable selectedObj = (adapterItem != null ? adapterItem.getItem() : null);
                if (selectedObj != null) {
                    // Creates the favorite and starts its sync using the app codename, then logs
                    // an ADDED_FAVORITE event to Firebase analytics.
                    UserSelectedEntity.createFavoriteAndSync(getContext(), daoSession, appCodename, selectedObj);

                    AnalyticsManager.getInstance().reportEvent(AnalyticsManager.Network.Firebase, "ADDED_FAVORITE", "", "", 0L);
                }
            }
        }
        // Not consuming the event is what lets sibling pages see it, as noted above.
        return false;
    }

    /**
     * Does nothing until the fragment is attached, so broadcasts that arrive while detached cannot
     * reach the loader manager.
     */
    private void startLoader(boolean restart) {
        if (isAdded()) {
            Bundle arguments = new Bundle();
            // Passes only the first list-order value; onLoadFinished reads it back under the same
            // "ListType" key to choose the empty text.
            arguments.putString("ListType", mEntity.getListOrder()[0]);
            // restartLoader drops any running load and starts over with the new args; initLoader
            // would reuse an existing loader with id 1.
            if (restart) {
                getLoaderManager().restartLoader(LOADER_ID, arguments, this);
            } else {
                getLoaderManager().initLoader(LOADER_ID, arguments, this);
            }
        }
    }

    /**
     * Keeps a reference to the new loader; the loader gets both the args Bundle and the shared
     * entity with its current filters.
     */
    @Override
    public Loader<List<NavigationEntityItem>> onCreateLoader(int id, Bundle args) {
        mLoader = new NavigationAsyncTaskLoader<>(getActivity(), args, mEntity);
        return mLoader;
    }

    /**
     * Results are applied on the main thread; an empty or null list clears the adapter and shows
     * the list type's empty message.
     */
    @Override
    public void onLoadFinished(Loader<List<NavigationEntityItem>> loader, List<NavigationEntityItem> data) {
        String listType = "";
        // Takes the list type from the loader that produced the data, not from mEntity, so the
        // message matches that load; it stays "" when the args are missing.
        if (loader instanceof NavigationAsyncTaskLoader) {
            Bundle args = ((NavigationAsyncTaskLoader) loader).getArgs();
            if (args != null) {
                listType = args.getString("ListType", "");
            }
        }

        // Assumes onCreateView found both views, since mPbLoading and mTvEmptyText are used
        // without null checks here.
        mPbLoading.setVisibility(View.GONE);
        if (mAdapter != null) {
            // Non-empty data replaces the whole adapter content through addAll, which also
            // reinserts ads and rescans the playing item.
            if (data != null && !data.isEmpty()) {
                mTvEmptyText.setVisibility(View.GONE);
                mAdapter.addAll(data);
            } else {
                // clear notifies a full refresh so old tiles disappear before the empty text is
                // shown.
                mAdapter.clear();
                mTvEmptyText.setText(getEmptyListString(listType));
                mTvEmptyText.setVisibility(View.VISIBLE);
            }
        } else {
            // With no adapter, only the empty message is shown.
            mTvEmptyText.setVisibility(View.GONE);
            mTvEmptyText.setText(getEmptyListString(listType));
            mTvEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<NavigationEntityItem>> loader) {

    }

    /**
     * Maps the list type to a translated empty message; any other value, including "", gets the
     * generic list-empty text.
     */
    private String getEmptyListString(String listType) {
        String emptyDescription;
        switch (listType) {
            case "FAVORITES":
                emptyDescription = getString(R.string.TRANS_HOME_EMPTY_FAVORITES);
                break;
            case "RECENTS":
                emptyDescription = getString(R.string.TRANS_HOME_EMPTY_RECENTS);
                break;
            case "NEAR_ME":
                emptyDescription = getString(R.string.TRANS_HOME_EMPTY_NEAR_ME);
                break;
            default:
                emptyDescription = getString(R.string.TRANS_GENERAL_LIST_EMPTY);
                break;
        }
        return emptyDescription;
    }

    /**
     * True for the first and last slot of every block of six: positions 0, 5, 6, 11, 12 and so on
     * (for 11, 11 plus 1 is 12 and 12 % 6 is 0).
     */
    private static boolean isBigPosition(int position) {
        return position % 6 == 0 || (position + 1) % 6 == 0;
    }

    /**
     * Returns "" rather than null when the entity or its list order is missing, so the string
     * compares in the callers never see null.
     */
    private String getListType() {
        return mEntity != null && mEntity.getListOrder() != null ? mEntity.getListOrder()[0] : "";
    }

    /**
     * Static so it holds no fragment reference; getSpanSize forwards each position to the adapter
     * passed in.
     */
    private static class SpanLookup extends GridLayoutManager.SpanSizeLookup {
        private FavoritesAdapter mAdapter;

        private final boolean mIsTablet;
        SpanLookup(boolean isTablet, FavoritesAdapter adapter) {
            mIsTablet = isTablet;
            mAdapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            return mAdapter.getSpanSize(position);
        }
    }

    /**
     * Gives every item the same bottom inset and no other margin.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        /**
         * The offset is already in pixels.
         */
        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Resolves a dimension resource to whole pixels through getDimensionPixelSize before
         * delegating.
         */
        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the super call set, leaving only the bottom inset.
            outRect.set(0, 0, 0, mItemOffset);
        }
    }

    /**************************
     * Items Adapter Definition
     **************************/
    class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds loaded entries and AdvancedNativeAd objects together; positions here are the same
         * as adapter positions because getRealPosition returns its input.
         */
        private final List<Object> mItems = new ArrayList<>();
        /**
         * Index in mItems of the entry matching the media service's current playable, or -1 when
         * none; updateSelected keeps it current.
         */
        private int mCurrentlyPlayingIndex = -1;
        private boolean mIsTablet;
        WeakReference<Context> mContext;

        public FavoritesAdapter(boolean tablet, Context context) {
            mContext = new WeakReference<>(context);
            mIsTablet = tablet;
            setHasStableIds(true);
        }


        /**
         * Entries use their unique id; ads, which are not entries, fall back to their hashCode,
         * and a null slot gets 0.
         */
        @Override
        public long getItemId(int position) {
            Object item = mItems.get(position);
            return (item instanceof FavoriteEntityItem) ? ((FavoriteEntityItem) item).getUniqueId() :
                    ((item != null) ? item.hashCode() : 0);
        }

        /**
         * Only AdvancedNativeAd objects get the ad type; every other object, including entries,
         * uses the tile type.
         */
        @Override
        public int getItemViewType(int position) {
            Object object = getItem(position);
            if (object instanceof AdvancedNativeAd) {
                return ITEM_VIEW_TYPE_AD;
            }
            return ITEM_TYPE_PHONE;
        }

        /**
         * Replace the current items with the new ones and refresh views as
         * needed.
         */
        public void addItems(Collection<NavigationEntityItem> items) {
            // Announces removal of the old range before clearing it, so RecyclerView sees the size
            // drop to zero; an empty or null input then leaves the list empty.
            if (!mItems.isEmpty()) {
                notifyItemRangeRemoved(0, mItems.size());
            }
            mItems.clear();
            // reorderItems(true) then reports the whole new range as inserted.
            if (items != null && !items.isEmpty()) {
                mItems.addAll(items);
                reorderItems(true);
                updateSelected();
            }
        }

        /**
         * A null collection leaves the current items untouched; an empty one clears them, though
         * onLoadFinished routes empty results to clear instead.
         */
        void addAll(Collection<NavigationEntityItem> items) {
            // previousCount records whether there was content to replace before the list is
            // refilled.
            if (items != null) {
                int previousCount = mItems.size();
                mItems.clear();
                mItems.addAll(items);
                reorderItems(true);
                // reorderItems(true) already announced a first fill as an insert; replacing
                // existing content triggers a full refresh.
                if (previousCount != 0) {
                    notifyDataSetChanged();
                }
                updateSelected();
            }
        }

        /**
         * Reorders and reports the range as changed rather than inserted.
         */
        public void reorderItems() {
            reorderItems(false);
        }

        /**
         * Rebuilds ads and playable links around the current entries; with updateAll true the
         * whole list is announced as inserted, otherwise as changed. It does nothing if the
         * context is gone.
         */
        public void reorderItems(boolean updateAll) {
            // The context is weakly held, so nothing is reordered or notified once it has been
            // collected.
            if (mContext.get() != null) {
                Iterator<Object> iterator = mItems.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next() instanceof AdvancedNativeAd) {
                        iterator.remove();
                    }
                }

                // Link items
                Playable lastPlayable = null;
                // Links each Playable to the previous Playable in list order, skipping other
                // objects, so the player can step through the list. For playables A, B, C: A.next
                // is B, B.prev is A, B.next is C, C.prev is B.
                for (Object i : mItems) {
                    if (i instanceof Playable) {
                        // Ads are removed first, so the chain only ever joins entries.
                        if (lastPlayable != null) {
                            lastPlayable.setNextPlayable(((Playable) i));
                            ((Playable) i).setPreviousPlayable(lastPlayable);
                        }
                        lastPlayable = ((Playable) i);
                    }
                }
                // Ad insertion
                int firstAdInterval;
                int secondAdInterval;
                // Phones read the first interval resource; tablets use the tablet interval. Only
                // firstAdInterval is used for placement below.
                if (!mIsTablet) {
                    firstAdInterval = mContext.get().getResources().getInteger(R.integer.native_ad_span_ad_interval_1);
                    secondAdInterval = mContext.get().getResources().getInteger(R.integer.native_ad_span_ad_interval_2);
                } else {
                    firstAdInterval = mContext.get().getResources().getInteger(R.integer.native_ad_span_ad_interval_tablet);
                    secondAdInterval = mContext.get().getResources().getInteger(R.integer.native_ad_span_ad_interval_tablet);
                }
                int adLayout = R.layout.favorite_native_ad;
                // Ads are only added on free builds and only when there is at least one entry.
                if (!mItems.isEmpty() &&
                        AppSettingsManager.getInstance().isFree()) {
                    int currentInterval = firstAdInterval;
                    // Integer division gives one ad per full interval, and the loop adds one more
                    // because it runs from 0 to adsSize inclusive.
                    int adsSize = mItems.size() / currentInterval;
                    // With an interval of 4 and 10 entries, adsSize is 2 and ads go to positions
                    // 0, 5 and 10; each insertion index counts the ads already placed (the extra
                    // i), so every ad is followed by up to one interval of entries.
                    for (int i = 0; i <= adsSize; i++) {
                        AdvancedNativeAd ad = new AdvancedNativeAd(mContext.get());
                        ad.setResource(adLayout);


                        boolean rigth = isRigth;

                        // The index never exceeds the current size: before ad i the list holds n
                        // plus i items, and the interval times i is at most n.
                        mItems.add(currentInterval * i + i, ad);

                        // Toggles the outer fragment's flag once per inserted ad.
                        FavoritesPageFragment.this.isRigth = !isRigth;
                    }
                }
                // Notifies the whole range, ads included, once all insertions are done.
                if (updateAll) {
                    notifyItemRangeInserted(0, mItems.size());
                } else {
                    notifyItemRangeChanged(0, mItems.size());
                }
            }
        }

        /**
         * GridLayoutManager delegates its SpanSizeLookup to the SpanSizeLookup
         * configured in the adapter to determine how many spans each item
         * occupies in a grid row.
         *
         * @param position The adapter position of the item
         * @return The span size of the item
         */
        public int getSpanSize(int position) {
            // Ads and entries each take a span count from their own integer resource, so the ad
            // width can differ from a tile's.
            Object item = getItem(position);
            if (item instanceof AdvancedNativeAd) {
                // Reads resources through the weakly held context on every layout pass.
                return mContext.get().getResources().getInteger(R.integer.native_ad_span_ad_grid);
            }
            return mContext.get().getResources().getInteger(R.integer.item_span_ad_grid);
        }

        /**
         * Ad positions get a holder with an empty container; every other view type inflates the
         * two-slot tile.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            // ITEM_TYPE_PHONE, ITEM_TYPE_TABLET_BIG and default share one branch and one tile
            // layout.
            switch (viewType) {
                case ITEM_VIEW_TYPE_AD:
                    holder = new AdViewHolder(viewGroup);
                    break;
                case ITEM_TYPE_PHONE:
                case ITEM_TYPE_TABLET_BIG:
                default:{
                    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_favorites_page_item_v6, viewGroup, false);
                    holder = new FavoritesViewHolder(v);
                }

                    break;
            }

            return holder;

        }

        /**
         * Payload binds rebind only the two tile slots; a bind without payloads goes to the
         * superclass, which calls the two-argument overload. Both paths end by setting the
         * holder's selection state.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index, List<Object> payloads) {
            int position = getRealPosition(index);
            Object item = getItem(position);

            if (item instanceof FavoriteEntityItem) {
                ((FavoriteEntityItem) item).getItem();
            }
            // Partial refresh path: updates text, icon and slot selection without touching ad
            // views.
            if (payloads != null && !payloads.isEmpty()) {
                if (holder instanceof FavoritesViewHolder) {
                    FavoritesViewHolder favoritesViewHolder = (FavoritesViewHolder) holder;
                    setupItemView(position, favoritesViewHolder.mTvTitle1, favoritesViewHolder.mIvIcon1);
                    setupItemView(position + 1, favoritesViewHolder.mTvTitle2, favoritesViewHolder.mIvIcon2);
                }
            } else {
                // This superclass call routes back into the full bind below.
                super.onBindViewHolder(holder, index, payloads);
            }
            // Highlights the whole holder when its adapter index is the playing one;
            // updateSelected's notifyItemChanged calls lead here.
            holder.itemView.setSelected(index == mCurrentlyPlayingIndex);
        }

        /**
         * Full bind: fills the two slots of a tile holder, or attaches and maybe loads the ad view
         * for an ad holder, then sets the square or rectangular aspect from the span size.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            int position = getRealPosition(index);

            Object object = getItem(position);
            // A tile shows the item at its position in the first slot and the next position in the
            // second; past the end, setupItemView hides the slot.
            if (holder instanceof FavoritesViewHolder) {
                FavoritesViewHolder favoritesViewHolder = (FavoritesViewHolder) holder;
                setupItemView(position, favoritesViewHolder.mTvTitle1, favoritesViewHolder.mIvIcon1);
                setupItemView(position + 1, favoritesViewHolder.mTvTitle2, favoritesViewHolder.mIvIcon2);
            } else if (holder instanceof AdViewHolder) {
                AdvancedNativeAd adView = (AdvancedNativeAd) object;
                // A View can have only one parent, so the ad view is detached from any earlier
                // container before being added to this holder's container.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ((AdViewHolder) holder).mContainer.removeAllViews();
                ((AdViewHolder) holder).mContainer.addView(adView, new
                        ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // Loading starts only when the ad reports it can reload, and a successful load is
                // reported to analytics as a native ad view.
                if (adView.canReload()) {
                    adView.startLoading(new AdvancedNativeAd.Listener() {
                        @Override
                        public void onAdLoaded() {
                            AnalyticsManager.getInstance().reportEvent("VIEW_ADS", "NATIVE", "ADMOB", 0L);
                        }
                    });
                }
            }

            // Ratio is 1 over the span count; a tile spanning 2 columns gets 0.5.
            if (holder.itemView instanceof SquareRelativeLayout) {
                ((SquareRelativeLayout) holder.itemView).setRatio(1f / getSpanSize(index));
            } else if (holder.itemView instanceof RectRelativeLayout) {
                ((RectRelativeLayout) holder.itemView).setRatio(1f / getSpanSize(index));
            }
        }

        /**
         * Fills one slot, or makes it INVISIBLE (it still takes layout space) when the position is
         * past the end of the list.
         */
        private void setupItemView(int position, TextView tvTitle, ImageView ivIcon) {
            if (tvTitle != null && ivIcon != null) {
                // The slot container is the title's grandparent; selection and visibility are set
                // on that container, not on the title.
                ViewGroup parent = (ViewGroup) tvTitle.getParent().getParent();
                // The second slot of the last tile asks for position + 1, which this check
                // catches.
                if (position < mItems.size()) {
                    FavoriteEntityItem item = ((FavoriteEntityItem) mItems.get(position));
                    String imageUrl = item.getImageURL(true);
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        // The image string is first tried as a resource name in this package;
                        // getIdentifier returns 0 when no such resource exists.
                        int resId = getContext().getResources().getIdentifier(imageUrl, null, getContext().getPackageName());
                        Drawable placeholder = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations);
                        // A found resource id is loaded as a local drawable; otherwise the string
                        // is treated as a URL. Both cases share a placeholder used while loading
                        // and on error, and are tagged with the context.
                        if (resId != 0) {
                            Picasso.get().load(resId).fit().centerInside().tag(getContext()).placeholder(placeholder).error(placeholder).into(ivIcon);
                        } else {
                            Picasso.get().load(imageUrl).fit().centerInside().tag(getContext()).placeholder(placeholder).error(placeholder).into(ivIcon);
                        }
                    } else {
                        ivIcon.setImageResource(R.drawable.mytuner_vec_placeholder_stations);
                    }
                    tvTitle.setText(item.getTitle(getContext()));
                    // Marks this slot playing when its position matches mCurrentlyPlayingIndex.
                    parent.setSelected(position == mCurrentlyPlayingIndex);
                    parent.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the other slot at the same size and place.
                    parent.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * mItems is final and set at construction, so the null branch cannot be taken.
         */
        @Override
        public int getItemCount() {
            return (mItems != null) ? mItems.size() : 0;
        }

        /**
         * Identity mapping from adapter index to mItems index, used by binds and clicks.
         */
        int getRealPosition(int position) {
            return position;
        }

        //As the name says, let's you get the object at any position if you know the int value of it.
        public Object getItem(int position) {
            // Returns null for positions past the end instead of throwing, which callers such as
            // the context menu and the span lookup rely on.
            return position < mItems.size() ? mItems.get(position) : null;
        }

        /**
         * Empties the list and forces a full redraw; onLoadFinished uses this for empty results.
         */
        void clear() {
            mItems.clear();
            notifyDataSetChanged();
        }


        /**
         * Finds the index of the currently playing item and refreshes the
         * previously and currently playing positions.
         */
        void updateSelected() {
            // Keeps the old index so its tile can be redrawn without the highlight after the scan.
            int lastPlayingIndex = mCurrentlyPlayingIndex;
            MediaService mediaService = MediaService.sService;
            // With no items, no media service or a stopped service, nothing is playing and the
            // index becomes -1.
            if (!mItems.isEmpty() && mediaService != null && !mediaService.isStoped()) {
                Playable currentPlayable = mediaService.getCurrentPlayable();
                mCurrentlyPlayingIndex = -1;

                // Stops at the first entry whose item equals the current playable; ads reset the
                // index to -1, but a match always breaks out before a later ad is reached.
                for (int position = 0; position < mItems.size(); position++) {
                    if (mItems.get(position) instanceof FavoriteEntityItem) {
                        FavoriteEntityItem entityItem = ((FavoriteEntityItem) mItems.get(position));
                        if (currentPlayable != null &&
                                currentPlayable.equals(entityItem.getItem())) {
                            mCurrentlyPlayingIndex = position;
                            break;
                        }
                    } else {
                        mCurrentlyPlayingIndex = -1;
                    }
                }
            } else {
                mCurrentlyPlayingIndex = -1;
            }

            // Redraws the old and the new position; when the index has not changed, the same
            // position is notified twice.
            if (lastPlayingIndex != -1) {
                notifyItemChanged(lastPlayingIndex);
            }

            if (mCurrentlyPlayingIndex != -1) {
                notifyItemChanged(mCurrentlyPlayingIndex);
            }
        }

        /**
         * Inflates the ad layout; the ad view itself is added to mContainer at bind time, not
         * here.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {

            public final ViewGroup mContainer;

            public AdViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_native_ad, parent, false));
                // ad_container is the group the ad view is placed into and cleared from on each
                // bind.
                mContainer = (ViewGroup) itemView.findViewById(R.id.ad_container);
            }

        }

        /**
         * Handles clicks and long clicks on each slot; a Boolean tag tells whether the click came
         * from the second slot, which adds 1 to the position.
         */
        class FavoritesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            final TextView mTvTitle1;
            final ImageView mIvIcon1;
            final TextView mTvTitle2;
            final ImageView mIvIcon2;

            FavoritesViewHolder(View itemView) {
                super(itemView);
                // Two-slot layouts have favorite_item_1 and favorite_item_2; if either is missing,
                // the whole item view becomes one slot.
                View divider = itemView.findViewById(R.id.favorite_item_1);
                View divider2 = itemView.findViewById(R.id.favorite_item_2);
                if (divider != null && divider2 != null) {
                    mTvTitle1 = (TextView) divider.findViewById(R.id.tv_title);
                    mIvIcon1 = (ImageView) divider.findViewById(R.id.iv_icon);
                    // false marks the first slot and true the second; onClick turns the tag into a
                    // position offset of 0 or 1.
                    divider.setTag(false);
                    divider.setOnClickListener(this);
                    divider.setOnLongClickListener(this);
                    mTvTitle2 = (TextView) divider2.findViewById(R.id.tv_title);
                    mIvIcon2 = (ImageView) divider2.findViewById(R.id.iv_icon);
                    divider2.setTag(true);
                    divider2.setOnClickListener(this);
                    divider2.setOnLongClickListener(this);
                } else {
                    mTvTitle1 = (TextView) itemView.findViewById(R.id.tv_title);
                    mIvIcon1 = (ImageView) itemView.findViewById(R.id.iv_icon);
                    mTvTitle2 = null;
                    mIvIcon2 = null;
                    itemView.setTag(false);
                    itemView.setOnClickListener(this);
                    itemView.setOnLongClickListener(this);
                }
            }

            /**
             * Opens the entry in the clicked slot: a podcast opens its episode screen in
             * R.id.container, and a playable is sent to the media service after a possible zapping
             * interstitial.
             */
            @Override
            public void onClick(View v) {
                // Every clickable slot gets a Boolean tag in the constructor, so this unboxing
                // always finds one.
                boolean tag = (boolean) v.getTag();
                int index = this.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    // Adds 1 for the second slot; a click on tile 4's second slot reads mItems[5].
                    int realIndex = getRealPosition(index) + ((tag) ? 1 : 0);
                    if (index < mItems.size()) {
                        UserSelectable dto = ((FavoriteEntityItem) mItems.get(realIndex)).getItem();
                        // Podcast
                        if (dto instanceof Podcast) {
                            // Builds an episodes screen filtered by the clicked podcast and
                            // navigates to it.
                            PodcastEpisodeEntity entity = new PodcastEpisodeEntity();
                            entity.setFilters(null, dto);
                            NavigationManager.showScreen(getActivity(), entity, R.id.container, true);
                        } else if (dto instanceof Playable && MediaService.sService != null) {
                            // The interstitial is requested before playback opens; the source
                            // string passed to open is "HOME:" plus the entity's list type.
                            AdManager.getInstance().showInterstitialForZapping();
                            MediaService.sService.open(((Playable) dto), "HOME:" + mEntity.getListType());
                        }

                    }
                }
            }

            /**
             * A long click opens the floating context menu built by onCreateContextMenu; any
             * exception from showing it is printed and ignored.
             */
            @Override
            public boolean onLongClick(View v) {
                try {
                    v.showContextMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns true so the long click is consumed and no click follows.
                return true;
            }
        }
    }
}
