/*
 * Holds one row of the city table for GDAOCityDao: an id, a name, the Long columns state and
 * country, and a latitude and longitude pair. Every field is boxed and set as given, so each one
 * may be null independently. The six-argument constructor takes values in the table's column
 * order.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "city". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOCity implements Serializable {

    /**
     * Either supplied by the caller, or left null so that SQLite assigns the row id on insert and
     * the DAO copies it back.
     */
    private Long id;
    private String name;
    private Long state;
    private Long country;
    /**
     * Stored as REAL. Latitude and longitude may each be null on their own.
     */
    private Double latitude;
    private Double longitude;

    public GDAOCity() {
    }

    public GDAOCity(Long id) {
        this.id = id;
    }

    public GDAOCity(Long id, String name, Long state, Long country, Double latitude, Double longitude) {
        this.id = id;
        this.name = name;
        this.state = state;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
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

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

}
