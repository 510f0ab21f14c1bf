/*
 * A report body; Gson writes the event name as e1 and its value as e2, both as text.
 */
package com.hn.cc.ads;

import com.google.gson.annotations.SerializedName;

/**
 * Reports one named event with its value.
 */
public class ReportRequest {

    @SerializedName("e1")
    private String event;

    @SerializedName("e2")
    private String value;

    public ReportRequest(String event, String value) {
        this.event = event;
        this.value = value;
    }
}
