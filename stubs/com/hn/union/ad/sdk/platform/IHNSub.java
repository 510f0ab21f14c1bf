/* Stand-in for the ad SDK's subscriber of the application and activity lifecycle. */
package com.hn.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IHNSub {
    void onApplicationConfigurationChanged(Context context, Configuration newConfig);

    void onApplicationLowMemory(Context context);

    void onApplicationTerminate(Context context);

    void onActivityCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
