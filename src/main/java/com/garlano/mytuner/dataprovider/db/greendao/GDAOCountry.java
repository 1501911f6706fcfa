/*
 * Plain serializable holder for one country record; every field is a String or a nullable wrapper,
 * so null stands for a value that was never set, and the class has no logic beyond its accessors.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.io.Serializable;

public class GDAOCountry implements Serializable {

    private Long id;
    private String flag_url;
    private String name;
    private String code;
    private Boolean show_in_list;
    private Boolean use_states;

    public GDAOCountry() {
    }

    public GDAOCountry(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the field order id, flag_url, name, code, show_in_list, use_states;
     * swapping the two Booleans or any of the Strings still compiles, so callers must keep that
     * order.
     */
    public GDAOCountry(Long id, String flag_url, String name, String code, Boolean show_in_list, Boolean use_states) {
        this.id = id;
        this.flag_url = flag_url;
        this.name = name;
        this.code = code;
        this.show_in_list = show_in_list;
        this.use_states = use_states;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getShow_in_list() {
        return show_in_list;
    }

    public void setShow_in_list(Boolean show_in_list) {
        this.show_in_list = show_in_list;
    }

    public Boolean getUse_states() {
        return use_states;
    }

    public void setUse_states(Boolean use_states) {
        this.use_states = use_states;
    }

}
