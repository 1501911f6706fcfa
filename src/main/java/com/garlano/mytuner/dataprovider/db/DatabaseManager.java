/*
 * Everything here goes through openDatabase, which keeps one static SQLiteOpenHelper per
 * application context, so every DaoSession that newSession builds shares a single connection.
 * createSession and initializeDatabase both wrap that connection in a fresh session and then call
 * loadData. The first only logs a failed load; the second throws it to its caller. loadData
 * compares the data version stored through Setting with DATA_VERSION. When the stored one is
 * lower, it parses the asset and inserts every record group, plus the new version, inside one
 * transaction. Because the version is written in that same transaction, a failed load leaves it
 * unset and the next session tries again.
 */
package com.garlano.mytuner.dataprovider.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garlano.mytuner.dataprovider.api.API;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCustomRadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOOperationDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOPodcastEpisodeDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOTopDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;
import com.garlano.mytuner.dataprovider.db.objects.Setting;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SQLite database "ituner" (databases/ituner), creates the greenDAO schema and loads the
 * radio data shipped in assets/db/data.json (countries, states, cities, genres, radios with their
 * streams and cities and genres, radio lists). The data is loaded once; the version loaded is kept
 * in the settings table under Setting.SETTING_DATABASE_VERSION.
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseManager";

    /**
     * Public; the file name handed to SQLiteOpenHelper.
     */
    public static final String DATABASE_NAME = "ituner";
    /**
     * Version handed to SQLiteOpenHelper. Raising it makes an existing install run onUpgrade,
     * which drops and recreates every table. The settings table then loses the stored data version
     * too, so the data file is loaded again on the next session.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * The data file and its version; raise the version when the file changes so it is loaded
     * again.
     */
    private static final String DATA_FILE = "db/data.json";
    /**
     * loadData checks stored >= DATA_VERSION. A database holding version 1 skips the load while
     * this is 1 and loads once when this becomes 2; a stored value above this constant also skips.
     */
    private static final long DATA_VERSION = 1;

    /**
     * Shared by every session and replaced only when openDatabase receives a different application
     * context. Both fields are read and written only inside the synchronized openDatabase.
     */
    private static OpenHelper sOpenHelper;
    private static Context sOpenHelperContext;

    /**
     * SQLiteOpenHelper runs onCreate when getWritableDatabase finds no database file, and
     * onUpgrade when the stored version is below SCHEMA_VERSION.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            // No cursor factory, so the platform's default cursors are used.
            super(context, DATABASE_NAME, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The file is brand new here, so plain CREATE TABLE is used; with false, a table that
            // already existed would make execSQL throw.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No migration: every table, including settings and recorded events, is dropped and
            // then recreated empty. IF EXISTS keeps a table absent from the old schema from
            // failing the drop.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * A new session over the database, with the schema created and the shipped data loaded on
     * first use.
     */
    public static DaoSession createSession(Context context) {
        // openDatabase may create or upgrade the schema on this call; the session is built before
        // any data is read.
        DaoSession daoSession = newSession(openDatabase(context));
        try {
            // A missing or malformed asset is only logged, and the caller still gets a working
            // session, possibly over empty radio tables. No version was stored, so the next
            // createSession tries the load again.
            loadData(context, daoSession);
        } catch (IOException e) {
            Log.e(TAG, "Could not load " + DATA_FILE, e);
        }
        return daoSession;
    }

    /**
     * Creates the schema and loads the shipped data if that has not been done yet.
     */
    public static void initializeDatabase(Context context) throws IOException {
        // Same steps as createSession, but an IOException from a missing or malformed asset
        // reaches the caller.
        loadData(context, newSession(openDatabase(context)));
    }

    private static synchronized SQLiteDatabase openDatabase(Context context) {
        // Falls back to the given context when getApplicationContext returns null; the helper then
        // holds that context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One helper per application, so every session shares the same connection.
        if (sOpenHelper == null || sOpenHelperContext != appContext) {
            sOpenHelper = new OpenHelper(appContext);
            sOpenHelperContext = appContext;
        }
        // SQLiteOpenHelper opens the database on the first call, creating or upgrading the schema
        // then, and returns the same open instance afterwards.
        return sOpenHelper.getWritableDatabase();
    }

    private static DaoSession newSession(SQLiteDatabase db) {
        // Each DaoConfig binds one DAO class to this connection. The map lists the same DAOs that
        // createAllTables and dropAllTables handle, so a new table needs an entry in all three
        // places.
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        daoConfigMap.put(GDAOCountryDao.class, new DaoConfig(db, GDAOCountryDao.class));
        daoConfigMap.put(GDAOStateDao.class, new DaoConfig(db, GDAOStateDao.class));
        daoConfigMap.put(GDAOCityDao.class, new DaoConfig(db, GDAOCityDao.class));
        daoConfigMap.put(GDAOGenreDao.class, new DaoConfig(db, GDAOGenreDao.class));
        daoConfigMap.put(GDAOStreamDao.class, new DaoConfig(db, GDAOStreamDao.class));
        daoConfigMap.put(GDAORadioDao.class, new DaoConfig(db, GDAORadioDao.class));
        daoConfigMap.put(GDAORadioCityDao.class, new DaoConfig(db, GDAORadioCityDao.class));
        daoConfigMap.put(GDAORadioGenreDao.class, new DaoConfig(db, GDAORadioGenreDao.class));
        daoConfigMap.put(GDAORadioListDao.class, new DaoConfig(db, GDAORadioListDao.class));
        daoConfigMap.put(GDAORadioListDetailDao.class, new DaoConfig(db, GDAORadioListDetailDao.class));
        daoConfigMap.put(GDAOPodcastDao.class, new DaoConfig(db, GDAOPodcastDao.class));
        daoConfigMap.put(GDAOTopDao.class, new DaoConfig(db, GDAOTopDao.class));
        daoConfigMap.put(GDAOUserSelectedEntityDao.class, new DaoConfig(db, GDAOUserSelectedEntityDao.class));
        daoConfigMap.put(GDAOSettingsDao.class, new DaoConfig(db, GDAOSettingsDao.class));
        daoConfigMap.put(GDAOOperationDao.class, new DaoConfig(db, GDAOOperationDao.class));
        daoConfigMap.put(GDAOAppUsageEventDao.class, new DaoConfig(db, GDAOAppUsageEventDao.class));
        daoConfigMap.put(GDAOAppPlaybackEventDao.class, new DaoConfig(db, GDAOAppPlaybackEventDao.class));
        daoConfigMap.put(GDAOAppSongEventDao.class, new DaoConfig(db, GDAOAppSongEventDao.class));
        daoConfigMap.put(GDAOAppPodcastEventDao.class, new DaoConfig(db, GDAOAppPodcastEventDao.class));
        daoConfigMap.put(GDAOPodcastEpisodeDao.class, new DaoConfig(db, GDAOPodcastEpisodeDao.class));
        daoConfigMap.put(GDAOCustomRadioDao.class, new DaoConfig(db, GDAOCustomRadioDao.class));
        // Session scope: DaoSession.clear() empties every identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Called only from onCreate; the order matches newSession and dropAllTables.
     */
    private static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GDAOCountryDao.createTable(db, ifNotExists);
        GDAOStateDao.createTable(db, ifNotExists);
        GDAOCityDao.createTable(db, ifNotExists);
        GDAOGenreDao.createTable(db, ifNotExists);
        GDAOStreamDao.createTable(db, ifNotExists);
        GDAORadioDao.createTable(db, ifNotExists);
        GDAORadioCityDao.createTable(db, ifNotExists);
        GDAORadioGenreDao.createTable(db, ifNotExists);
        GDAORadioListDao.createTable(db, ifNotExists);
        GDAORadioListDetailDao.createTable(db, ifNotExists);
        GDAOPodcastDao.createTable(db, ifNotExists);
        GDAOTopDao.createTable(db, ifNotExists);
        GDAOUserSelectedEntityDao.createTable(db, ifNotExists);
        GDAOSettingsDao.createTable(db, ifNotExists);
        GDAOOperationDao.createTable(db, ifNotExists);
        GDAOAppUsageEventDao.createTable(db, ifNotExists);
        GDAOAppPlaybackEventDao.createTable(db, ifNotExists);
        GDAOAppSongEventDao.createTable(db, ifNotExists);
        GDAOAppPodcastEventDao.createTable(db, ifNotExists);
        GDAOPodcastEpisodeDao.createTable(db, ifNotExists);
        GDAOCustomRadioDao.createTable(db, ifNotExists);
    }

    /**
     * Called only from onUpgrade, with ifExists true.
     */
    private static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GDAOCountryDao.dropTable(db, ifExists);
        GDAOStateDao.dropTable(db, ifExists);
        GDAOCityDao.dropTable(db, ifExists);
        GDAOGenreDao.dropTable(db, ifExists);
        GDAOStreamDao.dropTable(db, ifExists);
        GDAORadioDao.dropTable(db, ifExists);
        GDAORadioCityDao.dropTable(db, ifExists);
        GDAORadioGenreDao.dropTable(db, ifExists);
        GDAORadioListDao.dropTable(db, ifExists);
        GDAORadioListDetailDao.dropTable(db, ifExists);
        GDAOPodcastDao.dropTable(db, ifExists);
        GDAOTopDao.dropTable(db, ifExists);
        GDAOUserSelectedEntityDao.dropTable(db, ifExists);
        GDAOSettingsDao.dropTable(db, ifExists);
        GDAOOperationDao.dropTable(db, ifExists);
        GDAOAppUsageEventDao.dropTable(db, ifExists);
        GDAOAppPlaybackEventDao.dropTable(db, ifExists);
        GDAOAppSongEventDao.dropTable(db, ifExists);
        GDAOAppPodcastEventDao.dropTable(db, ifExists);
        GDAOPodcastEpisodeDao.dropTable(db, ifExists);
        GDAOCustomRadioDao.dropTable(db, ifExists);
    }

    /**
     * Loads the data file in one transaction unless its version is already loaded.
     */
    private static synchronized void loadData(Context context, DaoSession daoSession) throws IOException {
        // A fresh database has no such setting and reads the default 0, so with DATA_VERSION 1 the
        // check 0 >= 1 fails and the file is loaded. After a successful load it reads 1 and
        // returns at once.
        if (Setting.getLongSetting(daoSession, Setting.SETTING_DATABASE_VERSION, 0L) >= DATA_VERSION) {
            return;
        }

        JSONObject data;
        try {
            // The whole asset is read and parsed before the transaction starts, so a syntax error
            // in the file changes nothing in the database.
            data = new JSONObject(readAsset(context, DATA_FILE));
        } catch (JSONException e) {
            throw new IOException("Malformed " + DATA_FILE, e);
        }

        SQLiteDatabase db = daoSession.getDatabase();
        // One transaction for the whole load: all rows and the version become visible together or
        // not at all.
        db.beginTransaction();
        try {
            insertData(daoSession, data);
            // Written last and inside the transaction, so the version is stored only when every
            // insert above succeeded.
            Setting.setSetting(daoSession, Setting.SETTING_DATABASE_VERSION, String.valueOf(DATA_VERSION));
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            throw new IOException("Malformed " + DATA_FILE, e);
        } finally {
            // Without the successful flag, endTransaction rolls back. This also happens for
            // runtime exceptions, which propagate unwrapped.
            db.endTransaction();
        }
    }

    /**
     * Inserts countries, states, cities, genres, radios (with their streams and links) and radio
     * lists, in that order. Required keys use the throwing getters; nullable ones go through
     * optLong and optString. Keyed rows use insertOrReplace, so a newer file replaces rows with
     * the same id instead of failing on duplicates, while rows absent from the newer file stay.
     */
    private static void insertData(DaoSession daoSession, JSONObject data) throws JSONException {
        JSONArray countries = data.getJSONArray("countries");
        for (int i = 0; i < countries.length(); i++) {
            JSONObject o = countries.getJSONObject(i);
            // flag_url is optional and is resolved by absoluteUrl; when absent, show_in_list
            // defaults to true and use_states to false.
            daoSession.getGDAOCountryDao().insertOrReplace(new GDAOCountry(o.getLong("id"), absoluteUrl(optString(o, "flag_url")),
                    o.getString("name"), o.getString("code"), o.optBoolean("show_in_list", true), o.optBoolean("use_states", false)));
        }

        JSONArray states = data.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            JSONObject o = states.getJSONObject(i);
            // The country reference may be absent or null, and is then stored as null.
            daoSession.getGDAOStateDao().insertOrReplace(new GDAOState(o.getLong("id"), o.getString("name"), optLong(o, "country")));
        }

        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject o = cities.getJSONObject(i);
            // state and country are nullable references; latitude and longitude are required, and
            // getDouble throws without them.
            daoSession.getGDAOCityDao().insertOrReplace(new GDAOCity(o.getLong("id"), o.getString("name"), optLong(o, "state"),
                    optLong(o, "country"), o.getDouble("latitude"), o.getDouble("longitude")));
        }

        JSONArray genres = data.getJSONArray("genres");
        for (int i = 0; i < genres.length(); i++) {
            JSONObject o = genres.getJSONObject(i);
            daoSession.getGDAOGenreDao().insertOrReplace(new GDAOGenre(o.getLong("id"), o.getString("name")));
        }

        JSONArray radios = data.getJSONArray("radios");
        for (int i = 0; i < radios.length(); i++) {
            JSONObject o = radios.getJSONObject(i);
            long radioId = o.getLong("id");
            // ord is required. hidden, has_metadata and ignore_metadata default to false, and
            // image_url, geolocation_codes and status may be null.
            daoSession.getGDAORadioDao().insertOrReplace(new GDAORadio(radioId, o.getString("name"), absoluteUrl(optString(o, "image_url")),
                    optLong(o, "country"), o.getLong("ord"), o.optBoolean("hidden", false), o.optBoolean("has_metadata", false),
                    o.optBoolean("ignore_metadata", false), optString(o, "geolocation_codes"), optString(o, "status")));

            // streams must be present, though it may be empty. Each stream keeps its own id,
            // points back to radioId and needs a url.
            JSONArray streams = o.getJSONArray("streams");
            for (int j = 0; j < streams.length(); j++) {
                JSONObject s = streams.getJSONObject(j);
                daoSession.getGDAOStreamDao().insertOrReplace(new GDAOStream(s.getLong("id"), radioId, absoluteUrl(s.getString("url"))));
            }
            // The link tables have no key: a newer data file replaces the radio's links, not adds to them.
            daoSession.getGDAORadioGenreDao().queryBuilder().where(GDAORadioGenreDao.Properties.Radio.eq(radioId)).buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getGDAORadioCityDao().queryBuilder().where(GDAORadioCityDao.Properties.Radio.eq(radioId)).buildDelete().executeDeleteWithoutDetachingEntities();
            JSONArray radioGenres = o.getJSONArray("genres");
            for (int j = 0; j < radioGenres.length(); j++) {
                // Plain insert, since these rows have no key to replace on; the deletes above keep
                // a second load from duplicating them. genres is an array of bare genre ids.
                daoSession.getGDAORadioGenreDao().insert(new GDAORadioGenre(radioId, radioGenres.getLong(j)));
            }
            JSONArray radioCities = o.getJSONArray("cities");
            for (int j = 0; j < radioCities.length(); j++) {
                JSONObject c = radioCities.getJSONObject(j);
                // Each city entry is an object with a required city id and an optional frequency
                // string.
                daoSession.getGDAORadioCityDao().insert(new GDAORadioCity(radioId, c.getLong("city"), optString(c, "frequency")));
            }
        }

        JSONArray radioLists = data.getJSONArray("radio_lists");
        for (int i = 0; i < radioLists.length(); i++) {
            JSONObject o = radioLists.getJSONObject(i);
            long radioListId = o.getLong("id");
            daoSession.getGDAORadioListDao().insertOrReplace(new GDAORadioList(radioListId, o.getString("name"), o.getInt("rank")));
            // The list's old entries are removed first, so a reloaded list holds exactly the
            // radios of the newer file.
            daoSession.getGDAORadioListDetailDao().queryBuilder().where(GDAORadioListDetailDao.Properties.Radio_list.eq(radioListId)).buildDelete().executeDeleteWithoutDetachingEntities();
            JSONArray listRadios = o.getJSONArray("radios");
            // Example: a list with radios [101, 205] stores (list, 101, 1) and (list, 205, 2).
            for (int j = 0; j < listRadios.length(); j++) {
                // The rank of a radio in a list is its position, starting at 1.
                daoSession.getGDAORadioListDetailDao().insert(new GDAORadioListDetail(radioListId, listRadios.getLong(j), (long) (j + 1)));
            }
        }
    }

    /**
     * The data file holds URLs relative to the backend (e.g. "streams/101.wav"); they are stored
     * resolved against the backend's base URL (API.getBaseUrl, a setting). Absolute URLs stay.
     */
    private static String absoluteUrl(String url) {
        // Null and empty values pass through unchanged; any value containing "://" counts as
        // absolute and is kept as is.
        if (url == null || url.isEmpty() || url.contains("://")) {
            return url;
        }
        // Plain concatenation with no separator added, so "streams/101.wav" joins correctly only
        // when the base URL ends with "/". The base is read at load time, so stored rows keep the
        // base that was set when the file was loaded.
        return API.getBaseUrl() + url;
    }

    private static Long optLong(JSONObject o, String name) throws JSONException {
        // Both a missing key and an explicit JSON null give null; any other value goes through
        // getLong, which throws when it cannot be read as a number.
        return o.isNull(name) ? null : o.getLong(name);
    }

    private static String optString(JSONObject o, String name) throws JSONException {
        // Same rule as optLong: a missing key and JSON null both become Java null, and anything
        // else comes from getString.
        return o.isNull(name) ? null : o.getString(name);
    }

    private static String readAsset(Context context, String path) throws IOException {
        // The stream is closed in the finally block even when reading fails.
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded only after all of them are read, so a multi-byte UTF-8
            // character split across two chunks still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
