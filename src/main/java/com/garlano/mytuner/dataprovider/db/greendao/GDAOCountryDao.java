/*
 * Maps GDAOCountry objects to and from the country table for greenDAO's AbstractDao, using the
 * entity's getters to write and its six-argument constructor and setters to read. createTable and
 * dropTable manage the schema, and bindValues fills statement slots 1 to 6. readKey and the
 * readEntity pair read a cursor row from a given offset, and updateKeyAfterInsert writes the
 * assigned row id back. The column order ID, FLAG_URL, NAME, CODE, SHOW_IN_LIST, USE_STATES is
 * shared by Properties, CREATE TABLE, the bind slots and the cursor offsets, so reordering any one
 * of them breaks the others.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "country".
*/
public class GDAOCountryDao extends AbstractDao<GDAOCountry, Long> {

    public static final String TABLENAME = "country";

    /**
     * Properties of entity GDAOCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The position argument is the cursor offset from the entity's first column, and
         * bindValues binds that column at position plus one; for example, Code at 3 binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Flag_url = new Property(1, String.class, "flag_url", false, "FLAG_URL");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Show_in_list = new Property(4, Boolean.class, "show_in_list", false, "SHOW_IN_LIST");
        public final static Property Use_states = new Property(5, Boolean.class, "use_states", false, "USE_STATES");
    };


    public GDAOCountryDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a plain INTEGER PRIMARY KEY, so an id supplied by the caller is kept and a
        // duplicate insert fails on the key. SHOW_IN_LIST and USE_STATES hold Booleans as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"country\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"FLAG_URL\" TEXT," + // 1: flag_url
                "\"NAME\" TEXT," + // 2: name
                "\"CODE\" TEXT," + // 3: code
                "\"SHOW_IN_LIST\" INTEGER," + // 4: show_in_list
                "\"USE_STATES\" INTEGER);"); // 5: use_states
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOCountry entity) {
        // The statement may be reused across entities, and a null field is simply not bound, so
        // clearing first makes that slot NULL instead of a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String flag_url = entity.getFlag_url();
        if (flag_url != null) {
            stmt.bindString(2, flag_url);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        Boolean show_in_list = entity.getShow_in_list();
        if (show_in_list != null) {
            // Stores true as 1 and false as 0. A null flag leaves the slot NULL.
            stmt.bindLong(5, show_in_list ? 1L: 0L);
        }
 
        Boolean use_states = entity.getUse_states();
        if (use_states != null) {
            stmt.bindLong(6, use_states ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column at offset, and a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAOCountry readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset and passes them by position to the GDAOCountry
        // constructor. A flag column reads true for any nonzero value and false only for 0.
        GDAOCountry entity = new GDAOCountry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // flag_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // show_in_list
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // use_states
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOCountry entity, int offset) {
        // Refreshes an existing instance from the same six columns, and each NULL column sets its
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlag_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShow_in_list(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setUse_states(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOCountry entity, long rowId) {
        // Writes the row id returned by the insert into the entity, then returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAOCountry entity) {
        // A null entity, or one whose id is still null, yields a null key.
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
