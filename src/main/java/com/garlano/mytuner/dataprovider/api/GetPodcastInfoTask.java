/*
 * Loads one podcast by id on a background thread from the shared API.sPodcastCache and hands the
 * result, or null, to the listener on the main thread.
 */
package com.garlano.mytuner.dataprovider.api;

import android.os.AsyncTask;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.google.common.cache.CacheLoader;

import java.util.concurrent.ExecutionException;

public class GetPodcastInfoTask extends AsyncTask<Long, Void, Podcast> {
    private final DaoSession mDaoSession;
    private final PodcastRetrieverPreparedListener mListener;

    public GetPodcastInfoTask(DaoSession daoSession, PodcastRetrieverPreparedListener listener) {
        mDaoSession = daoSession;
        mListener = listener;
    }

    @Override
    public Podcast doInBackground(Long... params) {
        try {
            // Only the first id is used. A loading failure, or a loader returning null, ends up as
            // a printed stack trace and a null result instead of a thrown exception.
            return API.sPodcastCache.get(params[0]);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (CacheLoader.InvalidCacheLoadException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Podcast podcast) {
        // Without a listener the loaded podcast is simply dropped.
        if (mListener != null) {
            mListener.onPodcastRetrieverPrepared(podcast);
        }
    }

    public interface PodcastRetrieverPreparedListener {
        void onPodcastRetrieverPrepared(Podcast result);
    }
}
