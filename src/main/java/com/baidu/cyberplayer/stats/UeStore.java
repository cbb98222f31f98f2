package com.baidu.cyberplayer.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UeStore {
    private static final String logTag = UeStore.class.getSimpleName();
    private static int bufferSize = 5120;
    public static final String pendingFileName;
    public static final String uploadedFileName;
    public static String accessKey;
    private static volatile UeStore instance = null;
    public static final List subTypes;
    private Context appContext;
    private boolean busy;

    static {
        pendingFileName = StreamUtils.toFileName("cyberplayer_ue_1");
        uploadedFileName = StreamUtils.toFileName("cyberplayer_ue_2");
        accessKey = "";
        subTypes = Collections.unmodifiableList(Arrays.asList("01", "02", "03"));
    }

    private UeStore(Context context) {
        appContext = null;
        busy = false;
        appContext = context.getApplicationContext();
    }

    public static UeStore getInstance(Context context) {
        UeStore ueStore;
        if (context == null) {
            Log.e(logTag, "Error occurs with mContext");
            ueStore = null;
        } else {
            if (instance == null) {
                instance = new UeStore(context);
            }
            ueStore = instance;
        }
        return ueStore;
    }

    public static boolean isSub01Enabled(Context context) {
        return context.getSharedPreferences("settings_preference", 0).getBoolean("ue_sub_01", true);
    }

    public static boolean isSub02Enabled(Context context) {
        return context.getSharedPreferences("settings_preference", 0).getBoolean("ue_sub_02", true);
    }

    public static boolean isSub03Enabled(Context context) {
        return context.getSharedPreferences("settings_preference", 0).getBoolean("ue_sub_03", true);
    }

    private static void appendRecords(OutputStream outputstream, String s, List list) {
        if (outputstream != null && list != null && list.size() != 0)
            try {
                JSONArray jsonarray = new JSONArray(s);
                for (Iterator iterator = list.iterator(); iterator.hasNext(); jsonarray.put((JSONObject) iterator.next())) ;
                outputstream.write(jsonarray.toString().getBytes());
                outputstream.flush();
            } catch (JSONException jsonexception) {
            } catch (IOException ioexception1) {
            }
    }

    private static void writeRecords(OutputStream outputstream, List list) {
        if (outputstream != null && list != null && list.size() != 0) {
            JSONArray jsonarray = new JSONArray();
            for (Iterator iterator = list.iterator(); iterator.hasNext(); jsonarray.put((JSONObject) iterator.next())) ;
            try {
                outputstream.write(jsonarray.toString().getBytes());
                outputstream.flush();
            } catch (IOException ioexception1) {
            }
        }
    }

    public static void setAccessKey(String s) {
        if (s != "") {
            accessKey = s;
        }
    }

    public static void setUpdateTime(Context context, long l) {
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences("settings_preference", 0).edit();
        editor.putLong("updateinfo", l);
        editor.commit();
    }

    public static long getUpdateTime(Context context) {
        long l = 0L;
        l = context.getSharedPreferences("settings_preference", 0).getLong("updateinfo", 0L);
        if (l == 0L) {
            l = System.currentTimeMillis();
            setUpdateTime(context, l);
        }
        return l;
    }

    public final void clearCacheFiles() {
        java.io.File file = appContext.getFilesDir();
        if ((new java.io.File((new StringBuilder()).append(file).append("/").
                append(pendingFileName).toString())).exists()) {
            appContext.deleteFile(pendingFileName);
        }
        file = new java.io.File(file, uploadedFileName);
        if (file.exists()) {
            appContext.deleteFile(uploadedFileName);
        }
    }

    public final void deleteUploadedFile() {
        appContext.deleteFile(uploadedFileName);
    }

    public final void disableAllSubs() {
        String s;
        for (Iterator iterator = subTypes.iterator();
             iterator.hasNext(); putFlag((new StringBuilder()).append("ue_sub_").
                append(s).toString(), false)) {
            s = (String) iterator.next();
        }

    }

    public final long getPeriod() {
        long l = appContext.getSharedPreferences("settings_preference", 0).getLong("timeup", 0L);
        if (l < 0x5265c00L || l > 0x337f9800L) {
            l = 0x5265c00L;
        }
        return l;
    }

    public final long getTimeout() {
        long l = 0L;
        l = appContext.getSharedPreferences("settings_preference", 0).getLong("timeout", 0L);
        if (l == 0L) {
            l = 1036800000L;
            setTimeout(1036800000L);
        }
        return l;
    }

    public final void putFlag(String s, boolean flag) {
        android.content.SharedPreferences.Editor editor =
                appContext.getSharedPreferences("settings_preference", 0).edit();
        editor.putBoolean(s, flag);
        editor.commit();
    }

    public final String readCacheFile(String s) {
        String s1 = null;

        java.io.File file = appContext.getFilesDir();
        if ((new java.io.File((new StringBuilder()).append(file).append("/").
                append(s).toString())).exists()) {
            InputStream inputstream = null;
            try {
                inputstream = appContext.openFileInput(s);
                if (inputstream != null && inputstream.available() > 0) {
                    Base64InputStream base64inputstream = new Base64InputStream(inputstream, 0);
                    s1 = StreamUtils.readString(base64inputstream);
                }
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                }
            } catch (FileNotFoundException filenotfoundexception) {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException ioexception1) {
                        ioexception1.printStackTrace();
                    }
                }
            } catch (IOException ioexception2) {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException ioexception3) {
                        ioexception3.printStackTrace();
                    }
                }
            } finally {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException ioexception4) {
                        ioexception4.printStackTrace();
                    }
                }
            }
        }

        return s1;
    }

    public final boolean isBusy() {
        return busy;
    }

    public final void rotateFiles() {
        java.io.File file = appContext.getFilesDir();
        java.io.File file1 = new java.io.File((new StringBuilder()).append(file).append("/").
                append(pendingFileName).toString());
        if (file1.length() > 0L) {
            java.io.File file2 = new java.io.File(file, uploadedFileName);
            if (file2.exists()) {
                appContext.deleteFile(uploadedFileName);
            }
            if (file1.renameTo(file2)) {
                try {
                    file1.createNewFile();
                } catch (IOException ioexception) {
                }
            }
        }
    }

    public final void setBusy(boolean flag) {
        busy = flag;
    }

    public final void setPeriod(long l) {
        android.content.SharedPreferences.Editor editor =
                appContext.getSharedPreferences("settings_preference", 0).edit();
        editor.putLong("timeup", l);
        editor.commit();
    }

    public final void setThreshold(double d) {
        android.content.SharedPreferences.Editor editor =
                appContext.getSharedPreferences("settings_preference", 0).edit();
        editor.putFloat("threshold", (float) d);
        editor.commit();
    }

    public final void setTimeout(long l) {
        android.content.SharedPreferences.Editor editor =
                appContext.getSharedPreferences("settings_preference", 0).edit();
        editor.putLong("timeout", l);
        editor.commit();
    }

    public final synchronized void writeCacheFile(String s, List list) {
        OutputStream outputstream = null;
        InputStream inputstream = null;
        OutputStream outputstream1;
        if (TextUtils.isEmpty(s) || list == null || list.size() == 0) {
            return;
        }

        java.io.File file = appContext.getFilesDir();
        java.io.File file1 = new java.io.File(file, s);
        try {
            if (!file1.exists()) {
                file1.createNewFile();
            }
        } catch (IOException ioexception) {
        }
        try {
            inputstream = appContext.openFileInput(s);
            String s1 = null;
            if (inputstream != null && inputstream.available() > 0) {
                Base64InputStream base64inputstream = new Base64InputStream(inputstream, 0);
                s1 = StreamUtils.readString(base64inputstream);
            }
            outputstream = appContext.openFileOutput(s, 0);
            outputstream1 = outputstream;
            outputstream = new Base64OutputStream(outputstream1, 0);
            if (TextUtils.isEmpty(s1)) {
                writeRecords(outputstream, list);
            } else {
                appendRecords(outputstream, s1, list);
            }
        } catch (FileNotFoundException filenotfoundexception) {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException ioexception3) {

                }
            }
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException ioexception2) {

                }
            }
        } catch (IOException ioexception4) {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException ioexception8) {

                }
            }
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException ioexception6) {

                }
            }
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException ioexception10) {

                }
            }
            if (outputstream != null) {
                try {
                    outputstream.close();
                } catch (IOException ioexception9) {

                }
            }
        }

        java.io.File file2 = appContext.getFilesDir();
        File file3 = new File((new StringBuilder()).
                append(file2).append("/").append(pendingFileName).toString());
        SharedPreferences sharedpreferences =
                appContext.getSharedPreferences("settings_preference", 0);

        float threshold = sharedpreferences.getFloat("threshold", 0.0f);
        if (threshold < 1.0D || threshold > 300D) {
            threshold = 3F;
        }
        int i = (int) (1024f * threshold);
        if ((long) i > file3.length()) {
            return;
        }
        if (!busy) {
            File file4 = new File(file2, uploadedFileName);
            if (file4.exists()) {
                appContext.deleteFile(uploadedFileName);
            }
            if (file3.renameTo(file4)) {
                try {
                    file3.createNewFile();
                } catch (IOException ioexception7) {

                }
            }
        }
    }

    public final void writeRecordsAsync(String s, List list) {
        if (TextUtils.isEmpty(s) || list == null || list.size() == 0) {
            return;
        }
        try {
            (new FileWriteThread(this, s, list)).start();
            return;
        } catch (OutOfMemoryError outofmemoryerror) {
            Log.e(logTag, "OutOfMemoryError when writing ");
        }
    }
}
