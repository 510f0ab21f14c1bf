package com.hn.union.miad;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;

/**
 * Banner format of the Xiaomi adapter. The SDK makes it for an activity and a listener; each load
 * waits for Entry's SDK init (Banner$2), then loads through MMAdBanner (Banner$2$1). No anonymous
 * classes here: javac would name them Banner$1, Banner$2 and clash with the class Banner$2.
 */
public class Banner {
    final String tag = "miad banner: ";
    final Activity activity;
    final IHNAdListener listener;
    MMAdBanner mimoBanner;
    /**
     * True from the start of a load until its answer, set by Banner$2 and cleared by Banner$2$1.
     */
    boolean loaded;
    private FrameLayout bannerContainer;

    public Banner(Activity activity, IHNAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Loads a banner for the Xiaomi slot id and, when show is true, shows it once loaded.
     */
    public void loadAd(String slotId, boolean show) {
        if (!Entry.adShowEnabled) {
            Ut.logD(tag + "ads are off.");
            if (listener != null) {
                listener.onAdFailed(new HNAdError(tag + "ads are off"));
            }
            return;
        }
        Entry.initSdk(activity, new Banner$2(this, activity, slotId, show, listener));
    }

    boolean isLoading() {
        return loaded;
    }

    /**
     * A container at the bottom of the activity's window, added on first use.
     */
    FrameLayout getBannerContainer() {
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            activity.addContentView(bannerContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return bannerContainer;
    }
}
