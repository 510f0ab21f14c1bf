package com.hn.union.miad;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

/**
 * Load listener of one banner request, and the action listener of the ad it shows. Each answer
 * ends the load; a loaded ad is shown in the banner's container when Banner$2's flag asks for it.
 */
class Banner$2$1 implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {

    final Banner$2 this$1;

    Banner$2$1(Banner$2 this$1) {
        this.this$1 = this$1;
    }

    public void onBannerAdLoaded(MMBannerAd ad) {
        this$1.this$0.loaded = false;
        Ut.logD(this$1.this$0.tag + "loaded.");
        IHNAdListener listener = this$1.listener;
        if (listener != null) {
            listener.onAdReady();
        }
        if (this$1.flag) {
            ad.show(this);
        }
    }

    public void onBannerAdLoadError(MMAdError error) {
        this$1.this$0.loaded = false;
        Ut.logD(this$1.this$0.tag + "load error " + error.errorCode + ": " + error.errorMessage);
        if (this$1.listener != null) {
            this$1.listener.onAdFailed(new HNAdError(error.errorCode, error.errorMessage));
        }
    }

    public void onAdShow() {
        if (this$1.listener != null) {
            this$1.listener.onAdShow();
        }
    }

    public void onAdClicked() {
        if (this$1.listener != null) {
            this$1.listener.onAdClick();
        }
    }

    public void onAdDismissed() {
        if (this$1.listener != null) {
            this$1.listener.onAdDismissed();
        }
    }
}
