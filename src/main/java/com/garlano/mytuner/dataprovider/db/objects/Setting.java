/*
 * Key-value store backed by the greenDAO settings table, holding string values that callers parse
 * as needed. Reads filter by key and return the single match's value or a caller default, and
 * getLongSetting layers number parsing on top of that. setSetting builds a fresh row and hands it
 * to insertOrReplace, so whether it updates or adds depends on how the table's key is defined. The
 * SETTING_ constants hold key strings.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettings;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOSettingsDao;

import de.greenrobot.dao.query.QueryBuilder;

public class Setting
{
    private final GDAOSettings mDbSettings;

    public static final String SETTING_SERVER_TIMESTAMP = "setting_key.server_timestamp";
    public static final String SETTING_SERVER_TIMESTAMP_SYNC = "setting_key.server_timestamp.sync";
    public static final String SETTING_DATABASE_VERSION = "setting_key.database_version";
    public static final String SETTING_NETWORK_REQUESTS_LAST_REQUESTED = "setting_key.network_requests.last_requested";
    public static final String SETTING_NETWORK_REQUESTS_LAST_RECEIVED = "setting_key.network_requests.last_received";
    public static final String SETTING_NETWORK_REQUESTS_EVENTS_INTERVAL = "setting_key.network_requests.dispatch_events.time_interval";
    public static final String SETTING_NETWORK_REQUESTS_UPDATE_INTERVAL = "setting_key.network_requests.updated_data.time_interval";
    public static final String SETTING_CURRENT_LOCALE = "setting_key.current_locale";

    private Setting(GDAOSettings pDbSettings)
    {
        mDbSettings = pDbSettings;
    }

    /**
     * Falls back to pDefaultValue both when the key is absent and when its value is not a valid
     * long, for example "abc" or "12.5"; the parse failure is swallowed. pDefaultValue may itself
     * be null.
     */
    public static Long getLongSetting(DaoSession pDaoSession, String pKey, Long pDefaultValue)
    {
        Long res = pDefaultValue;
        String stringVal = getStringSetting(pDaoSession, pKey);

        if (stringVal != null)
        {
            try
            {
                res = Long.parseLong(stringVal);
            }
            catch (NumberFormatException ignored)
            {
            }
        }

        return res;
    }

    public static String getStringSetting(DaoSession pDaoSession, String pKey)
    {
        return getStringSetting(pDaoSession, pKey, null);
    }

    /**
     * A null session or key fails fast with NullPointerException before any query runs. unique()
     * expects at most one row per key; with none the default is returned. A stored null value is
     * returned as null and does not fall back to the default.
     */
    public static String getStringSetting(DaoSession pDaoSession, String pKey, String pDefaultValue)
    {
        String res = pDefaultValue;

        if (pDaoSession == null)
        {
            throw new NullPointerException("The session should not be null!");
        }
        if (pKey == null)
        {
            throw new NullPointerException("The key string should not be null!");
        }

        QueryBuilder<GDAOSettings> queryBuilder = pDaoSession.getGDAOSettingsDao().queryBuilder();
        queryBuilder.where(GDAOSettingsDao.Properties.Key.eq(pKey));
        GDAOSettings settings = queryBuilder.unique();

        if (settings != null)
        {
            res = settings.getValue();
        }

        return res;
    }

    public static void setSetting(DaoSession pDaoSession, String pKey, String pValue)
    {
        // The row is built from scratch with only key and value set, then written in one
        // insertOrReplace call.
        GDAOSettings dbSetting = new GDAOSettings();
        dbSetting.setKey(pKey);
        dbSetting.setValue(pValue);

        pDaoSession.getGDAOSettingsDao().insertOrReplace(dbSetting);
    }

    public String getKey() {
        return mDbSettings.getKey();
    }

    public String getValue() {
        return mDbSettings.getValue();
    }

    public void setKey(String key) {
        mDbSettings.setKey(key);
    }

    public void setValue(String value) {
        mDbSettings.setValue(value);
    }
}
