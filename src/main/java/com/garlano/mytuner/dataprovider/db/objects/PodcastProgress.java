/*
 * PodcastProgress is a downloaded episode together with its saved playback times, kept in the
 * GDAOPodcastEpisode table. The private row constructor and convertToDb map all eight columns in
 * both directions, and the static helpers delete, load and upsert through a DaoSession. getAll
 * returns only the rows whose <id>.mp3 file is present in the podcast folder. Playback uses
 * getFileDescriptor on that same file, because getUrls offers no stream, and the image URL is just
 * the stored image id as text.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastEpisode;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PodcastProgress extends Playable {

    @SerializedName("id")
    public long mId;

    @SerializedName("rank")
    public long mRank;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("publish_date")
    public String mPublishDate;

    /**
     * The stored position and length are copied to and from the row unchanged; this class does no
     * arithmetic on them.
     */
    @SerializedName("current_time")
    public long mCurrentTime;

    @SerializedName("total_time")
    public long mTotalTime;

    @SerializedName("image_id")
    public long mImageId;

    /**
     * Saved with the row, but getAll and getFileInfo locate the file by mId, not by this name.
     */
    @SerializedName("filename")
    public String mFileName;

    private Podcast mPodcast;

    public PodcastProgress() {
    }

    public PodcastProgress(long mId, long mRank, String mTitle, String mPublishDate, long mCurrentTime,
                           long mTotalTime, long mImageId, String mFileName) {
        this.mId = mId;
        this.mRank = mRank;
        this.mTitle = mTitle;
        this.mPublishDate = mPublishDate;
        this.mCurrentTime = mCurrentTime;
        this.mTotalTime = mTotalTime;
        this.mImageId = mImageId;
        this.mFileName = mFileName;

    }

    /**
     * Copies every column of the row.
     */
    private PodcastProgress(GDAOPodcastEpisode gdaoPodcastEpisode) {
        mId = gdaoPodcastEpisode.getId();
        mRank = gdaoPodcastEpisode.getRank();
        mTitle = gdaoPodcastEpisode.getTitle();
        mPublishDate = gdaoPodcastEpisode.getPublish_date();
        mCurrentTime = gdaoPodcastEpisode.getCurrent_time();
        mTotalTime = gdaoPodcastEpisode.getTotal_time();
        mImageId = gdaoPodcastEpisode.getImage_id();
        mFileName = gdaoPodcastEpisode.getFilename();
    }

    private GDAOPodcastEpisode convertToDb() {
        // The arguments follow the column order of GDAOPodcastEpisode's constructor, and the row
        // constructor reads the same eight values back.
        return new GDAOPodcastEpisode(mId, mRank, mTitle, mPublishDate,
                mCurrentTime, mTotalTime, mImageId, mFileName);
    }

    public static void delete(DaoSession daoSession, long mId) {
        daoSession.getGDAOPodcastEpisodeDao().deleteByKey(mId);
    }

    /**
     * Unlike Podcast.get, there is no cache fallback: a missing row gives null.
     */
    public static PodcastProgress get(DaoSession daoSession, long mId) {
        GDAOPodcastEpisode gdaoPodcastEpisode = daoSession.getGDAOPodcastEpisodeDao().loadByRowId(mId);
        if (gdaoPodcastEpisode != null) {
            return new PodcastProgress(gdaoPodcastEpisode);
        }
        return null;
    }

    /**
     * Loads every stored row and keeps a row only if its downloaded file exists.
     */
    public static List<PodcastProgress> getAll(DaoSession daoSession, Context ctx) {
        List<GDAOPodcastEpisode> podcastEpisodes = daoSession.getGDAOPodcastEpisodeDao().loadAll();
        List<PodcastProgress> downloadedEpisodes = new ArrayList<>();
        for (GDAOPodcastEpisode episode : podcastEpisodes) {
            if (episode != null) {
                // The folder is listed again for each row, so the work grows with rows times
                // files; with rows 7 and 9 and only 7.mp3 on disk, only row 7 is returned.
                File folder = ctx.getExternalFilesDir("/podcast");
                File[] listOfFiles = folder.listFiles();
                for (File mFile : listOfFiles) {
                    // The name must be exactly <id>.mp3, the path getFileInfo opens. The
                    // episode is added at most once.
                    if (mFile.getName().equals(episode.getId().toString() + ".mp3")) {
                        downloadedEpisodes.add(new PodcastProgress(episode));
                        break;
                    }
                }
            }
        }
        return downloadedEpisodes;
    }

    /**
     * A null value is ignored; otherwise the row keyed by mId is written or replaced.
     */
    public static void insertOrReplace(DaoSession daoSession, PodcastProgress podcastProgress) {
        if (podcastProgress != null) {
            daoSession.getGDAOPodcastEpisodeDao().insertOrReplace(podcastProgress.convertToDb());
        }
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public long getmRank() {
        return mRank;
    }

    public void setmRank(long mRank) {
        this.mRank = mRank;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmPublishDate() {
        return mPublishDate;
    }

    public void setmPublishDate(String mPublishDate) {
        this.mPublishDate = mPublishDate;
    }

    public long getmCurrentTime() {
        return mCurrentTime;
    }

    public void setmCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
    }

    public long getmTotalTime() {
        return mTotalTime;
    }

    public void setmTotalTime(long mTotalTime) {
        this.mTotalTime = mTotalTime;
    }

    public long getmImageId() {
        return mImageId;
    }

    public Podcast getPodcast() {
        return mPodcast;
    }

    @Override
    public int getSelectedEntityType() {
        return 1;
    }

    @Override
    public CharSequence getSubTitle(Context ctx) {
        return mPublishDate;
    }

    @Override
    public CharSequence getTitle(Context ctx) {
        return mTitle;
    }

    public FileDescriptor mFileDescriptor;
    public long mFileDescriptorOffset;
    public long mFileDescriptorLength;

    private void getFileInfo(Context context) {
        ContentResolver resolver = context.getContentResolver();
        File pathFile = context.getExternalFilesDir("/podcast");
        // Same path rule as PodcastEpisode: id 42 maps to <external files>/podcast/42.mp3.
        File finalFile = new File(pathFile + "/" + String.valueOf(mId) + ".mp3");
        Uri uriT = Uri.fromFile(finalFile);
        AssetFileDescriptor fileDescriptor = null;
        try {
            // A missing file or an IOException leaves fileDescriptor null, which the branch below
            // turns into -1 offsets.
            if (finalFile.exists()) fileDescriptor = resolver.openAssetFileDescriptor(uriT, "r");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileDescriptor != null) {
            mFileDescriptor = fileDescriptor.getFileDescriptor();
            mFileDescriptorOffset = fileDescriptor.getStartOffset();
            mFileDescriptorLength = fileDescriptor.getLength();
        } else {
            // -1 marks "no local file"; mFileDescriptor keeps whatever it held before.
            mFileDescriptorOffset = -1;
            mFileDescriptorLength = -1;
        }
    }

    @Override
    public long getObjectId() {
        return mId;
    }

    @Override
    public int getPlayerTypeFlags() {
        return 1;
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // No stream is offered; the episode can play only from the local file.
        return null;
    }

    @Override
    public String getSearchString() {
        return null;
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public String getImageURL(boolean square) {
        // Returns the image id as text rather than a URL, so an id of 15 gives "15"; square is
        // ignored.
        return String.valueOf(mImageId);
    }

    @Override
    public String getImageURL(boolean square, int width) {
        // Ignores both square and width and returns the same text as the single-argument overload.
        return String.valueOf(mImageId);
    }

    @Override
    public Music getMusic() {
        return null;
    }

    @Override
    public void isLoading(boolean isLoading) {
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    @Override
    public boolean isPausable() {
        return true;
    }

    @Override
    public FileDescriptor getFileDescriptor(Context ctxt) {
        // Refreshes the descriptor, offset and length together, so call this before reading the
        // offset and length getters.
        getFileInfo(ctxt);
        return this.mFileDescriptor;
    }

    @Override
    public long getFileDescriptorOffset() {
        // Returns the value from the last getFileDescriptor call, or -1 if that call found no
        // file.
        return mFileDescriptorOffset != -1 ? mFileDescriptorOffset : -1;
    }

    @Override
    public long getFileDescriptorLength() {
        return mFileDescriptorLength != -1 ? mFileDescriptorLength : -1;
    }

    @Override
    public long getRank() {
        return mRank;
    }
}
