/*
 * Holds one podcast episode: a key, a rank, a title, a publish date, two time values, an image id
 * and a file name. GDAOPodcastEpisodeDao binds and reads these in that order. Setters store values
 * unchecked, and nothing in this class links an episode to its podcast.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "podcast_episode". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOPodcastEpisode implements Serializable {

    private Long id;
    /**
     * Stored as given; the class enforces no uniqueness or range on rank.
     */
    private Long rank;
    private String title;
    /**
     * Stored as text and never parsed here, so its format is whatever the caller wrote.
     */
    private String publish_date;
    /**
     * current_time and total_time are set separately; nothing keeps current_time at or below
     * total_time.
     */
    private Long current_time;
    private Long total_time;
    /**
     * A plain number; this class resolves no image from it.
     */
    private Long image_id;
    private String filename;

    public GDAOPodcastEpisode() {
    }

    public GDAOPodcastEpisode(Long id) {
        this.id = id;
    }

    public GDAOPodcastEpisode(Long id, Long rank, String title, String publish_date, Long current_time, Long total_time, Long image_id, String filename) {
        this.id = id;
        this.rank = rank;
        this.title = title;
        this.publish_date = publish_date;
        this.current_time = current_time;
        this.total_time = total_time;
        this.image_id = image_id;
        this.filename = filename;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public Long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(Long current_time) {
        this.current_time = current_time;
    }

    public Long getTotal_time() {
        return total_time;
    }

    public void setTotal_time(Long total_time) {
        this.total_time = total_time;
    }

    public Long getImage_id() {
        return image_id;
    }

    public void setImage_id(Long image_id) {
        this.image_id = image_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

}
