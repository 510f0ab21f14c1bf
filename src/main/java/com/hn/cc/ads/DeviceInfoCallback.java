/*
 * Defers a request until device info arrives. AdManager hands its request arguments to this
 * callback; when DeviceInfo delivers the info text, it is parsed into the shared static
 * AdManager.deviceConfig and the same request is sent again through manager.request. The params
 * are kept as a plain Object and become a JSONObject only at that point.
 */
package com.hn.cc.ads;

import android.content.Context;

import com.hn.union.ad.sdk.Ut;
import com.nic.go.ifc.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a request until the device's info is known, then sets AdManager.deviceConfig and sends the
 * request on.
 */
class DeviceInfoCallback implements DeviceInfo.Callback {
    private final AdManager manager;
    private final Context context;
    private final int requestType;
    private final Object params;
    private final ResultCallback callback;
    private final boolean sync;

    DeviceInfoCallback(AdManager manager, Context context, int requestType, Object params,
                       ResultCallback callback, boolean sync) {
        this.manager = manager;
        this.context = context;
        this.requestType = requestType;
        this.params = params;
        this.callback = callback;
        this.sync = sync;
    }

    @Override
    public void onDeviceInfo(String info) {
        // Assigned before the request is sent again, so that request runs with the device config
        // already in place; the field is static, so every later request shares it.
        AdManager.deviceConfig = Ut.toBean(info, AppConfig.class);
        try {
            // Params go through Gson's JSON text into an org.json JSONObject; null params stay
            // null.
            JSONObject param = params == null ? null : new JSONObject(Ut.toJson(params));
            manager.request(context, requestType, param, callback, sync);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
