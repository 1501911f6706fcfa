/*
 * Maps GDAORadioCity rows in the radios_cities table through greenDAO's AbstractDao; each row
 * pairs a radio id and a city id with a frequency string. There is no primary key and no index, so
 * the key type is Void, the key methods return null, and the same radio and city pair can be
 * stored more than once.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "radios_cities".
*/
public class GDAORadioCityDao extends AbstractDao<GDAORadioCity, Void> {

    public static final String TABLENAME = "radios_cities";

    /**
     * Properties of entity GDAORadioCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property City = new Property(1, Long.class, "city", false, "CITY");
        public final static Property Frequency = new Property(2, String.class, "frequency", false, "FREQUENCY");
    }


    public GDAORadioCityDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order RADIO, CITY, FREQUENCY must match Property ordinals 0 to 2, since binds and
        // reads are positional.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_cities\" (" + //
                "\"RADIO\" INTEGER," + // 0: radio
                "\"CITY\" INTEGER," + // 1: city
                "\"FREQUENCY\" TEXT);"); // 2: frequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_cities\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAORadioCity entity) {
        // Clearing first means a null field stays NULL rather than carrying over an earlier
        // binding.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(1, radio);
        }
 
        Long city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            // Frequency is bound as text at index 3, ordinal 2 plus one, so it is stored exactly
            // as given rather than as a number.
            stmt.bindString(3, frequency);
        }
    }

    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioCity entity) {
        // No column is a key, so the result is null for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(GDAORadioCity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Without a key column there is nothing to read, so the cursor is not touched.
        return null;
    }    
 
    /** @inheritdoc */
    @Override
    public GDAORadioCity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2; a NULL radio or city becomes null,
        // not 0.
        GDAORadioCity entity = new GDAORadioCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // frequency
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioCity entity, int offset) {
        // Overwrites all three fields of the given entity, setting null where the column is NULL.
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFrequency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
}
