/*
 * Turns server favorites into local database rows, and turns locally stored events into plain maps
 * that can be serialized as JSON. addAllToFavorites sends each element to one private handler,
 * chosen by its first non-zero id field, and each handler writes through the caller's DaoSession.
 * Music and podcast favorites are fetched on AsyncTask threads first, so their rows appear only
 * after the call has returned. The getAll*Events methods each read one event table and flatten its
 * rows into string-keyed maps. BADGES links the achievement names received here to the preference
 * flags that getCompletedTasks reports back.
 */
package com.garlano.mytuner.dataprovider.api;

import android.content.Context;
import android.os.AsyncTask;

import com.garlano.mytuner.dataprovider.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.AppPlaybackEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppPodcastEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppSongEvent;
import com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIUtils {

    /**
     * Branches are tested in a fixed order (music, podcast, radio, bundled music, custom radio,
     * achievement), and 0 means "absent". An element with mMusicId=5 and mRadioId=7 therefore
     * becomes only a music favorite. An exception from one element is swallowed, so the rest of
     * the collection is still processed. A null collection does nothing.
     */
    public static void addAllToFavorites(Context context, DaoSession daoSession, Collection<APIResponse.FavoritesElement> elements) {
        if (elements != null) {
            for (APIResponse.FavoritesElement elem : elements) {
                try {
                    if (elem.mMusicId != 0) {
                        addMusicsToFavorites(context, daoSession, elem);
                    } else if (elem.mPodcastId != 0){
                        addPodcastsToFavorites(context, daoSession, elem);
                    } else if(elem.mRadioId != 0){
                        addRadiosToFavorites(context, daoSession, elem);
                    } else if (elem.mBundledMusicId != 0) {
                        addBundledMusicsToFavorites(context, daoSession, elem);
                    } else if (elem.mCustomRadioId != 0) {
                        addCustomRadiosToFavorites(context, daoSession, elem);
                    } else if (elem.mAchievement != null) {
                        // The achievement name is compared with the text of each badge string
                        // resource. A match sets the preference keyed by that resource id to true,
                        // which getCompletedTasks later reads. A name that matches no badge
                        // changes nothing.
                        for (Integer badge : BADGES) {
                            if (elem.mAchievement.equals(context.getString(badge))) {
                                PreferencesHelpers.setBooleanSetting(context, badge, true);
                            }
                        }
                    }
                } catch (Exception e) { }
            }
        }
    }

    private static void addBundledMusicsToFavorites(final Context context, DaoSession daoSession, APIResponse.FavoritesElement elem) {
        // Bundled music gets no catalog row and no network fetch; the selection is created
        // straight from the element's id.
        UserSelectedEntity.create(context, daoSession, elem.mBundledMusicId, 3, 0, 0L);
    }

    private static void addCustomRadiosToFavorites(final Context context, final DaoSession daoSession, APIResponse.FavoritesElement elem) {
        CustomRadio customRadio = new CustomRadio(elem.mCustomRadioId, elem.mCustomRadioName, elem.mCustomRadioURL, elem.mTimestamp);
        // The custom radio is built only from the element's fields and is stored before the
        // favorite that refers to it is created.
        CustomRadio.insertOrReplace(daoSession, customRadio);
        UserSelectedEntity.createFavorite(context, daoSession, customRadio, elem.mTimestamp);
    }

    private static void addMusicsToFavorites(final Context context, final DaoSession daoSession, APIResponse.FavoritesElement elem) {
        String countryCode = elem.mCountryCode;
        // An element without a country code is looked up with "us".
        if (countryCode == null) countryCode = "us";
        // Passing true makes the task read its argument as a numeric track id rather than as
        // search text. The callback runs on the main thread once the lookup finishes. A null
        // result adds nothing and reports nothing.
        GetSongInfoTask task = new GetSongInfoTask(true, countryCode, new GetSongInfoTask.MetadataRetrieverPreparedListener() {
            @Override
            public void onMetadataRetrieverPrepared(Music music) {
                if (music != null) {
                    Music.insertOrReplace(daoSession, music);
                    UserSelectedEntity.createFavorite(context, daoSession, music, elem.mTimestamp);
                }
            }
        });
        // The id is passed as a String because GetSongInfoTask takes String params and turns it
        // back into a number with Long.parseLong. THREAD_POOL_EXECUTOR lets several favorites load
        // in parallel instead of queuing on AsyncTask's serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, elem.mMusicId+"");
    }

    private static void addPodcastsToFavorites(final Context context, final DaoSession daoSession, APIResponse.FavoritesElement elem) {
        // The podcast comes from the shared podcast cache through GetPodcastInfoTask. It is stored
        // and then favorited on the main thread, and a null result is skipped.
        GetPodcastInfoTask task = new GetPodcastInfoTask(daoSession, new GetPodcastInfoTask.PodcastRetrieverPreparedListener() {
            @Override
            public void onPodcastRetrieverPrepared(Podcast podcast) {
                if (podcast != null) {
                    Podcast.insertOrReplace(daoSession, podcast);
                    UserSelectedEntity.createFavorite(context, daoSession, podcast, elem.mTimestamp);
                }
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, elem.mPodcastId);
    }

    private static void addRadiosToFavorites(final Context context, final DaoSession daoSession, APIResponse.FavoritesElement elem) {
        // Radios are not fetched; the row is read from the local database with Radio.get, and
        // whatever that returns goes straight to createFavorite.
        UserSelectedEntity.createFavorite(context, daoSession, Radio.get(daoSession, elem.mRadioId), elem.mTimestamp);
    }

    /**
     * Builds a one-entry request body: the key is the type name from translateTypeIntToString and
     * the value is the id. "country_code" is added only for a non-null, non-empty code, so a null
     * or "" code leaves a single entry.
     */
    public static Map<String, Object> createElementJSON(int favType, long elementId, String countryCode) {
        String type = UserSelectedEntity.translateTypeIntToString(favType);
        HashMap<String, Object> json = new HashMap<>();
        json.put(type, elementId);
        if (countryCode != null && !countryCode.isEmpty()) {
            json.put("country_code", countryCode);
        }
        return json;
    }

    /**
     * Each playback row becomes one map with fixed snake_case keys. A null or empty table returns
     * null rather than an empty list, so callers must check for null.
     */
    public static List<HashMap<String, Object>> getAllPlaybackEvents(DaoSession daoSession) {
        List<AppPlaybackEvent> appPlaybackEventList = AppPlaybackEvent.getAll(daoSession);
        if (appPlaybackEventList != null && !appPlaybackEventList.isEmpty()) {
            ArrayList<HashMap<String, Object>> jsonList = new ArrayList<>();
            for (AppPlaybackEvent appPlaybackEvent : appPlaybackEventList) {
                HashMap<String, Object> event = new HashMap<>();
                event.put("radio_id", appPlaybackEvent.getRadio());
                event.put("stream_id", appPlaybackEvent.getStream());
                event.put("success", appPlaybackEvent.getSuccess());
                event.put("start_date", appPlaybackEvent.getStartDate());
                event.put("end_date", appPlaybackEvent.getEndDate());
                // The "connecting_date" key is filled from getPlayDate, not from a getter of the
                // same name.
                event.put("connecting_date", appPlaybackEvent.getPlayDate());
                event.put("error_description", appPlaybackEvent.getErrorDescription());
                event.put("has_metadata", appPlaybackEvent.getMetadata());
                jsonList.add(event);
            }
            return jsonList;
        }
        return null;
    }

    /**
     * Unlike playback and song events, an empty table yields an empty list here; only a null table
     * returns null.
     */
    public static List<HashMap<String, Object>> getAllPodcastEvents(DaoSession daoSession) {
        List<AppPodcastEvent> appPodcastEventList = AppPodcastEvent.getAll(daoSession);
        if (appPodcastEventList == null) return null;
        ArrayList<HashMap<String, Object>> jsonList = new ArrayList<>();
        for (AppPodcastEvent appPodcastEvent : appPodcastEventList) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("podcast_id", appPodcastEvent.getPodcastId());
            event.put("episode_id", appPodcastEvent.getEpisodeId());
            event.put("start_date", appPodcastEvent.getStartDate());
            event.put("connecting_date", appPodcastEvent.getPlayDate());
            event.put("time_played", appPodcastEvent.getTimePlayed());
            event.put("success", appPodcastEvent.getSuccess());
            jsonList.add(event);
        }
        return jsonList;
    }

    /**
     * As with playback events, a null or empty table returns null.
     */
    public static List<HashMap<String, Object>> getAllSongEvents(DaoSession daoSession) {
        List<AppSongEvent> appSongEventList = AppSongEvent.getAll(daoSession);
        if (appSongEventList != null && !appSongEventList.isEmpty()) {
            ArrayList<HashMap<String, Object>> jsonList = new ArrayList<>();
            for (AppSongEvent appSongEvent : appSongEventList) {
                HashMap<String, Object> appSongEventJSON = new HashMap<>();
                appSongEventJSON.put("radio_id", appSongEvent.getRadio());
                appSongEventJSON.put("song_id", appSongEvent.getSong());
                appSongEventJSON.put("start_date", appSongEvent.getStartDate());
                appSongEventJSON.put("end_date", appSongEvent.getEndDate());
                appSongEventJSON.put("was_zapping", appSongEvent.getWasZapping());
                appSongEventJSON.put("increased_volume", appSongEvent.getIncreasedVolume());
                appSongEventJSON.put("metadata", appSongEvent.getMetadata());
                jsonList.add(appSongEventJSON);
            }
            return jsonList;
        }
        return null;
    }

    /**
     * Usage rows are startup or shutdown markers that share a session id, and they are merged into
     * one map per session. For example, (s1, startup, "100") and (s1, shutdown, "250") become
     * {start_date: "100", end_date: "250"}. A later row of the same kind for the same session
     * overwrites the earlier one.
     */
    public static List<HashMap<String, Object>> getAllUsageEvents(DaoSession daoSession) {
        List<AppUsageEvent> appUsageEventList = AppUsageEvent.getAll(daoSession);

        HashMap<String, HashMap<String, Object>> sessions = new HashMap<>();
        ArrayList<HashMap<String, Object>> sessionList = new ArrayList<>();
        if (appUsageEventList == null || appUsageEventList.isEmpty()) return null;

        for (AppUsageEvent appUsageEvent : appUsageEventList) {
            String sessionId = appUsageEvent.getSessionId();
            HashMap<String, Object> session;
            if (sessions.containsKey(sessionId)) {
                session = sessions.get(sessionId);
            } else {
                session = new HashMap<>();
            }

            if (appUsageEvent.getStartup()) {
                session.put("start_date", appUsageEvent.getDate());
            } else {
                // A shutdown row whose date is the string "0" still creates the "end_date" key,
                // but with a null value.
                if (appUsageEvent.getDate().equals("0")) {
                    session.put("end_date", null);
                } else {
                    session.put("end_date", appUsageEvent.getDate());
                }
            }

            // Storing the map is needed for a new session; for a known session it puts the same
            // map back.
            sessions.put(sessionId, session);
        }

        // The returned list follows HashMap iteration order, not event order. It can be empty,
        // though not null, if every session lacks a startup row.
        for (HashMap<String, Object> session : sessions.values()) {
            // sessions without a start date are skipped
            if (session.containsKey("start_date")) {
                sessionList.add(session);
            }
        }

        return sessionList;
    }

    /**
     * Each entry is a string resource id used in two ways: its text is the achievement name
     * exchanged with the server, and the id itself is the preference key. Both addAllToFavorites
     * and getCompletedTasks loop over this array, so a badge missing here is neither set nor
     * reported.
     */
    private static final Integer[] BADGES = {R.string.badge_alarm, R.string.badge_favs, R.string.badge_location, R.string.badge_login, R.string.badge_one_hour, R.string.badge_podcast, R.string.badge_search, R.string.badge_share, R.string.badge_song};

    /**
     * Returns the names of the badges whose flag is true, in BADGES order. The result is an empty
     * list, never null, when none are set.
     */
    public static List<String> getCompletedTasks(Context context) {
        List<String> completed = new ArrayList<>();
        for (int id : BADGES) {
            boolean isDone = PreferencesHelpers.getBooleanSetting(context, id, false);
            if (isDone) {
                completed.add(context.getString(id));
            }
        }
        return completed;
    }
}
