package com.baidu.cyberplayer.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatPoster {
    public static String accessKey;
    private static volatile StatPoster instance;
    Context appContext;
    private LogCollector logCollector;

    static {
        accessKey = "";
        instance = null;
    }

    private StatPoster(Context context) {
        appContext = null;
        logCollector = null;
        Context context1 = context.getApplicationContext();
        appContext = context1;
        logCollector = LogCollector.getInstance(context);
    }

    public static StatPoster getInstance(Context context) {
        if (instance == null) {
            instance = new StatPoster(context);
        }
        return instance;
    }

    static InputStream getGzipStream(HttpEntity entity) throws IOException {
        Header contentEncoding = entity.getContentEncoding();
        return contentEncoding != null && contentEncoding.getValue().toLowerCase().indexOf("gzip") != -1
                ? new GZIPInputStream(entity.getContent()) : null;
    }

    static String buildUrl(StatPoster poster, String s) {
        return accessKey == "" ? null : s + "&ak=" + accessKey + "&uuid=" + DeviceInfo.getUuid(poster.appContext) + "&platform=Android";
    }

    static String readResponse(InputStream stream) {
        return StreamUtils.readFully(stream);
    }

    public static void setAccessKey(String s) {
        if (s != "") {
            accessKey = s;
            LogCollector.setAccessKey(s);
        }
    }

    static void handleResponse(StatPoster poster, String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (!object.has("error") || object.getInt("error") == 200) {
                String master = object.getString("master");
                if (TextUtils.isEmpty(master)) {
                    LogCollector.getInstance(poster.appContext).clearPendingLogs();
                    UeStore.getInstance(poster.appContext).clearCacheFiles();
                } else if (master.equals("0")) {
                    UeStore ueStore = UeStore.getInstance(poster.appContext);
                    ueStore.disableAllSubs();
                    LogCollector.getInstance(poster.appContext).clearPendingLogs();
                    ueStore.clearCacheFiles();
                } else {
                    JSONObject sub = object.getJSONObject("sub");
                    UeStore ueStore = UeStore.getInstance(poster.appContext);
                    for (String key : (List<String>) UeStore.subTypes) {
                        if (sub.has(key)) {
                            ueStore.putFlag("ue_sub_" + key, sub.getString(key).equals("1"));
                        }
                    }
                    if (sub.has("03") && sub.getString("03").equals("0")) {
                        LogCollector.getInstance(poster.appContext).clearPendingLogs();
                        ueStore.clearCacheFiles();
                    }
                    // timeout and timeup are sent in days and stored in milliseconds
                    if (object.has("timeout")) {
                        double d = object.getDouble("timeout");
                        ueStore.setTimeout((long) ((d < 7.0 || d > 30.0 ? 12.0 : d) * 8.64E07));
                    }
                    if (object.has("threshold")) {
                        double d = object.getDouble("threshold");
                        ueStore.setThreshold(d < 1.0 || d > 300.0 ? 3.0 : d);
                    }
                    if (object.has("timeup")) {
                        double d = object.getDouble("timeup");
                        ueStore.setPeriod((long) ((d < 1.0 || d > 10.0 ? 1.0 : d) * 8.64E07));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setChannel(String s) {
        if (s != "") {
            LogCollector.setChannel(s);
        }
    }

    public static void setSdkVersion(String s) {
        if (s != "") {
            LogCollector.setSdkVersion(s);
        }
    }

    public static void setPlayerId(String s) {
        if (s != "") {
            LogCollector.setPlayerId(s);
        }
    }

    public final void startUploadCheck() {
        CheckSendRunnable checksendrunnable = new CheckSendRunnable(this);
        try {
            (new Thread(checksendrunnable, "CyberplayerCheckSendS")).start();
            return;
        } catch (OutOfMemoryError outofmemoryerror) {
            Log.e("StatisticPoster", "OutOfMemoryError when CyberplayerCheckSendS");
        }
    }

    public final void postLogs() {

        String s;

        UeStore ueStore = UeStore.getInstance(appContext);
        if (ueStore.isBusy()) {
            return;
        }
        ueStore.setBusy(true);
        s = buildPayload();
        try {
            (new UploadThread(this, (new StringBuilder()).append("http://upload.example/")
                    .append("mediasdk/video?")
                    .append("method=").append("androidlog").toString(), s)).start();

            return;
        } catch (OutOfMemoryError outofmemoryerror) {
            Log.e("StatisticPoster", "OutOfMemoryError when posting");
        }
    }

    private String buildPayload() {
        JSONObject jsonobject;
        byte[] abyte0 = null;
        String s = null;
        jsonobject = new JSONObject();
        UeStore ueStore = UeStore.getInstance(appContext);

        String s1, en;

        try {
            if (UeStore.isSub01Enabled(appContext)) {
                s1 = "1.1";
                jsonobject.put("01", s1);
            }
            if (UeStore.isSub02Enabled(appContext)) {
                en = logCollector.buildReport();
                if (!TextUtils.isEmpty(en)) {
                    jsonobject.put("02", new JSONObject(en));
                }
            }
            if (UeStore.isSub03Enabled(appContext)) {
                en = logCollector.readCachedLogs();
                if (!TextUtils.isEmpty(en)) {
                    jsonobject.put("03", new JSONArray(en));
                }
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        try {
            s1 = jsonobject.toString();
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream(s1.length());
            GZIPOutputStream gzipoutputstream = new GZIPOutputStream(bytestream);
            gzipoutputstream.write(s1.getBytes());
            gzipoutputstream.close();
            abyte0 = bytestream.toByteArray();
            bytestream.close();
            // the two gzip magic bytes are replaced by a custom header
            abyte0[0] = 0x75;
            abyte0[1] = 0x7b;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            abyte0 = null;
        }

        if (abyte0 != null) {
            s = Base64.encodeToString(abyte0, 0);
        }

        return s;
    }
}
