/*
 * Wraps a greenDAO radio-list row as a navigation entry and provides static finders that load rows
 * through a DaoSession and convert them with convertList. getAll returns every list by rank, and
 * getAllWithRadios keeps only lists that reach at least one radio not marked hidden. The selected
 * list's id lives in app preferences, where setCurrent writes it and getCurrent reads it back and
 * reloads the row, with -1 meaning none. Setters change only the wrapped in-memory row.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.R;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadio;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioList;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetail;
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioListDetailDao;
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class RadioList implements NavigationEntityItem
{
    private final GDAORadioList mDbRadioList;

    private RadioList(GDAORadioList pDbRadioList)
    {
        mDbRadioList = pDbRadioList;
    }

    /**
     * Returns null when the query result is null rather than an empty list, and drops null rows,
     * so the output can be shorter than the input.
     */
    private static List<RadioList> convertList(List<GDAORadioList> pDbRadioList)
    {
        if (pDbRadioList == null) return null;

        List<RadioList> objects = new ArrayList<RadioList>();

        for (GDAORadioList DbObject : pDbRadioList){
            if (DbObject != null) objects.add(new RadioList(DbObject));
        }

        return objects;
    }

    /**
     * loadByRowId yields null for an unknown id, which is passed through as a null result instead
     * of an empty wrapper.
     */
    public static RadioList get(DaoSession pDaoSession, long id)
    {
        RadioList result = null;
        GDAORadioList resultDbRadioList = pDaoSession.getGDAORadioListDao().loadByRowId(id);
        if (resultDbRadioList != null)
        {
            result = new RadioList(resultDbRadioList);
        }
        return result;
    }

    public static List<RadioList> getAll(DaoSession pDaoSession)
    {
        List<RadioList> result = null;

        QueryBuilder<GDAORadioList> queryBuilder = pDaoSession.getGDAORadioListDao().queryBuilder();
        queryBuilder.orderAsc(GDAORadioListDao.Properties.Rank);

        List<GDAORadioList> radioListData = queryBuilder.list();
        result = convertList(radioListData);

        return result;
    }

    public static List<RadioList> getAllWithRadios(DaoSession pDaoSession)
    {
        List<RadioList> result = null;

        QueryBuilder<GDAORadioList> queryBuilder = pDaoSession.getGDAORadioListDao().queryBuilder();
        queryBuilder.orderAsc(GDAORadioListDao.Properties.Rank);

        // Without distinct a list would appear once per visible radio it contains, since the joins
        // produce one row per matching detail entry.
        queryBuilder.distinct();
        // The inner join links each list to its detail rows by Radio_list, and the cast lets the
        // outer join start from that detail table and link Radio to the radio's Id, where only
        // Hidden false matches; a list with no visible radios is dropped.
        queryBuilder.join((de.greenrobot.dao.query.Join) queryBuilder.join(GDAORadioListDao.Properties.Id, GDAORadioListDetail.class, GDAORadioListDetailDao.Properties.Radio_list),
                GDAORadioListDetailDao.Properties.Radio, GDAORadio.class, GDAORadioDao.Properties.Id).where(GDAORadioDao.Properties.Hidden.eq(false));

        List<GDAORadioList> radioListData = queryBuilder.list();
        result = convertList(radioListData);

        return result;
    }

    public static boolean hasStates(DaoSession pDaoSession)
    {
        // True only when two or more radio lists exist; one or zero gives false.
        return pDaoSession.getGDAORadioListDao().count() > 1;
    }

    public static RadioList getCurrent(Context pContext, DaoSession pDaoSession)
    {
        RadioList res = null;

        // -1 is the sentinel for no stored selection, the same value setCurrent writes for null.
        long currentId = PreferencesHelpers.getLongSetting(pContext, R.string.pref_key_cr_current_radio_list, -1);

        if (currentId != -1)
        {
            // A stored id whose row no longer exists still yields null, through get.
            res = RadioList.get(pDaoSession, currentId);
        }

        return res;
    }

    public static void setCurrent(Context pContext, RadioList radioList)
    {
        // Passing null clears the selection by storing -1.
        PreferencesHelpers.setLongSetting(pContext, R.string.pref_key_cr_current_radio_list, radioList != null ? radioList.getId() : -1);
    }

    public long getId() {
        return mDbRadioList.getId();
    }

    @Override
    public String getImageURL(boolean pForceLoading) {
        return null;
    }

    @Override
    public String getImageURL(boolean pForceLoading, int minImageSize) {
        return getImageURL(pForceLoading);
    }

    @Override
    public Boolean getLoading() {
        return null;
    }

    public String getName() {
        return mDbRadioList.getName();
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
        return mDbRadioList.getRank();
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
    public boolean isEnabled(DaoSession pDaoSession) {
        return false;
    }

    @Override
    public void isLoading(boolean value) {

    }

    @Override
    public void setEnabled(Context pContext, DaoSession pDaoSession, boolean enabled) {

    }

    public void setId(long id) {
        mDbRadioList.setId(id);
    }

    public void setName(String name) {
        mDbRadioList.setName(name);
    }

    public void setRank(int rank) {
        mDbRadioList.setRank(rank);
    }
}
