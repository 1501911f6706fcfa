/*
 * Wraps one GDAOAppPlaybackEvent row so callers never touch the greenDAO entity. A new event is
 * built with the public constructor, filled through the setters and written with save. getAll
 * later loads every stored row, deletes them all and hands back wrapped copies. The wrapper keeps
 * no state of its own, since every accessor reads or writes mDbEvent directly.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlaybackEventDao;

import java.util.ArrayList;
import java.util.List;

/**
 * One attempt to play a radio stream, kept until the statistics are sent. Dates are in the
 * server format of DateTimeHelpers.
 */
public class AppPlaybackEvent {

    /**
     * This is the same object that save inserts, so the setters must run before save for their
     * values to reach the stored row.
     */
    private final GDAOAppPlaybackEvent mDbEvent;

    public AppPlaybackEvent() {
        mDbEvent = new GDAOAppPlaybackEvent();
    }

    private AppPlaybackEvent(GDAOAppPlaybackEvent dbEvent) {
        mDbEvent = dbEvent;
    }

    /**
     * Draining read, like PendingOperation.getAll: the rows are deleted once loaded, so each
     * event is sent once.
     */
    public static List<AppPlaybackEvent> getAll(DaoSession daoSession) {
        GDAOAppPlaybackEventDao dao = daoSession.getGDAOAppPlaybackEventDao();
        List<GDAOAppPlaybackEvent> rows = dao.loadAll();
        // Deleting right after loading makes the returned list the only copy of these events; if
        // sending them fails, they are no longer in the database.
        dao.deleteAll();

        List<AppPlaybackEvent> list = new ArrayList<>();
        for (GDAOAppPlaybackEvent row : rows) {
            list.add(new AppPlaybackEvent(row));
        }
        return list;
    }

    public void save(DaoSession daoSession) {
        daoSession.getGDAOAppPlaybackEventDao().insert(mDbEvent);
    }

    public Long getRadio() {
        return mDbEvent.getRadio();
    }

    /**
     * The setters take primitives, so through this wrapper a column can be left unset but never
     * explicitly set to null.
     */
    public void setRadio(long radio) {
        mDbEvent.setRadio(radio);
    }

    public Long getStream() {
        return mDbEvent.getStream();
    }

    public void setStream(long stream) {
        mDbEvent.setStream(stream);
    }

    public Boolean getSuccess() {
        return mDbEvent.getSuccess();
    }

    public void setSuccess(boolean success) {
        mDbEvent.setSuccess(success);
    }

    public String getStartDate() {
        return mDbEvent.getStart_date();
    }

    public void setStartDate(String startDate) {
        mDbEvent.setStart_date(startDate);
    }

    public String getEndDate() {
        return mDbEvent.getEnd_date();
    }

    public void setEndDate(String endDate) {
        mDbEvent.setEnd_date(endDate);
    }

    public String getPlayDate() {
        return mDbEvent.getPlay_date();
    }

    public void setPlayDate(String playDate) {
        mDbEvent.setPlay_date(playDate);
    }

    public Boolean getMetadata() {
        return mDbEvent.getMetadata();
    }

    public void setMetadata(boolean metadata) {
        mDbEvent.setMetadata(metadata);
    }

    public String getErrorDescription() {
        return mDbEvent.getError_description();
    }

    public void setErrorDescription(String errorDescription) {
        mDbEvent.setError_description(errorDescription);
    }

    public void setErrorDomain(String errorDomain) {
        mDbEvent.setError_domain(errorDomain);
    }

    public void setErrorCode(String errorCode) {
        mDbEvent.setError_code(errorCode);
    }
}
