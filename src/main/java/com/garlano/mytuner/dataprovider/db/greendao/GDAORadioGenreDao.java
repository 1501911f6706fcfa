/*
 * Maps GDAORadioGenre rows in the radios_genres table through greenDAO's AbstractDao, each row
 * holding a radio id and a genre id. With no primary key or unique index, the key type is Void,
 * the key methods return null, and repeated pairs are kept as separate rows.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "radios_genres".
*/
public class GDAORadioGenreDao extends AbstractDao<GDAORadioGenre, Void> {

    public static final String TABLENAME = "radios_genres";

    /**
     * Properties of entity GDAORadioGenre.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Radio = new Property(0, Long.class, "radio", false, "RADIO");
        public final static Property Genre = new Property(1, Long.class, "genre", false, "GENRE");
    }


    public GDAORadioGenreDao(DaoConfig config) {
        super(config);
    }
    
    public GDAORadioGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RADIO is column 0 and GENRE column 1, matching the Property ordinals that bindValues and
        // readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"radios_genres\" (" + //
                "\"RADIO\" INTEGER," + // 0: radio
                "\"GENRE\" INTEGER);"); // 1: genre
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"radios_genres\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAORadioGenre entity) {
        // Clearing first makes a null radio or genre store NULL instead of a value left from the
        // previous entity.
        stmt.clearBindings();
 
        Long radio = entity.getRadio();
        if (radio != null) {
            // Bind positions are 1-based, so ordinal 0 binds at 1 and ordinal 1 at 2.
            stmt.bindLong(1, radio);
        }
 
        Long genre = entity.getGenre();
        if (genre != null) {
            stmt.bindLong(2, genre);
        }
    }

    /** @inheritdoc */
    @Override
    public Void getKey(GDAORadioGenre entity) {
        // Always null, since no column is a key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(GDAORadioGenre entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    
 
    /** @inheritdoc */
    @Override
    public GDAORadioGenre readEntity(Cursor cursor, int offset) {
        // With offset 0, radio comes from column 0 and genre from column 1; NULL columns become
        // null rather than 0.
        GDAORadioGenre entity = new GDAORadioGenre( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // radio
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // genre
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAORadioGenre entity, int offset) {
        // Overwrites both fields of the existing entity from the cursor, setting null where a
        // column is NULL.
        entity.setRadio(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGenre(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
}
