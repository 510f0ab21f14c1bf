/* Stand-in for the SDK's key-control listener. */
package com.hn.union.hnu.spg.intface;

import org.json.JSONObject;

public interface IHNKeyControlResultListener {
    void onFailure(String msg);

    void onSuccess(JSONObject data);
}
