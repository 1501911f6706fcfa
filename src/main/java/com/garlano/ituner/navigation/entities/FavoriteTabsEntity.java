/*
 * Builds the tabbed favorites screen as a container entity that holds one FavoriteEntity per tab
 * and passes itself to FavoritesPagerFragment, which shows the children. The nested Factory picks
 * the tabs. With no remote tabs from AppSettingsManager it uses a fixed built-in set; otherwise it
 * makes one tab per remote HomeTab and resolves that tab's items against the local database
 * through the DaoSession. Filters set on the container go to every child before the container
 * keeps them, so all tabs share the same filter state. The container has no items, title or layout
 * of its own, and those calls throw an Error.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.MyApplication;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.application.fragments.favorites.FavoritesPagerFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.api.APIResponse;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTabsEntity extends NavigationEntity<NavigationEntityItem> {
    
    private static final long serialVersionUID = -7061051319879149511L;
    
    /**
     * Child tabs in display order, as chosen by the Factory; getEntitiesList returns this same
     * array.
     */
    private final FavoriteEntity[] mEntities;
    
    public FavoriteTabsEntity(FavoriteEntity[] entities) {
        mEntities = entities;
    }
    
    @Override
    public List<NavigationEntityItem> getEntityItems(final Context context, final Bundle args) {
        // Only the child FavoriteEntity tabs list items, so this call, like the other throwing
        // overrides below, fails with an Error instead of returning a value.
        throw new Error("Not supported here!");
    }
    
    @Override
    public String getTitle(final Context context) {
        throw new Error("Not supported here!");
    }
    
    @Override
    public boolean isFilterable() {
        throw new Error("Not supported here!");
    }
    
    @Override
    public int getItemLayoutId() {
        throw new Error("Not supported here!");
    }
    
    @Override
    public boolean isRefreshable() {
        throw new Error("Not supported here!");
    }
    
    public FavoriteEntity[] getEntitiesList() {
        return mEntities;
    }

    @Override
    public Fragment getFragment() {
        return FavoritesPagerFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }
    
    @Override
    public void setFilters(NavigationEntity<? extends NavigationEntityItem> filter) {
        // Each child gets the filter first, then the container stores it through the superclass; a
        // null array goes straight to the superclass.
        if (mEntities != null) {
            for (FavoriteEntity e : mEntities) {
                e.setFilters(filter);
            }
        }
        super.setFilters(filter);
    }
    
    @Override
    public void setFilters(NavigationEntity<? extends NavigationEntityItem> filter, NavigationEntityItem object) {
        if (mEntities != null) {
            for (FavoriteEntity e : mEntities) {
                e.setFilters(filter, object);
            }
        }
        super.setFilters(filter, object);
    }
    
    public static class Factory {
        
        public static FavoriteTabsEntity createTabsFromConfig(Context context) {
            return createTabsFromConfig(context, false);
        }
        
        /**
         * Example with no remote tabs and hideNearMe true: the result holds three tabs, FAVORITES,
         * RECENTS and COUNTRY_TOP, in that order. With hideNearMe false, NEAR_ME sits between
         * RECENTS and COUNTRY_TOP.
         */
        public static FavoriteTabsEntity createTabsFromConfig(Context context, boolean hideNearMe) {
            FavoriteTabsEntity e;
            
            // Classification sets passed to each tab's FavoriteEntity. RECENTS tabs get the
            // three-value set, only the built-in FAVORITES tab gets the four-value set, and every
            // other tab, remote FAVORITES included, gets the two-value set.
            int[] classifications = new int[] { 0, 1 };
            int[] recentsClassifications = new int[] { 0, 5, 1 };
            int[] favoriteClassifications = new int[] { 0, 5, 1, 2 };
            
            List<APIResponse.HomeTab> remoteTabs = AppSettingsManager.getInstance().getRemoteTabs();
            if (remoteTabs.isEmpty()) {
                FavoriteEntity favorites = new FavoriteEntity(new String[] { "FAVORITES" }, favoriteClassifications, context.getString(R.string.TRANS_HOME_HEADER_FAVORITES));
                FavoriteEntity recents = new FavoriteEntity(new String[] { "RECENTS" }, recentsClassifications, context.getString(R.string.TRANS_HOME_HEADER_RECENTS));
                FavoriteEntity nearMe = new FavoriteEntity(new String[] { "NEAR_ME" }, classifications, context.getString(R.string.TRANS_HOME_HEADER_NEAR_ME));
                FavoriteEntity countryTops = new FavoriteEntity(new String[] { "COUNTRY_TOP" }, classifications, context.getString(R.string.TRANS_HOME_HEADER_TOP));
                
                List<FavoriteEntity> entities = new ArrayList<>();
                entities.add(favorites);
                entities.add(recents);
                // The NEAR_ME entity is built above in every case but is added only when it is not
                // hidden.
                if (!hideNearMe) {
                    entities.add(nearMe);
                }
                entities.add(countryTops);
    
                e = new FavoriteTabsEntity(entities.toArray(new FavoriteEntity[entities.size()]));
            } else {
                DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                List<FavoriteEntity> entities = new ArrayList<>();
    
                FavoriteEntity entry;
                for (APIResponse.HomeTab homeTab : remoteTabs) {
                    
                    // When hideNearMe is set, remote tabs keyed NEAR_ME are dropped before any
                    // database lookup.
                    if (hideNearMe && "NEAR_ME".equals(homeTab.mKey)) {
                        continue;
                    }
    
                    List<UserSelectable> list = new ArrayList<>();
                    if (homeTab.mTabItems != null) {
                        // pos counts only the items that are kept, so orders have no gaps. For
                        // example, items [known radio, unknown radio id, podcast] give the radio
                        // order 0 and the podcast position 1, and the unknown radio is skipped.
                        int pos = 0;
                        for (APIResponse.HomeTabItem item : homeTab.mTabItems) {
                            if (item.mRadioId != null) {
                                // Radios are looked up by id in the local database, so a radio not
                                // stored there is skipped. Podcasts come whole in the response and
                                // are used as given.
                                Radio radio = Radio.get(daoSession, item.mRadioId);
                                if (radio != null) {
                                    radio.setOrd((long) pos++); // just put them in order as they show up in API request
                                    list.add(radio);
                                } else {
                                    continue;
                                }
                            } else if (item.mPodcast != null) {
                                item.mPodcast.setPosition(pos++); // just put them in order as they show up in API request
                                list.add(item.mPodcast);
                            } else {
                                continue;
                            }
                        }
    
                        // RECENTS is added here, inside the non-null items check, so a RECENTS tab
                        // whose item list is null is never added.
                        if ("RECENTS".equals(homeTab.mKey)) {
                            entry = new FavoriteEntity(new String[]{homeTab.mKey}, recentsClassifications, homeTab.mName);
                            entry.setItems(list);
                            entities.add(entry);
                        }
                    }
    
                    // Only tabs that had items but resolved none of them are dropped here. A tab
                    // whose item list is null or empty still passes and is added below with an
                    // empty list.
                    if ((homeTab.mTabItems != null && !homeTab.mTabItems.isEmpty() && list.isEmpty()) || "RECENTS".equals(homeTab.mKey)) {
                        // skip tabs whose items could not be resolved, and recents (already added above)
                        continue;
                    }
    
                    // the remaining tabs
                    entry = new FavoriteEntity(new String[]{homeTab.mKey}, classifications, homeTab.mName);
                    entry.setItems(list);
                    entities.add(entry);
                }
                
                // Tabs keep the order of the remote list, minus the ones skipped above.
                e = new FavoriteTabsEntity(entities.toArray(new FavoriteEntity[entities.size()]));
            }
            
            return e;
        }
    }
    
}
