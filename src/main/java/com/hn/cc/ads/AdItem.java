/*
 * A record of one ad item's id, name, value and type, all text, filled through setters; each field
 * is null until it is set.
 */
package com.hn.cc.ads;

/**
 * One ad item.
 */
public class AdItem {
    private String id;
    private String name;
    private String value;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }
}
