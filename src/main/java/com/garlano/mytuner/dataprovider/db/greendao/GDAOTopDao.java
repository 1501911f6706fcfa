/*
 * Maps GDAOTop objects to and from the top table through greenDAO's AbstractDao, keyed by the Long
 * ID column. The other five columns are all TEXT, bound with bindString and read with getString,
 * so fields differ only in the position they use. Properties ordinals 0 to 5, the CREATE TABLE
 * order, statement indexes 1 to 6 and cursor offsets offset+0 to offset+5 must all agree. After an
 * insert, the row id SQLite assigns is copied into the entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "top".
*/
public class GDAOTopDao extends AbstractDao<GDAOTop, Long> {

    public static final String TABLENAME = "top";

    /**
     * Properties of entity GDAOTop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id passes true as the primary key flag. The first argument is the column position
         * that the offsets in readEntity rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property Image_url = new Property(3, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Country_code = new Property(4, String.class, "country_code", false, "COUNTRY_CODE");
        public final static Property Stream_url = new Property(5, String.class, "stream_url", false, "STREAM_URL");
    };


    public GDAOTopDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOTopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true makes the statement do nothing when the table already exists; with false,
        // execSQL throws in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"top\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ARTIST\" TEXT," + // 2: artist
                "\"IMAGE_URL\" TEXT," + // 3: image_url
                "\"COUNTRY_CODE\" TEXT," + // 4: country_code
                "\"STREAM_URL\" TEXT);"); // 5: stream_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"top\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOTop entity) {
        // Clearing first matters because any String field below may be skipped. A skipped field
        // must go in as NULL, not as the text bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }
 
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(5, country_code);
        }
 
        String stream_url = entity.getStream_url();
        if (stream_url != null) {
            // Statement index 6 is ordinal 5 plus one, the same rule as for every field above.
            stmt.bindString(6, stream_url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAOTop readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, cursor columns 0 to 5 fill id, name, artist, image_url,
        // country_code and stream_url in that order. A NULL in column 2 leaves artist null.
        GDAOTop entity = new GDAOTop( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artist
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country_code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // stream_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOTop entity, int offset) {
        // Overwrites every field of an existing instance, setting it to null where the column is
        // NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry_code(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStream_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOTop entity, long rowId) {
        // The insert's row id becomes the entity's id, which getKey then returns for later updates
        // or deletes through this DAO.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAOTop entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // as the three-argument readEntity does.
        return true;
    }

}
