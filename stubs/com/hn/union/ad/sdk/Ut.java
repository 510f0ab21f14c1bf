/*
 * Stand-in for the ad SDK's utility class: the members that the Xiaomi adapter and the
 * ad-configuration client call. deCode and the RC4 calls return their input unchanged: no decoder
 * is written for the strings the code hides.
 */
package com.hn.union.ad.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hn.cc.ads.HttpResponse;
import com.hn.union.ad.sdk.platform.IHNSub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ut {
    private static final String TAG = "HNAdSdk";
    /** The system property that points https://sdk.example at another address, such as this machine's. */
    public static final String SERVER_PROPERTY = "hn.adServer";
    private static final String SERVER = "https://sdk.example";
    private static final Gson GSON = new Gson();

    public static Class<?> getCls(ClassLoader loader, String name) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    /** The last argument is the SDK's own flag, not a Context mode: the store is always private. */
    public static String getStringParam(Context context, String file, String key, String defVal, int flag) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defVal);
    }

    public static void setStringParam(Context context, String file, String key, String value, int flag) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void addSub(IHNSub sub) {
        logD("sub added: " + sub.getClass().getName());
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    public static boolean isStringEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String deCode(String s) {
        return s;
    }

    public static String encry_RC4_string(String s) {
        return s;
    }

    public static String decry_RC4_string(String s) {
        return s;
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T toBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static boolean isJsonFm(String s) {
        try {
            if (s.trim().startsWith("[")) {
                new JSONArray(s);
            } else {
                new JSONObject(s);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSHA(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isNetConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Posts the body as JSON; null when the server cannot be reached or does not answer 2xx. */
    public static HttpResponse httpPost(Context context, String url, String body, boolean json) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && url.startsWith(SERVER)) {
            url = server + url.substring(SERVER.length());
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            HttpResponse response = new HttpResponse();
            try (InputStream in = conn.getInputStream()) {
                response.body = read(in);
            }
            return response;
        } catch (IOException e) {
            logE("httpPost " + url + ": " + e);
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
