/*
 * Holds one row of the custom_radio table for GDAOCustomRadioDao: an id, a name, a url string and
 * a Long timestamp. Values are stored as given, with no checks, and each field may be null.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "custom_radio". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOCustomRadio implements Serializable {

    /**
     * Either set by the caller, or left null so that SQLite assigns the row id on insert, which
     * the DAO then copies back here.
     */
    private Long id;
    private String name;
    private String url;
    /**
     * Stored in the INTEGER TIMESTAMP column exactly as set; nothing here fills it in or checks
     * it.
     */
    private Long timestamp;

    public GDAOCustomRadio() {
    }

    public GDAOCustomRadio(Long id) {
        this.id = id;
    }

    public GDAOCustomRadio(Long id, String name, String url, Long timestamp) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
