/*
 * Stand-in for the ad SDK's ad: a plain ad that becomes ready on the main looper after loadAd. A
 * shown banner or feed is a plain coloured bar in the activity; tapping it closes it.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {
    private static final String TAG = "HNAd";
    private final Activity activity;
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;
    private TextView view;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String posId) {
        Log.i(TAG, type + " loadAd " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String posId) {
        Log.i(TAG, type + " showAd " + posId);
        boolean inline = type == HNAdType.BANNER || type == HNAdType.FEED;
        if (!ready) {
            if (inline) {
                loadAd(posId);
            } else {
                listener.onAdFailed(new HNAdError(-2, type + " " + posId + " is not ready"));
            }
        } else if (inline) {
            setVisibility(true);
        } else {
            listener.onAdShow();
            if (type == HNAdType.REWARDVIDEO) {
                listener.onAdReward();
            }
            ready = false;
            listener.onAdDismissed();
        }
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, type + " visible " + visible);
        boolean wasShown = view != null && view.getVisibility() == View.VISIBLE;
        if (view == null && visible) {
            view = new TextView(activity);
            view.setText(type == HNAdType.BANNER ? "AD" : "FEED AD");
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(type == HNAdType.BANNER ? Color.BLUE : Color.rgb(0, 128, 0));
            view.setGravity(Gravity.CENTER);
            view.setTag(type);
            view.setOnClickListener(v -> {
                v.setVisibility(View.GONE);
                ready = false;
                listener.onAdDismissed();
            });
            activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150,
                    type == HNAdType.BANNER ? Gravity.BOTTOM : Gravity.CENTER));
        }
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible && !wasShown) {
            listener.onAdShow();
        }
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
