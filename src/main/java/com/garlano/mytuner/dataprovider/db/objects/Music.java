/*
 * Wraps a greenDAO top-chart row as a seekable, pausable Playable with one stream URL. Static
 * helpers load, store and delete rows through a DaoSession. The setters write straight into the
 * wrapped row, so a Music made with the public constructor can be filled and then saved by
 * insertOrReplace. Image URLs are adjusted to a requested size by replacing a size token inside
 * the stored URL.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOTop;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class Music extends Playable {

    /**
     * Matches a size token such as 100x100b anywhere in an image URL.
     */
    private static final String SIZE_REGEX = "\\d+x\\d+b";
    /**
     * Uses its single argument twice, so 400 becomes 400x400b.
     */
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";
    private final GDAOTop mDbTop;

    /**
     * Starts with an empty row so that the setters have something to write into.
     */
    public Music() {
        mDbTop = new GDAOTop();
    }

    private Music(GDAOTop top) {
        mDbTop = top;
    }

    /**
     * Returns null for a null input and skips null rows.
     */
    private static List<Music> convertList(List<GDAOTop> daoList) {
        if (daoList == null) {
            return null;
        }
        List<Music> list = new ArrayList<>();
        for (GDAOTop dao : daoList) {
            if (dao != null) {
                list.add(new Music(dao));
            }
        }
        return list;
    }

    public static void delete(DaoSession daoSession, long id) {
        daoSession.getGDAOTopDao().deleteByKey(id);
    }

    /**
     * Loads by rowid and returns null when no row is found.
     */
    public static Music get(DaoSession daoSession, long id) {
        GDAOTop result = daoSession.getGDAOTopDao().loadByRowId(id);
        return result != null ? new Music(result) : null;
    }

    /**
     * Stores the wrapped row object itself, so later setter calls change the same instance that
     * was saved.
     */
    public static void insertOrReplace(DaoSession daoSession, Music music) {
        if (music.mDbTop != null) {
            daoSession.getGDAOTopDao().insertOrReplace(music.mDbTop);
        }
    }

    public String getArtist() {
        return mDbTop.getArtist();
    }

    public String getCountryCode() {
        return mDbTop.getCountry_code();
    }

    @Override
    public FileDescriptor getFileDescriptor(Context context) {
        return null;
    }

    @Override
    public long getFileDescriptorLength() {
        return -1L;
    }

    @Override
    public long getFileDescriptorOffset() {
        return -1L;
    }

    public Long getId() {
        return mDbTop.getId();
    }

    public String getImage() {
        return mDbTop != null ? mDbTop.getImage_url() : null;
    }

    /**
     * Uses a size of 400 by default.
     */
    @Override
    public String getImageURL(boolean showImages) {
        return getImageURL(showImages, 400);
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    @Override
    public Music getMusic() {
        return this;
    }

    public String getName() {
        return mDbTop.getName();
    }

    /**
     * Unboxes the Long id, so a row that has no id throws here.
     */
    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public int getPlayerTypeFlags() {
        return PLAYER_SEEKABLE;
    }

    @Override
    public long getRank() {
        return 0;
    }

    /**
     * Joins name and artist with a space; a null value is printed as the text null.
     */
    @Override
    public String getSearchString() {
        return String.format("%s %s", getName(), getArtist());
    }

    @Override
    public int getSelectedEntityType() {
        return 2;
    }

    public String getStreamUrl() {
        return mDbTop.getStream_url();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return getArtist();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return getName();
    }

    /**
     * Always returns exactly one wrapper, built without an id, even when the stream URL is null.
     */
    @Override
    public List<StreamWrapper> getUrls() {
        StreamWrapper streamWrapper;
        URLWrapper url;

        List<StreamWrapper> resultList = new ArrayList<>();

        url = new URLWrapper(mDbTop.getStream_url());
        streamWrapper = new StreamWrapper(url);
        resultList.add(streamWrapper);

        return resultList;
    }

    @Override
    public void isLoading(boolean isLoading) {

    }

    public void setArtist(String artist) {
        mDbTop.setArtist(artist);
    }

    public void setCountryCode(String countryCode) {
        mDbTop.setCountry_code(countryCode);
    }

    public void setId(Long id) {
        mDbTop.setId(id);
    }

    public void setImageUrl(String imageUrl) {
        mDbTop.setImage_url(imageUrl);
    }

    public void setName(String name) {
        mDbTop.setName(name);
    }

    public void setStreamUrl(String streamUrl) {
        mDbTop.setStream_url(streamUrl);
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    /**
     * For example, an image URL ending in cover_100x100b.jpg with size 400 becomes
     * cover_400x400b.jpg. Every match is replaced, a URL without the token comes back unchanged,
     * and a null image gives an empty string. Locale.US keeps the digits ASCII.
     */
    @Override
    public String getImageURL(boolean showImages, int sizeInDp) {
        String imageUrl = getImage();
        String targetSize = String.format(Locale.US, SIZE_TARGET_FORMAT, sizeInDp);
        return imageUrl != null ? imageUrl.replaceAll(SIZE_REGEX, targetSize) : "";
    }
}
