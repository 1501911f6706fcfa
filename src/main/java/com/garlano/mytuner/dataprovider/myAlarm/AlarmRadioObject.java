/*
 * Gson fills the id, name, image URL, country code and stream list, and the Playable overrides
 * expose only those values. The title and search text give the name, the subtitle gives the
 * upper-cased country code, the object id gives the id and getUrls gives the streams. The
 * local-file, music, rank, loading and player-flag members return fixed null, -1, 0 or false
 * values, so nothing here is read from a file or tracks playback state.
 */
package com.garlano.mytuner.dataprovider.myAlarm;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper;
import com.garlano.mytuner.dataprovider.db.objects.URLWrapper;
import com.google.gson.annotations.SerializedName;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * A station as the backend's alarm radio endpoints send it: listed on the alarm's station chooser
 * (the row's id is stored as the alarm's ringtone id) and played by MediaService when the alarm
 * rings. It carries its own stream URLs, so it needs no row in the radio database.
 */
public class AlarmRadioObject extends Playable {

    @SerializedName("id")
    private long mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("image_url")
    private String mImageUrl;

    @SerializedName("country_code")
    private String mCountryCode;

    /**
     * Gson leaves this null when the JSON has no "streams" key, and getUrls then returns an empty
     * list.
     */
    @SerializedName("streams")
    private List<String> mStreams;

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
    public String getImageURL(boolean fixedSize) {
        return mImageUrl;
    }

    /**
     * Overload that ignores size and returns the stored URL unchanged.
     */
    public String getImageURL(boolean fixedSize, int size) {
        return getImageURL(fixedSize);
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
        // Null here; the name is reached through getTitle and getSearchString.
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
        return mName;
    }

    /**
     * Selected like a radio (0).
     */
    @Override
    public int getSelectedEntityType() {
        return 0;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        // An absent code gives "" rather than null. toUpperCase uses the default locale, so "pt"
        // gives "PT".
        return mCountryCode != null ? mCountryCode.toUpperCase() : "";
    }

    @Override
    public CharSequence getTitle(Context context) {
        return mName;
    }

    /**
     * One stream per URL, in the order sent, each tagged with the station id.
     */
    @Override
    public List<StreamWrapper> getUrls() {
        List<StreamWrapper> result = new ArrayList<>();
        if (mStreams != null) {
            for (String url : mStreams) {
                result.add(new StreamWrapper(mId, new URLWrapper(url)));
            }
        }
        return result;
    }

    /**
     * Does nothing: no loading state is kept, and getLoading always returns null.
     */
    @Override
    public void isLoading(boolean isLoading) {

    }

    @Override
    public boolean isPausable() {
        return false;
    }
}
