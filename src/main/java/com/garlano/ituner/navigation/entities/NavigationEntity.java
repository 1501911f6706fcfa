/*
 * Describes one level of a navigation chain. Subclasses supply the items, title, row layout and
 * fragment, and the base class holds the state passed from level to level. That state is a filter
 * map from item class to object id, a link to the next entity, a lazily made tag, a full data list
 * and the current playable item. Calling setFilters with the previous entity and the chosen item
 * copies every earlier selection and then adds the new one, so each deeper level sees all choices
 * made above it.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class NavigationEntity<T extends NavigationEntityItem> implements Serializable {

    private static final long serialVersionUID = -5621752981570981183L;

    private UUID mUniqueId;

    /**
     * Holds at most one id per item class, so a later put for the same class replaces the earlier
     * id; for example {Podcast→7} followed by a Podcast item with id 9 becomes {Podcast→9}.
     */
    protected HashMap<Class<? extends NavigationEntityItem>, Long> mFilters = new HashMap<>();
    /**
     * The entity that opening an item of this level leads to; it may be set in the constructor or
     * later with setNextEntity, and it stays null otherwise.
     */
    protected NavigationEntity<? extends NavigationEntityItem> mNextEntity;

    private List<NavigationEntityItem> mFullList;

    private NavigationEntityItem currentPlayableObject;

    public NavigationEntity() {

    }

    public NavigationEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity){
        mNextEntity = nextEntity;
    }

    public abstract List<T> getEntityItems(Context ctx, Bundle extra);

    public abstract String getTitle(Context ctx);

    public abstract boolean isFilterable();

    public abstract boolean isRefreshable();

    public abstract int getItemLayoutId();

    public abstract Fragment getFragment();

    public abstract boolean showNativeAd();

    public HashMap<Class<? extends NavigationEntityItem>, Long> getFilters() {
        return mFilters;
    }

    public void setFilters(NavigationEntity<? extends NavigationEntityItem> previousEntity) {
        setFilters(previousEntity, null);
    }

    /**
     * Copies the previous entity's filters first and adds the item second, so the item wins when
     * both share a class. A null argument skips its own step. The key is the item's runtime class
     * from getClass(), so an instance of a subclass is stored under that subclass and not under a
     * parent class.
     */
    public void setFilters(NavigationEntity<? extends NavigationEntityItem> previousEntity, NavigationEntityItem other) {
        if (previousEntity != null) {
            this.mFilters.putAll(previousEntity.getFilters());
        }

        if (other != null) {
            this.mFilters.put(other.getClass(),other.getObjectId());
        }
    }

    public void addFilter(Class<? extends NavigationEntityItem> className, Long objectId) {
        this.mFilters.put(className, objectId);
    }

    public NavigationEntity<? extends NavigationEntityItem> getNextEntity() {
        return mNextEntity;
    }

    public void setNextEntity(NavigationEntity<? extends NavigationEntityItem> mNextEntity) {
        this.mNextEntity = mNextEntity;
    }

    /**
     * Creates a random UUID on the first call and returns the same string on every later call;
     * because mUniqueId is an ordinary field it also travels with the object when it is
     * serialized.
     */
    public String getEntityTag() {
        if (mUniqueId == null) {
            this.mUniqueId = UUID.randomUUID();
        }

        return this.mUniqueId.toString();
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by every other holder
     * of this entity.
     */
    public List<NavigationEntityItem> getFullData() {
        return this.mFullList;
    }

    public void setFullData(List<NavigationEntityItem> fullList) {
        this.mFullList = fullList;
    }

    public NavigationEntityItem getCurrentPlayableObject() {
        return this.currentPlayableObject;
    }

    public void setCurrentPlayableObject(NavigationEntityItem currentPlayableObject) {
        this.currentPlayableObject = currentPlayableObject;
    }

}
