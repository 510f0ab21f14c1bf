/*
 * The request body for one ad statistic; Gson writes the fields under the short keys s1, s2 and
 * s3, so renaming the Java fields leaves the JSON unchanged.
 */
package com.hn.cc.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Reports what happened to one ad item at a position.
 */
public class AdStatRequest {

    @SerializedName("s1")
    private String position;

    @SerializedName("s2")
    private String itemId;

    @SerializedName("s3")
    private String action;

    public AdStatRequest(String position, String itemId, String action) {
        this.position = position;
        this.itemId = itemId;
        this.action = action;
    }
}
