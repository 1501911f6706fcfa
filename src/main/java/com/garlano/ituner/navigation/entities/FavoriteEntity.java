/*
 * Backs the favourites and home pages. getEntityItems reads a list type from the Bundle and loads
 * favourites, recents, popular radios, nearby radios, or the items supplied through setItems. Each
 * object is wrapped in a FavoriteEntityItem tagged with that type. Each loader gathers items into
 * a LinkedHashSet, keeping first-seen order, and returns a new ArrayList copy. The selection types
 * and list order given at construction decide which user selections are queried and how
 * custom-list items are tagged. The last requested type is kept in listType.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.fragments.favorites.FavoritesPageFragment;
import com.garlano.ituner.location.MytunerLocationManager;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Country;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.RadioList;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FavoriteEntity extends NavigationEntity<FavoriteEntityItem> {
    /***********************************************************
     * Static
     **********************************************************/
    private static final long serialVersionUID = -2883066687478845597L;

    /**
     * These are the predefined list types. Any other non-null value under BUNDLE_LIST_TYPE_ARG
     * loads the items set through setItems.
     */
    public static final String TYPE_RECENTS = "RECENTS";
    public static final String TYPE_FAVORITES = "FAVORITES";
    public static final String TYPE_POPULAR = "COUNTRY_TOP";
    public static final String TYPE_NEAR_ME = "NEAR_ME";

    /**
     * The Bundle key that getEntityItems reads to choose which list to load.
     */
    public static final String BUNDLE_LIST_TYPE_ARG = "ListType";

    /**
     * The count passed to the popular and near-me radio queries.
     */
    private static final int TOP_COUNT = 60;
    /**
     * Maps each predefined type to its header string resource. It is filled in the static block at
     * the end of the class.
     */
    public static final HashMap<String, Integer> mTitles;

    /***********************************************************
     * Variables
     **********************************************************/
    private final List<UserSelectable> mListDefinedItems;
    /**
     * Only the first element is used here, as the type tag for list-defined items. An empty array
     * gives "".
     */
    private final String[] mListOrder;
    /**
     * Passed to UserSelectedEntity.getAll for favourites and recents, and scanned by showsRadios.
     */
    private final int[] mSelectionTypes;
    private final String mTabTitle;

    /**
     * Returns true only for the four predefined constants. Null or any other string returns false.
     */
    public static boolean isPredefinedType(final String type) {
        return TYPE_RECENTS.equals(type) || TYPE_FAVORITES.equals(type) || TYPE_NEAR_ME.equals(type) || TYPE_POPULAR.equals(type);
    }

    /**
     * Overwritten on every getEntityItems call, and set to null when args are missing.
     */
    public String listType = null;

    /***********************************************************
     * Methods
     **********************************************************/
    public FavoriteEntity(final String[] listOrder, final int[] selectionTypes, final String tabTitle) {
        mListDefinedItems = new ArrayList<>();
        mListOrder = listOrder;
        mSelectionTypes = selectionTypes;
        mTabTitle = tabTitle;
    }

    @Override
    public List<FavoriteEntityItem> getEntityItems(final Context context, final Bundle args) {
        List<FavoriteEntityItem> items = null;

        // With null args or no type in the Bundle, the method returns null rather than an empty
        // list.
        listType = args != null ? args.getString(BUNDLE_LIST_TYPE_ARG) : null;

        if (listType != null) {
            switch (listType) {
                case TYPE_FAVORITES:
                    items = loadFavorites(context);
                    break;
                case TYPE_RECENTS:
                    items = loadRecents();
                    break;
                case TYPE_POPULAR:
                    items = loadPopularRadios();
                    break;
                case TYPE_NEAR_ME:
                    items = loadNearMe();
                    break;
                default:
                    items = loadListDefinedItems();
                    break;
            }
        }
        return items;
    }

    /**
     * Replaces the list-defined items, and null just clears them. Call it before getEntityItems
     * with a custom type for those items to appear.
     */
    public void setItems(final Collection<UserSelectable> userSelectables) {
        mListDefinedItems.clear();
        if (userSelectables != null) {
            mListDefinedItems.addAll(userSelectables);
        }
    }

    public List<FavoriteEntityItem> loadFavorites(final Context context) {
        DaoSession session = MyApplication.getInstance().getDaoSession();
        Set<FavoriteEntityItem> favoriteEntityItems = new LinkedHashSet<>();

        // The result is still filtered by isFavorite and by a non-null resolved object below.
        List<UserSelectedEntity> userSelectedEntities = UserSelectedEntity.getAll(session, 0, mSelectionTypes);
        if (userSelectedEntities != null) {
            for (UserSelectedEntity u : userSelectedEntities) {
                // Selections whose underlying object no longer resolves are skipped.
                if (u.getObject(session) != null && u.isFavorite()) {
                    favoriteEntityItems.add(new FavoriteEntityItem(u.getObject(session), TYPE_FAVORITES, u.getTimestamp()));
                }
            }

            // Custom radios are only added when the favourites query returned a list, and only to
            // lists that show radios (not the podcast or song favourites).
            List<CustomRadio> customRadioList = showsRadios() ? CustomRadio.getAll(session, context) : null;
            if (customRadioList != null) {
                for (CustomRadio cr : customRadioList) {
                    favoriteEntityItems.add(new FavoriteEntityItem(cr, TYPE_FAVORITES, cr.getmTimeStamp()));
                }
            }
        }
        // Returns an empty list, never null, when nothing was found.
        return new ArrayList<>(favoriteEntityItems);
    }

    /**
     * Returns true if any selection type is radio or custom radio. An empty array returns false.
     */
    private boolean showsRadios() {
        for (int type : mSelectionTypes) {
            if (type == UserSelectedEntity.TYPE_RADIO || type == UserSelectedEntity.TYPE_CUSTOM_RADIO) {
                return true;
            }
        }
        return false;
    }

    public List<FavoriteEntityItem> loadRecents() {
        DaoSession session = MyApplication.getInstance().getDaoSession();

        Set<FavoriteEntityItem> recentEntityItems = new LinkedHashSet<>();
        List<UserSelectedEntity> userSelectedEntities = UserSelectedEntity.getAll(session, 1, mSelectionTypes);
        if (userSelectedEntities != null) {
            for (UserSelectedEntity u : userSelectedEntities) {
                // Keeps only selections that resolve to an object and are flagged recent.
                if (u.getObject(session) != null && u.isRecent()) {
                    recentEntityItems.add(new FavoriteEntityItem(u.getObject(session), TYPE_RECENTS, u.getTimestamp()));
                }
            }
        }

        return new ArrayList<>(recentEntityItems);
    }

    public List<FavoriteEntityItem> loadPopularRadios() {
        DaoSession session = MyApplication.getInstance().getDaoSession();

        final Long countryId = mFilters.get(Country.class);
        final Long radioListId = mFilters.get(RadioList.class);
        List<Radio> radios = new ArrayList<>();

        final Double latitude = MytunerLocationManager.getLatitude();
        final Double longitude = MytunerLocationManager.getLongitude();

        // A radio list id greater than 0 wins over the country filter. Example: list id 0 and
        // country 12 gives getTopForNearestState(session, 12, lat, lon, 60). The coordinates may
        // be null and are passed through. With neither filter, the overall top 60 are loaded.
        if (radioListId != null && radioListId > 0) {
            List<Radio> rls = Radio.getAllForRadioList(session, radioListId);
            if (rls != null) {
                radios.addAll(rls);
            }
        } else if (countryId != null) {
            List<Radio> closestRadios = Radio.getTopForNearestState(session, countryId, latitude, longitude, TOP_COUNT);
            if (closestRadios != null) {
                radios.addAll(closestRadios);
            }
        } else {
            List<Radio> topRadios = Radio.getTop(session, TOP_COUNT);
            if (topRadios != null) {
                radios.addAll(topRadios);
            }
        }

        Set<FavoriteEntityItem> topEntityItems = new LinkedHashSet<>();
        for (Radio r : radios) {
            // Popular items carry no timestamp, so it is 0.
            topEntityItems.add(new FavoriteEntityItem(r, TYPE_POPULAR));
        }

        return new ArrayList<>(topEntityItems);
    }

    public List<FavoriteEntityItem> loadNearMe() {
        Set<FavoriteEntityItem> topEntityItems = new LinkedHashSet<>();

        final Double latitude = MytunerLocationManager.getLatitude();
        final Double longitude = MytunerLocationManager.getLongitude();

        // Unless both coordinates are known, the near-me list is empty.
        if (null != latitude && null != longitude) {
            List<Radio> radios = Radio.getClosest(MyApplication.getInstance().getDaoSession(), latitude, longitude, TOP_COUNT);
            if (null != radios) {
                for (final Radio r : radios) {
                    topEntityItems.add(new FavoriteEntityItem(r, TYPE_NEAR_ME));
                }
            }
        }

        return new ArrayList<>(topEntityItems);
    }

    public List<FavoriteEntityItem> loadListDefinedItems() {
        Set<FavoriteEntityItem> listItems = new LinkedHashSet<>();
        for (UserSelectable item : mListDefinedItems) {
            // Every list-defined item gets the same type tag: the first list-order entry, or "" if
            // the array is empty.
            listItems.add(new FavoriteEntityItem(item, mListOrder.length > 0 ? mListOrder[0] : "" ));
        }
        return new ArrayList<>(listItems);
    }

    /**
     * Returns the held array itself, not a copy, as do getSelectionTypes below.
     */
    public String[] getListOrder() {
        return mListOrder;
    }

    public int[] getSelectionTypes() {
        return mSelectionTypes;
    }

    public String getTabTitle() {
        return mTabTitle;
    }

    public String getListType() {
        return listType;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_icon_and_text;
    }

    @Override
    public String getTitle(Context context) {
        // The title is the tab title given at construction, and the context is ignored.
        return mTabTitle;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return FavoritesPageFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }

    static {
        // Only the four predefined types have titles, so a custom list type gets null from
        // mTitles.get.
        mTitles = new HashMap<>();
        mTitles.put(TYPE_RECENTS, R.string.TRANS_HOME_HEADER_RECENTS);
        mTitles.put(TYPE_FAVORITES, R.string.TRANS_HOME_HEADER_FAVORITES);
        mTitles.put(TYPE_POPULAR, R.string.TRANS_HOME_HEADER_TOP);
        mTitles.put(TYPE_NEAR_ME, R.string.TRANS_HOME_HEADER_NEAR_ME);
    }
}
