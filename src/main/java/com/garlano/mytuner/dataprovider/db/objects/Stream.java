/*
 * Wraps a GDAOStream row that get loads by id, and exposes only its radio value as a long.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream;

/**
 * A stream wrapper class to use instead of the GDAOStream entity directly.
 */
public class Stream {

    private final GDAOStream mDbStream;

    private Stream(GDAOStream dbStream) {
        mDbStream = dbStream;
    }

    /**
     * Returns null when no row has this id.
     */
    public static Stream get(DaoSession daoSession, long streamId) {
        GDAOStream dbStream = daoSession.getGDAOStreamDao().load(streamId);
        return dbStream != null ? new Stream(dbStream) : null;
    }

    public long getRadio() {
        return mDbStream.getRadio();
    }
}
