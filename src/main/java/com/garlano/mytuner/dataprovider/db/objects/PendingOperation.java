/*
 * Queues favourite add and remove changes for later handling. registerOperation stores one row per
 * change, with the change details as JSON and the current time. getAll returns the whole queue and
 * empties the table in the same call, and saveAll writes a collection of operations back inside
 * one transaction. getAction and getElement turn a stored row back into a verb string and a map.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.database.sqlite.SQLiteDatabase;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOOperation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.dao.AbstractDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class PendingOperation {

    /**
     * These codes are stored in the row's operation type column, and translateTypeToString maps
     * them to the strings below.
     */
    public static final int OPERATION_FAVS_REMOVE = 1;
    public static final int OPERATION_FAVS_ADD = 2;
    public final static String OPERATION_FAVS_REMOVE_STRING = "remove";
    public final static String OPERATION_FAVS_ADD_STRING = "add";

    private final GDAOOperation mDbOperation;

    private PendingOperation(GDAOOperation operation) {
        mDbOperation = operation;
    }

    private static List<PendingOperation> convertList(List<GDAOOperation> daoList) {
        if (daoList == null) {
            return null;
        }
        List<PendingOperation> list = new ArrayList<>();
        for (GDAOOperation dao : daoList) {
            if (dao != null) {
                list.add(new PendingOperation(dao));
            }
        }
        return list;
    }

    /**
     * Loads every row and then deletes them all, so a second call returns an empty list. The
     * returned objects keep their row instances, so saveAll can store them again.
     */
    public static List<PendingOperation> getAll(DaoSession daoSession) {
        AbstractDao dao = daoSession.getGDAOOperationDao();

        List<GDAOOperation> list = dao.loadAll();
        dao.deleteAll();

        return convertList(list);
    }

    /**
     * Serialises the map to JSON in the object id column and stamps the row with the current time
     * in milliseconds.
     */
    public static void registerOperation(DaoSession daoSession, int operation_type, HashMap<String, Object> object) {
        Gson gson = new Gson();
        GDAOOperation operation = new GDAOOperation();
        operation.setObject_id(gson.toJson(object));
        operation.setOperation_type(operation_type);
        operation.setTimestamp(System.currentTimeMillis());

        daoSession.getGDAOOperationDao().insertOrReplace(operation);
    }

    /**
     * All inserts run in one transaction, which is marked successful only after the loop finishes.
     */
    public static void saveAll(DaoSession daoSession, Collection<PendingOperation> list) {
        SQLiteDatabase db = daoSession.getDatabase();

        db.beginTransaction();
        for (PendingOperation operation : list) {
            daoSession.getGDAOOperationDao().insertOrReplace(operation.mDbOperation);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns null for any code other than the two known ones.
     */
    public static String translateTypeToString(int type) {
        switch (type) {
            case OPERATION_FAVS_ADD:
                return OPERATION_FAVS_ADD_STRING;
            case OPERATION_FAVS_REMOVE:
                return OPERATION_FAVS_REMOVE_STRING;
        }
        return null;
    }

    public String getAction() {
        return translateTypeToString(mDbOperation.getOperation_type());
    }

    /**
     * Parses the stored JSON back into a map. Gson reads numbers into an Object map as Double, so
     * an id stored as 5 comes back as 5.0.
     */
    public HashMap<String, Object> getElement() {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, Object>>(){}.getType();
        return gson.fromJson(mDbOperation.getObject_id(), type);
    }
}
