/*
 * Holds one row of app_usage_events for GDAOUsageEventDao: an id, a session_id string, a startup
 * flag and a date kept as text. Each field is stored as given, with no checks, and any field may
 * be null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "app_usage_events". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOAppUsageEvent implements Serializable {

    /**
     * Stays null until the DAO inserts the row and copies the assigned row id back.
     */
    private Long id;
    private String session_id;
    private Boolean startup;
    private String date;

    public GDAOAppUsageEvent() {
    }

    public GDAOAppUsageEvent(Long id) {
        this.id = id;
    }

    public GDAOAppUsageEvent(Long id, String session_id, Boolean startup, String date) {
        this.id = id;
        this.session_id = session_id;
        this.startup = startup;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public Boolean getStartup() {
        return startup;
    }

    public void setStartup(Boolean startup) {
        this.startup = startup;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
