/*
 * Podcast holds one podcast's details, read from JSON through the Gson field names and converted
 * to and from a greenDAO GDAOPodcast row. The static delete, get and insertOrReplace helpers reach
 * that table through a DaoSession. When get finds no row, it falls back to API.sPodcastCache. The
 * instance methods expose the fields to navigation and selection screens, and getImageURL rewrites
 * the size token in the artwork URL to request a chosen square size.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcast;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Podcast implements NavigationEntityItem, UserSelectable {

    /**
     * Matches a size token of the form <digits>x<digits>b inside the artwork URL, such as
     * 100x100b; getImageURL rewrites every match it finds.
     */
    private static final String SIZE_REGEX = "\\d+x\\d+b";
    /**
     * Both %1$d refer to the single width argument, so a width of 400 yields 400x400b and the
     * requested size is always square.
     */
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";

    @SerializedName("podcast_id")
    public long mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("artist_name")
    public String mArtistName;

    @SerializedName("description")
    public String mDescription;

    @SerializedName("artwork_url")
    public String mArtworkUrl;

    @SerializedName("position")
    public int mPosition;

    public Podcast() {
    }

    /**
     * Builds an object from a stored row; the position is not stored, so mPosition stays 0 for
     * podcasts loaded this way.
     */
    private Podcast(GDAOPodcast gdaoPodcast) {
        mId = gdaoPodcast.getId();
        mName = gdaoPodcast.getName();
        mArtistName = gdaoPodcast.getArtist();
        mDescription = gdaoPodcast.getDescription();
        mArtworkUrl = gdaoPodcast.getImage_url();
    }

    /**
     * Mirrors the row constructor; mPosition is dropped, so a rank that came from the feed does
     * not survive a save and reload.
     */
    private GDAOPodcast convertToDb() {
        return new GDAOPodcast(mId, mName, mArtistName, mDescription, mArtworkUrl);
    }

    public static void delete(DaoSession daoSession, long mId) {
        daoSession.getGDAOPodcastDao().deleteByKey(mId);
    }

    /**
     * Checks the local table first and consults API.sPodcastCache only on a miss; any exception
     * thrown by the cache lookup is printed and the method returns null.
     */
    public static Podcast get(DaoSession daoSession, long mId) {
        GDAOPodcast gdaoPodcast = daoSession.getGDAOPodcastDao().loadByRowId(mId);
        if (gdaoPodcast != null) {
            return new Podcast(gdaoPodcast);
        }
        try {
            return API.sPodcastCache.get(mId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null podcast is ignored; otherwise the row keyed by mId is written, or overwritten if it
     * already exists.
     */
    public static void insertOrReplace(DaoSession daoSession, Podcast podcast) {
        if (podcast != null) {
            daoSession.getGDAOPodcastDao().insertOrReplace(podcast.convertToDb());
        }
    }

    public String getArtist() {
        return mArtistName;
    }

    public void setArtist(String mArtistName) {
        this.mArtistName = mArtistName;
    }

    public String getArtworkUrl() {
        return mArtworkUrl;
    }

    public void setArtworkUrl(String mArtworkUrl) {
        this.mArtworkUrl = mArtworkUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long mId) {
        this.mId = mId;
    }

    @Override
    public String getImageURL(boolean square) {
        // Delegates with a fixed width of 400; square is passed on, but the width overload does
        // not read it.
        return getImageURL(square, 400);
    }

    @Override
    public String getImageURL(boolean square, int width) {
        // With artwork .../100x100b.jpg and width 400, the result is .../400x400b.jpg; a URL
        // without a size token comes back unchanged, and a null URL gives an empty string;
        // Locale.US keeps the digits ASCII.
        final String targetSize = String.format(Locale.US, SIZE_TARGET_FORMAT, width); // size x size with format eg. 400x400b
        return this.mArtworkUrl != null ? this.mArtworkUrl.replaceAll(SIZE_REGEX, targetSize) : "";
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    @Override
    public void isLoading(boolean loading) {
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public long getRank() {
        // The rank is the feed's position value.
        return mPosition;
    }

    @Override
    public String getSearchString() {
        // String.format writes a null name or artist as the text null, so the search string still
        // has two parts.
        return String.format("%s %s", getName(), getArtist());
    }

    @Override
    public int getSelectedEntityType() {
        return 1;
    }

    @Override
    public CharSequence getSubTitle(Context ctx) {
        return getArtist();
    }

    @Override
    public CharSequence getTitle(Context ctx) {
        return getName();
    }

    @Override
    public int hashCode() {
        // The hash depends only on the podcast id.
        return Long.valueOf(mId).hashCode();
    }

    @Override
    public boolean isEnabled(DaoSession daoSession) {
        return false;
    }

    @Override
    public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {
    }
}
