/* Stand-in for the ad SDK's custom-data listener. */
package com.hn.union.ad.sdk.platform;

public interface IHNCustomListener {
    void onSuccess(String data);

    void onFail(String errorMsg);
}
