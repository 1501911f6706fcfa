/*
 * Declares what every navigation list row must provide: an id, texts for display and search, image
 * URLs, an enabled state read and written through a DaoSession, a rank, a name and a loading flag.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;

import java.io.Serializable;

/**
 * One row of a navigation list (radio, podcast, genre, country...). Serializable, because
 * playables and navigation entities holding these items are put into bundles.
 */
public interface NavigationEntityItem extends Serializable {

    long getObjectId();

    CharSequence getTitle(Context context);

    CharSequence getSubTitle(Context context);

    String getImageURL(boolean fixedSize);

    String getImageURL(boolean fixedSize, int size);

    String getSearchString();

    boolean isEnabled(DaoSession daoSession);

    void setEnabled(Context context, DaoSession daoSession, boolean enabled);

    long getRank();

    String getObjectName();

    /**
     * Sets the loading state that getLoading reports. getLoading returns a Boolean, so it may be
     * null, as it always is for City and Country.
     */
    void isLoading(boolean isLoading);

    Boolean getLoading();
}
