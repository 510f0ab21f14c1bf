/*
 * Every builder calls build and differs only in the request object and device config it passes:
 * init passes neither, trigger passes both, the stat and report calls pass only the request, and
 * the custom event passes only the config. build collects the fields in a LinkedHashMap, so the
 * JSON keeps the order pkg, ver, req, dev, and then serializes the map with Ut.toJson.
 */
package com.hn.cc.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.hn.union.ad.sdk.Ut;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request bodies: JSON with the app's package and version, the request itself, and the device
 * config as its JSON text where one is given.
 */
class RequestBuilder {

    static String buildInitRequest(Context context) {
        return build(context, null, null);
    }

    static String buildTriggerRequest(Context context, AdTriggerRequest request, AppConfig deviceConfig) {
        return build(context, request, deviceConfig);
    }

    static String buildAdStatRequest(Context context, AdStatRequest request) {
        return build(context, request, null);
    }

    static String buildReportRequest(Context context, ReportRequest request) {
        return build(context, request, null);
    }

    static String buildCustomEventRequest(Context context, AppConfig deviceConfig) {
        return build(context, null, deviceConfig);
    }

    private static String build(Context context, Object request, AppConfig deviceConfig) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pkg", context.getPackageName());
        try {
            // The version is read by package name with no flags; only versionName goes into the
            // body.
            body.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When package info is missing, the error is logged and the body goes out without a
            // ver key; building never fails here.
            Ut.logE(e.toString());
        }
        // An absent part is left out as a key, not written as null.
        if (request != null) {
            body.put("req", request);
        }
        // dev holds the config's JSON text, so it is nested as a string value, not as an object.
        if (deviceConfig != null) {
            body.put("dev", deviceConfig.toJsonString());
        }
        return Ut.toJson(body);
    }
}
