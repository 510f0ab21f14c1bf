/*
 * Stand-in for the Xiaomi mediation SDK's loaded banner: show puts a plain orange bar in the
 * container and reports it shown; a tap on it is a click, a long press closes it.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final String slotId;
    private final MMAdConfig config;

    MMBannerAd(String slotId, MMAdConfig config) {
        this.slotId = slotId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        TextView view = new TextView(config.bannerContainer.getContext());
        view.setText("MI AD " + slotId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 140, 0));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onAdClicked());
        view.setOnLongClickListener(v -> {
            config.bannerContainer.removeView(v);
            listener.onAdDismissed();
            return true;
        });
        config.bannerContainer.addView(view, config.viewWidth, config.viewHeight);
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
