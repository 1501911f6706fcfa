/*
 * Records one song heard on a radio for the statistics upload. report builds a GDAOAppSongEvent
 * from its arguments and inserts it in one step, so no wrapper is created for new events. getAll
 * drains the table and wraps each loaded row, which the read-only getters then expose.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One song heard on a radio (from its metadata), kept until the statistics are sent.
 */
public class AppSongEvent {

    private final GDAOAppSongEvent mDbEvent;

    /**
     * Private, so only getAll creates instances, and every wrapper reflects a row that was loaded
     * from the table.
     */
    private AppSongEvent(GDAOAppSongEvent dbEvent) {
        mDbEvent = dbEvent;
    }

    /**
     * Stores the song that played from metadataSetAt until now. songId is the Music id, or 0
     * when the song is unknown. wasZapping is passed as the caller gives it (true when the
     * playback stops while the song plays, false when the metadata changes).
     */
    public static void report(DaoSession daoSession, long radioId, long songId, String metadata,
                              boolean wasZapping, boolean increasedVolume, Date metadataSetAt) {
        GDAOAppSongEvent dbEvent = new GDAOAppSongEvent();
        dbEvent.setRadio(radioId);
        dbEvent.setSong(songId);
        dbEvent.setMetadata(metadata);
        dbEvent.setWas_zapping(wasZapping);
        dbEvent.setIncreased_volume(increasedVolume);
        // The interval runs from metadataSetAt to the moment report is called. Metadata set at
        // 10:00:00 and reported at 10:03:30 stores those two instants, each formatted by
        // DateTimeHelpers.formatDateToServer.
        dbEvent.setStart_date(DateTimeHelpers.formatDateToServer(metadataSetAt));
        dbEvent.setEnd_date(DateTimeHelpers.formatDateToServer(DateTimeHelpers.getCurrentDate()));
        daoSession.getGDAOAppSongEventDao().insert(dbEvent);
    }

    /**
     * Draining read: the rows are deleted once loaded, so each event is sent once.
     */
    public static List<AppSongEvent> getAll(DaoSession daoSession) {
        GDAOAppSongEventDao dao = daoSession.getGDAOAppSongEventDao();
        List<GDAOAppSongEvent> rows = dao.loadAll();
        // Rows are deleted as soon as they are loaded, so the caller holds the only copy of the
        // returned events.
        dao.deleteAll();

        List<AppSongEvent> list = new ArrayList<>();
        for (GDAOAppSongEvent row : rows) {
            list.add(new AppSongEvent(row));
        }
        return list;
    }

    public Long getRadio() {
        return mDbEvent.getRadio();
    }

    public Long getSong() {
        return mDbEvent.getSong();
    }

    public String getStartDate() {
        return mDbEvent.getStart_date();
    }

    public String getEndDate() {
        return mDbEvent.getEnd_date();
    }

    public Boolean getWasZapping() {
        return mDbEvent.getWas_zapping();
    }

    public Boolean getIncreasedVolume() {
        return mDbEvent.getIncreased_volume();
    }

    public String getMetadata() {
        return mDbEvent.getMetadata();
    }
}
