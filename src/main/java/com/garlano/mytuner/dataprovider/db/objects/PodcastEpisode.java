/*
 * PodcastEpisode is a playable episode read from JSON that can play in two ways. It can stream
 * from its media URL, which getUrls returns as a single stream. It can also play a downloaded file
 * at podcast/<id>.mp3 under the app's external files dir, opened by getFileDescriptor. Artwork and
 * the object id come from the parent Podcast, so setPodcast must be called before they return real
 * values. reportError and reportSuccess record an AppPodcastEvent for the episode, but only when a
 * parent podcast is attached.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PodcastEpisode extends Playable {

    private static final long serialVersionUID = 7221644555389964947L;

    @SerializedName("rank")
    public long mRanking;

    @SerializedName("media_url")
    public String mMediaUrl;

    @SerializedName("id")
    public Long mId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("publish_date")
    public String mPublishDate;

    private Podcast mPodcast;

    private int mDownloadProgress = 0;

    private boolean mLoading = false;

    public PodcastEpisode() {
    }

    /**
     * Opens the downloaded file read-only through the ContentResolver and copies its descriptor,
     * start offset and length into the public fields.
     */
    private void getFileInfo(Context context) {
        ContentResolver resolver = context.getContentResolver();
        File pathFile = context.getExternalFilesDir("/podcast");
        // For id 42 the path is <external files>/podcast/42.mp3; mId must be non-null here.
        File finalFile = new File(pathFile + "/" + mId.toString() + ".mp3");
        Uri uriT = Uri.fromFile(finalFile);
        AssetFileDescriptor fileDescriptor = null;
        try {
            // A missing file is not opened at all, and an IOException while opening is printed;
            // both leave fileDescriptor null.
            if (finalFile.exists()) fileDescriptor = resolver.openAssetFileDescriptor(uriT, "r");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileDescriptor != null) {
            mFileDescriptor = fileDescriptor.getFileDescriptor();
            mFileDescriptorOffset = fileDescriptor.getStartOffset();
            mFileDescriptorLength = fileDescriptor.getLength();
        } else {
            // -1 in offset and length marks "no local file"; the descriptor field itself is not
            // touched on this branch.
            mFileDescriptorOffset = -1;
            mFileDescriptorLength = -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two episodes are equal when their media URLs match; this episode's mMediaUrl must be
        // non-null.
        return obj instanceof PodcastEpisode
                && this.mMediaUrl.equals(((PodcastEpisode) obj).mMediaUrl);
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }

    public FileDescriptor mFileDescriptor;
    public long mFileDescriptorOffset;
    public long mFileDescriptorLength;

    /**
     * Reopens the file on every call, so the offset and length getters report the result of the
     * most recent call to this method.
     */
    public FileDescriptor getFileDescriptor(Context ctxt) {
        getFileInfo(ctxt);
        return this.mFileDescriptor;
    }

    public long getFileDescriptorLength() {
        return mFileDescriptorLength != -1 ? mFileDescriptorLength : -1;
    }

    public long getFileDescriptorOffset() {
        return mFileDescriptorOffset != -1 ? mFileDescriptorOffset : -1;
    }

    @Override
    public String getImageURL(boolean square) {
        // Uses the parent podcast's artwork rule and returns null while no podcast is attached.
        return mPodcast != null ? mPodcast.getImageURL(square) : null;
    }

    @Override
    public String getImageURL(boolean square, int width) {
        return mPodcast != null ? mPodcast.getImageURL(square, width) : null;
    }

    @Override
    public Boolean getLoading() {
        return mLoading;
    }

    @Override
    public Music getMusic() {
        return null;
    }

    @Override
    public long getObjectId() {
        // Returns the parent podcast's id, or -1 when none is attached.
        return mPodcast != null ? mPodcast.mId : -1;
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public int getPlayerTypeFlags() {
        return 1;
    }

    public Podcast getPodcast() {
        return mPodcast;
    }

    public void setPodcast(Podcast podcast) {
        this.mPodcast = podcast;
    }

    @Override
    public long getRank() {
        return mRanking;
    }

    @Override
    public String getSearchString() {
        return mTitle + " " + mPublishDate;
    }

    @Override
    public int getSelectedEntityType() {
        return 1;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return mPublishDate;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return mTitle;
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // Always a one-element list holding the media URL.
        ArrayList<StreamWrapper> list = new ArrayList<>();
        URLWrapper urlWrapper = new URLWrapper(mMediaUrl);
        list.add(new StreamWrapper(urlWrapper));
        return list;
    }

    @Override
    public void isLoading(boolean isLoading) {
        mLoading = isLoading;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    public int hashCode() {
        // Unboxes mId, so the id must be set before the episode is hashed.
        return Long.valueOf(mId).hashCode();
    }

    public void reportError(DaoSession daoSession) {
        // Without a parent podcast no event is written; otherwise a failed event is saved with
        // only the podcast and episode ids.
        if (mPodcast != null) {
            AppPodcastEvent podcastEvent = new AppPodcastEvent();
            podcastEvent.setPodcastId(mPodcast.getId());
            podcastEvent.setEpisodeId(mId);
            podcastEvent.setSuccess(false);
            AppPodcastEvent.save(daoSession, podcastEvent);
        }
    }

    public void reportSuccess(DaoSession daoSession, long progress) {

        // The inherited start and play dates are formatted for the server; a missing date stays
        // null.
        String startDate = getStartDate() != null ? DateTimeHelpers.formatDateToServer(getStartDate()) : null;
        String playDate = getPlayDate() != null ? DateTimeHelpers.formatDateToServer(getPlayDate()) : null;

        // The event is saved only when a podcast is attached and both dates exist; otherwise the
        // call does nothing.
        if (mPodcast != null && startDate != null && playDate != null) {
            AppPodcastEvent podcastEvent = new AppPodcastEvent();
            podcastEvent.setPodcastId(mPodcast.getId());
            podcastEvent.setEpisodeId(mId);
            podcastEvent.setStartDate(startDate);
            // Integer division truncates: a progress of 90500 is saved as 90.
            podcastEvent.setTimePlayed(progress / 1000);
            podcastEvent.setPlayDate(playDate);
            podcastEvent.setSuccess(true);
            AppPodcastEvent.save(daoSession, podcastEvent);
        }
    }

    public void setmDownloadProgress(int mDownloadProgress) {
        this.mDownloadProgress = mDownloadProgress;
    }
}
