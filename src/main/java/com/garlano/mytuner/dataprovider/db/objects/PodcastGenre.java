/*
 * PodcastGenre is a light navigation item for a podcast genre, holding an id and an optional name
 * read from JSON. getById builds a bare stub with only the id set. getImageURL returns a fixed
 * GENRE marker instead of a URL.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.google.gson.annotations.SerializedName;

public class PodcastGenre implements NavigationEntityItem {

    private static final long serialVersionUID = 7221644555389964947L;

    public static final String mClassName = "PodcastGenre";

    @SerializedName("genre_id")
    public Long mGenreId;

    @SerializedName("name")
    public String mName;

    public PodcastGenre(Long genreId, String name) {
        this.mGenreId = genreId;
        this.mName = name;
    }

    public PodcastGenre(Long genreId) {
        this.mGenreId = genreId;
    }

    public static PodcastGenre getById(Long genreId) {
        // A null id gives null; otherwise the stub has no name, so getTitle returns null.
        return genreId != null ? new PodcastGenre(genreId) : null;
    }

    public String getImageURL(boolean square) {
        // Returns a fixed marker rather than a URL; the width overload returns null.
        return "GENRE";
    }

    @Override
    public String getImageURL(boolean square, int width) {
        return null;
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    public void isLoading(boolean loading) {
    }

    public PodcastGenre getObject() {
        return this;
    }

    @Override
    public long getObjectId() {
        // Unboxes mGenreId, so a genre built with a null id throws NullPointerException here.
        return mGenreId;
    }

    @Override
    public String getObjectName() {
        return mClassName;
    }

    @Override
    public long getRank() {
        return 0;
    }

    @Override
    public String getSearchString() {
        return null;
    }

    @Override
    public CharSequence getSubTitle(Context ctx) {
        return null;
    }

    @Override
    public CharSequence getTitle(Context ctx) {
        return getmName();
    }

    public String getmName() {
        return mName;
    }

    @Override
    public boolean isEnabled(DaoSession daoSession) {
        return false;
    }

    @Override
    public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {
    }
}
