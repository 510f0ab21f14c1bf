/*
 * Launch activity that shows the splash ad through HNSplashMgr and then hands over to
 * GameMainActivity. onCreate registers a listener, names GameMainActivity as the class to open
 * after the splash, and then shows the splash with SPLASH_ID.
 */
package com.solrivel.union;

import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * splash启动页
 */
public class GameSplashActivity extends HNSplashActivity {
    private static final String TAG = "GameSplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is registered before showSplash so events from that ad reach it. Every
        // callback only logs, so a failure or dismissal triggers no action in this class.
        HNSplashMgr.getInstance().createSplash(new IHNAdListener() {

            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(HNAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });
        // 设置splash页展示完成后，跳转至游戏主页的类
        // Set the class to jump to the game homepage after the splash page is displayed
        HNSplashMgr.getInstance().setSplashEntryClsNm(GameMainActivity.class.getName());

        showSplash();
    }

    /**
     * 展示splash页
     * Display splash page
     */
    private void showSplash() {
        // 展示splashAd
        // Display SplashAd
        HNSplashMgr.getInstance().showSplash(AdConstant.SPLASH_ID);
    }
}
