/*
 * Plain holder for one row of app_podcast_events: a key, the podcast and episode ids, two dates
 * kept as text, a played time and a success flag. GDAOAppPodcastEventDao copies these fields to
 * and from the table column by column.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_podcast_events". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOAppPodcastEvent implements Serializable {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id SQLite assigned.
     */
    private Long id;
    private Long podcast_id;
    private Long episode_id;
    private String start_date;
    private String play_date;
    private Long time_played;
    /**
     * Stored as 1 or 0; null stays NULL in the column.
     */
    private Boolean success;

    public GDAOAppPodcastEvent() {
    }

    public GDAOAppPodcastEvent(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order in which the DAO reads them.
     */
    public GDAOAppPodcastEvent(Long id, Long podcast_id, Long episode_id, String start_date, String play_date, Long time_played, Boolean success) {
        this.id = id;
        this.podcast_id = podcast_id;
        this.episode_id = episode_id;
        this.start_date = start_date;
        this.play_date = play_date;
        this.time_played = time_played;
        this.success = success;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPodcast_id() {
        return podcast_id;
    }

    public void setPodcast_id(Long podcast_id) {
        this.podcast_id = podcast_id;
    }

    public Long getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(Long episode_id) {
        this.episode_id = episode_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getPlay_date() {
        return play_date;
    }

    public void setPlay_date(String play_date) {
        this.play_date = play_date;
    }

    public Long getTime_played() {
        return time_played;
    }

    public void setTime_played(Long time_played) {
        this.time_played = time_played;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
