/*
 * Plain holder for one row of user_selected_entity: four nullable values, filled either by the
 * no-argument constructor and the setters or by the all-field constructor.
 * GDAOUserSelectedEntityDao.readEntity calls the all-field constructor with the columns in id,
 * type, subtype, timestamp order.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "user_selected_entity". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOUserSelectedEntity implements Serializable {

    /**
     * Not a primary key, because the table has none; id counts towards uniqueness only together
     * with type and subtype.
     */
    private Long id;
    private Integer type;
    private Integer subtype;
    private Long timestamp;

    public GDAOUserSelectedEntity() {
    }

    /**
     * Argument order must match the column order the DAO reads. All four arguments are boxed
     * numbers, so a swap would still compile.
     */
    public GDAOUserSelectedEntity(Long id, Integer type, Integer subtype, Long timestamp) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSubtype() {
        return subtype;
    }

    public void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
