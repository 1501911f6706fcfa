/*
 * Wraps one GDAOAppPodcastEvent row for the podcast statistics. An event is created empty, filled
 * through the setters and stored with the static save, which inserts the wrapped entity itself.
 * getAll drains the table and returns wrapped copies of what it held.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEvent;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPodcastEventDao;

import java.util.ArrayList;
import java.util.List;

/**
 * One play of a podcast episode, kept until the statistics are sent. Time played is in seconds.
 */
public class AppPodcastEvent {

    private final GDAOAppPodcastEvent mDbEvent;

    /**
     * Starts with every field unset; nothing reaches the database until save is called.
     */
    public AppPodcastEvent() {
        mDbEvent = new GDAOAppPodcastEvent();
    }

    private AppPodcastEvent(GDAOAppPodcastEvent dbEvent) {
        mDbEvent = dbEvent;
    }

    public static void save(DaoSession daoSession, AppPodcastEvent event) {
        // Reads the private field of the event passed in, so a null event throws
        // NullPointerException.
        daoSession.getGDAOAppPodcastEventDao().insert(event.mDbEvent);
    }

    /**
     * Draining read: the rows are deleted once loaded, so each event is sent once.
     */
    public static List<AppPodcastEvent> getAll(DaoSession daoSession) {
        GDAOAppPodcastEventDao dao = daoSession.getGDAOAppPodcastEventDao();
        List<GDAOAppPodcastEvent> rows = dao.loadAll();
        // After this call, the returned list is the only copy of the events.
        dao.deleteAll();

        List<AppPodcastEvent> list = new ArrayList<>();
        for (GDAOAppPodcastEvent row : rows) {
            list.add(new AppPodcastEvent(row));
        }
        return list;
    }

    public Long getPodcastId() {
        return mDbEvent.getPodcast_id();
    }

    /**
     * Unlike setTimePlayed and setSuccess, the id setters take boxed values, so a null id can be
     * stored.
     */
    public void setPodcastId(Long podcastId) {
        mDbEvent.setPodcast_id(podcastId);
    }

    public Long getEpisodeId() {
        return mDbEvent.getEpisode_id();
    }

    public void setEpisodeId(Long episodeId) {
        mDbEvent.setEpisode_id(episodeId);
    }

    public String getStartDate() {
        return mDbEvent.getStart_date();
    }

    public void setStartDate(String startDate) {
        mDbEvent.setStart_date(startDate);
    }

    public String getPlayDate() {
        return mDbEvent.getPlay_date();
    }

    public void setPlayDate(String playDate) {
        mDbEvent.setPlay_date(playDate);
    }

    public Long getTimePlayed() {
        return mDbEvent.getTime_played();
    }

    public void setTimePlayed(long timePlayed) {
        mDbEvent.setTime_played(timePlayed);
    }

    public Boolean getSuccess() {
        return mDbEvent.getSuccess();
    }

    public void setSuccess(boolean success) {
        mDbEvent.setSuccess(success);
    }
}
