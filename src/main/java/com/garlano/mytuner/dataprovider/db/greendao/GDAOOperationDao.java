/*
 * Maps GDAOOperation rows in the operations table through greenDAO's AbstractDao, with four
 * columns and no primary key, so the key type is Void and every key method returns null.
 * Uniqueness is instead enforced by an index spanning all four columns. bindValues and both
 * readEntity overloads use the same column order as Properties and createTable.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "operations".
*/
public class GDAOOperationDao extends AbstractDao<GDAOOperation, Void> {

    public static final String TABLENAME = "operations";

    /**
     * Properties of entity GDAOOperation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Object_id = new Property(0, String.class, "object_id", false, "OBJECT_ID");
        public final static Property Operation_type = new Property(1, Integer.class, "operation_type", false, "OPERATION_TYPE");
        public final static Property Object_type = new Property(2, Integer.class, "object_type", false, "OBJECT_TYPE");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
    }


    public GDAOOperationDao(DaoConfig config) {
        super(config);
    }
    
    public GDAOOperationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"operations\" (" + //
                "\"OBJECT_ID\" TEXT," + // 0: object_id
                "\"OPERATION_TYPE\" INTEGER," + // 1: operation_type
                "\"OBJECT_TYPE\" INTEGER," + // 2: object_type
                "\"TIMESTAMP\" INTEGER);"); // 3: timestamp
        // The unique index covers the whole row, so inserting an operation equal in object id,
        // both types and timestamp fails with a constraint error, while rows differing in any one
        // column are allowed; SQLite treats NULLs as distinct in unique indexes, so a row with a
        // null column is never rejected as a duplicate. The same IF NOT EXISTS prefix keeps a
        // repeated call from failing on the index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_operations_OBJECT_ID_OPERATION_TYPE_OBJECT_TYPE_TIMESTAMP ON operations" +
                " (\"OBJECT_ID\",\"OPERATION_TYPE\",\"OBJECT_TYPE\",\"TIMESTAMP\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"operations\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, GDAOOperation entity) {
        // Clearing bindings first makes each null field end up NULL instead of keeping a value
        // bound for an earlier entity.
        stmt.clearBindings();
 
        String object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindString(1, object_id);
        }
 
        Integer operation_type = entity.getOperation_type();
        if (operation_type != null) {
            // Integer values are widened to long for binding; ordinal 1 goes to bind index 2.
            stmt.bindLong(2, operation_type);
        }
 
        Integer object_type = entity.getObject_type();
        if (object_type != null) {
            stmt.bindLong(3, object_type);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Void getKey(GDAOOperation entity) {
        // No column is a key, so there is no key to return whatever the entity holds.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Void updateKeyAfterInsert(GDAOOperation entity, long rowId) {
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
    public GDAOOperation readEntity(Cursor cursor, int offset) {
        // Reads the four columns starting at offset, mapping NULL to null; with offset 0,
        // object_id comes from column 0 and timestamp from column 3.
        GDAOOperation entity = new GDAOOperation( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // object_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // operation_type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // object_type
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOOperation entity, int offset) {
        entity.setObject_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOperation_type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setObject_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
}
