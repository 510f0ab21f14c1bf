/*
 * Connects the game's main activity to the HNCUnionSDK for login, payment, analytics events,
 * subscription queries, quitting, and seven ad placements. onCreate stores the instance in a
 * static field, starts the SDK, requests custom data, creates the ads through initAd, and then
 * logs in. The static helpers reach the activity and its ads through that field, so they depend on
 * onCreate having run. Ad results and custom data go back to the game through SdkBrige. The
 * requested visibility of the banner and feed is kept in flags that each ad's ready callback
 * applies again. Activity lifecycle callbacks are passed on to the SDK and to each ad that has
 * been created.
 */
package com.solrivel.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.cocos.game.AppActivity;
import com.cocos.game.SdkBrige;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNEPayResultListener;
import com.hn.union.hnu.spg.intface.IHNQuerySubsResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.intface.IMissingRewardResultListener;
import com.hn.union.hnu.spg.model.EPSubscriptionInfo;
import com.hn.union.hnu.spg.model.PayInfo;
import com.hn.union.hnu.spg.model.PaymentResultInfo;
import com.hn.union.hnu.spg.model.UserInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the engine's AppActivity. Each override below calls through to the superclass, except
 * the Back key-down that dispatchKeyEvent consumes.
 */
public class GameMainActivity extends AppActivity {
    private static final String TAG = GameMainActivity.class.getSimpleName();

    /**
     * Assigned in onCreate and read by the static ad, payment, login, event and subscription
     * helpers. While it is still null, those helpers throw NullPointerException as soon as they
     * dereference it.
     */
    public static GameMainActivity mGameMainActivity;
    /**
     * Each ad handle is created once in initAd. The handles are null before that, which is why
     * every lifecycle forward checks for null first.
     */
    private HNAd bannerAd;
    private HNAd interstitialAd, interstitialAd2, interstitialAd3;
    private HNAd rewardVideoAd, fullVideoAd;
    private HNAd feedAd;
    /**
     * Holds the banner visibility the game last asked for. onAdReady applies it again, and
     * onAdDismissed resets it to false.
     */
    private boolean mBannerIsShow = false;
    /**
     * Holds the feed visibility the game last asked for, with the same handling in the feed
     * listener as the banner flag has.
     */
    private boolean mFeedIsShow = false;
    /**
     * Stays empty until the asynchronous custom-data request succeeds; a failed request leaves it
     * unchanged.
     */
    public String customData = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any SDK or ad call, because login() and the static ad helpers reach the
        // activity only through this field.
        mGameMainActivity = this;
        HNCUnionSDK.onMainActivityCreate(this);  //此处需要在onCreate进行初始化

        // The request completes asynchronously. On success the string is kept in customData and
        // also pushed to the game through SdkBrige; on failure it is only logged.
        requestCustomData(GameMainActivity.this, new IHNCustomListener() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "custom data str : " + data);
                customData = data;
                SdkBrige.setCustomData(data);
            }

            @Override
            public void onFail(String errorMsg) {
                Log.i(TAG, errorMsg);
            }
        });

        // Ads are created before login starts, and login() depends on mGameMainActivity having
        // been set a few lines above.
        initAd();
        login();
    }

    /**
     * Returns whatever the success callback last stored, so a caller that runs before the data
     * arrives gets the empty string.
     */
    public String getCustomData() {
        return customData;
    }

    public static void requestCustomData(Activity context, IHNCustomListener listener) {
        HNCUnionSDK.requestCustomData(context, listener);
    }

    /**
     * Creates each ad only when its field is still null, so a repeated call does not replace
     * existing ads or listeners. The interstitial, reward and full-screen ads start loading here.
     * The banner and feed are only constructed; they first load when the game asks to show them.
     */
    public void initAd() {
        //bannerAd unique，placementId="1000005343""
        if (bannerAd == null) {
            bannerAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "banner onAdFailed: " + hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Applies the requested visibility once content is ready. If the game asked to
                    // show before loading finished, this call finds isReady true and makes the
                    // banner visible. If the game hid it in the meantime, the flag is false and
                    // the banner stays hidden.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Clearing the flag stops a later ready callback from bringing back a banner
                    // that was closed.
                    mBannerIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
        //插屏广告
        if (interstitialAd == null) {
            interstitialAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Reloads the same placement right after close, so the next showInterstitialAd
                    // call can find it ready without a wait.
                    if (interstitialAd != null) {
                        interstitialAd.loadAd(AdConstant.INTERSTITIAL_ID);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            // Starts the first load. Later loads come from the dismiss callback or from a show
            // call that finds the ad not ready.
            interstitialAd.loadAd(AdConstant.INTERSTITIAL_ID);
        }
        if (interstitialAd2 == null) {
            interstitialAd2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Uses the same reload-on-close as the first interstitial, for the second
                    // placement and ad object.
                    if (interstitialAd2 != null) {
                        interstitialAd2.loadAd(AdConstant.INTERSTITIAL_ID2);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd2.loadAd(AdConstant.INTERSTITIAL_ID2);
        }
        if (interstitialAd3 == null) {
            interstitialAd3 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "interstitial onAdFailed: " + hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Uses the same reload-on-close as the first interstitial, for the third
                    // placement and ad object.
                    if (interstitialAd3 != null) {
                        interstitialAd3.loadAd(AdConstant.INTERSTITIAL_ID3);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd3.loadAd(AdConstant.INTERSTITIAL_ID3);
        }
        // 激励视频
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + hnadError.toString());
                    // Passes load and show failures to the game, so a caller waiting for a reward
                    // is told that none is coming.
                    SdkBrige.onRewardVideoError(hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    // Starts loading the next video before the game hears that this one closed, so
                    // a quick follow-up request already has a load in progress.
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
                    }
                    SdkBrige.onRewardVideoDismissed();
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                    // Reward and dismissal arrive as separate callbacks, and the game receives
                    // each one through SdkBrige.
                    SdkBrige.onRewardVideoReward();
                }
            }, HNAdType.REWARDVIDEO);
            // Goes through the static helper, which reads mGameMainActivity, so it relies on the
            // assignment made in onCreate.
            loadRewardVideoAd();
        }
        //全屏视频
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "fullVideo onAdFailed: " + hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        // Reloads on close, like the interstitials, so showFullVideoAd usually
                        // finds a ready ad.
                        fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.FULLVIDEO);
            fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
        }

        if (feedAd == null) {
            // The feed is constructed without loading. The first setFeedShow(true) starts it
            // through loadFeedAd.
            feedAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError hnadError) {
                    Log.i(TAG, "feed onAdFailed: " + hnadError.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Applies the stored flag, as the banner does, so it decides whether the
                    // now-ready feed becomes visible.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    mFeedIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * feed广告
     */
    public static void loadFeedAd() {
        // Although the method is named for loading, it calls showAd. The listener's onAdReady then
        // goes through setFeedShow, which applies the stored visibility.
        Log.i(TAG, "加载feed广告---->");
        if (null != mGameMainActivity.feedAd) {
            mGameMainActivity.feedAd.showAd(AdConstant.FEED_ID);
        }
    }

    /**
     * 设置feed广告Visibility： false---不显示，true---显示
     */
    public static void setFeedShow(boolean isShow) {
        // The flag is written before the null check, so the request is kept even if the ad is not
        // created yet, and onAdReady applies it later.
        mGameMainActivity.mFeedIsShow = isShow;
        if (null != mGameMainActivity.feedAd) {
            Log.i(TAG, "设置feed广告Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.feedAd.isReady()) {
                    mGameMainActivity.feedAd.setVisibility(true);
                } else {
                    // When the ad is not ready, it is requested now. Visibility is set later, when
                    // onAdReady calls this method again with the stored flag.
                    loadFeedAd();
                }
            } else {
                mGameMainActivity.feedAd.setVisibility(false);
            }
        }
    }


    /**
     * 加载全屏视频广告，建议初始化时调用，在广告关闭回调再加载（解决点击很快全屏视频没准备好，无法展示的问题）
     */
    public static void loadFullVideoAd() {
        // Does nothing if initAd has not created the ad; otherwise it starts a load for the
        // full-screen placement.
        if (null != mGameMainActivity.fullVideoAd) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
        }
    }

    // 全屏视频展示
    private static long mFullVideoTime;

    /**
     * Silently drops calls that come within 3000 ms of the last accepted call. mFullVideoTime
     * starts at 0, so the first call always passes. For example, if a call is accepted at 10000, a
     * call at 12500 (gap 2500) is ignored and a call at 13001 goes ahead. The time is recorded
     * before the readiness check, so an attempt that finds the ad not ready also starts the
     * window.
     */
    public static void showFullVideoAd() {
        long mCurrentTime = System.currentTimeMillis();
        if (0L != mFullVideoTime && mCurrentTime - mFullVideoTime <= 3000) {
            // 3秒内重复调用直接忽略
            return;
        }
        mFullVideoTime = mCurrentTime;
        if (null != mGameMainActivity.fullVideoAd) {
            if (mGameMainActivity.fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                mGameMainActivity.fullVideoAd.showAd(AdConstant.FULLVIDEO_ID);
            } else {
                Log.i(TAG, "full video ad is not ready");
                // When the ad is not ready, only a load is started: nothing is shown and no
                // callback reaches the game, so the caller has to try again.
                mGameMainActivity.fullVideoAd.loadAd(AdConstant.FULLVIDEO_ID);
            }
        }
    }

    /**
     * 加载激励视频广告，建议初始化时调用，在广告关闭回调再加载（解决点击很快激励视频没准备好，无法展示的问题）
     */
    public static void loadRewardVideoAd() {
        if (null != mGameMainActivity.rewardVideoAd) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
        }
    }

    // 激励视频展示
    private static long mRewardVideoTime;

    /**
     * Every path that does not show the ad calls onRewardVideoError and then
     * onRewardVideoDismissed, so the game always gets a closing callback. The same 3000 ms window
     * applies as for the full-screen video. For example, after a call accepted at 10000, a call at
     * 11000 is answered with an error and a dismissal without touching the ad.
     */
    public static void showRewardVideoAd() {
        long mCurrentTime = System.currentTimeMillis();
        if (0L != mRewardVideoTime && mCurrentTime - mRewardVideoTime <= 3000) {
            // 3秒内重复调用直接按失败回调
            SdkBrige.onRewardVideoError("reward video ad is not load");
            SdkBrige.onRewardVideoDismissed();
            return;
        }
        // The time is stamped only for calls that pass the window, including calls that then find
        // the ad not ready or not created.
        mRewardVideoTime = mCurrentTime;
        if (null != mGameMainActivity.rewardVideoAd) {
            if (mGameMainActivity.rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                mGameMainActivity.rewardVideoAd.showAd(AdConstant.REWARDVIDEO_ID);
            } else {
                Log.i(TAG, "reward video ad is not ready");
                // Starts a load for the next attempt, but this request still fails at once rather
                // than waiting for that load.
                mGameMainActivity.rewardVideoAd.loadAd(AdConstant.REWARDVIDEO_ID);
                SdkBrige.onRewardVideoError("reward video ad is not ready");
                SdkBrige.onRewardVideoDismissed();
            }
        } else {
            SdkBrige.onRewardVideoError("reward video ad is not init");
            SdkBrige.onRewardVideoDismissed();
        }
    }

    /**
     * 加载插屏广告
     */
    public static void showInterstitialAd() {
        // Shows the ad only when it is ready. Otherwise it starts a load and returns without
        // showing, so the game has to call again. Interstitials have no time window.
        if (null != mGameMainActivity.interstitialAd) {
            if (mGameMainActivity.interstitialAd.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd.showAd(AdConstant.INTERSTITIAL_ID);
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd.loadAd(AdConstant.INTERSTITIAL_ID);
            }
        }
    }

    /**
     * 加载插屏广告
     */
    public static void showInterstitialAd2() {
        // Uses the same show-or-load rule as showInterstitialAd, on the second placement.
        if (null != mGameMainActivity.interstitialAd2) {
            if (mGameMainActivity.interstitialAd2.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd2.showAd(AdConstant.INTERSTITIAL_ID2);
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd2.loadAd(AdConstant.INTERSTITIAL_ID2);
            }
        }
    }

    /**
     * 加载插屏广告
     */
    public static void showInterstitialAd3() {
        // Uses the same show-or-load rule as showInterstitialAd, on the third placement.
        if (null != mGameMainActivity.interstitialAd3) {
            if (mGameMainActivity.interstitialAd3.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd3.showAd(AdConstant.INTERSTITIAL_ID3);
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd3.loadAd(AdConstant.INTERSTITIAL_ID3);
            }
        }
    }

    /**
     * Although the method is named for loading, it calls showAd. The banner listener's onAdReady
     * then applies mBannerIsShow through setBannerShow.
     */
    public static void loadBanner() {
        if (null != mGameMainActivity.bannerAd) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd(AdConstant.BANNER_ID);
        }
    }

    /**
     * 设置banner广告Visibility： false---不显示，true---显示
     */
    public static void setBannerShow(boolean isShow) {
        // The flag is stored first so onAdReady can apply it again. For example,
        // setBannerShow(true) before loading calls loadBanner; later onAdReady calls
        // setBannerShow(true), which now finds isReady true and shows the banner.
        mGameMainActivity.mBannerIsShow = isShow;
        if (null != mGameMainActivity.bannerAd) {
            Log.i(TAG, "设置banner广告Visibility：" + isShow);
            if (isShow) {
                if (mGameMainActivity.bannerAd.isReady()) {
                    mGameMainActivity.bannerAd.setVisibility(true);
                } else {
                    loadBanner();
                }
            } else {
                mGameMainActivity.bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Builds a PayInfo with a fresh order id and a fixed pay code, then starts the SDK payment.
     * The outcome arrives asynchronously on one of the three listener methods.
     */
    public static void pay() {
        PayInfo payInfo = new PayInfo();
        // 游戏订单号
        payInfo.setCpOrderId(getOrderIdByTime());
        // 支付代码
        payInfo.setPayCode("test1");
        HNCUnionSDK.pay(mGameMainActivity, payInfo, new IHNEPayResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                // 发货
                Log.i(TAG, "pay onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onCancel() {
                // 支付取消
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "pay onFailure errMsg=" + errMsg);
            }
        });
    }

    /**
     * Joins the formatted current time with a random number zero-padded to five digits. The
     * pattern gives 17 characters, so the id has 22 characters in total. nextInt() % 100000 falls
     * in -99999..99999 and negative values are flipped, so the suffix ranges over 0..99999. For
     * example, -1234567 % 100000 is -34567, giving "34567", and 42 gives "00042".
     */
    public static String getOrderIdByTime() {
        // Creates a new formatter on each call, so the static method shares no SimpleDateFormat
        // instance, which is not thread-safe, between threads.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom rd = new SecureRandom();
        int r = rd.nextInt() % 100000;
        // After the modulo, r lies within ±99999, so negating it cannot overflow.
        if (r < 0) r = -r;
        return String.format("%s%05d", sDateFormat.format(new Date()), r);
    }

    public static void checkMissingOrders() {
        // The SDK reports results asynchronously; both success and failure are only logged here.
        HNCUnionSDK.checkMissingOrders(mGameMainActivity, new IMissingRewardResultListener() {
            @Override
            public void onSuccess(PaymentResultInfo paymentResultInfo) {
                Log.i(TAG, "checkMissingOrders onSuccess " + paymentResultInfo.toString());
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "checkMissingOrders onFailure errMsg=" + errMsg);
            }
        });
    }

    public static void login() {
        // Runs asynchronously. On success, a user id or name that the SDK leaves empty is replaced
        // by an empty string; failure is only logged.
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                // A null userInfo on success is tolerated: only the "login onSuccess" line is
                // logged.
                if (userInfo != null) {
                    Log.i(TAG, userInfo.toString());
                    String userId = "";
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        userId = userInfo.getUserId();
                    }
                    String userName = "";
                    if (!TextUtils.isEmpty(userInfo.getUserName())) {
                        userName = userInfo.getUserName();
                    }
                    //todo 登录成功回调里返回用户id和用户名
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.i(TAG, "login onFailure errMsg=" + errMsg);
            }
        });
    }

    public static void jumpSpecialArea() {
        HNCUnionSDK.jumpSpecialArea(mGameMainActivity);
    }

    /**
     * Every key is sent with an empty string as its value.
     */
    public static void reportUserGameInfoData() {
        Map<String, String> params = new HashMap<>();
        params.put("roleId", "");
        params.put("roleName", "");
        params.put("roleLevel", "");
        params.put("areaId", "");
        params.put("areaName", "");
        params.put("chapter", "");
        params.put("combatValue", "");
        params.put("pointValue", "");
        HNCUnionSDK.reportUserGameInfoData(mGameMainActivity, params);
    }

    public static void onEvent(String str) {
        HNCUnionSDK.onEvent(mGameMainActivity, str);
    }

    /**
     * Sends the event name with a fixed parameter map holding one entry.
     */
    public static void onEventObject(String str) {
        Map<String, String> params = new HashMap<>();
        params.put("ss", "1");

        HNCUnionSDK.onEventObject(mGameMainActivity, str, params);
    }

    /**
     * Sends an empty parameter map together with the numeric value.
     */
    public static void onEventValue(String str, int value) {
        HashMap<String, String> params = new HashMap<>();
        HNCUnionSDK.onEventValue(mGameMainActivity, str, params, value);
    }

    /*
     * 查询用户对于项目下所有支付通道是否有订阅关系，返回所有有订阅关系的支付通道信息
     */
    public static void querySubscriptionStatus() {
        // The result arrives asynchronously; a null list is skipped instead of being iterated.
        HNCUnionSDK.querySubscriptionStatus(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> payCodeList) {
                if (null != payCodeList) {
                    int cnt = payCodeList.size();
                    for (int i = 0; i < cnt; i++) {
                        EPSubscriptionInfo info = payCodeList.get(i);
                        info.getPayCode();
                        info.isSubsValid();
                        info.getPurchaseTime();
                        info.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, msg);
            }
        });
    }

    /*
     * 查询用户对于项目下所有支付通道进行过的订阅记录，返回所有订阅记录
     */
    public static void querySubscriptionRecords() {
        // Handles results the same way as querySubscriptionStatus, including skipping a null list.
        HNCUnionSDK.querySubscriptionRecords(mGameMainActivity, new IHNQuerySubsResultListener() {
            @Override
            public void onSuccess(List<EPSubscriptionInfo> payCodeList) {
                if (null != payCodeList) {
                    int cnt = payCodeList.size();
                    for (int i = 0; i < cnt; i++) {
                        EPSubscriptionInfo info = payCodeList.get(i);
                        info.getPayCode();
                        info.getPurchaseTime();
                        info.getExpirationDate();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.i(TAG, msg);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is intercepted; its key-up and all other keys go to the
        // superclass. Returning true keeps the engine from handling Back itself while the SDK's
        // quit flow decides the outcome.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Log.i(TAG, "调用退出接口---->");
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                        @Override
                        public void onCancel() {
                            //取消退出
                        }

                        @Override
                        public void onQuit() {
                            //确定退出
                            GameMainActivity.this.finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        }
                    }
            );
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lifecycle forwards follow one order: super first, then the SDK, then each created ad in
        // a fixed sequence. onDestroy below reverses this and calls super last.
        HNCUnionSDK.onStart(this);
        if (bannerAd != null) bannerAd.onStart();
        if (interstitialAd != null) interstitialAd.onStart();
        if (interstitialAd2 != null) interstitialAd2.onStart();
        if (interstitialAd3 != null) interstitialAd3.onStart();
        if (rewardVideoAd != null) rewardVideoAd.onStart();
        if (fullVideoAd != null) fullVideoAd.onStart();
        if (feedAd != null) feedAd.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNCUnionSDK.onRestart(this);
        if (bannerAd != null) bannerAd.onRestart();
        if (interstitialAd != null) interstitialAd.onRestart();
        if (interstitialAd2 != null) interstitialAd2.onRestart();
        if (interstitialAd3 != null) interstitialAd3.onRestart();
        if (rewardVideoAd != null) rewardVideoAd.onRestart();
        if (fullVideoAd != null) fullVideoAd.onRestart();
        if (feedAd != null) feedAd.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNCUnionSDK.onResume(this);   //此处需要在onResume进行初始化
        if (bannerAd != null) bannerAd.onResume();
        if (interstitialAd != null) interstitialAd.onResume();
        if (interstitialAd2 != null) interstitialAd2.onResume();
        if (interstitialAd3 != null) interstitialAd3.onResume();
        if (rewardVideoAd != null) rewardVideoAd.onResume();
        if (fullVideoAd != null) fullVideoAd.onResume();
        if (feedAd != null) feedAd.onResume();
        // onResume is the only lifecycle callback that also notifies the game bridge.
        SdkBrige.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNCUnionSDK.onPause(this);   //此处需要在onPause进行初始化
        if (bannerAd != null) bannerAd.onPause();
        if (interstitialAd != null) interstitialAd.onPause();
        if (interstitialAd2 != null) interstitialAd2.onPause();
        if (interstitialAd3 != null) interstitialAd3.onPause();
        if (rewardVideoAd != null) rewardVideoAd.onPause();
        if (fullVideoAd != null) fullVideoAd.onPause();
        if (feedAd != null) feedAd.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNCUnionSDK.onStop(this);   //此处需要在onStop进行初始化
        if (bannerAd != null) bannerAd.onStop();
        if (interstitialAd != null) interstitialAd.onStop();
        if (interstitialAd2 != null) interstitialAd2.onStop();
        if (interstitialAd3 != null) interstitialAd3.onStop();
        if (rewardVideoAd != null) rewardVideoAd.onStop();
        if (fullVideoAd != null) fullVideoAd.onStop();
        if (feedAd != null) feedAd.onStop();
    }

    @Override
    protected void onDestroy() {
        //sdk退出
        HNCUnionSDK.onDestroy(this);
        //广告onDestroy
        if (bannerAd != null) bannerAd.onDestroy();
        if (interstitialAd != null) interstitialAd.onDestroy();
        if (interstitialAd2 != null) interstitialAd2.onDestroy();
        if (interstitialAd3 != null) interstitialAd3.onDestroy();
        if (rewardVideoAd != null) rewardVideoAd.onDestroy();
        if (fullVideoAd != null) fullVideoAd.onDestroy();
        if (feedAd != null) feedAd.onDestroy();
        // super.onDestroy runs last, after the SDK and every ad have been torn down.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNCUnionSDK.onNewIntent(this, intent);   //此处需要在onNewIntent进行初始化
        if (bannerAd != null) bannerAd.onNewIntent(intent);
        if (interstitialAd != null) interstitialAd.onNewIntent(intent);
        if (interstitialAd2 != null) interstitialAd2.onNewIntent(intent);
        if (interstitialAd3 != null) interstitialAd3.onNewIntent(intent);
        if (rewardVideoAd != null) rewardVideoAd.onNewIntent(intent);
        if (fullVideoAd != null) fullVideoAd.onNewIntent(intent);
        if (feedAd != null) feedAd.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ads receive the saved-state bundle; the SDK is not given it here.
        if (bannerAd != null) bannerAd.onSaveInstanceState(outState);
        if (interstitialAd != null) interstitialAd.onSaveInstanceState(outState);
        if (interstitialAd2 != null) interstitialAd2.onSaveInstanceState(outState);
        if (interstitialAd3 != null) interstitialAd3.onSaveInstanceState(outState);
        if (rewardVideoAd != null) rewardVideoAd.onSaveInstanceState(outState);
        if (fullVideoAd != null) fullVideoAd.onSaveInstanceState(outState);
        if (feedAd != null) feedAd.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onConfigurationChanged(this, newConfig);  //此处需要在onConfigurationChanged进行初始化
        if (bannerAd != null) bannerAd.onConfigurationChanged(newConfig);
        if (interstitialAd != null) interstitialAd.onConfigurationChanged(newConfig);
        if (interstitialAd2 != null) interstitialAd2.onConfigurationChanged(newConfig);
        if (interstitialAd3 != null) interstitialAd3.onConfigurationChanged(newConfig);
        if (rewardVideoAd != null) rewardVideoAd.onConfigurationChanged(newConfig);
        if (fullVideoAd != null) fullVideoAd.onConfigurationChanged(newConfig);
        if (feedAd != null) feedAd.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from activities started for a result on to the SDK after the superclass
        // has handled them.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);   //此处需要在onActivityResult进行初始化
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Passes permission results on to the SDK after the superclass has handled them.
        HNCUnionSDK.onRequestPermissionsResult(this, permsRequestCode, permissions, grantResults);

    }

    /**
     * @param context 上下文
     * @param key     AndroidManifest.xml <meta-data> 标签中 android:name 的值
     * @param defVal  默认值
     * @return 返回 <meta-data> 标签中 android:value 的值. 未配置或为空串时, 返回默认值; 出错时, 返回空串
     */
    public static String getMetaDataFromApplication(Context context, String key, String defVal) {
        // Starts as the empty string, so a null context, an empty key or any caught exception
        // returns "" rather than defVal.
        String result = "";

        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                // Looks up this app's own ApplicationInfo with meta-data included. If that lookup
                // fails, the catch below leaves result empty.
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (info != null) {
                    // ApplicationInfo.metaData is null when the manifest declares no meta-data.
                    // The exception that follows is caught, and the result stays empty.
                    Object value = info.metaData.get(key);

                    if (value != null) {
                        if (value instanceof String) {
                            // An empty string falls back to defVal: a value of "" with defVal "x"
                            // returns "x".
                            result = ((String) value).isEmpty() ? defVal : (String) value;
                        } else {
                            // Non-string values, such as meta-data holding the integer 5, come
                            // back as "5"; defVal is not used.
                            result = String.valueOf(value);
                        }
                    } else {
                        // A key that is missing from the meta-data returns defVal.
                        result = defVal;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
