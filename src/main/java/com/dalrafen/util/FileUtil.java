/*
 * Static helpers for local files, directory trees, HTTP download streams, bitmaps and Android
 * intents; the class keeps no mutable state, only size thresholds. Tree operations recurse through
 * listFiles: copyFiles mirrors a tree and MergeFiles flattens one. Both end in copyFile(File,
 * File), which creates parent directories and streams the data through copyFile(InputStream,
 * File). FindFilePath searches several roots through getNamePath, TakeScreen chains TakeScreenShot
 * and Bitmap2Bytes, openFile asks getMIMEType for an intent type, and getTmpFileName relies on
 * GetExtension. Most methods swallow or log failures and report them as false, null or an empty
 * string rather than throwing.
 */
package com.dalrafen.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.talrevan.EbApplication;
import com.dalrafen.video.VideoView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public class FileUtil {

    /**
     * Thresholds at which convertSizeToString moves to the next unit; each is 1024 times the
     * previous one. A size is divided by the constant one step below its band, so 2048 bytes gives
     * 2048 / SIZE_BT = "2KB".
     */
    public static final long SIZE_BT = 1024L; //1024 Byte
    public static final long SIZE_KB = 1048576L; //1024 KB
    public static final long SIZE_MB = 1073741824L; // 1024MB
    public static final long SIZE_GB = 1099511627776L;// 1024GB
    public static final long SIZE_TB = 1125899906842624L; // 1024TB
    /**
     * Number of decimal places kept by the BigDecimal divisions in the GB and TB bands.
     */
    public static final int SACLE = 2;//保留两位小数点

    /**
     * Encodes the bitmap in memory as JPEG at quality 60; the bitmap must not be null.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        return baos.toByteArray();
    }

    /**
     * Returns the view's own drawing cache bitmap rather than a copy, so later changes to the
     * cache affect the returned bitmap.
     */
    public static Bitmap TakeScreenShot(View view) {
        // 设置是否可以进行绘图缓存
        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }
        // 如果绘图缓存无法，强制构建绘图缓存
        view.buildDrawingCache();
        // 返回这个缓存视图
        return view.getDrawingCache();
    }

    /**
     * Captures the view and encodes it as JPEG bytes in one call; a null cache, such as from a
     * view with zero size, fails inside Bitmap2Bytes.
     */
    public static byte[] TakeScreen(View view) {
        Bitmap b = TakeScreenShot(view);
        byte[] bImage = Bitmap2Bytes(b);
        return bImage;
    }

    /**
     * 是否存在本地文件
     *
     * @param FileName
     * @return
     */
    public static boolean Exists(String FileName) {
        File myFile = new File(FileName);
        boolean exists = myFile.exists();
        return exists;
    }

    public static String getLocalPath(String path) {
        if (path.contains("file://")) {
            while (path.contains("//")) {
                path = path.replace("//", "/");
            }
            int index = path.indexOf("/");
            path = path.substring(index);
        }
        return path;
    }


    /**
     * 初始化文件夹
     */
    public static boolean InitDirctory(String path) {
        // Returns true only when the directory was missing and mkdirs was called; the mkdirs
        // result is not checked, and an existing path gives false.
        boolean result = false;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            result = true;
        }
        return result;
    }

    /**
     * 读取文件中的内容
     */
    public static String ReadFile(String fullfile) throws IOException {
        // Lines are joined without separators, so "a\nb" reads back as "ab"; the file is decoded
        // with the platform default charset, and a missing file throws.
        String content = "";
        try (BufferedReader reader = new BufferedReader(new FileReader(fullfile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content += line;
            }
        }
        return content;
    }

    /**
     * 快速读取文件
     *
     * @param fullfile
     * @return
     */
    public static String ReadStreamFile(String fullfile) {
        // Reads the whole file through a channel into one buffer sized from the channel length
        // plus one byte and decodes the bytes read with the default charset; any failure is
        // printed and the result is an empty string.
        String content = "";
        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            fis = new FileInputStream(fullfile);
            fc = fis.getChannel();
            ByteBuffer bb = ByteBuffer.allocate((int) fc.size() + 1);
            fc.read(bb);
            bb.flip();
            content = new String(bb.array(), 0, bb.limit());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fc != null) fc.close();
                if (fis != null) fis.close();
            } catch (Exception ioe) {
            }
        }
        return content;
    }

    /**
     * 取得文件的扩展名
     *
     * @param filename
     * @return
     */
    public static String GetExtension(String filename) {
        // Returns the text after the last dot, so "clip.mp4" gives "mp4". A name with no dot gives
        // the whole name, because lastIndexOf returns -1 and substring then starts at 0. Null or
        // empty input gives "".
        String ext = "";
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf(".");
            ext = filename.substring(i + 1);
        }
        return ext;
    }

    /**
     * 取得文件流
     */
    public static InputStream GetUrlStream(String urlpath) throws IOException {
        // Sends a GET request with a 6-second connect timeout and returns the body stream only for
        // status 200, otherwise null; the caller must close the stream.
        URL url = new URL(urlpath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(6000);
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * 删除指定文件
     *
     * @param file
     */
    public static void DelFile(File file) {
        // The result of delete is ignored, so a failed deletion is silent.
        if (file.exists()) file.delete();
    }

    public static void DelFile(String currentTempFilePath) {
        File myFile = new File(currentTempFilePath);
        DelFile(myFile);
    }


    /**
     * 复制文件夹
     *
     * @param files
     * @param toPath
     * @throws IOException
     */
    public static void copyFiles(File[] files, String toPath) throws IOException {
        // Mirrors the tree under toPath, creating each subdirectory before recursing into it;
        // files go through copyFile(File, File), which overwrites existing targets.
        String fileName, mDir;
        for (File f : files) {
            fileName = f.getName();
            if (f.isDirectory()) {
                mDir = toPath + "/" + fileName;
                File to = new File(mDir);
                if (!to.exists()) {
                    to.mkdirs();
                }
                //递归
                copyFiles(f.listFiles(), mDir);
            } else {
                copyFile(f, new File(toPath + "/" + fileName));
            }
        }

    }


    /**
     * 合并文件夹
     *
     * @param files
     * @param toPath
     * @param file_count
     * @throws IOException
     */
    public static void MergeFiles(File[] files, String toPath, int file_count)
            throws IOException {
        // Copies files from the whole tree into toPath without subfolders, so files with the same
        // name overwrite each other. file_count is passed by value, so files copied inside a
        // subdirectory do not lower the count at this level. With a count of 2, a subdirectory of
        // 3 files followed by 2 top-level files copies 2 files from each. A negative count never
        // reaches 0, so every file is copied.
        String fileName;
        for (File f : files) {
            fileName = f.getName();
            if (f.isDirectory()) {
                //递归
                MergeFiles(f.listFiles(), toPath, file_count);
            } else {
                if (file_count == 0) {
                    break;
                }
                file_count--;
                copyFile(f, new File(toPath + "/" + fileName));
            }
            if (file_count == 0) {
                break;
            }
        }
    }

    /**
     * @param files
     * @return
     */
    public static List<String> GetDirectory(File[] files, String name,
                                            List<String> list) {
        // Collects the absolute paths of directories whose name matches ignoring case, appends
        // them to the caller's list and returns that same list. A matched directory is not
        // searched further, so a match nested below it is not found.
        String fileName;
        for (File f : files) {
            fileName = f.getName();
            if (f.isDirectory()) {
                if (fileName.equalsIgnoreCase(name)) {
                    list.add(f.getAbsolutePath());
                } else {
                    //递归
                    GetDirectory(f.listFiles(), name, list);
                }
            }
        }
        return list;
    }

    /***
     *  若是第一次调用此软件，则将资源文件重新定位到工作目录
     */
    public static void RelocateResource(ContextWrapper context, String assetsDir, String destinDir, Boolean isFirstLaunch) {
        // Runs only when isFirstLaunch is true, and a null Boolean throws NullPointerException on
        // unboxing. Asset names containing a dot are copied as files, replacing any existing file.
        // Names without a dot are treated as asset subdirectories and copied recursively to the
        // matching subpath. A failure on one entry is printed and the loop continues with the
        // next.
        if (isFirstLaunch) {
            try {
                String[] files = context.getResources().getAssets().list(assetsDir);
                File mWorkingPath = new File(destinDir);
                //if this directory does not exists, make one.
                if (!mWorkingPath.exists()) {
                    mWorkingPath.mkdirs();
                }
                for (int i = 0; i < files.length; i++) {
                    try {
                        String fileName = files[i];
                        Log.i("tag", "file" + fileName);
                        if (fileName.contains(".")) {
                            File outFile = new File(mWorkingPath, fileName);
                            if (outFile.exists()) {
                                outFile.delete();
                            }
                            InputStream in = context.getAssets().open(assetsDir + File.separator + fileName);
                            OutputStream out = new FileOutputStream(outFile);
                            byte[] buf = new byte[1024];
                            int len;
                            // read returns -1 at the end of the asset, which ends the 1024-byte
                            // chunk loop.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.close();
                        } else {
                            RelocateResource(context, assetsDir + "/" + fileName, destinDir + "/" + fileName, isFirstLaunch);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();

            }
        }
    }

    /**
     * 删除文件夹
     */
    public static boolean DeleteFile(String FilePath, boolean DelSelf) {
        // Deletes everything inside FilePath depth-first and stops at the first entry that cannot
        // be deleted, returning false and keeping the deletions already made. Subdirectories are
        // always removed themselves; DelSelf decides only for the top directory, and with DelSelf
        // false an emptied directory reports true. A missing path returns false.
        boolean result = false;
        File myFile = new File(FilePath);
        if (myFile.exists()) {
            File[] files = myFile.listFiles();
            for (File f : files) {
                if (f.isDirectory()) {
                    result = DeleteFile(f.getAbsolutePath(), true);
                    if (!result) {
                        return result;
                    }
                } else {
                    result = f.delete();
                    if (!result) {
                        return result;
                    }
                }
            }
            if (DelSelf)
                result = myFile.delete();
            else result = true;
        }
        return result;
    }

    /**
     * 删除指定MIME类型的文件
     *
     * @param FilePath
     * @param MIME
     * @return
     */
    public static boolean DeleteFile(String FilePath, String MIME) {
        // Deletes files directly inside FilePath whose extension equals MIME ignoring case, so
        // "jpg" matches "A.JPG"; subdirectories are not searched. The result is that of the last
        // matching delete, so it is false when nothing matched even though the directory exists.
        boolean result = false;
        File myFile = new File(FilePath);
        if (myFile.exists()) {
            File[] files = myFile.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    int icount = f.getName().lastIndexOf(".");
                    if (icount != -1
                            && f.getName().substring(icount + 1)
                            .equalsIgnoreCase(MIME)) {
                        result = f.delete();
                    }
                }
            }
        }

        return result;
    }

    /**
     * 将字符串保存为utf-8文件
     */
    public static boolean SaveFileUTF8(String fullfile, String content) {
        // Overwrites the file with the content in UTF-8 and returns true only after both streams
        // have closed without error; every failure is swallowed and yields false.
        boolean result = false;
        FileOutputStream fos = null;
        Writer out = null;
        try {
            fos = new FileOutputStream(fullfile);
            out = new OutputStreamWriter(fos, "utf-8");
            out.write(content);
            out.close();
            fos.close();
            result = true;
        } catch (FileNotFoundException e) {
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {

        }
        return result;
    }

    /**
     * 保存文件
     *
     * @param fileName
     * @param input
     */
    public static void SaveFile(String fileName, String input) {
        // Opens the stream in append mode, so the text is added after the existing content,
        // written with the platform default charset; failures are only logged.
        StringBuffer buf = new StringBuffer(input);
        try {
            OutputStream os = new FileOutputStream(fileName, true);
            PrintStream ps = new PrintStream(os);
            ps.print(buf.toString());
            os.close();
        } catch (FileNotFoundException e) {
            Log.e("FileSave:", e.getMessage());

        } catch (IOException e) {
            Log.e("FileSave:", e.getMessage());
        }
    }


    /**
     * 将String 作为文件名，组合返回File对象
     *
     * @param base 原始路径
     * @param subDirs 多级子目录
     * @return
     */
    public static File combineAsFile(String base, String... subDirs) {
        // For example, combineAsFile("/sdcard", "a", "b") gives /sdcard/a/b.
        return combineAsFile(new File(base), subDirs);
    }

    /**
     * 将File 作为文件名，组合返回File对象
     *
     * @param base 原始路径
     * @param subDirs 多级子目录
     * @return
     */
    public static File combineAsFile(File base, String... subDirs) {
        // Each part is resolved against the previous result, so with no parts the base itself is
        // returned.
        File result = base;
        for (String dir : subDirs) {
            result = new File(result, dir);
        }
        return result;
    }

    /**
     * 文件拷贝
     *
     * @param from 文件来源
     * @param to   文件目的路径
     * @throws IOException
     */
    public static void copyFile(File from, File to) throws IOException {

        // A missing source throws before any output is created. Parent directories of the
        // destination are created if needed, so `to` must have a parent path, and the input stream
        // is closed even when copying fails.
        if (!from.exists()) throw new IOException("The source file not exist: " + from.getAbsolutePath());

        FileInputStream fis = new FileInputStream(from);
        try {
            if (!to.getParentFile().exists()) {
                to.getParentFile().mkdirs();
            }
            copyFile(fis, to);
        } finally {
            fis.close();
        }
    }

    /**
     * 文件拷贝
     *
     * @param from 文件来源
     * @param to   文件目的路径
     * @return size 读取长度
     * @throws IOException
     */
    public static long copyFile(InputStream from, File to) throws IOException {
        // Overwrites `to` and returns the number of bytes copied; the input stream is read to its
        // end but left open for the caller to close.
        long size = 0;
        FileOutputStream fos = new FileOutputStream(to);
        try {
            byte[] data = new byte[1024];
            int len = -1;
            while ((len = from.read(data)) > -1) {
                fos.write(data, 0, len);
                size += len;
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return size;
    }

    public static String FindFilePath(List<String> list, String filePath) {
        // Searches each root in list order and returns the absolute path of the first file or
        // directory named filePath, ignoring case, or "" when no root contains it.
        String result = "";
        for (String path : list) {
            result = getNamePath(path, filePath);
            if (!result.equals("")) {
                break;
            }
        }
        return result;
    }

    private static String getNamePath(String path, String dorectoryPath) {
        // Depth-first search in listFiles order: each directory's name is checked before the
        // search descends into it, and the first match anywhere wins.
        String result = "", name;
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File flist[] = file.listFiles();
            for (File item : flist) {
                if (item.isDirectory()) {
                    if (item.getName().equalsIgnoreCase(dorectoryPath)) {
                        return item.getAbsolutePath();
                    }
                    result = getNamePath(item.getAbsolutePath(), dorectoryPath);
                    if (!result.equals("")) {
                        return result;
                    }
                } else {
                    name = item.getName();
                    if (name.equalsIgnoreCase(dorectoryPath)) {
                        return item.getAbsolutePath();
                    }
                }
            }
        }
        return result;
    }


    public static String getTmpFileName(String filename) {
        // "update.zip" is kept as it is, while "app.apk" becomes "app.apk.bak"; the comparison is
        // case-sensitive, so "A.ZIP" also gets ".bak".
        String extensionName = FileUtil.GetExtension(filename);
        if (extensionName.equals("zip"))
        {
            return filename;
        } else {
            return filename + ".bak";
        }
    }

    public static String GetFileName(String url) {
        // Returns the part after the last slash, so "files/app/a.apk" gives "a.apk"; a string
        // without a slash gives "".
        String fileName = "";
        if (url.indexOf("/") != -1) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    public static void OpenApk(String fileName, Context context) {
        // Asks the system to open the file as an Android package; NEW_TASK is set because the
        // context need not be an activity.
        Uri data = Uri.fromFile(new File(fileName));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public Bitmap createVideoThumbnail(Context ctx, Uri uri, VideoView videoView) {
        // Takes the sync frame closest to the video view's current position from the given URI;
        // any failure returns null, and the retriever is released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(ctx, uri);
            Log.d("createVideoThumbnail", "getCurrentPosition = " + videoView.getCurrentPosition());
            bitmap = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file   
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.   
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ex) {
                // Ignore failures while cleaning up.   
            }
        }
        return bitmap;
    }

    public static Bitmap createVideoThumbnail(String videoPath, VideoView videoView) {
        // Takes the sync frame closest to the video view's position times 1000. The duration is
        // only read and logged, and if it is missing, parseLong throws an exception that is
        // caught, so the result is null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String time = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long dur = Long.parseLong(time) * 1000;
            Log.i("TAG", "time = " + dur);
            bitmap = retriever.getFrameAtTime(videoView.getCurrentPosition() * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC); // 这里可以是任意时间  
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file   
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.   
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ex) {
                // Ignore failures while cleaning up.   
            }
        }
        return bitmap;
    }

    public static Bitmap createBitmap(Bitmap src, Bitmap watermark, int x, int y) {
        // Draws src and then the watermark at (x, y) onto a new ARGB_4444 bitmap the size of src,
        // so any part of the watermark beyond src's edges is clipped.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);// 创建一个新的和SRC长度宽度一样的位图  
        Canvas cv = new Canvas(newb);
        //向位图中开始画入src源位图  
        cv.drawBitmap(src, 0, 0, null);

        //加入水印  
        cv.drawBitmap(watermark, x, y, null);

        //保存图片  
        cv.save(Canvas.ALL_SAVE_FLAG);
        //存储新合成的图片  
        cv.restore();
        return newb;
    }


    public static String convertSizeToString(long fileSize) {
        // Examples: 500 gives "500B"; 3000000 falls in the SIZE_KB band and gives 3000000 /
        // 1048576 = 2, truncated, so "2MB"; 1610612736 gives "1.50GB", rounded half up to two
        // places. Negative sizes fall through to the last branch.
        String strMinSize = "";
        if (fileSize >= 0 && fileSize < SIZE_BT) {
            strMinSize = fileSize + "B";
        } else if (fileSize >= SIZE_BT && fileSize < SIZE_KB) {
            strMinSize = fileSize / SIZE_BT + "KB";
        } else if (fileSize >= SIZE_KB && fileSize < SIZE_MB) {
            strMinSize = fileSize / SIZE_KB + "MB";
        } else if (fileSize >= SIZE_MB && fileSize < SIZE_GB) {
            // Both values pass through Double strings into BigDecimal so that the division can
            // round half up to SACLE places.
            BigDecimal value1 = new BigDecimal(Double.valueOf(fileSize + "").toString());
            BigDecimal value2 = new BigDecimal(Double.valueOf(SIZE_MB + "").toString());
            value1 = value1.divide(value2, SACLE, BigDecimal.ROUND_HALF_UP);
            strMinSize = value1 + "GB";
        } else {
            BigDecimal value1 = new BigDecimal(Double.valueOf(fileSize + "").toString());
            BigDecimal value2 = new BigDecimal(Double.valueOf(SIZE_GB + "").toString());
            value1 = value1.divide(value2, SACLE, BigDecimal.ROUND_HALF_UP);
            strMinSize = value1 + "TB";
        }
        return strMinSize;
    }

    public static void Bitmap2File(Bitmap bitmap, String path) {
        // Writes the bitmap as PNG, where the quality value of 10 has no effect; any failure is
        // swallowed.
        File f = new File(path);
        try {
            FileOutputStream fout = new FileOutputStream(f);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 10, fout)) {
                fout.flush();
                fout.close();
            }
        } catch (Exception e) {
        }
    }

    public static List<String> ergodic(String filePath) {
        // Lists the entries of a directory under the external storage root, first creating that
        // last directory level if it is missing. Paths come back in listFiles order, and the
        // result is null when listing fails, for example when the parent does not exist.
        String SD_PATH = Environment.getExternalStorageDirectory() + File.separator;
        File eFile = new File(SD_PATH + filePath);
        if (!eFile.exists()) {
            eFile.mkdir();
        }
        File[] file = new File(SD_PATH + filePath).listFiles();
        List<String> strList = new LinkedList<String>();
        if (file != null) {
            for (File f : file) {
                strList.add(f.getPath());
            }
            return strList;
        } else {
            return null;
        }
    }

    public static void makeRootDirectory(String filePath) {
        // mkdir creates only the last path level, so nothing is made when the parent is missing;
        // errors are swallowed.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }


    /**
     * 文件操作
     */
    public static void openFile(File f) {
        // Starts the viewer through the application instance from EbApplication, which is why
        // NEW_TASK is needed; the type comes from the file extension.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性   
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型   
        String type = getMIMEType(f);
        //设置intent的data和Type属性。   
        intent.setDataAndType(Uri.fromFile(f), type);
        //跳转   
        EbApplication.getInstance().startActivity(intent);

    }

    /**
     * 根据文件后缀名获得对应的MIME类型。
     *
     * @param file
     */
    private static String getMIMEType(File file) {

        String type = "";
        String fName = file.getName();
        /* 获取文件的后缀名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        //在MIME和文件类型的匹配表中找到对应的MIME类型。   
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
                end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                end.equals("jpeg") || end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*";
        }
        if (!end.equals("apk")) {
            type += "/*";
        }
        return type;
    }


}
