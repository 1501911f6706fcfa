/*
 * Maps GDAOAppPodcastEvent to the app_podcast_events table for greenDAO. DatabaseManager calls the
 * static createTable and dropTable. AbstractDao calls bindValues to fill its insert and update
 * statements, and readKey and readEntity to turn cursor rows back into entities. Properties fixes
 * each field's ordinal: that is its column position in the cursor, and one less than its statement
 * parameter index. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "app_podcast_events".
*/
public class GDAOAppPodcastEventDao extends AbstractDao<GDAOAppPodcastEvent, Long> {

    public static final String TABLENAME = "app_podcast_events";

    /**
     * Properties of entity GDAOAppPodcastEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position readEntity uses; true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Podcast_id = new Property(1, Long.class, "podcast_id", false, "PODCAST_ID");
        public final static Property Episode_id = new Property(2, Long.class, "episode_id", false, "EPISODE_ID");
        public final static Property Start_date = new Property(3, String.class, "start_date", false, "START_DATE");
        public final static Property Play_date = new Property(4, String.class, "play_date", false, "PLAY_DATE");
        public final static Property Time_played = new Property(5, Long.class, "time_played", false, "TIME_PLAYED");
        public final static Property Success = new Property(6, Boolean.class, "success", false, "SUCCESS");
    };


    public GDAOAppPodcastEventDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOAppPodcastEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so it is the SQLite row id, and AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again. SUCCESS is an INTEGER holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"app_podcast_events\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PODCAST_ID\" INTEGER," + // 1: podcast_id
                "\"EPISODE_ID\" INTEGER," + // 2: episode_id
                "\"START_DATE\" TEXT," + // 3: start_date
                "\"PLAY_DATE\" TEXT," + // 4: play_date
                "\"TIME_PLAYED\" INTEGER," + // 5: time_played
                "\"SUCCESS\" INTEGER);"); // 6: success
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; without it, a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_podcast_events\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOAppPodcastEvent entity) {
        // The statement is reused across entities, so bindings are cleared first. A null field
        // then leaves its parameter NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one more than the Properties ordinal. An unset id
            // stays NULL, which lets SQLite assign the next id on insert.
            stmt.bindLong(1, id);
        }
 
        Long podcast_id = entity.getPodcast_id();
        if (podcast_id != null) {
            stmt.bindLong(2, podcast_id);
        }
 
        Long episode_id = entity.getEpisode_id();
        if (episode_id != null) {
            stmt.bindLong(3, episode_id);
        }
 
        String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(4, start_date);
        }
 
        String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(5, play_date);
        }
 
        Long time_played = entity.getTime_played();
        if (time_played != null) {
            stmt.bindLong(6, time_played);
        }
 
        Boolean success = entity.getSuccess();
        if (success != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(7, success ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; it need not be 0 when the cursor
        // also carries other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAOAppPodcastEvent readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL first, so absent values come back as null rather than 0
        // or false; success is true for any non-zero value.
        GDAOAppPodcastEvent entity = new GDAOAppPodcastEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // podcast_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // episode_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // start_date
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // play_date
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // time_played
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // success
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOAppPodcastEvent entity, int offset) {
        // Same reads as above, written into an existing entity instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPodcast_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEpisode_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStart_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlay_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime_played(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSuccess(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOAppPodcastEvent entity, long rowId) {
        // The row id is the ID column here, so the entity gets the key SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAOAppPodcastEvent entity) {
        // A null entity yields a null key rather than an exception.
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
