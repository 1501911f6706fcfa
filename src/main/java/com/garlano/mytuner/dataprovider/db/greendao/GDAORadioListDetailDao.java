/*
 * Maps GDAORadioListDetail objects to and from the radio_list_detail table through greenDAO's
 * AbstractDao, with Void as the key type. The table declares no primary key, so readKey, getKey
 * and updateKeyAfterInsert all return null, and rows have no identity the DAO can look up. Writes
 * go through bindValues and reads go through the readEntity pair. Both rely on the column order
 * radio_list, radio, rank.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "radio_list_detail".
*/
public class GDAORadioListDetailDao extends AbstractDao<GDAORadioListDetail, Void> {

    public static final String TABLENAME = "radio_list_detail";

    /**
     * Properties of entity GDAORadioListDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Every property passes false for the primary key flag, which matches a table with no key
         * column.
         */
        public final static Property Radio_list = new Property(0, Long.class, "radio_list", false, "RADIO_LIST");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Rank = new Property(2, Long.class, "rank", false, "RANK");
    };


    public GDAORadioListDetailDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioListDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key or uniqueness constraint is declared, so two rows with the same radio_list and
        // radio can both exist.
        db.execSQL("CREATE TABLE " + constraint + "\"radio_list_detail\" (" + //
                "\"RADIO_LIST\" INTEGER," + // 0: radio_list
                "\"RADIO\" INTEGER," + // 1: radio
                "\"RANK\" INTEGER);"); // 2: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio_list_detail\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAORadioListDetail entity) {
        // Clearing first makes every null field below insert as NULL, instead of a value left over
        // from an earlier bind.
        stmt.clearBindings();
 
        Long radio_list = entity.getRadio_list();
        if (radio_list != null) {
            stmt.bindLong(1, radio_list);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so every row gets a null key.
        return null;
    }    

 
    /** @inheritdoc */
    @Override
    public GDAORadioListDetail readEntity(Cursor cursor, int offset) {
        // Offset is the cursor index of this table's first column, so the three values sit at
        // offset, offset+1 and offset+2. For example, with offset 4 the rank comes from column 6.
        GDAORadioListDetail entity = new GDAORadioListDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio_list
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioListDetail entity, int offset) {
        entity.setRadio_list(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(GDAORadioListDetail entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioListDetail entity) {
        // Returns null for every entity, including a null argument, because the entity has no key
        // field.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }

}
