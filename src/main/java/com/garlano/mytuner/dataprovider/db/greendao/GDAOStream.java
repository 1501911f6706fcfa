/*
 * Holds one row of the stream table: a boxed id, the id of the radio the stream belongs to, and a
 * URL string. The one-argument constructor sets only the id.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "stream". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOStream implements Serializable {

    private Long id;
    private Long radio;
    private String url;

    public GDAOStream() {
    }

    public GDAOStream(Long id) {
        this.id = id;
    }

    /**
     * The radio id is the value GDAOStreamDao._queryGDAORadio_GDAOStreamList matches when it lists
     * a radio's streams.
     */
    public GDAOStream(Long id, Long radio, String url) {
        this.id = id;
        this.radio = radio;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * The stream's URL. This project's data holds plain URLs, so the stored value is
     * returned as it is; there is no decoding.
     */
    public String deObfuscate() {
        return url;
    }
    // KEEP METHODS END

}
