/*
 * Holds one row of radio_list_detail, linking a radio list id to a radio id with a rank. Unlike
 * GDAORadioList, the rank here is a Long, and the object carries no id of its own.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

/**
 * Entity mapped to table "radio_list_detail". Every field is boxed, so a NULL column reads back as null.
 */
public class GDAORadioListDetail implements Serializable {

    private Long radio_list;
    private Long radio;
    private Long rank;

    public GDAORadioListDetail() {
    }

    /**
     * All three parameters are Long, so swapping radio_list and radio still compiles. The order
     * must stay radio_list, radio, rank.
     */
    public GDAORadioListDetail(Long radio_list, Long radio, Long rank) {
        this.radio_list = radio_list;
        this.radio = radio;
        this.rank = rank;
    }

    public Long getRadio_list() {
        return radio_list;
    }

    public void setRadio_list(Long radio_list) {
        this.radio_list = radio_list;
    }

    public Long getRadio() {
        return radio;
    }

    public void setRadio(Long radio) {
        this.radio = radio;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

}
