/*
 * Replacement for the device-info library: it answers on the main looper with this device's info,
 * read from android.os.Build, the app and its screen, as JSON under the names d1 to d9.
 */
package com.nic.go.ifc;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

public class DeviceInfo {
    private static Application application;

    public static void register(Application app) {
        application = app;
    }

    public static void initDeviceInfo(Activity activity, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject info = new JSONObject();
            try {
                PackageInfo pkg = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                info.put("d1", Build.MANUFACTURER)
                        .put("d2", Build.MODEL)
                        .put("d3", Build.VERSION.RELEASE)
                        .put("d4", String.valueOf(Build.VERSION.SDK_INT))
                        .put("d5", Locale.getDefault().toString())
                        .put("d6", pkg.packageName)
                        .put("d7", pkg.versionName)
                        .put("d8", activity.getResources().getDisplayMetrics().widthPixels + "x"
                                + activity.getResources().getDisplayMetrics().heightPixels)
                        .put("d9", pkg.versionCode);
            } catch (Exception e) {
                Log.e("DeviceInfo", e.toString());
            }
            callback.onDeviceInfo(info.toString());
        });
    }

    public interface Callback {
        void onDeviceInfo(String info);
    }
}
