/*
 * Runs AppleSongsAPI.getSongInfo on a background thread and hands the resulting Music, or null, to
 * a listener on the main thread. The single string argument is either a numeric track id or search
 * text, depending on the lookup flag. The country code fixed at construction is passed along with
 * it.
 */
package com.garlano.mytuner.dataprovider.api;

import android.os.AsyncTask;

import com.garlano.mytuner.dataprovider.db.objects.Music;

public class GetSongInfoTask extends AsyncTask<String, Void, Music> {
    private final MetadataRetrieverPreparedListener mListener;
    private final boolean mLookupId;
    private final String mCountryCode;

    /**
     * This constructor always searches by text.
     */
    public GetSongInfoTask(String countryCode, MetadataRetrieverPreparedListener listener) {
        mListener = listener;
        mLookupId = false;
        mCountryCode = countryCode;
    }

    public GetSongInfoTask(boolean lookupId, String countryCode, MetadataRetrieverPreparedListener listener) {
        mListener = listener;
        mLookupId = lookupId;
        mCountryCode = countryCode;
    }

    @Override
    public Music doInBackground(String... params) {
        // Without a listener no request is made, since the result would have nowhere to go.
        if (mListener == null) {
            return null;
        }

        if (params.length > 0) {
            String query = params[0];
            if (mLookupId) {
                // The id must be a decimal number; otherwise Long.parseLong throws
                // NumberFormatException, which is not caught here.
                return AppleSongsAPI.getSongInfo(Long.parseLong(query), mCountryCode);
            } else {
                // Removes a whitespace-surrounded "feat", "feat.", "ft" or "ft." in any letter
                // case, leaving one space. For example, "Artist feat. Guest Song" becomes "Artist
                // Guest Song".
                return AppleSongsAPI.getSongInfo(query.replaceAll("\\s+[Ff]([Ee][Aa])?[Tt](\\.)?\\s+", " "), mCountryCode);
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Music result) {
        if (mListener != null) {
            mListener.onMetadataRetrieverPrepared(result);
        }
    }

    public interface MetadataRetrieverPreparedListener {
        void onMetadataRetrieverPrepared(Music result);
    }
}
