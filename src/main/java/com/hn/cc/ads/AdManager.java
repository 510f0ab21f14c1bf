/*
 * Singleton entry point for the ad service. Each public call maps to a numbered request type: 1
 * init, 2 trigger, 3 ad stat, 4 report, 5 custom event. Every call then goes through request,
 * which answers from local data when netFlag is off, from the in-memory trigger map when it holds
 * the answer, and otherwise queues an AdRequestTask on TaskExecutor. Trigger and custom-event
 * calls first pass through DeviceInfo while deviceConfig is null and that class is present.
 * parseResult decodes each answer into the callback's type argument.
 */
package com.hn.cc.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.nic.go.ifc.DeviceInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理器
 */
public class AdManager implements AdService {

    private static final String r2Key = "r2";
    private static final String r1Key = "r1";
    private static final boolean enabled = true;

    /**
     * Set only by getInstance. The public methods return silently while it is null, so getInstance
     * must be called before them.
     */
    static AdService instance;
    /**
     * Used only as a lock object; the array has no elements.
     */
    private static Byte[] lock = new Byte[0];
    /**
     * Read by AdRequestTask for trigger and custom-event requests; while it is null, those calls
     * go through dyRequest.
     */
    static AppConfig deviceConfig;
    /**
     * Holds trigger answers under triggerKey, filled by AdRequestTask from successful responses
     * and kept for the life of the instance.
     */
    Hashtable<String, String> modIdCache;


    private AdManager() {
        modIdCache = new Hashtable<>();
    }

    public static AdService getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AdManager();
            }
        }
        return instance;
    }

    private void dyRequest(Context context, final int requestType, final Object params, final ResultCallback callback, final boolean sync) {
        try {
            // A null context is only logged. With DeviceInfo present, the next call throws, the
            // exception is caught below, and the request is dropped.
            if (context == null) {
                Ut.logE("dyReq ctx is nil.");
            }
            if (!classExists("com.nic.go.ifc.DeviceInfo")) {
                JSONObject param = new JSONObject(Ut.toJson(params));
                instance.request(context, requestType, param, callback, sync);
            } else {
                DeviceInfo.register((Application) context.getApplicationContext());
                // The context must be an Activity here; otherwise the cast throws, is caught, and
                // nothing is sent.
                DeviceInfo.initDeviceInfo((Activity) context, new DeviceInfoCallback(this, context, requestType, params, callback, sync));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean classExists(String className) {
        try {
            Class<?> thisClass = Class.forName(className);
            return thisClass != null;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void reportCustomEvent(Context context, final ResultCallback callback) {
        if (null == instance) {
            return;
        }
        try {
            if (deviceConfig != null) {
                instance.request(context, 5, null, callback, true);
            } else {
                dyRequest(context, 5, null, callback, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> T parseResult(String resultData, ResultCallback callback) {
        try {
            if (TextUtils.isEmpty(resultData)) {
                return null;
            }
            // 以回调实现的泛型参数作为解析目标类型
            Type[] types = callback.getClass().getGenericInterfaces();
            // Requires the callback class to directly implement a parameterized interface listed
            // first. For example, an anonymous ResultCallback<InitResponse> yields InitResponse,
            // while a lambda or raw implementation throws, is caught, and returns null.
            Type type = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
            T result = (T) Ut.toBean(resultData, (Class) type);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void request(Context context, int requestType,
                        JSONObject params, ResultCallback callback, boolean sync) {
        // Only init and trigger requests can be served locally. With netFlag off they never reach
        // the network, and when no local data exists the callback is not called.
        boolean useLocalData = (requestType <= 2 && !AdCacheManager.isNetFlag());
        if (useLocalData) {
            Ut.logD("================================== location");
            String localData = AdCacheManager.getCachedData(context, requestType, params);
            if (callback != null && !TextUtils.isEmpty(localData)) {
                Ut.logD("cache data:" + localData);
                callback.onResult(parseResult(localData, callback));
            }
            return;
        } else if (2 == requestType) {
            Ut.logD("================================== save mode");
            // A hit in the in-memory trigger map answers without a network call, under the key
            // AdRequestTask stores the answer under.
            String localData = modIdCache.get(triggerKey(requestType, params));
            if (callback != null && !TextUtils.isEmpty(localData)) {
                Ut.logD("cache data:" + localData);
                callback.onResult(parseResult(localData, callback));
                return;
            }
        }

        // Async callers get the cached answer immediately, possibly null, and the task is still
        // queued to fetch a fresh one.
        if (!sync && callback != null) {
            String localData = AdCacheManager.getCachedData(context, requestType, params);
            callback.onResult(parseResult(localData, callback));
        }

        AdRequestTask runnable = new AdRequestTask(this, requestType, context, params, callback, sync);
        TaskExecutor.getInstance().execute(runnable);
    }


    /**
     * The key of an answer to a request with r1 and r2, in modIdCache and in the stored cache: the
     * type, r1 and r2.
     */
    static String triggerKey(int requestType, JSONObject params) {
        // Missing r1 or r2 contributes an empty part; for example, type 2 with r1 a and no r2
        // joins 2, a and an empty string.
        return requestType + Ut.deCode("Og==") + params.optString(r1Key)
                + Ut.deCode("Og==") + params.optString(r2Key);
    }

    @Override
    public void triggerAd(Context context, final AdTriggerRequest triggerRequest,
                          final ResultCallback callback) {
        if (null == instance || triggerRequest == null) {
            return;
        }
        try {
            if (deviceConfig != null) {
                instance.request(context, 2, new JSONObject(Ut.toJson(triggerRequest)), callback, true);
            } else {
                dyRequest(context, 2, triggerRequest, callback, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, final ResultCallback callback) {
        if (null == instance) {
            return;
        }
        instance.request(context, 1, null, callback, true);
    }

    @Override
    public void reportStat(Context context, ReportRequest reportRequest, final ResultCallback callback) {
        if (null == instance) {
            return;
        }
        try {
            instance.request(context, 4, new JSONObject(Ut.toJson(reportRequest)), callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportAdStat(Context context, AdStatRequest statRequest,
                             final ResultCallback callback) {
        if (null == instance) {
            return;
        }
        try {
            instance.request(context, 3, new JSONObject(Ut.toJson(statRequest)), callback, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
