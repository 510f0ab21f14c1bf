/*
 * Loads and shows a Xiaomi banner on behalf of the SDK. loadAd checks the shared
 * Entry.adShowEnabled switch and then defers to Entry.initSdk; when init succeeds, SdkInitCallback
 * builds the MMAdConfig and MMAdBanner and starts the load, and LoadListener passes the load
 * result and the shown ad's show, click and dismiss events on to the IHNAdListener. The loading
 * flag and the container are the state the three classes share. Every listener call is skipped
 * when the listener is null.
 */
package com.hn.union.miad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

/**
 * Banner format of the Xiaomi adapter. The SDK makes it for an activity and a listener; each load
 * waits for Entry's SDK init (SdkInitCallback), then loads through MMAdBanner (LoadListener).
 */
public class Banner {
    /**
     * Prefix for every log line and for the ads-off error text, so it appears in the message the
     * listener receives.
     */
    final String tag = "miad banner: ";
    final Activity activity;
    final IHNAdListener listener;
    /**
     * Refers to the banner of the latest load that was started; a new one is built for each load
     * that is not skipped.
     */
    MMAdBanner mimoBanner;
    /**
     * True from the start of a load until its answer, set by SdkInitCallback and cleared by
     * LoadListener.
     */
    boolean loading;
    /**
     * Created lazily by getBannerContainer and reused for every later load of this Banner.
     */
    private FrameLayout bannerContainer;

    public Banner(Activity activity, IHNAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Loads a banner for the Xiaomi slot id and, when show is true, shows it once loaded.
     */
    public void loadAd(String slotId, boolean show) {
        // The switch is read before any init, so with ads off no SDK init or load happens and the
        // listener fails at once, within this call.
        if (!Entry.adShowEnabled) {
            Ut.logD(tag + "ads are off.");
            if (listener != null) {
                listener.onAdFailed(new HNAdError(tag + "ads are off"));
            }
            return;
        }
        // A new callback per call carries this call's slot id and show flag; the load itself
        // starts only when init reports success.
        Entry.initSdk(activity, new SdkInitCallback(this, activity, slotId, show, listener));
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * A container at the bottom of the activity's window, added on first use.
     */
    FrameLayout getBannerContainer() {
        // The null check means the container is added to the window only once per Banner, however
        // many loads run.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            // addContentView lays the container over the activity's existing content instead of
            // replacing it; bottom gravity with wrap-content height keeps it at the foot of the
            // window.
            activity.addContentView(bannerContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return bannerContainer;
    }

    /**
     * Init callback for one banner request; the banner is only built and loaded after the SDK reports
     * ready.
     */
    private static class SdkInitCallback implements Entry.InitCallback {

        final Banner banner;
        final  IHNAdListener listener;
        final  Activity activity;
        final  String slotId;
        final  boolean show;

        SdkInitCallback(Banner banner, Activity activity, String slotId, boolean show, IHNAdListener listener) {
            this.banner = banner;
            this.activity = activity;
            this.slotId = slotId;
            this.show = show;
            this.listener = listener;
        }

        public void onSuccess() {
            Ut.logD(banner.tag + "SDK初始化完成.");
            // A load already in progress is left alone, so a repeated init success does not create a
            // second MMAdBanner.
            if(banner.isLoading()) {
                Ut.logD(banner.tag + "loading.");
            } else {
                Ut.logD(banner.tag + "初始化Banner配置.");
                MMAdConfig config = new MMAdConfig();
                config.supportDeeplink = true;
                config.imageWidth = 640;
                config.imageHeight = 320;
                config.viewWidth = 600;
                config.viewHeight = 90;
                // The ad goes into this Banner's shared bottom container; the activity set here is
                // the one the Banner was made with.
                config.setBannerContainer(banner.getBannerContainer());
                config.setBannerActivity(banner.activity);
                banner.mimoBanner = new MMAdBanner(activity, slotId);
                banner.mimoBanner.onCreate();
                // This is set before load reports a result, so it means a load was started, not that
                // an ad arrived.
                banner.loading = true;
                Ut.logD(banner.tag + "调用小米load");
                // The LoadListener holds this callback, which is how it reaches the banner, the
                // listener and the show flag.
                banner.mimoBanner.load(config, new LoadListener(this));
            }
        }

        /**
         * An init failure reaches the caller as an ad failure; with no listener it is only logged.
         */
        public void onFailed(String errMsg) {
            Ut.logD(banner.tag + "SDK初始化失败.");
            if(listener != null)
                listener.onAdFailed(new HNAdError(errMsg));
        }

    }

    /**
     * Load listener of one banner request, and the action listener of the ad it shows. Each answer
     * ends the load; a loaded ad is shown in the banner's container when the request's show flag
     * asks for it.
     */
    private static class LoadListener implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener {

        /**
         * Gives access to the banner, its listener and the show flag of the request this listener
         * belongs to.
         */
        final SdkInitCallback request;

        LoadListener(SdkInitCallback request) {
            this.request = request;
        }

        public void onBannerAdLoaded(MMBannerAd ad) {
            // Cleared first, before any listener call, so a load started from inside the listener
            // is not mistaken for the one that just finished.
            request.banner.loading = false;
            Ut.logD(request.banner.tag + "loaded.");
            IHNAdListener listener = request.listener;
            if (listener != null) {
                // onAdReady fires whether or not the ad is then shown.
                listener.onAdReady();
            }
            if (request.show) {
                // Passing this object makes it receive the shown ad's action events as well.
                ad.show(this);
            }
        }

        public void onBannerAdLoadError(MMAdError error) {
            // Clearing the flag on error lets the next load through SdkInitCallback start a new
            // MMAdBanner.
            request.banner.loading = false;
            Ut.logD(request.banner.tag + "load error " + error.errorCode + ": " + error.errorMessage);
            if (request.listener != null) {
                // Xiaomi's error code and message are carried into HNAdError unchanged.
                request.listener.onAdFailed(new HNAdError(error.errorCode, error.errorMessage));
            }
        }

        /**
         * Each action event only forwards to the listener: show to onAdShow, click to onAdClick,
         * dismiss to onAdDismissed.
         */
        public void onAdShow() {
            if (request.listener != null) {
                request.listener.onAdShow();
            }
        }

        public void onAdClicked() {
            if (request.listener != null) {
                request.listener.onAdClick();
            }
        }

        public void onAdDismissed() {
            if (request.listener != null) {
                request.listener.onAdDismissed();
            }
        }
    }
}
