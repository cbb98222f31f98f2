package com.baidu.cyberplayer.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogCollector {
    private static final String logTag = LogCollector.class.getSimpleName();
    private static volatile LogCollector instance = null;
    public static String accessKey = "";
    public static String channel = "";
    public static String sdkVersion = "";
    public static String playerId = "";
    private Context appContext = null;
    private UeStore cache = null;
    private List pendingLogs = new ArrayList();

    private LogCollector(Context context) {
        appContext = context.getApplicationContext();
        if (appContext == null) {
            Log.e(logTag, "Error occurs with mContext");
        }
        cache = UeStore.getInstance(context);
    }

    public static void addLog(Context context, JSONObject jsonobject) {
        LogCollector logcollector;
        if (jsonobject.length() <= 0) {
            return;
        }
        try {
            jsonobject.put("02", System.currentTimeMillis());
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            return;
        }
        logcollector = getInstance(context);
        if (jsonobject == null) {
            return;
        }
        if (!UeStore.isSub03Enabled(logcollector.appContext)) {
            return;
        }
        ArrayList array = new ArrayList();
        array.add(jsonobject);
        logcollector.cache.writeRecordsAsync(UeStore.pendingFileName, array);
        return;
    }

    public static LogCollector getInstance(Context context) {
        if (instance == null) {
            instance = new LogCollector(context);
        }
        return instance;
    }

    public static void setAccessKey(String s) {
        if (s != "") {
            accessKey = s;
            UeStore.setAccessKey(s);
        }
    }


    public static void setChannel(String s) {
        if (s != "") {
            channel = s;
        }
    }

    public static void setSdkVersion(String s) {
        if (s != "") {
            sdkVersion = s;
        }
    }

    public static void setPlayerId(String s) {
        if (s != "") {
            playerId = s;
        }
    }

    public final synchronized void flushPendingLogs() {
        cache.writeCacheFile(UeStore.pendingFileName, pendingLogs);
        pendingLogs.clear();
    }

    public final String readCachedLogs() {
        return cache.readCacheFile(UeStore.uploadedFileName);
    }

    public final String buildReport() {
        JSONObject jsonobject = new JSONObject();
        JSONObject jsonobject1 = new JSONObject();
        JSONObject jsonobject2 = new JSONObject();
        JSONObject jsonobject3 = new JSONObject();
        JSONObject jsonobject4 = new JSONObject();

        String s;
        long l;
        PackageInfo packageinfo;
        TelephonyManager telephonymanager;
        try {

            jsonobject1.put("01", "Android");
            jsonobject1.put("02", Build.MANUFACTURER);
            jsonobject1.put("03", Build.MODEL);
            jsonobject1.put("04", DeviceInfo.getUuid(appContext));
            jsonobject1.put("05", null);
            jsonobject1.put("06", StreamUtils.getSystemInfo());
            jsonobject1.put("07", StreamUtils.getDeviceMetrics(appContext)[0]);
            jsonobject1.put("08", StreamUtils.getDeviceMetrics(appContext)[1]);
            jsonobject1.put("09", StreamUtils.getHardwareInfo());
            jsonobject1.put("10", StreamUtils.getRuntimeInfo());
            jsonobject1.put("11", StreamUtils.getDeviceMetrics(appContext)[2]);
            jsonobject.put("01", jsonobject1);

            packageinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName()
                    , 0);
            jsonobject2.put("01", packageinfo.packageName);
            jsonobject2.put("02", packageinfo.versionName);
            jsonobject2.put("03", sdkVersion);
            jsonobject2.put("04", packageinfo.versionCode);
            jsonobject2.put("05", packageinfo.versionName);

            jsonobject2.put("06", playerId);
            jsonobject2.put("07", null);
            jsonobject2.put("08", null);
            jsonobject2.put("09", null);

            s = channel;
            jsonobject2.put("10", s);

            s = Build.VERSION.RELEASE;
            jsonobject2.put("11", s);
            jsonobject.put("02", jsonobject2);

            jsonobject3.put("01", null);
            jsonobject3.put("02", null);
            jsonobject3.put("03", null);
            jsonobject3.put("04", null);
            s = packageinfo.packageName;
            jsonobject3.put("05", s);

            jsonobject3.put("06", null);
            jsonobject3.put("07", null);
            s = accessKey;
            jsonobject3.put("08", s);
            l = System.currentTimeMillis();
            jsonobject3.put("09", l);
            jsonobject.put("03", jsonobject3);

            telephonymanager = (TelephonyManager) appContext.getSystemService("phone");
            if (telephonymanager != null) {
                jsonobject4.put("01", telephonymanager.getNetworkType());
                jsonobject4.put("02", telephonymanager.getNetworkOperatorName());
            }
            jsonobject4.put("03", NetworkUtils.getConnectionType(appContext));

            s = telephonymanager != null ? telephonymanager.getNetworkOperator() : null;
            if (s == "" || s == null) {
                jsonobject4.put("04", -1);
                jsonobject4.put("05", -1);
            } else {
                if (s.length() < 4) {
                    jsonobject4.put("04", -1);
                    jsonobject4.put("05", -1);
                } else {

                    try {

                        // the operator code is the country code followed by the network code
                        int j = Integer.parseInt(s.substring(0, 3));
                        jsonobject4.put("04", j);

                        j = Integer.parseInt(s.substring(3));

                        jsonobject4.put("05", j);

                    } catch (NumberFormatException numberformatexception) {

                        jsonobject4.put("04", -1);
                        jsonobject4.put("05", -1);

                    }
                }
            }
            jsonobject4.put("06", NetworkUtils.getNetworkInfo());

            jsonobject.put("04", jsonobject4);
        } catch (JSONException e) {

        }  catch (PackageManager.NameNotFoundException e) {

        }
        return jsonobject.toString();
    }

    public final synchronized void clearPendingLogs() {
        pendingLogs.clear();
    }

}
