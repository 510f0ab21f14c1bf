/*
 * Holds device and app settings, serialized with short JSON keys d1 to d9 through Gson's
 * SerializedName. AdManager.deviceConfig holds one instance for the trigger and custom-event
 * request builders. toJsonString logs any serialization error and returns null.
 */
package com.hn.cc.ads;

import com.google.gson.annotations.SerializedName;
import com.hn.union.ad.sdk.Ut;

public class AppConfig {

    @SerializedName("d1")
    private String value1;

    @SerializedName("d2")
    private String value2;

    @SerializedName("d3")
    private String value3;

    @SerializedName("d4")
    private String value4;

    @SerializedName("d5")
    private String value5;

    @SerializedName("d6")
    private String value6;

    @SerializedName("d7")
    private String value7;

    @SerializedName("d8")
    private String value8;

    @SerializedName("d9")
    private int value9;

    public String toJsonString() {
        String json = null;
        try {
            json = Ut.toJson(this);
        } catch (Exception e) {
            Ut.logE(e.toString());
        }
        return json;
    }
}
