/*
 * Stand-in for the Xiaomi mediation SDK's banner loader: it answers on the main looper with one
 * banner ad, or with an error for an empty slot id or a missing container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdBanner {
    public static final int ERROR_NO_SLOT = 401;
    public static final int ERROR_NO_CONTAINER = 402;
    private final String slotId;

    public MMAdBanner(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void onCreate() {
        Log.i("MMAdBanner", "onCreate " + slotId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onBannerAdLoadError(new MMAdError(ERROR_NO_SLOT, "empty slot id"));
            } else if (config.bannerContainer == null) {
                listener.onBannerAdLoadError(new MMAdError(ERROR_NO_CONTAINER, "no banner container"));
            } else {
                listener.onBannerAdLoaded(new MMBannerAd(slotId, config));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(MMBannerAd ad);

        void onBannerAdLoadError(MMAdError error);
    }
}
