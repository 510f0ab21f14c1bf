/*
 * The contract between the SDK and the ad-configuration client. init, triggerAd and the three
 * report calls each take a context and a ResultCallback that receives the parsed answer;
 * parseResult turns answer text into T, and request is the shared entry point, taking a numeric
 * request type, JSON params and a sync flag.
 */
package com.hn.cc.ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * What the SDK calls on the ad-configuration client; AdManager is the one implementation.
 */
public interface AdService {

    void init(Context context, ResultCallback callback);

    void triggerAd(Context context, AdTriggerRequest triggerRequest, ResultCallback callback);

    void reportAdStat(Context context, AdStatRequest statRequest, ResultCallback callback);

    void reportStat(Context context, ReportRequest reportRequest, ResultCallback callback);

    void reportCustomEvent(Context context, ResultCallback callback);

    <T> T parseResult(String resultData, ResultCallback callback);

    void request(Context context, int requestType, JSONObject params, ResultCallback callback, boolean sync);
}
