/*
 * Wraps GDAOCountry rows and answers country lookups by id, by code, by listing and by location.
 * getClosestCountry chains City.getClosest with getById. The two has-checks ask Genre and City
 * whether the country has any genres or cities with radios. As a NavigationEntityItem, a country
 * exposes its id, its name as title and search string, and its flag URL as image; the other
 * members return null, 0 or false, or do nothing.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountry;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A country wrapper class to use instead of the GDAOCountry entity directly. Codes are stored in
 * lower case, e.g. "us".
 */
public class Country implements NavigationEntityItem {

    private final GDAOCountry mDbCountry;

    private Country(GDAOCountry dbCountry) {
        mDbCountry = dbCountry;
    }

    private static List<Country> convertList(List<GDAOCountry> daoList) {
        List<Country> list = new ArrayList<>();
        if (daoList != null) {
            for (GDAOCountry dao : daoList) {
                if (dao != null) {
                    list.add(new Country(dao));
                }
            }
        }
        return list;
    }

    /**
     * The countries shown in lists, sorted by name. The list is a new, modifiable one.
     */
    public static List<Country> getAll(DaoSession daoSession) {
        QueryBuilder<GDAOCountry> queryBuilder = daoSession.getGDAOCountryDao().queryBuilder();
        // Countries whose Show_in_list is not true, including NULL, are left out.
        queryBuilder.where(GDAOCountryDao.Properties.Show_in_list.eq(true)).orderAsc(GDAOCountryDao.Properties.Name);
        return convertList(queryBuilder.list());
    }

    /**
     * Returns null when no row has this id.
     */
    public static Country getById(DaoSession daoSession, long id) {
        GDAOCountry dbCountry = daoSession.getGDAOCountryDao().load(id);
        return dbCountry != null ? new Country(dbCountry) : null;
    }

    /**
     * Returns null for a null code or when no country has it.
     */
    public static Country getByCountryCode(DaoSession daoSession, String countryCode) {
        if (countryCode == null) {
            return null;
        }
        // The code must match exactly, including case. limit(1) stops unique from failing when
        // several rows share a code, so the first row found is returned.
        GDAOCountry dbCountry = daoSession.getGDAOCountryDao().queryBuilder()
                .where(GDAOCountryDao.Properties.Code.eq(countryCode)).limit(1).unique();
        return dbCountry != null ? new Country(dbCountry) : null;
    }

    /**
     * The country of the city closest to the coordinates, or null when there is no city.
     */
    public static Country getClosestCountry(DaoSession daoSession, double latitude, double longitude) {
        City city = City.getClosest(daoSession, latitude, longitude);
        // A city without a country gives 0 from City.getCountry, so the result is then null unless
        // a country row has id 0.
        return city != null ? getById(daoSession, city.getCountry()) : null;
    }

    public static boolean hasGenresWithRadios(DaoSession daoSession, long countryId) {
        // True when Genre reports at least one genre with radios for this country.
        return Genre.countAllWithRadiosForCountry(daoSession, countryId) > 0;
    }

    public static boolean hasCitiesWithRadios(DaoSession daoSession, long countryId) {
        // Builds the full joined, distinct list of cities only to test whether it is empty.
        return !City.getAllWithRadiosForCountry(daoSession, countryId).isEmpty();
    }

    public long getId() {
        return mDbCountry.getId();
    }

    public String getName() {
        return mDbCountry.getName();
    }

    public String getCode() {
        return mDbCountry.getCode();
    }

    public boolean getUseStates() {
        // A NULL use_states column reads as false.
        return mDbCountry.getUse_states() != null && mDbCountry.getUse_states();
    }

    /**
     * The flag image URL; the size arguments are ignored.
     */
    @Override
    public String getImageURL(boolean fixedSize) {
        return mDbCountry.getFlag_url();
    }

    @Override
    public String getImageURL(boolean fixedSize, int size) {
        return getImageURL(fixedSize);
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
    public String getSearchString() {
        return getName();
    }

    /**
     * Countries cannot be toggled: they always report disabled, and setEnabled does nothing.
     */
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
