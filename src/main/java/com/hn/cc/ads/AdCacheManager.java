/*
 * Supplies answers for init (type 1) and trigger (type 2) requests without the network, and stores
 * network answers for reuse. saveCache checks that a body parses to a valid InitResponse or
 * AdCache, then encrypts it into the adCache store under a SHA of the package name plus a key.
 * getCachedData rebuilds a key from the params and decrypts a stored entry if there is one.
 * Otherwise it falls back to the encrypted hb_ld asset, which parseLocalData turns into an init
 * section or a filtered trigger answer, while also updating the shared netFlag.
 */
package com.hn.cc.ads;

import android.content.Context;

import com.hn.union.ad.sdk.Ut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告结果缓存
 */
public class AdCacheManager {


    /**
     * These encoded names are decoded once at class load and used as JSON keys, both in request
     * params and in the asset's trigger entries.
     */
    private static final String triggerListKey = Ut.deCode("F1Y=");
    private static final String primaryKey = Ut.deCode("F1c=");
    private static final String secondaryKey = Ut.deCode("F1Q=");

    private static final String idKey = Ut.deCode("FFQ=");
    private static final String nameKey = Ut.deCode("FFc=");
    private static final String typeKey = Ut.deCode("FFE=");
    private static final String valueKey = Ut.deCode("FFA=");

    private static final String extraValue1 = Ut.deCode("VQ==");
    private static final String extraValue2 = Ut.deCode("gOLfgOngg/DVg+jLSw==");

    /**
     * Limits the full dump of the local asset to the first successful parse in the process.
     */
    private static int initLogCount = 0;
    /**
     * Starts true and changes only through an asset netFlag entry or setNetFlag. While it is
     * false, AdManager serves request types 1 and 2 from local data.
     */
    private static boolean netFlag = true;

    /**
     * 解析本地数据
     */
    private static String parseLocalData(int requestType, String rawData, JSONObject params) {
        if (Ut.isStringEmpty(rawData)) {
            return null;
        }
        JSONObject jsonObject = null;
        String saveData = null;
        try {
            // Any decrypt or parse failure returns null, so getCachedData yields null for the
            // request.
            jsonObject = new JSONObject(Ut.decry_RC4_string(rawData));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (initLogCount < 1) {
            initLogCount++;
            Ut.logI("Local init params:" + jsonObject.toString());
        }
        // Any parse can switch network mode off as a side effect, including one made for an init
        // request.
        if (jsonObject.has("netFlag")) {
            netFlag = jsonObject.optBoolean("netFlag", true);
            Ut.logI("Local netFlag ==============================:" + netFlag);
        }
        switch (requestType) {
            case 1:
                saveData = jsonObject.optString("i");
                break;
            case 2:
                String refData = jsonObject.optString("t");
                Ut.logI("Local TRIG:" + refData);
                JSONObject triggers = null;
                try {
                    // The trigger table is keyed by two param values joined by a decoded
                    // separator. Its entry is a list of items that filterByKey narrows to those
                    // named in the request's trigger list.
                    String adKey = params.optString(primaryKey) + Ut.deCode("Og==") + params.optString(secondaryKey);
                    Ut.logI("Local key:" + adKey);
                    triggers = new JSONObject(refData);
                    JSONArray rawArray = triggers.optJSONArray(adKey);
                    JSONArray items = filterByKey(rawArray, params);
                    // With no matching item, saveData stays null. A JSONException inside the loop
                    // also leaves it null, because it is set only after the loop finishes.
                    if (items != null && items.length() > 0) {
                        int length = items.length();
                        AdCache adCache = new AdCache();
                        AdGroup group = new AdGroup();
                        group.setKey(params.optString(secondaryKey));
                        List<AdItem> itemList = new ArrayList<>();
                        AdItem item = null;
                        for (int iPos = 0; iPos < length; iPos++) {
                            item = new AdItem();
                            item.setId(items.getJSONObject(iPos).optString(idKey));
                            item.setName(items.getJSONObject(iPos).optString(nameKey));
                            item.setValue(items.getJSONObject(iPos).optString(valueKey));
                            item.setType(items.getJSONObject(iPos).optString(typeKey));
                            itemList.add(item);
                        }
                        group.setItems(itemList);
                        adCache.addGroup(group);

                        AdExtra extra = new AdExtra();
                        extra.setExtra1(extraValue1);
                        extra.setExtra2(extraValue2);
                        adCache.setExtra(extra);
                        saveData = Ut.toJson(adCache);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return saveData;
    }

    /**
     * 根据请求参数获取缓存广告数据
     */
    public static String getCachedData(Context context, int requestType, JSONObject params) {
        if (context == null) {
            return null;
        }

        String localData = null;
        try {
            String key = "";
            // Type 1 uses the key init. Other types join the type and two param values with the
            // separator, or use an empty key when either value is missing, so all such requests
            // share one entry.
            if (1 == requestType) {
                key = "init";
            } else {
                if (params != null && params.has(secondaryKey) && params.has(triggerListKey)) {
                    key = requestType + Ut.deCode("Og==") + params.optString(secondaryKey) + Ut.deCode("Og==") + params.optString(triggerListKey);
                } else {
                    key = "";
                }
            }
            localData = Ut.getStringParam(context, "adCache", buildCacheKey(context, key), Ut.deCode(""), 1);
            // A stored entry wins; the asset is parsed only when nothing is stored under the key.
            if (!Ut.isStringEmpty(localData)) {
                localData = Ut.decry_RC4_string(localData);
            } else {
                String rawLocalData = Ut.getStringFromAssets(context, "hb_ld");
                localData = parseLocalData(requestType, rawLocalData, params);
            }
        } catch (Exception e) {
            Ut.logE(Ut.deCode("jevSgOrzgtn2gMj9g/DVg+jLgMHUjdHAXw==") + e.getMessage());
        }
        return localData;
    }

    private static String buildCacheKey(Context context, String key) {
        if (context != null) {
            // Stored keys are the SHA digest of the package name plus the key; with no context,
            // the key alone is hashed.
            return Ut.getSHA(context.getPackageName() + key);
        } else {
            return Ut.getSHA(String.valueOf(key));
        }
    }

    /**
     * For each requested id, in the request's order, this keeps the first entry of all with that
     * id. Ids with no match are skipped, and an id requested twice appears twice. Example: all has
     * ids a, b, c and the request lists c, a, giving c, a. A missing list throws, is caught, and
     * yields an empty array.
     */
    private static JSONArray filterByKey(JSONArray all, JSONObject params) {
        JSONArray filterArray = new JSONArray();
        JSONArray arr = null;
        try {
            arr = params.getJSONArray(triggerListKey);
            if (all != null && all.length() > 0 && arr != null && arr.length() > 0) {
                int len1 = all.length();
                int len2 = arr.length();
                for (int i = 0; i < len2; i++) {
                    for (int j = 0; j < len1; j++) {
                        if (all.getJSONObject(j).optString(idKey).equals(arr.getJSONObject(i).optString(idKey))) {
                            filterArray.put(all.getJSONObject(j));
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filterArray;
    }

    /**
     * 保存网络广告数据
     *
     * @param context     本地context
     * @param requestType 请求类型
     * @param data        数据（保存前加密）
     */
    public static void saveCache(Context context, int requestType, final String data, final String cacheKey) {
        if (context == null) {
            return;
        }
        try {
            // Only types 1 and 2 are validated here; AdRequestTask calls this only for those two
            // types.
            if (requestType == 1) {
                InitResponse initResponse = Ut.toBean(data, InitResponse.class);
                if (initResponse == null || initResponse.getServices() == null
                        || !initResponse.isValid()) {
                    Ut.logE("services is error 1.");
                    return;
                }
            } else if (requestType == 2) {
                AdCache adCache = Ut.toBean(data, AdCache.class);
                if (adCache == null || adCache.getGroups() == null || !adCache.isValid()) {
                    Ut.logE("services is error 2.");
                    return;
                }
            }
            // Validation runs on the plain body, but the encrypted form is what gets stored,
            // matching the decrypt in getCachedData.
            Ut.setStringParam(context, "adCache", buildCacheKey(context, cacheKey),
                    Ut.encry_RC4_string(data), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setNetFlag(boolean flag) {
        netFlag = flag;
    }

    public static boolean isNetFlag() {
        return netFlag;
    }

}
