/*
 * Holds one row of the top table: a boxed id plus name, artist, image URL, country code and stream
 * URL, all as Strings. Nothing here checks or parses the strings; each is stored exactly as given.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "top". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOTop implements Serializable {

    private Long id;
    private String name;
    private String artist;
    private String image_url;
    private String country_code;
    private String stream_url;

    public GDAOTop() {
    }

    /**
     * Sets only the id, and every String field stays null until set.
     */
    public GDAOTop(Long id) {
        this.id = id;
    }

    /**
     * Five of the six parameters are Strings, so passing them out of order still compiles. The
     * order must stay name, artist, image_url, country_code, stream_url to match GDAOTopDao's
     * readEntity.
     */
    public GDAOTop(Long id, String name, String artist, String image_url, String country_code, String stream_url) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.image_url = image_url;
        this.country_code = country_code;
        this.stream_url = stream_url;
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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

}
