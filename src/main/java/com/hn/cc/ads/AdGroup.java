/*
 * Pairs a key with the items chosen for it; the list is stored as given, not copied.
 */
package com.hn.cc.ads;

import java.util.List;

/**
 * The items chosen for one key.
 */
public class AdGroup {
    private String key;
    private List<AdItem> items;

    public void setKey(String key) {
        this.key = key;
    }

    public void setItems(List<AdItem> items) {
        this.items = items;
    }
}
