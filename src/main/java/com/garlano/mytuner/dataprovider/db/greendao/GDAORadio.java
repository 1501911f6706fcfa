/*
 * Holds a radio station row with its stream list and a city subtitle. Plain fields map to columns
 * of the radio table through GDAORadioDao. When the DAO attaches an entity, it gives it a
 * DaoSession. Both getGDAOStreamList and getSubtitle query other tables through that session, so
 * an entity built with new or deserialized has no session: the list access throws and the subtitle
 * comes back empty. The stream list is cached after the first load until resetGDAOStreamList
 * clears it.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.content.Context;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "radio". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAORadio implements Serializable {

    private Long id;
    private String name;
    private String image_url;
    private Long country;
    private Long ord;
    /**
     * The three Boolean flags are written as 1 or 0; null stays apart from false and is stored as
     * SQL NULL.
     */
    private Boolean hidden;
    private Boolean has_metadata;
    private Boolean ignore_metadata;
    /**
     * One string holding all the codes; nothing here splits or checks it.
     */
    private String geolocation_codes;
    private String status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null means the list has not been loaded. The field is not transient, so a loaded list is
     * serialized along with the radio.
     */
    private List<GDAOStream> gDAOStreamList;

    public GDAORadio() {
    }

    public GDAORadio(Long id) {
        this.id = id;
    }

    public GDAORadio(Long id, String name, String image_url, Long country, Long ord, Boolean hidden, Boolean has_metadata, Boolean ignore_metadata, String geolocation_codes, String status) {
        this.id = id;
        this.name = name;
        this.image_url = image_url;
        this.country = country;
        this.ord = ord;
        this.hidden = hidden;
        this.has_metadata = has_metadata;
        this.ignore_metadata = ignore_metadata;
        this.geolocation_codes = geolocation_codes;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // GDAORadioDao.attachEntity calls this. The session field is transient, so a deserialized
        // radio comes back with no session.
        this.daoSession = daoSession;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Long getOrd() {
        return ord;
    }

    public void setOrd(Long ord) {
        this.ord = ord;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getHas_metadata() {
        return has_metadata;
    }

    public void setHas_metadata(Boolean has_metadata) {
        this.has_metadata = has_metadata;
    }

    public Boolean getIgnore_metadata() {
        return ignore_metadata;
    }

    public void setIgnore_metadata(Boolean ignore_metadata) {
        this.ignore_metadata = ignore_metadata;
    }

    public String getGeolocation_codes() {
        return geolocation_codes;
    }

    public void setGeolocation_codes(String geolocation_codes) {
        this.geolocation_codes = geolocation_codes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GDAOStream> getGDAOStreamList() {
        // The query runs outside the lock and the result is published inside it. Two threads can
        // both query, but only the first result is kept and both return the same list.
        if (gDAOStreamList == null) {
            if (daoSession == null) {
                // Raised for a radio that was created with new, deserialized, or loaded by a
                // GDAORadioDao built without a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            GDAOStreamDao targetDao = daoSession.getGDAOStreamDao();
            // Streams are matched by this radio's id.
            List<GDAOStream> gDAOStreamListNew = targetDao._queryGDAORadio_GDAOStreamList(id);
            synchronized (this) {
                if(gDAOStreamList == null) {
                    gDAOStreamList = gDAOStreamListNew;
                }
            }
        }
        return gDAOStreamList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGDAOStreamList() {
        // Synchronized on the same monitor as the publish step, so a reset cannot interleave with
        // it.
        gDAOStreamList = null;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * The radio's first city with its frequency, e.g. "New York - 101.1" (the form
     * Radio.getClosest gives), or "" when the radio has no city or is detached. The context
     * may be null (Playable.toString).
     */
    public CharSequence getSubtitle(Context context) {
        // Without a session no query can run, and without an id there is no radio to match.
        if (daoSession == null || id == null) {
            return "";
        }
        // No ordering is applied, so when a radio has several cities, the row used is whichever
        // one the database returns first.
        GDAORadioCity radioCity = daoSession.getGDAORadioCityDao().queryBuilder()
                .where(GDAORadioCityDao.Properties.Radio.eq(id)).limit(1).unique();
        // A missing link row, a link with no city key or a city id with no city row all give null
        // here, which leads to "".
        GDAOCity city = radioCity != null && radioCity.getCity() != null ? daoSession.getGDAOCityDao().load(radioCity.getCity()) : null;
        if (city == null || city.getName() == null) {
            return "";
        }
        String frequency = radioCity.getFrequency();
        // For example, city "Porto" with frequency "95.7" gives "Porto - 95.7", while an empty or
        // null frequency gives just "Porto".
        return frequency != null && !frequency.isEmpty() ? city.getName() + " - " + frequency : city.getName();
    }
    // KEEP METHODS END

}
