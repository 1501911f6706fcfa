/*
 * Lists the songs bundled with the app. getEntityItems reads a JSON array from the asset
 * music.json and turns each object into a BundledMusic. It then sorts the songs and links
 * neighbours into a previous/next playback chain. The result is shown with toggle rows in a
 * BundledMusicNavigationListFragment. The list is filterable but not refreshable, and shows no
 * native ad.
 */
package com.garlano.ituner.navigation.entities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.garlano.ituner.application.fragments.navigation.BundledMusicNavigationListFragment;
import com.garlano.itunerlib.R;
import com.garlano.mytuner.dataprovider.db.objects.BundledMusic;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundledMusicEntity extends NavigationEntity<BundledMusic> {
    private static final long serialVersionUID = 3452018825802442875L;

    public BundledMusicEntity() {}

    /**
     * Passes the follow-on entity to the base class.
     */
    public BundledMusicEntity(NavigationEntity<? extends NavigationEntityItem> nextEntity) {
        super(nextEntity);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.row_toggle;
    }

    @Override
    public List<BundledMusic> getEntityItems(Context context, Bundle args) {
        List<BundledMusic> list;
        try {
            list = new ArrayList<>();

            // With a null context nothing is read, and an empty list is returned rather than null.
            if (context != null) {
                InputStream is = context.getAssets().open("music.json");
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8 before parsing.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                String jsonString = new String(buffer, "UTF-8");
                JSONArray musics = new JSONArray(jsonString);
                for (int i = 0; i < musics.length(); i++) {
                    // optJSONObject yields null for entries that are not objects, so those entries
                    // are skipped.
                    JSONObject music = musics.optJSONObject(i);
                    if (music != null) {
                        BundledMusic item = new BundledMusic();
                        // Missing keys fall back to 0, "" or false. The JSON key "author" fills
                        // the artist and "wikipedia" fills the wiki URL.
                        item.mId = music.optLong("id", 0);
                        item.mTitle = music.optString("title", "");
                        item.mArtist = music.optString("author", "");
                        item.mImageUrl = music.optString("image", "");
                        item.mFileName = music.optString("filename", "");
                        item.mWikiUrl = music.optString("wikipedia", "");
                        item.mFreeVersion = music.optBoolean("free", false);

                        list.add(item);
                    }
                }

                // Sorting uses BundledMusic's natural ordering. It must run before the linking
                // loop so the playback chain follows the displayed order.
                Collections.sort(list);

                BundledMusic currentMusic = null;
                // For sorted songs A, B, C this sets A.next=B, B.prev=A, B.next=C and C.prev=B.
                // The first song gets no previous and the last gets no next here.
                for (BundledMusic m : list) {
                    if (currentMusic != null) {
                        currentMusic.setNextPlayable(m);
                        m.setPreviousPlayable(currentMusic);
                    }
                    currentMusic = m;
                }
            }
        } catch (IOException | JSONException e) {
            // Any read or parse failure throws away partial results, and an empty list is
            // returned, so callers never receive null.
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public String getTitle(Context context) {
        // An empty string is passed as the format argument of the title resource.
        return context != null ? context.getString(R.string.TRANS_HEADER_TITLE_OFFLINE_SONGS, "") : "";
    }

    @Override
    public boolean isFilterable() {
        return true;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return BundledMusicNavigationListFragment.newInstance(this);
    }

    @Override
    public boolean showNativeAd() {
        return false;
    }

}
