/*
 * Maps GDAORadio to the ten-column radio table for the greenDAO base class. bindValues writes
 * entities, converting Booleans to 1 or 0. readKey and both readEntity methods rebuild entities
 * from cursor rows. attachEntity hands each loaded or inserted radio the DaoSession, which its
 * relation and subtitle lookups need. Column order must stay the same across Properties, CREATE
 * TABLE, offsets and bind indexes.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "radio".
*/
public class GDAORadioDao extends AbstractDao<GDAORadio, Long> {

    public static final String TABLENAME = "radio";

    /**
     * Properties of entity GDAORadio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal equals column position. For example, Hidden is ordinal 5, so it is bound at
         * index 6 and read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Image_url = new Property(2, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Country = new Property(3, Long.class, "country", false, "COUNTRY");
        public final static Property Ord = new Property(4, Long.class, "ord", false, "ORD");
        public final static Property Hidden = new Property(5, Boolean.class, "hidden", false, "HIDDEN");
        public final static Property Has_metadata = new Property(6, Boolean.class, "has_metadata", false, "HAS_METADATA");
        public final static Property Ignore_metadata = new Property(7, Boolean.class, "ignore_metadata", false, "IGNORE_METADATA");
        public final static Property Geolocation_codes = new Property(8, String.class, "geolocation_codes", false, "GEOLOCATION_CODES");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
    };

    /**
     * Stays null when the DAO is built with only a config; radios attached by such a DAO get no
     * session.
     */
    private DaoSession daoSession;


    public GDAORadioDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here because attachEntity must hand this session to every entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so the three flag columns are INTEGER and hold 1, 0 or NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"radio\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE_URL\" TEXT," + // 2: image_url
                "\"COUNTRY\" INTEGER," + // 3: country
                "\"ORD\" INTEGER," + // 4: ord
                "\"HIDDEN\" INTEGER," + // 5: hidden
                "\"HAS_METADATA\" INTEGER," + // 6: has_metadata
                "\"IGNORE_METADATA\" INTEGER," + // 7: ignore_metadata
                "\"GEOLOCATION_CODES\" TEXT," + // 8: geolocation_codes
                "\"STATUS\" TEXT);"); // 9: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops every radio row with the table. With ifExists false and no table present, execSQL
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radio\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAORadio entity) {
        // Clearing stops values from the previously bound radio carrying over, so each null field
        // skipped below is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite assigns the rowid on insert, and updateKeyAfterInsert
            // copies it back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(3, image_url);
        }
 
        Long country = entity.getCountry();
        if (country != null) {
            stmt.bindLong(4, country);
        }
 
        Long ord = entity.getOrd();
        if (ord != null) {
            stmt.bindLong(5, ord);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // true is written as 1L and false as 0L; a null flag is skipped and stays NULL.
            stmt.bindLong(6, hidden ? 1L: 0L);
        }
 
        Boolean has_metadata = entity.getHas_metadata();
        if (has_metadata != null) {
            stmt.bindLong(7, has_metadata ? 1L: 0L);
        }
 
        Boolean ignore_metadata = entity.getIgnore_metadata();
        if (ignore_metadata != null) {
            stmt.bindLong(8, ignore_metadata ? 1L: 0L);
        }
 
        String geolocation_codes = entity.getGeolocation_codes();
        if (geolocation_codes != null) {
            stmt.bindString(9, geolocation_codes);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
    }

    /**
     * The base class attaches each entity; this override then adds the session so the radio can
     * resolve getGDAOStreamList and getSubtitle. Without it, those calls would throw or return "".
     */
    @Override
    protected void attachEntity(GDAORadio entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAORadio readEntity(Cursor cursor, int offset) {
        // Flags are read as shorts and compared with 0, so any nonzero value reads as true. For
        // example, 2 gives true, 0 gives false, and NULL gives null.
        GDAORadio entity = new GDAORadio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image_url
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // ord
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // hidden
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // has_metadata
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // ignore_metadata
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // geolocation_codes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadio entity, int offset) {
        // Refills an existing instance with the same offsets and flag rules as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrd(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setHidden(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHas_metadata(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIgnore_metadata(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setGeolocation_codes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAORadio entity, long rowId) {
        // Stores the rowId that SQLite returned for the insert on the entity, so later updates
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAORadio entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true marks radios as mutable through their setters, which the refill
        // readEntity and updateKeyAfterInsert rely on.
        return true;
    }

}
