/*
 * Plain serializable holder for one podcast's progress, a Long id with current and total times,
 * all nullable so null means never set; it has no logic beyond accessors.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOPodcastProgress implements Serializable {

    private Long id;
    private Long current_time;
    private Long total_time;

    public GDAOPodcastProgress() {
    }

    public GDAOPodcastProgress(Long id) {
        this.id = id;
    }

    /**
     * Arguments are id, current_time, total_time in that order; all are Longs, so a swap compiles
     * unnoticed.
     */
    public GDAOPodcastProgress(Long id, Long current_time, Long total_time) {
        this.id = id;
        this.current_time = current_time;
        this.total_time = total_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

}
