/*
 * Stores app session boundaries for the statistics upload. The two public factories call create
 * with the startup flag set to true or false; create formats the date and inserts the row at once.
 * getAll drains the table and wraps each row for the read-only getters.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppUsageEventDao;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The start or the end of one app session, kept until the statistics are sent. The date is in
 * the server format, so new Date(0) (no known time) is stored as "0".
 */
public class AppUsageEvent {

    private final GDAOAppUsageEvent mDbEvent;

    private AppUsageEvent(GDAOAppUsageEvent dbEvent) {
        mDbEvent = dbEvent;
    }

    /**
     * Private, so every row comes from one of the two factories and has a definite startup flag.
     */
    private static void create(DaoSession daoSession, String sessionId, boolean startup, Date date) {
        GDAOAppUsageEvent dbEvent = new GDAOAppUsageEvent();
        dbEvent.setSession_id(sessionId);
        dbEvent.setStartup(startup);
        // The Date is turned into the server string before storage, so getDate returns that text
        // rather than a Date.
        dbEvent.setDate(DateTimeHelpers.formatDateToServer(date));
        daoSession.getGDAOAppUsageEventDao().insert(dbEvent);
    }

    public static void createSessionStartupEvent(DaoSession daoSession, String sessionId, Date date) {
        create(daoSession, sessionId, true, date);
    }

    public static void createSessionEndEvent(DaoSession daoSession, String sessionId, Date date) {
        create(daoSession, sessionId, false, date);
    }

    /**
     * Draining read: the rows are deleted once loaded, so each event is sent once.
     */
    public static List<AppUsageEvent> getAll(DaoSession daoSession) {
        GDAOAppUsageEventDao dao = daoSession.getGDAOAppUsageEventDao();
        List<GDAOAppUsageEvent> rows = dao.loadAll();
        // After the deletion, the returned list is the only copy of these events.
        dao.deleteAll();

        List<AppUsageEvent> list = new ArrayList<>();
        for (GDAOAppUsageEvent row : rows) {
            list.add(new AppUsageEvent(row));
        }
        return list;
    }

    public String getSessionId() {
        return mDbEvent.getSession_id();
    }

    public boolean getStartup() {
        // A NULL startup column reads as false, the same as an end event.
        return mDbEvent.getStartup() != null && mDbEvent.getStartup();
    }

    public String getDate() {
        return mDbEvent.getDate();
    }
}
