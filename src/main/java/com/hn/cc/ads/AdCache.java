/*
 * Holds one trigger answer; the group list starts empty, so isValid stays false until addGroup has
 * added at least one group.
 */
package com.hn.cc.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A trigger answer: the groups of items to show, and extras.
 */
public class AdCache {
    /**
     * Starts empty rather than null, so getGroups and isValid work on a new instance.
     */
    private List<AdGroup> groups = new ArrayList<>();
    private AdExtra extra;

    public List<AdGroup> getGroups() {
        return groups;
    }

    public void addGroup(AdGroup group) {
        groups.add(group);
    }

    public void setExtra(AdExtra extra) {
        this.extra = extra;
    }

    public boolean isValid() {
        return !groups.isEmpty();
    }
}
