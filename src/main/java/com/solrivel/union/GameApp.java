/*
 * Application subclass that forwards each lifecycle callback it overrides to the matching static
 * HNCUnionSDK hook, always after calling super. attachBaseContext passes this rather than base, so
 * the SDK receives the application once its base context is attached.
 */
package com.solrivel.union;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.hn.union.hnu.pub.HNCUnionSDK;

/**
 * 广告联盟app扩展类
 */
public class GameApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 广告联盟sdk扩展
        HNCUnionSDK.attachBaseContext(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 广告联盟sdk扩展
        HNCUnionSDK.onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 广告联盟sdk扩展
        HNCUnionSDK.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 广告联盟sdk扩展
        HNCUnionSDK.onApplicationTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 广告联盟sdk扩展
        HNCUnionSDK.onApplicationLowMemory(this);
    }

}
