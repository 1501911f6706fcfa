/*
 * Holds four values: an object id kept as text, two integer type codes and a timestamp. It has no
 * key field and no relation to other entities. Every getter and setter passes its value straight
 * through, so nulls are stored and returned as given, and the meaning of the codes is left to the
 * code that reads them.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "operations". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAOOperation implements Serializable {

    /**
     * Unlike the numeric keys of the other entities, this id is a String, so it can hold any text.
     */
    private String object_id;
    private Integer operation_type;
    private Integer object_type;
    private Long timestamp;

    public GDAOOperation() {
    }

    public GDAOOperation(String object_id, Integer operation_type, Integer object_type, Long timestamp) {
        this.object_id = object_id;
        this.operation_type = operation_type;
        this.object_type = object_type;
        this.timestamp = timestamp;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public Integer getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(Integer operation_type) {
        this.operation_type = operation_type;
    }

    public Integer getObject_type() {
        return object_type;
    }

    public void setObject_type(Integer object_type) {
        this.object_type = object_type;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
