/*
 * The trigger request body; Gson writes the position as r1 and the item id list as r2, and the
 * list is kept as passed.
 */
package com.hn.cc.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks which of the given items to show at a position.
 */
public class AdTriggerRequest {

    @SerializedName("r1")
    private String position;

    @SerializedName("r2")
    private List<String> itemIds;

    public AdTriggerRequest(String position, List<String> itemIds) {
        this.position = position;
        this.itemIds = itemIds;
    }
}
