/*
 * Wraps a Retrofit interface of JSON endpoints with static helpers that block on Guava
 * ListenableFutures, map some replies into the app's model objects, and write radio catalogue
 * updates into a greenDAO session. init must run first: it keeps the application context and
 * builds the podcast cache, whose loader goes through the same service. service() builds the
 * Retrofit client lazily and rebuilds it whenever the base URL setting changes, always using the
 * one shared Gson. Favourite changes are only queued locally as pending operations;
 * syncAndImportFavorites is what sends them.
 */
package com.garlano.mytuner.dataprovider.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garlano.mytuner.dataprovider.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao;
import com.garlano.mytuner.dataprovider.db.objects.CustomRadio;
import com.garlano.mytuner.dataprovider.db.objects.Music;
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;
import com.garlano.mytuner.dataprovider.db.objects.PendingOperation;
import com.garlano.mytuner.dataprovider.db.objects.Podcast;
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode;
import com.garlano.mytuner.dataprovider.db.objects.PodcastGenre;
import com.garlano.mytuner.dataprovider.db.objects.Radio;
import com.garlano.mytuner.dataprovider.db.objects.Setting;
import com.garlano.mytuner.dataprovider.db.objects.SongHistory;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;
import com.garlano.mytuner.dataprovider.myAlarm.AlarmRadioObject;
import com.garlano.mytuner.dataprovider.myAlarm.HolidayObject;
import com.garlano.mytuner.dataprovider.myAlarm.NewsObject;
import com.garlano.mytuner.dataprovider.myAlarm.WeatherObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit2.Retrofit;
import retrofit2.adapter.guava.GuavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Client of the app's own backend. The base URL comes from the system property
 * {@link #BASE_URL_PROPERTY} and defaults to {@link #DEFAULT_BASE_URL}; AppleSongsAPI reads the
 * same setting. Every blocking call waits on the future for up to 30 seconds and returns null
 * when the request fails, times out or the server answers with an error.
 */
public class API {
    public static final String BASE_URL_PROPERTY = "mytuner.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";
    /**
     * Limit used by await for every blocking helper. After 30 seconds without a reply the helper
     * returns null.
     */
    private static final int NETWORK_TIMEOUT_SECONDS = 30;
    /**
     * Once more than this many podcasts are held, Guava evicts entries. An evicted podcast is
     * fetched from the backend again on its next get().
     */
    private static final int PODCAST_CACHE_SIZE = 100;

    /**
     * Podcasts by id, fetched from the backend on a miss. A podcast the backend does not know
     * makes get() throw CacheLoader.InvalidCacheLoadException.
     */
    public static LoadingCache<Long, Podcast> sPodcastCache;

    /**
     * Leaves out the playables' FileDescriptor fields, which no reply fills and whose internals
     * the JVM of the host does not open to reflection.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // Field names never exclude anything; all skipping is by declared type in
            // shouldSkipClass.
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return type == FileDescriptor.class;
        }
    }).create();

    /**
     * Application context stored by init. It stays null until then, and the favourites sync and
     * statistics upload read preferences and badges through it.
     */
    private static Context sContext;
    /**
     * Replaced together with sService whenever the base URL changes.
     */
    private static Retrofit sRetrofit;
    private static ApiService sService;
    /**
     * The base URL sService was built for. service() compares it with the current setting on every
     * call.
     */
    private static String sServiceBaseUrl;

    public static void init(Context context) {
        // Only the application context is kept, so this static field never holds on to an
        // Activity.
        sContext = context.getApplicationContext();
        // Each init call replaces the cache, dropping any podcasts loaded before.
        sPodcastCache = CacheBuilder.newBuilder()
                .maximumSize(PODCAST_CACHE_SIZE)
                .build(new CacheLoader<Long, Podcast>() {
                    @Override
                    public Podcast load(Long podcastId) {
                        // Runs on the thread calling get() and blocks it for up to 30 seconds. A
                        // null from await is what Guava turns into InvalidCacheLoadException.
                        return await(service().getPodcast(podcastId));
                    }
                });
        // Builds the client now. Retrofit throws IllegalArgumentException here if the base URL
        // cannot be parsed.
        service();
    }

    /**
     * The backend's base URL, always ending with "/". Read on every request, so a changed
     * setting takes effect at once.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Retrofit resolves relative paths such as "api/search" against the base URL and rejects
        // one whose path lacks a trailing "/", so a value without one gets it appended.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * synchronized so concurrent callers cannot build two clients or read the three fields halfway
     * through an update.
     */
    private static synchronized ApiService service() {
        String baseUrl = getBaseUrl();
        // A changed property produces a new Retrofit and service on the next call. Futures already
        // returned keep running on the old client.
        if (sService == null || !baseUrl.equals(sServiceBaseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(GuavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .build();
            sService = sRetrofit.create(ApiService.class);
            sServiceBaseUrl = baseUrl;
        }
        return sService;
    }

    private static <T> T await(ListenableFuture<T> future) {
        try {
            // InterruptedException, ExecutionException (an HTTP error status or a parse failure
            // reported by the Guava adapter) and TimeoutException all end in the null below.
            return future.get(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }
        // A JSON null reply also yields null, so callers cannot tell it apart from a failure.
        return null;
    }

    /**
     * Returns the future without waiting, so the caller chooses how long to block.
     */
    public static Future<APIResponse.RegisterDevice> registerDevice(String codename, String versionName) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("app_codename", codename);
        body.put("app_version", versionName);
        return service().registerDevice(body);
    }

    public static ListenableFuture<APIResponse.Geolocation> getGeolocationCodes(String codename) {
        return service().getGeolocation(codename);
    }

    public static List<HolidayObject> getAllHolidaysByCountry(String codename, String countryCode) {
        return await(service().getHolidays(codename, countryCode));
    }

    public static List<Podcast> getRadioPodcasts(long radioId, String codename) {
        return await(service().getRadioPodcasts(radioId, codename));
    }

    public static List<Podcast> getRelatedPodcasts(Long podcastId) {
        // A null id returns null at once, since the path segment needs a value.
        return podcastId != null ? await(service().getRelatedPodcasts(podcastId)) : null;
    }

    /**
     * chart is one of "most-played-on-radio", "last-year-top", "new-songs", "local-artists-top".
     */
    public static List<Music> getCharts(String countryCode, String chart) {
        List<ChartSong> songs = await(service().getCharts(countryCode, chart));
        if (songs == null) {
            return null;
        }
        // An empty reply gives an empty list. null means only that the request failed.
        List<Music> result = new ArrayList<>();
        for (ChartSong song : songs) {
            Music music = new Music();
            music.setId(song.mId);
            music.setName(song.mTrackName);
            music.setArtist(song.mArtistName);
            // Missing artwork becomes "" rather than null.
            music.setImageUrl(song.mArtworkUrl != null ? song.mArtworkUrl : "");
            // The reply carries no country, so the requested code is stamped on each song.
            // createElement later sends it in favourite operations for Music.
            music.setCountryCode(countryCode);
            // The preview URL is what becomes the playable stream.
            music.setStreamUrl(song.mPreviewUrl);
            result.add(music);
        }
        return result;
    }

    public static List<SongHistory> getSongHistory(long radioId, Context context) {
        return await(service().getSongHistory(radioId));
    }

    public static List<PodcastEpisode> getPodcastEpisodes(Podcast podcast) {
        // Retrofit leaves out a @Query parameter whose value is null, so a null limit sends no
        // limit at all.
        return fetchPodcastEpisodes(podcast, null);
    }

    public static List<PodcastEpisode> getPodcastEpisodes(Podcast podcast, int limit) {
        return fetchPodcastEpisodes(podcast, limit);
    }

    /**
     * A null limit asks for every episode. Each episode gets the podcast attached.
     */
    private static List<PodcastEpisode> fetchPodcastEpisodes(Podcast podcast, Integer limit) {
        if (podcast == null) {
            return null;
        }
        List<PodcastEpisode> episodes = await(service().getPodcastEpisodes(podcast.getId(), limit));
        if (episodes != null) {
            for (PodcastEpisode episode : episodes) {
                // Each episode gets the same Podcast instance that was passed in.
                episode.setPodcast(podcast);
            }
        }
        return episodes;
    }

    /**
     * A null genre id gives the top podcasts of the country.
     */
    public static List<Podcast> getPodcasts(String countryCode, String genreId) {
        // A null genreId is left out of the query string, as above.
        return await(service().getPodcasts(countryCode, genreId));
    }

    public static List<PodcastGenre> getGenrePodcasts(String locale) {
        return await(service().getPodcastGenres(locale));
    }

    public static List<NavigationEntityItem> search(DaoSession daoSession, String query, String codename, String countryCode, String locale) {
        return search(daoSession, query, codename, countryCode, locale, null);
    }

    /**
     * type "radio" or "podcast" limits the search; null searches both. Radios come back as ids
     * and are read from the local database (unknown ids are skipped), followed by the podcasts.
     */
    public static List<NavigationEntityItem> search(DaoSession daoSession, String query, String codename, String countryCode, String locale, String type) {
        // A null type is left out of the query, so the backend searches both kinds.
        SearchResult found = await(service().search(query, codename, countryCode, locale, type));
        if (found == null) {
            return null;
        }
        List<NavigationEntityItem> result = new ArrayList<>();
        if (found.mRadioIds != null) {
            for (Long radioId : found.mRadioIds) {
                // Null ids and ids missing from the local database are skipped while order is
                // kept. For example, ids [5, null, 9] with only 9 stored give [radio 9], followed
                // by the podcasts.
                Radio radio = radioId != null ? Radio.get(daoSession, radioId) : null;
                if (radio != null) {
                    result.add(radio);
                }
            }
        }
        if (found.mPodcasts != null) {
            result.addAll(found.mPodcasts);
        }
        return result;
    }

    public static List<NewsObject> getTopNews(String countryCode, String limit, String sources, String platform) {
        return await(service().getTopNews(countryCode, limit, sources, platform));
    }

    /**
     * units is "metric", "imperial" or "" (kelvin).
     */
    public static WeatherObject getWeatherByGeoCoordinates(Double latitude, Double longitude, String units, String countryCode) {
        return await(service().getWeather(latitude, longitude, units, countryCode));
    }

    public static List<AlarmRadioObject> getAllRadioByCountry(String codename, String countryCode) {
        return await(service().getRadios(codename, countryCode));
    }

    public static AlarmRadioObject getRadio(String codename, String countryCode, long radioId) {
        return await(service().getRadio(radioId, codename, countryCode));
    }

    /**
     * Asks for the radios changed since lastServerTimestamp and writes them, their streams,
     * genres and cities into the database in one transaction. The request time, the reply time,
     * the server timestamp and the locale go into the settings table.
     */
    public static void updateRadios(DaoSession daoSession, long lastServerTimestamp, String codename, String versionName, String locale) {
        // Written before the request, so a failed request still records the attempt while
        // LAST_RECEIVED stays unchanged. Times are in seconds, for example 12345 ms becomes 12.
        Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_LAST_REQUESTED, String.valueOf(System.currentTimeMillis() / 1000));

        RadioUpdates updates = await(service().getRadioUpdates(lastServerTimestamp, codename, versionName, locale));
        // On failure nothing else is written, including the server timestamp.
        if (updates == null) {
            return;
        }

        SQLiteDatabase db = daoSession.getDatabase();
        // An exception inside skips setTransactionSuccessful, so endTransaction rolls back every
        // radio from this reply and the exception propagates to the caller.
        db.beginTransaction();
        try {
            if (updates.mRadios != null) {
                for (RadioUpdate update : updates.mRadios) {
                    saveRadio(daoSession, update);
                }
            }
            if (updates.mDeletedRadioIds != null) {
                for (Long radioId : updates.mDeletedRadioIds) {
                    // Streams, genre links and cities are removed before the radio row, so no rows
                    // are left pointing at the deleted id.
                    deleteRadioRelations(daoSession, radioId);
                    daoSession.getGDAORadioDao().deleteByKey(radioId);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // These settings are written after the commit, outside the transaction. A field absent
        // from the reply leaves the stored value unchanged.
        if (updates.mServerTimestamp != null) {
            Setting.setSetting(daoSession, Setting.SETTING_SERVER_TIMESTAMP, String.valueOf(updates.mServerTimestamp));
        }
        if (updates.mUpdateInterval != null) {
            Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_UPDATE_INTERVAL, String.valueOf(updates.mUpdateInterval));
        }
        Setting.setSetting(daoSession, Setting.SETTING_NETWORK_REQUESTS_LAST_RECEIVED, String.valueOf(System.currentTimeMillis() / 1000));
        Setting.setSetting(daoSession, Setting.SETTING_CURRENT_LOCALE, locale);
    }

    private static void saveRadio(DaoSession daoSession, RadioUpdate update) {
        GDAORadio radio = new GDAORadio();
        radio.setId(update.mId);
        radio.setName(update.mName);
        radio.setImage_url(update.mImageUrl);
        radio.setCountry(update.mCountry);
        radio.setOrd(update.mOrd);
        radio.setHidden(update.mHidden);
        radio.setHas_metadata(update.mHasMetadata);
        radio.setIgnore_metadata(update.mIgnoreMetadata);
        radio.setGeolocation_codes(update.mGeolocationCodes);
        radio.setStatus(update.mStatus);
        // Overwrites any row with the same id. Fields missing from the JSON become null in the new
        // row.
        daoSession.getGDAORadioDao().insertOrReplace(radio);

        // Old streams, genre links and cities are dropped so the reply's lists replace them
        // entirely. A radio whose reply has no "streams" ends up with none.
        deleteRadioRelations(daoSession, update.mId);
        if (update.mStreams != null) {
            for (StreamUpdate stream : update.mStreams) {
                daoSession.getGDAOStreamDao().insertOrReplace(new GDAOStream(stream.mId, update.mId, stream.mUrl));
            }
        }
        if (update.mGenres != null) {
            for (GenreUpdate genre : update.mGenres) {
                // Genre rows are shared between radios, so they are upserted rather than deleted.
                // A name in the reply overwrites the stored one.
                daoSession.getGDAOGenreDao().insertOrReplace(new GDAOGenre(genre.mId, genre.mName));
                // A plain insert is enough because this radio's links were just deleted above.
                daoSession.getGDAORadioGenreDao().insert(new GDAORadioGenre(update.mId, genre.mId));
            }
        }
        if (update.mCities != null) {
            for (CityUpdate city : update.mCities) {
                daoSession.getGDAORadioCityDao().insert(new GDAORadioCity(update.mId, city.mId, city.mFrequency));
            }
        }
    }

    private static void deleteRadioRelations(DaoSession daoSession, Long radioId) {
        // Each query deletes rows with a direct SQL DELETE. Entity objects already loaded into the
        // session are not detached from it.
        daoSession.getGDAOStreamDao().queryBuilder().where(GDAOStreamDao.Properties.Radio.eq(radioId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getGDAORadioGenreDao().queryBuilder().where(GDAORadioGenreDao.Properties.Radio.eq(radioId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getGDAORadioCityDao().queryBuilder().where(GDAORadioCityDao.Properties.Radio.eq(radioId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Sends the queued favourite operations and imports the favourites the backend then holds.
     * The queue is drained first and put back when the request fails.
     */
    public static void syncAndImportFavorites(DaoSession daoSession, String codename) {
        List<PendingOperation> operations = PendingOperation.getAll(daoSession);

        List<HashMap<String, Object>> sent = new ArrayList<>();
        // Each queued operation becomes an {"action", "element"} map, sent in queue order.
        for (PendingOperation operation : operations) {
            HashMap<String, Object> op = new HashMap<>();
            op.put("action", operation.getAction());
            op.put("element", operation.getElement());
            sent.add(op);
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("app_codename", codename);
        body.put("device_token", PreferencesHelpers.getStringSetting(sContext, R.string.pref_key_other_device_token, null));
        body.put("operations", sent);

        FavoritesSync reply = await(service().syncFavorites(body));
        if (reply == null) {
            // Putting the operations back means they go out with the next sync. After a success
            // they are not restored, and the backend's list is imported instead.
            PendingOperation.saveAll(daoSession, operations);
            return;
        }
        // Only the favourites in the reply are passed on for local import.
        APIUtils.addAllToFavorites(sContext, daoSession, reply.mFavorites);
    }

    /**
     * Uploads the stored playback, podcast, song and usage events and the completed badges.
     */
    public static void sendStatistics(DaoSession daoSession, String codename, String versionName, String deviceToken, String extra) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("app_codename", codename);
        body.put("app_version", versionName);
        body.put("device_token", deviceToken);
        body.put("extra", extra);
        body.put("playback_events", APIUtils.getAllPlaybackEvents(daoSession));
        body.put("podcast_events", APIUtils.getAllPodcastEvents(daoSession));
        body.put("song_events", APIUtils.getAllSongEvents(daoSession));
        body.put("usage_sessions", APIUtils.getAllUsageEvents(daoSession));
        // Uses sContext, so init must have run.
        body.put("completed_tasks", APIUtils.getCompletedTasks(sContext));
        // The Received reply is not read. A failed upload passes silently as null.
        await(service().sendStatistics(body));
    }

    /**
     * Queues the addition for the next favourites sync. timestamp is in seconds.
     */
    public static void addFavorite(DaoSession daoSession, String codename, UserSelectable userSelectable, long timestamp) {
        HashMap<String, Object> element = createElement(userSelectable);
        // Only additions carry a timestamp; removals send just the element.
        element.put("timestamp", timestamp);
        PendingOperation.registerOperation(daoSession, PendingOperation.OPERATION_FAVS_ADD, element);
    }

    /**
     * Queues the removal for the next favourites sync.
     */
    public static void removeFavorite(DaoSession daoSession, String codename, UserSelectable userSelectable) {
        PendingOperation.registerOperation(daoSession, PendingOperation.OPERATION_FAVS_REMOVE, createElement(userSelectable));
    }

    private static HashMap<String, Object> createElement(UserSelectable userSelectable) {
        // Only Music carries a country code; every other type passes null.
        String countryCode = userSelectable instanceof Music ? ((Music) userSelectable).getCountryCode() : null;
        // Copying into a new map means the puts below, and the one in addFavorite, never change
        // the map that createElementJSON returned.
        HashMap<String, Object> element = new HashMap<>(APIUtils.createElementJSON(userSelectable.getSelectedEntityType(), userSelectable.getObjectId(), countryCode));
        if (userSelectable instanceof CustomRadio) {
            // Custom radios additionally send their own name and URL.
            element.put("custom_radio_name", ((CustomRadio) userSelectable).mName);
            element.put("custom_radio_url", ((CustomRadio) userSelectable).mUrl);
        }
        return element;
    }

    public interface ApiService {
        @POST("api/devices")
        ListenableFuture<APIResponse.RegisterDevice> registerDevice(@Body HashMap<String, Object> body);

        @GET("api/geolocation")
        ListenableFuture<APIResponse.Geolocation> getGeolocation(@Query("app_codename") String codename);

        @GET("api/holidays")
        ListenableFuture<List<HolidayObject>> getHolidays(@Query("app_codename") String codename, @Query("country_code") String countryCode);

        @GET("api/radios/{radio}/podcasts")
        ListenableFuture<List<Podcast>> getRadioPodcasts(@Path("radio") long radioId, @Query("app_codename") String codename);

        @GET("api/podcasts/{podcast}")
        ListenableFuture<Podcast> getPodcast(@Path("podcast") Long podcastId);

        @GET("api/podcasts/{podcast}/related")
        ListenableFuture<List<Podcast>> getRelatedPodcasts(@Path("podcast") Long podcastId);

        @GET("api/podcasts/{podcast}/episodes")
        ListenableFuture<List<PodcastEpisode>> getPodcastEpisodes(@Path("podcast") Long podcastId, @Query("limit") Integer limit);

        @GET("api/podcasts")
        ListenableFuture<List<Podcast>> getPodcasts(@Query("country_code") String countryCode, @Query("genre_id") String genreId);

        @GET("api/podcast_genres")
        ListenableFuture<List<PodcastGenre>> getPodcastGenres(@Query("locale") String locale);

        @GET("api/charts")
        ListenableFuture<List<ChartSong>> getCharts(@Query("country_code") String countryCode, @Query("chart") String chart);

        @GET("api/radios/{radio}/song_history")
        ListenableFuture<List<SongHistory>> getSongHistory(@Path("radio") long radioId);

        @GET("api/search")
        ListenableFuture<SearchResult> search(@Query("q") String query, @Query("app_codename") String codename, @Query("country_code") String countryCode, @Query("locale") String locale, @Query("type") String type);

        @GET("api/news")
        ListenableFuture<List<NewsObject>> getTopNews(@Query("country_code") String countryCode, @Query("limit") String limit, @Query("sources") String sources, @Query("platform") String platform);

        @GET("api/weather")
        ListenableFuture<WeatherObject> getWeather(@Query("lat") Double latitude, @Query("lon") Double longitude, @Query("units") String units, @Query("country_code") String countryCode);

        @GET("api/radios")
        ListenableFuture<List<AlarmRadioObject>> getRadios(@Query("app_codename") String codename, @Query("country_code") String countryCode);

        @GET("api/radios/{radio}")
        ListenableFuture<AlarmRadioObject> getRadio(@Path("radio") long radioId, @Query("app_codename") String codename, @Query("country_code") String countryCode);

        @GET("api/radio_updates")
        ListenableFuture<RadioUpdates> getRadioUpdates(@Query("since") long lastServerTimestamp, @Query("app_codename") String codename, @Query("app_version") String versionName, @Query("locale") String locale);

        @POST("api/favorites/sync")
        ListenableFuture<FavoritesSync> syncFavorites(@Body HashMap<String, Object> body);

        @POST("api/statistics")
        ListenableFuture<Received> sendStatistics(@Body HashMap<String, Object> body);
    }

    /**
     * These classes mirror the JSON layout of the replies that only this class reads.
     */
    public static class ChartSong {
        @SerializedName("id")
        protected Long mId;
        @SerializedName("track_name")
        protected String mTrackName;
        @SerializedName("artist_name")
        protected String mArtistName;
        @SerializedName("artwork_url")
        protected String mArtworkUrl;
        /**
         * Copied by getCharts into Music.setStreamUrl.
         */
        @SerializedName("preview_url")
        protected String mPreviewUrl;
    }

    public static class SearchResult {
        /**
         * Ids only. search resolves them against the local Radio table and drops unknown ones.
         */
        @SerializedName("radios")
        protected List<Long> mRadioIds;
        @SerializedName("podcasts")
        protected List<Podcast> mPodcasts;
    }

    public static class RadioUpdates {
        /**
         * Stored as SETTING_SERVER_TIMESTAMP after a successful update.
         */
        @SerializedName("server_timestamp")
        protected Long mServerTimestamp;
        @SerializedName("update_interval")
        protected Long mUpdateInterval;
        @SerializedName("radios")
        protected List<RadioUpdate> mRadios;
        /**
         * Each id here is removed together with its streams, genre links and cities.
         */
        @SerializedName("deleted")
        protected List<Long> mDeletedRadioIds;
    }

    public static class RadioUpdate {
        @SerializedName("id")
        protected Long mId;
        @SerializedName("name")
        protected String mName;
        @SerializedName("image_url")
        protected String mImageUrl;
        @SerializedName("country")
        protected Long mCountry;
        @SerializedName("ord")
        protected Long mOrd;
        @SerializedName("hidden")
        protected Boolean mHidden;
        @SerializedName("has_metadata")
        protected Boolean mHasMetadata;
        @SerializedName("ignore_metadata")
        protected Boolean mIgnoreMetadata;
        @SerializedName("geolocation_codes")
        protected String mGeolocationCodes;
        @SerializedName("status")
        protected String mStatus;
        /**
         * Replaces all of the radio's stored streams, not just some of them.
         */
        @SerializedName("streams")
        protected List<StreamUpdate> mStreams;
        @SerializedName("genres")
        protected List<GenreUpdate> mGenres;
        @SerializedName("cities")
        protected List<CityUpdate> mCities;
    }

    public static class StreamUpdate {
        @SerializedName("id")
        protected Long mId;
        @SerializedName("url")
        protected String mUrl;
    }

    public static class GenreUpdate {
        @SerializedName("id")
        protected Long mId;
        @SerializedName("name")
        protected String mName;
    }

    public static class CityUpdate {
        @SerializedName("id")
        protected Long mId;
        /**
         * Stored in the radio-city link row as it arrives, as a string.
         */
        @SerializedName("frequency")
        protected String mFrequency;
    }

    public static class FavoritesSync {
        @SerializedName("favorites")
        protected List<APIResponse.FavoritesElement> mFavorites;
    }

    public static class Received {
        /**
         * A primitive int, so it reads 0 when the reply lacks the field.
         */
        @SerializedName("received")
        protected int mReceived;
    }
}
