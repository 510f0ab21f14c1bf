package com.hn.union.miad;

import android.app.Activity;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;

/**
 * Init callback for one banner request; the banner is only built and loaded after the SDK reports
 * ready.
 */
class Banner$2 implements Entry.InitCallback {

    final Banner this$0;
    final  IHNAdListener listener;
    final  Activity activity;
    final  String appId;
    final  boolean flag;

    Banner$2(Banner this$0, Activity activity, String appId, boolean flag, IHNAdListener listener) {
        this.this$0 = this$0;
        this.activity = activity;
        this.appId = appId;
        this.flag = flag;
        this.listener = listener;
    }

    public void onSuccess() {
        Ut.logD((new StringBuilder()).append(this$0.tag).append("SDK\u521d\u59cb\u5316\u5b8c\u6210.").toString());
        // A load already in progress is left alone, so a repeated init success does not create a
        // second MMAdBanner.
        if(this$0.isLoading()) {
            Ut.logD((new StringBuilder()).append(this$0.tag).append("loading.").toString());
        } else {
            Ut.logD((new StringBuilder()).append(this$0.tag).append("\u521d\u59cb\u5316Banner\u914d\u7f6e.").toString());
            MMAdConfig config = new MMAdConfig();
            config.supportDeeplink = true;
            config.imageWidth = 640;
            config.imageHeight = 320;
            config.viewWidth = 600;
            config.viewHeight = 90;
            config.setBannerContainer(this$0.getBannerContainer());
            config.setBannerActivity(this$0.activity);
            this$0.mimoBanner = new MMAdBanner(activity, appId);
            this$0.mimoBanner.onCreate();
            // This is set before load reports a result, so it means a load was started, not that
            // an ad arrived.
            this$0.loaded = true;
            Ut.logD((new StringBuilder()).append(this$0.tag).append("\u8c03\u7528\u5c0f\u7c73load").toString());
            this$0.mimoBanner.load(config, new Banner$2$1(this));
        }
    }

    /**
     * An init failure reaches the caller as an ad failure; with no listener it is only logged.
     */
    public void onFailed(String errMsg) {
        Ut.logD((new StringBuilder()).append(this$0.tag).append("SDK\u521d\u59cb\u5316\u5931\u8d25.").toString());
        if(listener != null)
            listener.onAdFailed(new HNAdError(errMsg));
    }

}
