/*
 * Worker run on TaskExecutor that sends one request and delivers the parsed answer on the main
 * thread. run picks the body builder and endpoint by request type and posts only when the network
 * is up. Good init and trigger bodies are saved to AdCacheManager, and trigger bodies also go to
 * the manager's modIdCache. When no usable body arrives, stored or asset data is used instead, and
 * the result goes to ResultRunnable through a main-looper Handler.
 */
package com.hn.cc.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;

import org.json.JSONObject;

class AdRequestTask implements Runnable {
    final Context context;
    final int requestType;
    final JSONObject params;
    final ResultCallback callback;
    final boolean sync;
    final AdManager adManager;

    AdRequestTask(AdManager manager, int reqType, Context context, JSONObject params,
                  ResultCallback callback, boolean sync) {
        this.adManager = manager;
        this.requestType = reqType;
        this.context = context;
        this.params = params;
        this.callback = callback;
        this.sync = sync;
    }

    @Override
    public void run() {
        // Unknown types return before any network work, so no result is ever posted for them.
        String reqData = "";
        String reqUrl = "";
        switch (requestType) {
            case 1: // 初始化
                reqData = RequestBuilder.buildInitRequest(context);
                reqUrl = "https://sdk.example/api/sdkInit";
                break;
            case 2: // 广告触发
                reqData = RequestBuilder.buildTriggerRequest(context, Ut.toBean(params.toString(), AdTriggerRequest.class),
                        AdManager.deviceConfig);
                reqUrl = "https://sdk.example/api/sdkAdTrigger";
                break;
            case 3: // 广告统计
                reqData = RequestBuilder.buildAdStatRequest(context, Ut.toBean(params.toString(), AdStatRequest.class));
                reqUrl = "https://sdk.example/api/adStat";
                break;
            case 4: // 上报
                reqData = RequestBuilder.buildReportRequest(context, Ut.toBean(params.toString(), ReportRequest.class));
                reqUrl = "https://sdk.example";
                break;
            case 5: // 自定义事件
                reqData = RequestBuilder.buildCustomEventRequest(context, AdManager.deviceConfig);
                reqUrl = "https://sdk.example/api/customevent";
                break;
            default:
                return;
        }


        String resultData = null;
        // When offline, no request is made and resultData stays null, so the answer comes from
        // AdCacheManager.
        if (Ut.isNetConnect(context)) {
            Ut.logD("Req url:" + requestType + ">" + reqUrl);
            Ut.logD("Req data:" + requestType + ">" + reqData);
            HttpResponse response = Ut.httpPost(context, reqUrl, reqData, true);
            Ut.logD("Res data:" + requestType + ">" + response);
            String cacheKey = "";
            if (1 == requestType) {
                cacheKey = "init";
            } else {
                // Non-init requests without r1 and r2 keep the empty key, so their saved bodies
                // share a single entry in both the store and modIdCache.
                if (params != null && params.has("r1") && params.has("r2")) {
                    cacheKey = AdManager.triggerKey(requestType, params);
                }
            }
            // A missing, empty or non-JSON body leaves resultData null, so the stored copy below
            // is used instead; an empty trigger body first takes this session's in-memory answer.
            if (null == response || Ut.isStringEmpty(response.body) || !Ut.isJsonFm(response.body)) {
                if (2 == requestType && response != null && TextUtils.isEmpty(response.body)) {
                    resultData = adManager.modIdCache.get(cacheKey);
                    Ut.logD("save mod hp key:" + cacheKey);
                    Ut.logD("save mod hp:" + resultData);
                }
            } else {
                resultData = response.body;
                // Only init and trigger bodies are persisted; stat, report and custom-event
                // answers are used once.
                if (1 == requestType || 2 == requestType) {
                    AdCacheManager.saveCache(context, requestType, response.body, cacheKey);
                }
                if (2 == requestType) {
                    adManager.modIdCache.put(cacheKey, response.body);
                    Ut.logD("save mod id:" + cacheKey);
                }
            }
        }
        // This fallback runs for every type, including stat and report types whose bodies are
        // never saved here.
        if (Ut.isStringEmpty(resultData)) {
            resultData = AdCacheManager.getCachedData(context, requestType, params);
        }

        // Parsing runs on the worker thread, and only delivery is posted to the main looper.
        final Object result = adManager.parseResult(resultData, callback);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ResultRunnable(this, result));
    }
}
