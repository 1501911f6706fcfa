/*
 * Wraps GDAOCity rows and answers the city queries used for navigation and location lookups. The
 * static methods query through the DaoSession and pass the results to convertList, which wraps
 * each entity. getClosest runs raw SQL to find the nearest id and then loads that city with get.
 * As a NavigationEntityItem, a city offers only its id and its name, which serves as both title
 * and search string. The image, subtitle, rank, object-name and loading members return null or 0,
 * and setEnabled and isLoading do nothing.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;
import android.database.Cursor;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A city wrapper class to use instead of the GDAOCity entity directly.
 */
public class City implements NavigationEntityItem {

    private final GDAOCity mDbCity;

    private City(GDAOCity dbCity) {
        mDbCity = dbCity;
    }

    /**
     * Null input gives an empty list and null entries are skipped, so callers always get a
     * non-null list of non-null cities.
     */
    private static List<City> convertList(List<GDAOCity> daoList) {
        List<City> list = new ArrayList<>();
        if (daoList != null) {
            for (GDAOCity dao : daoList) {
                if (dao != null) {
                    list.add(new City(dao));
                }
            }
        }
        return list;
    }

    /**
     * Returns null when no row has this id.
     */
    public static City get(DaoSession daoSession, long id) {
        GDAOCity dbCity = daoSession.getGDAOCityDao().load(id);
        return dbCity != null ? new City(dbCity) : null;
    }

    public static List<City> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOCity> queryBuilder = daoSession.getGDAOCityDao().queryBuilder();
        queryBuilder.orderAsc(GDAOCityDao.Properties.Name);
        return convertList(queryBuilder.list());
    }

    /**
     * Cities with at least one visible radio, each listed once and sorted by name.
     */
    public static List<City> getAllWithRadios(DaoSession daoSession) {
        QueryBuilder<GDAOCity> queryBuilder = daoSession.getGDAOCityDao().queryBuilder().distinct();
        queryBuilder.orderAsc(GDAOCityDao.Properties.Name);
        // The inner join links each city's Id to RadioCity.City, and the outer join links
        // RadioCity.Radio to Radio.Id. The where clause on that outer join keeps only radios whose
        // Hidden is false. A city with three visible radios yields three joined rows, and the
        // distinct on the builder collapses them into one.
        queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City),
                GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));
        return convertList(queryBuilder.list());
    }

    public static List<City> getAllWithRadiosForCountry(DaoSession daoSession, long country) {
        QueryBuilder<GDAOCity> queryBuilder = daoSession.getGDAOCityDao().queryBuilder().distinct();
        // Uses the same joins as getAllWithRadios, with the cities further limited to this country
        // id.
        queryBuilder.where(GDAOCityDao.Properties.Country.eq(country));
        queryBuilder.orderAsc(GDAOCityDao.Properties.Name);
        queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City),
                GDAORadioCityDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));
        return convertList(queryBuilder.list());
    }

    /**
     * The city nearest to the coordinates, by the squared distance that Radio.getClosest uses
     * (longitude gaps weighted by the squared cosine of the latitude). Null when no city has
     * coordinates.
     */
    public static City getClosest(DaoSession daoSession, double latitude, double longitude) {
        // At latitude 60 the cosine is 0.5 and the correction 0.25. A 1 degree longitude gap then
        // adds 0.25 to the squared distance, the same as a 0.5 degree latitude gap.
        double widthCorrection = Math.pow(Math.cos(Math.toRadians(latitude)), 2);
        // ?1, ?2 and ?3 are reused inside the ORDER BY and are bound as strings, which SQLite
        // converts back to numbers in the arithmetic. Cities with a NULL coordinate are left out.
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT c.id FROM city c\n" +
                        "WHERE c.latitude IS NOT NULL AND c.longitude IS NOT NULL\n" +
                        "ORDER BY ((?1-c.latitude) * (?1-c.latitude)) + ((?2-c.longitude) * (?2-c.longitude)) * ?3 ASC\n" +
                        "LIMIT 1",
                new String[]{String.valueOf(latitude), String.valueOf(longitude), String.valueOf(widthCorrection)});
        Long cityId = null;
        if (cursor.moveToFirst()) {
            cityId = cursor.getLong(0);
        }
        // The cursor is closed before get runs. An empty result leaves cityId null, which skips
        // the lookup and returns null.
        cursor.close();
        return cityId != null ? get(daoSession, cityId) : null;
    }

    public long getId() {
        return mDbCity.getId();
    }

    public String getName() {
        return mDbCity.getName();
    }

    public long getState() {
        // A NULL state or country is reported as 0, so callers cannot tell a missing value from an
        // id of 0.
        return mDbCity.getState() != null ? mDbCity.getState() : 0;
    }

    public long getCountry() {
        return mDbCity.getCountry() != null ? mDbCity.getCountry() : 0;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public CharSequence getTitle(Context context) {
        return getName();
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        return null;
    }

    @Override
    public String getImageURL(boolean fixedSize) {
        return null;
    }

    @Override
    public String getImageURL(boolean fixedSize, int size) {
        return null;
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public boolean isEnabled(DaoSession daoSession) {
        return false;
    }

    @Override
    public void setEnabled(Context context, DaoSession daoSession, boolean enabled) {

    }

    @Override
    public long getRank() {
        return 0;
    }

    @Override
    public String getObjectName() {
        return null;
    }

    @Override
    public void isLoading(boolean isLoading) {

    }

    @Override
    public Boolean getLoading() {
        return null;
    }
}
