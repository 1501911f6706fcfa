/*
 * Maps GDAOStream objects to and from the stream table through greenDAO's AbstractDao, keyed by
 * the Long ID column, and lists all streams of one radio. bindValues and the readEntity pair share
 * the column order id, radio, url with Properties and the CREATE TABLE text. The per-radio query
 * is built once on first use and cached in a field that all callers share. Each call runs it on a
 * per-thread copy, so concurrent calls can bind different radio ids.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "stream".
*/
public class GDAOStreamDao extends AbstractDao<GDAOStream, Long> {

    public static final String TABLENAME = "stream";

    /**
     * Properties of entity GDAOStream.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    };

    /**
     * Null until the first call to _queryGDAORadio_GDAOStreamList. After that it holds the built
     * query template and is never reset.
     */
    private Query<GDAOStream> gDAORadio_GDAOStreamListQuery;


    public GDAOStreamDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOStreamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"stream\" (" + //
                "\"ID\" INTEGER PRIMARY KEY," + // 0: id
                "\"RADIO\" INTEGER," + // 1: radio
                "\"URL\" TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stream\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOStream entity) {
        // Clearing first keeps a null radio or url from inheriting a value bound for the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id lets SQLite assign the row id, which updateKeyAfterInsert then copies
            // into the entity.
            stmt.bindLong(1, id);
        }
 
        Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

 
    /** @inheritdoc */
    @Override
    public GDAOStream readEntity(Cursor cursor, int offset) {
        GDAOStream entity = new GDAOStream( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOStream entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(GDAOStream entity, long rowId) {
        // Example: after inserting new GDAOStream(null, 5L, url) with SQLite choosing row 40, the
        // entity's id becomes 40.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAOStream entity) {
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

    /** Internal query to resolve the "gDAOStreamList" to-many relationship of GDAORadio. */
    public List<GDAOStream> _queryGDAORadio_GDAOStreamList(Long radio) {
        // The lock keeps two threads from both building the query at once. Once it is built, later
        // calls only read the field.
        synchronized (this) {
            if (gDAORadio_GDAOStreamListQuery == null) {
                QueryBuilder<GDAOStream> queryBuilder = queryBuilder();
                // The null is a placeholder for the radio value, and setParameter below fills it
                // in on each call.
                queryBuilder.where(Properties.Radio.eq(null));
                // T is the alias the query builder gives the stream table, so results come back in
                // ascending stream id.
                queryBuilder.orderRaw("T.'ID' ASC");
                gDAORadio_GDAOStreamListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here cannot
        // change the value another thread is using.
        Query<GDAOStream> query = gDAORadio_GDAOStreamListQuery.forCurrentThread();
        query.setParameter(0, radio);
        // Example: if radio 5 has streams with ids 12 and 9, the list holds 9 then 12. A radio
        // with no streams gives an empty list.
        return query.list();
    }

}
