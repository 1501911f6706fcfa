/*
 * Wraps a greenDAO state row as a navigation entry and offers static queries that load states
 * through a DaoSession, each sorted by name and converted by convertList. The WithRadios variants
 * walk the state, city, radio-city link and radio tables and keep only states with at least one
 * radio whose Hidden flag is false. The ForCountry variants add a filter on the state's country
 * id. Read accessors return 0 or null when no row is wrapped, and setters change only the wrapped
 * in-memory row.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCity;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioCityDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOState;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStateDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class State implements NavigationEntityItem
{
    private final GDAOState mDbState;

    private State(GDAOState pDbState)
    {
        mDbState = pDbState;
    }

    /**
     * Null input gives null, not an empty list; null rows are skipped.
     */
    private static List<State> convertList(List<GDAOState> pDbRadioList)
    {
        if (pDbRadioList == null) return null;

        List<State> objects = new ArrayList<State>();

        for (GDAOState DbObject : pDbRadioList){
            if (DbObject != null)
                objects.add(new State(DbObject));
        }

        return objects;
    }

    public static State get(DaoSession pDaoSession, long id)
    {
        State result = null;
        // An unknown id returns null instead of a wrapper around nothing.
        GDAOState resultDbState = pDaoSession.getGDAOStateDao().loadByRowId(id);
        if (resultDbState != null)
        {
            result = new State(resultDbState);
        }
        return result;
    }

    public static List<State> getAll(DaoSession pDaoSession)
    {
        List<State> res = null;

        QueryBuilder<GDAOState> queryBuilder = pDaoSession.getGDAOStateDao().queryBuilder();
        queryBuilder.orderAsc(GDAOStateDao.Properties.Name);

        List<GDAOState> stateData = queryBuilder.list();
        res = convertList(stateData);

        return res;
    }

    public static List<State> getAllWithRadios(DaoSession pDaoSession)
    {
        List<State> res = null;

        QueryBuilder<GDAOState> queryBuilder = pDaoSession.getGDAOStateDao().queryBuilder();

        // distinct collapses the duplicate state rows the joins produce, one per visible radio
        // reached through the state's cities.
        queryBuilder.distinct();
        queryBuilder.orderAsc(GDAOStateDao.Properties.Name);

        // The joins run innermost first: state Id to city State, then city Id to radio-city City,
        // then radio-city Radio to radio Id, with the Hidden filter on that last table. Each cast
        // lets the next join start from the previous join's table. For example, a state with two
        // cities whose only radios are hidden is left out.
        queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(GDAOStateDao.Properties.Id, GDAOCity.class, GDAOCityDao.Properties.State),
                GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City),
                GDAORadioCityDao.Properties.Radio,
                GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));

        List<GDAOState> stateData = queryBuilder.list();
        res = convertList(stateData);

        return res;
    }

    public static List<State> getAllForCountry(DaoSession pDaoSession, long country)
    {
        List<State> res = null;

        QueryBuilder<GDAOState> queryBuilder = pDaoSession.getGDAOStateDao().queryBuilder();

        // Matches the country column exactly; a country with no states gives an empty list.
        queryBuilder.where(GDAOStateDao.Properties.Country.eq(country));

        queryBuilder.orderAsc(GDAOStateDao.Properties.Name);

        List<GDAOState> stateData = queryBuilder.list();
        res = convertList(stateData);

        return res;
    }

    public static List<State> getAllWithRadiosForCountry(DaoSession pDaoSession, long country)
    {
        List<State> res = null;

        QueryBuilder<GDAOState> queryBuilder = pDaoSession.getGDAOStateDao().queryBuilder();

        queryBuilder.distinct();
        // The country filter applies to the state table and combines with the join filter, so a
        // state must both be in the country and reach a visible radio.
        queryBuilder.where(GDAOStateDao.Properties.Country.eq(country));

        queryBuilder.orderAsc(GDAOStateDao.Properties.Name);

        queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(GDAOStateDao.Properties.Id, GDAOCity.class, GDAOCityDao.Properties.State),
                GDAOCityDao.Properties.Id, GDAORadioCity.class, GDAORadioCityDao.Properties.City),
                GDAORadioCityDao.Properties.Radio,
                GDAORadio.class, GDAORadioDao.Properties.Id)
                .where(GDAORadioDao.Properties.Hidden.eq(false));

        List<GDAOState> stateData = queryBuilder.list();
        res = convertList(stateData);

        return res;
    }

    public long getCountry()
    {
        // Yields 0 when no row is wrapped, although get and convertList only ever wrap non-null
        // rows.
        return mDbState != null ? mDbState.getCountry() : 0;
    }

    public long getId() {
        return mDbState != null ? mDbState.getId() : 0;
    }

    @Override
    public String getImageURL(boolean pForceLoading)
    {
        return null;
    }

    @Override
    public String getImageURL(boolean pForceLoading, int minImageSize) {
        // Returns null directly rather than going through the one-argument overload; both give
        // null.
        return null;
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    public String getName() {
        return mDbState != null ? mDbState.getName() : null;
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
        // Fixed at 0, so every state ties on rank.
        return 0;
    }

    @Override
    public String getSearchString() {
        return getName();
    }

    @Override
    public CharSequence getSubTitle(Context pContext) {
        return null;
    }

    @Override
    public CharSequence getTitle(Context pContext) {
        return getName();
    }

    @Override
    public boolean isEnabled(DaoSession pDaoSession)
    {
        return false;
    }

    @Override
    public void isLoading(boolean value)
    {

    }

    public void setCountry(long country)
    {
        mDbState.setCountry(country);
    }

    @Override
    public void setEnabled(Context pContext, DaoSession pDaoSession, boolean enabled)
    {

    }

    public void setId(long id) {
        mDbState.setId(id);
    }

    public void setName(String name) {
        mDbState.setName(name);
    }
}
