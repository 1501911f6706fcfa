/*
 * Maps GDAOAppUsageEvent objects to and from the app_usage_events table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and bindValues writes the four fields
 * into statement slots 1 to 4. readKey and the readEntity pair read the same four columns back
 * starting at a cursor offset, and updateKeyAfterInsert stores the new row id on the entity. The
 * order ID, SESSION_ID, STARTUP, DATE is shared by Properties, CREATE TABLE, the bind slots and
 * the cursor offsets.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_usage_events".
*/
public class GDAOAppUsageEventDao extends AbstractDao<GDAOAppUsageEvent, Long> {

    public static final String TABLENAME = "app_usage_events";

    /**
     * Properties of entity GDAOAppUsageEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The position argument must equal the column's place in CREATE TABLE and its cursor
         * offset, and the bind slot is that position plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Session_id = new Property(1, String.class, "session_id", false, "SESSION_ID");
        public final static Property Startup = new Property(2, Boolean.class, "startup", false, "STARTUP");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
    };


    public GDAOAppUsageEventDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOAppUsageEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of AUTOINCREMENT, an insert with a null id gets a new row id that is never
        // reused. STARTUP holds the Boolean as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"app_usage_events\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SESSION_ID\" TEXT," + // 1: session_id
                "\"STARTUP\" INTEGER," + // 2: startup
                "\"DATE\" TEXT);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_usage_events\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOAppUsageEvent entity) {
        // Clears any values left from a previous use of the statement, so a null field ends up as
        // NULL instead of an older value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String session_id = entity.getSession_id();
        if (session_id != null) {
            stmt.bindString(2, session_id);
        }
 
        Boolean startup = entity.getStartup();
        if (startup != null) {
            // Writes the flag as 1 or 0. On reading, any nonzero value becomes true.
            stmt.bindLong(3, startup ? 1L: 0L);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the ID column at offset, or returns null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAOAppUsageEvent readEntity(Cursor cursor, int offset) {
        // Passes the four columns from offset to offset + 3 to the constructor in field order,
        // turning each NULL column into null.
        GDAOAppUsageEvent entity = new GDAOAppUsageEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // session_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // startup
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOAppUsageEvent entity, int offset) {
        // Refreshes an existing instance in place, and each NULL column resets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSession_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartup(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOAppUsageEvent entity, long rowId) {
        // After an insert, this gives the entity the row id SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAOAppUsageEvent entity) {
        // A null entity and an entity that has not been inserted both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }

}
