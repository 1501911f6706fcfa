/*
 * Maps GDAOPodcastEpisode to the eight-column podcast_episode table for the greenDAO base class.
 * bindValues writes entities into statements, and readKey and both readEntity methods rebuild them
 * from cursor rows. createTable and dropTable manage the schema. Properties ordinals, the CREATE
 * TABLE columns, cursor offsets and bind indexes all follow one order, so a change to one must be
 * matched in the rest.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "podcast_episode".
*/
public class GDAOPodcastEpisodeDao extends AbstractDao<GDAOPodcastEpisode, Long> {

    public static final String TABLENAME = "podcast_episode";

    /**
     * Properties of entity GDAOPodcastEpisode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal equals column position. For example, Filename is ordinal 7, so it is bound at
         * index 8 and read at offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Rank = new Property(1, Long.class, "rank", false, "RANK");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Publish_date = new Property(3, String.class, "publish_date", false, "PUBLISH_DATE");
        /**
         * CURRENT_TIME is also an SQLite keyword. The table definition quotes it so that it names
         * this column; written without quotes in an SQL expression, it yields the clock time
         * instead.
         */
        public final static Property Current_time = new Property(4, Long.class, "current_time", false, "CURRENT_TIME");
        public final static Property Total_time = new Property(5, Long.class, "total_time", false, "TOTAL_TIME");
        public final static Property Image_id = new Property(6, Long.class, "image_id", false, "IMAGE_ID");
        public final static Property Filename = new Property(7, String.class, "filename", false, "FILENAME");
    };


    public GDAOPodcastEpisodeDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOPodcastEpisodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes the key the SQLite rowid. All other columns accept NULL,
        // which is how null entity fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"podcast_episode\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"RANK\" INTEGER," + // 1: rank
                "\"TITLE\" TEXT," + // 2: title
                "\"PUBLISH_DATE\" TEXT," + // 3: publish_date
                "\"CURRENT_TIME\" INTEGER," + // 4: current_time
                "\"TOTAL_TIME\" INTEGER," + // 5: total_time
                "\"IMAGE_ID\" INTEGER," + // 6: image_id
                "\"FILENAME\" TEXT);"); // 7: filename
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Drops every episode row with the table. With ifExists false and no table present,
        // execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"podcast_episode\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOPodcastEpisode entity) {
        // Bindings would otherwise survive from the previous entity written with this statement.
        // Clearing them is what makes each skipped null below end up as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, SQLite picks a new rowid on insert, and updateKeyAfterInsert
            // stores it on the entity.
            stmt.bindLong(1, id);
        }
 
        Long rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(2, rank);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String publish_date = entity.getPublish_date();
        if (publish_date != null) {
            stmt.bindString(4, publish_date);
        }
 
        Long current_time = entity.getCurrent_time();
        if (current_time != null) {
            // current_time and total_time are bound as integers exactly as held, without
            // conversion.
            stmt.bindLong(5, current_time);
        }
 
        Long total_time = entity.getTotal_time();
        if (total_time != null) {
            stmt.bindLong(6, total_time);
        }
 
        Long image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindLong(7, image_id);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(8, filename);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, not 0, because isNull is checked before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAOPodcastEpisode readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, because getLong on a NULL column would give 0
        // and a stored null would come back as zero.
        GDAOPodcastEpisode entity = new GDAOPodcastEpisode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // rank
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // publish_date
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // current_time
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // total_time
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // image_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // filename
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOPodcastEpisode entity, int offset) {
        // Refills an existing instance in place, reading the same offsets the constructor path
        // uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRank(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublish_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrent_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotal_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setImage_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFilename(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOPodcastEpisode entity, long rowId) {
        // rowId comes from the insert just run; returning it boxed gives the base class the key it
        // needs.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAOPodcastEpisode entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true marks these entities as mutable through their setters, which the refill
        // readEntity and updateKeyAfterInsert rely on.
        return true;
    }

}
