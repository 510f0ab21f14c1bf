package com.solrivel.union;

/**
 * 广告常量类
 */
public class AdConstant {
    /**
     *  广告id
     */
    public static final String SPLASH_ID = "1000005344";        // 开屏广告posId Splash ad position id
    public static final String FEED_ID = "1000005342";          // 信息流广告posId Feeds ad pos id
    public static final String BANNER_ID = "1000005343";        // Banner广告posId Banner ad pos id
    public static final String FULLVIDEO_ID = "1000005341";     // 全屏视频广告posId Fullscreen video ad pos id
    public static final String INTERSTITIAL_ID = "1000005347";  // 插屏posId Interstitial ad pos id
    /**
     * Three separate interstitial positions, matching the three interstitial entry points the JS
     * bridge exposes.
     */
    public static final String INTERSTITIAL_ID2 = "1000005419";  // 插屏posId Interstitial ad pos id
    public static final String INTERSTITIAL_ID3 = "1000005418";  // 插屏posId Interstitial ad pos id
    public static final String REWARDVIDEO_ID = "1000005346";   // 激励视频广告posId Rewarded video ad pos id

}
