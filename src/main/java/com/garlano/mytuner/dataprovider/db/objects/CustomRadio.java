/*
 * Represents a user-defined radio station as a Playable. It is built from constructors, from JSON
 * through the Gson field names, or from a greenDAO row, and it is written back through
 * insertOrReplace. Static helpers take a DaoSession and map stored rows to instances. The single
 * stored URL becomes one StreamWrapper in getUrls, while a separate list of URLs that is never
 * stored feeds getTestUrls. Most of the other Playable hooks return fixed values.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCustomRadio;
import com.google.gson.annotations.SerializedName;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CustomRadio extends Playable {

    @SerializedName("id")
    public long mId;
    @SerializedName("name")
    public String mName;

    @SerializedName("timestamp")
    public long mTimeStamp;

    /**
     * Has no annotation, so Gson uses the field name itself. Neither convertToDb nor the row
     * constructor touches it, so it only exists on objects built in memory or parsed from JSON.
     */
    public List<String> mTestList;

    @SerializedName("url")
    public String mUrl;

    /**
     * Fills the test list instead of the URL, so getUrls returns an empty list and getTestUrls
     * returns one entry for each string.
     */
    public CustomRadio(long mId, String mName, List<String> mTestList, long mTimeStamp) {
        this.mId = mId;
        this.mName = mName;
        this.mTestList = mTestList;
        this.mTimeStamp = mTimeStamp;
    }

    /**
     * Fills the single stream URL and leaves mTestList null, so getTestUrls returns an empty list.
     */
    public CustomRadio(long mId, String mName, String url, long mTimeStamp) {
        this.mId = mId;
        this.mName = mName;
        this.mUrl = url;
        this.mTimeStamp = mTimeStamp;
    }

    /**
     * Copies the four stored columns from a database row and leaves mTestList null.
     */
    private CustomRadio(GDAOCustomRadio radio) {
        this.mId = radio.getId();
        this.mName = radio.getName();
        this.mUrl = radio.getUrl();
        this.mTimeStamp = radio.getTimestamp();
    }

    /**
     * Leaves every field at its default, so the object can be filled by Gson or by the setters.
     */
    public CustomRadio() {

    }

    /**
     * Returns null for a null input; otherwise it builds a new list and skips null rows, so three
     * rows with one null give two items.
     */
    public static List<CustomRadio> convertList(List<GDAOCustomRadio> daoList) {
        if (daoList == null) {
            return null;
        }
        List<CustomRadio> list = new ArrayList<>();
        for (GDAOCustomRadio dao : daoList) {
            if (dao != null) {
                list.add(new CustomRadio(dao));
            }
        }
        return list;
    }

    /**
     * Builds a new row from the current id, name, URL and timestamp; mTestList is not part of it.
     */
    private GDAOCustomRadio convertToDb() {
        return new GDAOCustomRadio(this.mId, this.mName, this.mUrl, this.mTimeStamp);
    }

    /**
     * Deletes by primary key; the row does not have to exist first.
     */
    public static void delete(DaoSession daoSession, long id) {
        daoSession.getGDAOCustomRadioDao().deleteByKey(id);
    }

    /**
     * Looks the row up by SQLite rowid and returns null when no row matches.
     */
    public static CustomRadio get(DaoSession daoSession, long customId) {
        GDAOCustomRadio result = daoSession.getGDAOCustomRadioDao().loadByRowId(customId);
        return result != null ? new CustomRadio(result) : null;
    }

    /**
     * The Context argument is not read, and the rows come back with no ordering applied.
     */
    @SuppressWarnings("UnusedParameters")
    public static List<CustomRadio> getAll(DaoSession daoSession, Context context) {
        List<GDAOCustomRadio> result;
        result = daoSession.getGDAOCustomRadioDao().queryBuilder().list();
        return CustomRadio.convertList(result);
    }

    /**
     * Ignores a null radio; otherwise it overwrites any row that has the same key.
     */
    public static void insertOrReplace(DaoSession daoSession, CustomRadio music) {
        if (music != null) {
            daoSession.getGDAOCustomRadioDao().insertOrReplace(music.convertToDb());
        }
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

    @Override
    public String getImageURL(boolean showImages) {
        return "";
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    @Override
    public Music getMusic() {
        return null;
    }

    @Override
    public long getObjectId() {
        return mId;
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public int getPlayerTypeFlags() {
        return 0;
    }

    @Override
    public long getRank() {
        return -1L;
    }

    @Override
    public String getSearchString() {
        return null;
    }

    @Override
    public int getSelectedEntityType() {
        return 5;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return "Custom Radio";
    }

    /**
     * Builds one StreamWrapper for each string in mTestList, all tied to mId, so two strings give
     * two wrappers with the same id. A null list gives an empty list rather than null.
     */
    public List<StreamWrapper> getTestUrls() {
        StreamWrapper streamWrapper;
        URLWrapper url;

        List<StreamWrapper> result = new ArrayList<>();

        if (mTestList != null) {
            for (String testUrl: mTestList) {
                url = new URLWrapper(testUrl);
                streamWrapper = new StreamWrapper(mId, url);
                result.add(streamWrapper);
            }
        }

        return result;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return mName;
    }

    /**
     * Returns at most one wrapper, built from mUrl and tied to mId; a null mUrl gives an empty
     * list.
     */
    @Override
    public List<StreamWrapper> getUrls() {
        StreamWrapper streamWrapper;
        URLWrapper url;

        List<StreamWrapper> result = new ArrayList<>();

        if (mUrl != null) {
            url = new URLWrapper(mUrl);
            streamWrapper = new StreamWrapper(mId, url);
            result.add(streamWrapper);
        }

        return result;
    }

    public long getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public String getmUrl() {
        return mUrl;
    }

    /**
     * Loading state is not tracked, which matches getLoading returning null.
     */
    @Override
    public void isLoading(boolean isLoading) {

    }

    @Override
    public boolean isPausable() {
        return false;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Both image overloads return an empty string, whatever size is asked for.
     */
    @Override
    public String getImageURL(boolean showImages, int size) {
        return "";
    }
}
