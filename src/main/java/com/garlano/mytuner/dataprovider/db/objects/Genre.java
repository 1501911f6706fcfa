/*
 * Wraps a greenDAO genre row and provides the lookups: one genre by id, all genres ordered by
 * name, the genres of one radio, and the genres that have visible radios in a country, plus a
 * count for that last case. The radio and country lookups first call checkQueries. They then build
 * their query once into a static field and bind new parameter values on each call through
 * forCurrentThread. Title and search string both come from the name, and the other navigation
 * hooks return null or fixed values.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOGenreDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenre;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view over a stored genre. The cached static queries are built on first use with the
 * DaoSession passed, and later calls reuse them while they pass a session of the same database.
 */
@SuppressWarnings("unused")
public class Genre implements NavigationEntityItem {

    /**
     * Queries shared by every caller, each built on the database recorded in sQueriesDatabase.
     */
    private static CountQuery<GDAORadioGenre> sCountGenresWithRadiosForCountryQuery;
    private static Query<GDAOGenre> sGetAllForRadioQuery;
    private static Query<GDAOGenre> sGetAllWithRadiosForCountryQuery;
    /**
     * Compared by reference in checkQueries, so a new connection object clears every cached query.
     */
    private static android.database.sqlite.SQLiteDatabase sQueriesDatabase;
    /**
     * Backing row; the setters write straight into this row object.
     */
    private final GDAOGenre mDbGenre;

    private Genre(GDAOGenre genre) {
        mDbGenre = genre;
    }

    /**
     * Drops the cached queries when they were built on another database connection (a session
     * made again after the database was closed).
     */
    private static synchronized void checkQueries(DaoSession daoSession) {
        if (sQueriesDatabase != daoSession.getDatabase()) {
            sCountGenresWithRadiosForCountryQuery = null;
            sGetAllForRadioQuery = null;
            sGetAllWithRadiosForCountryQuery = null;
            sQueriesDatabase = daoSession.getDatabase();
        }
    }

    /**
     * Returns null for a null input and skips null rows.
     */
    private static List<Genre> convertList(List<GDAOGenre> daoList) {
        if (daoList == null) {
            return null;
        }
        List<Genre> list = new ArrayList<>();
        for (GDAOGenre dao : daoList) {
            if (dao != null) {
                list.add(new Genre(dao));
            }
        }
        return list;
    }

    /**
     * Counts the radio-genre link rows, not distinct genres, so a genre linked to three visible
     * radios in the country adds three. Parameter 0 is the country id and parameter 1 is the
     * hidden flag, which is set to 0 here.
     */
    public static long countAllWithRadiosForCountry(DaoSession daoSession, long countryId) {
        QueryBuilder<GDAORadioGenre> qb;
        checkQueries(daoSession);

        if (sCountGenresWithRadiosForCountryQuery == null) {
            qb = daoSession.getGDAORadioGenreDao().queryBuilder();
            // Joins the link row's radio column to the radio id. The where values given while
            // building are replaced by setParameter on each call.
            qb.join(GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Country.eq(countryId), GDAORadioDao.Properties.Hidden.eq(false));

            sCountGenresWithRadiosForCountryQuery = qb.buildCount();
        }

        // forCurrentThread returns the query instance for the calling thread, so all three calls
        // must run on the same thread to share the bound values.
        sCountGenresWithRadiosForCountryQuery.forCurrentThread().setParameter(0, countryId);
        sCountGenresWithRadiosForCountryQuery.forCurrentThread().setParameter(1, 0);

        return sCountGenresWithRadiosForCountryQuery.forCurrentThread().count();
    }

    /**
     * Builds a fresh query each time instead of using the cache; unique returns null when no genre
     * has this id.
     */
    public static Genre get(DaoSession daoSession, long id) {
        QueryBuilder<GDAOGenre> qb = daoSession.getGDAOGenreDao().queryBuilder().where(GDAOGenreDao.Properties.Id.eq(id));

        GDAOGenre result = qb.unique();
        return result != null ? new Genre(result) : null;
    }

    /**
     * Not cached; returns every genre sorted by name in ascending order.
     */
    public static List<Genre> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOGenre> queryBuilder;
        List<GDAOGenre> result;
        queryBuilder = daoSession.getGDAOGenreDao().queryBuilder();
        queryBuilder.orderAsc(GDAOGenreDao.Properties.Name);
        result = queryBuilder.list();

        return Genre.convertList(result);
    }

    /**
     * Reaches radios through the link table and filters on the radio id. Distinct keeps a genre
     * that is linked more than once from appearing twice.
     */
    public static List<Genre> getAllForRadio(DaoSession daoSession, long radioId) {
        QueryBuilder<GDAOGenre> qb;
        List<GDAOGenre> result;
        checkQueries(daoSession);

        if (sGetAllForRadioQuery == null) {
            qb = daoSession.getGDAOGenreDao().queryBuilder();

            qb.distinct();
            qb.orderAsc(GDAOGenreDao.Properties.Name);

            // The first join's result is passed as the parent of the second, so the radio table is
            // joined through the link table rather than to the genre table directly.
            qb.join((de.greenrobot.dao.query.Join) qb.join(GDAOGenreDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Genre),
                    GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Id.eq(radioId));

            sGetAllForRadioQuery = qb.build();
        }

        // Binds the current radio id, because the cached query still holds the value it was first
        // built with.
        sGetAllForRadioQuery.forCurrentThread().setParameter(0, radioId);
        result = sGetAllForRadioQuery.forCurrentThread().list();

        return Genre.convertList(result);
    }

    /**
     * Uses the same join path as getAllForRadio but filters on country and on radios that are not
     * hidden; distinct returns each genre once, however many radios match.
     */
    public static List<Genre> getAllWithRadiosForCountry(DaoSession daoSession, long countryId) {
        QueryBuilder<GDAOGenre> qb;
        List<GDAOGenre> result;
        checkQueries(daoSession);

        if (sGetAllWithRadiosForCountryQuery == null) {
            qb = daoSession.getGDAOGenreDao().queryBuilder();

            qb.distinct();
            qb.orderAsc(GDAOGenreDao.Properties.Name);

            qb
                    .join((de.greenrobot.dao.query.Join) qb.join(GDAOGenreDao.Properties.Id, GDAORadioGenre.class, GDAORadioGenreDao.Properties.Genre),
                            GDAORadioGenreDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                    .where(GDAORadioDao.Properties.Country.eq(countryId), GDAORadioDao.Properties.Hidden.eq(false))
            ;

            sGetAllWithRadiosForCountryQuery = qb.build();
        }

        // The parameter order follows the where clause: 0 is the country and 1 is the hidden flag.
        sGetAllWithRadiosForCountryQuery.forCurrentThread().setParameter(0, countryId);
        sGetAllWithRadiosForCountryQuery.forCurrentThread().setParameter(1, false);

        result = sGetAllWithRadiosForCountryQuery.forCurrentThread().list();

        return Genre.convertList(result);
    }

    public long getId() {
        return mDbGenre.getId();
    }

    @Override
    public String getImageURL(boolean showImages) {
        return null;
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    public String getName() {
        return mDbGenre.getName();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public long getRank() {
        return 0;
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return null;
    }

    @Override
    public CharSequence getTitle(Context context) {
        return getName();
    }

    @Override
    public void isLoading(boolean isLoading) {

    }

    /**
     * Genres are never reported as enabled, and setEnabled does nothing, so no enabled state is
     * stored for them.
     */
    @Override
    public boolean isEnabled(DaoSession daoSession) {
        return false;
    }

    @Override
    public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {

    }

    public void setId(long id) {
        mDbGenre.setId(id);
    }

    public void setName(String name) {
        mDbGenre.setName(name);
    }

    /**
     * Ignores the size and returns the one-argument result, which is null.
     */
    @Override
    public String getImageURL(boolean showImages, int sizeInDp) {
        return getImageURL(showImages);
    }
}
