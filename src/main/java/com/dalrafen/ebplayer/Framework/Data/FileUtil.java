/*
 * Mostly static helpers for local files, bitmaps and simple HTTP checks: copying, deleting and
 * searching directory trees, unpacking the app's assets to disk, reading and writing text, turning
 * views and video frames into bitmaps or JPEG bytes, and formatting byte counts. Most methods
 * stand alone. The shared pieces are the size constants read by convertSizeToString, GetExtension
 * called by getTmpFileName, the copyFile overloads that copyFiles builds on, and getNamePath,
 * which FindFilePath runs once per root. Many methods only print or log exceptions and report
 * failure through an empty string, null, false or a negative number instead of throwing.
 */
package com.dalrafen.ebplayer.Framework.Data;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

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
	 * Byte thresholds as powers of 1024: each constant's value is the lower bound of the next
	 * larger unit. convertSizeToString compares a size against SIZE_BT to leave the byte range and
	 * divides by it to get KB, and so on one step up for each unit.
	 */
	public final static long SIZE_BT = 1024;// 定义KB的计算常量
	public final static long SIZE_KB = 1048576;// 定义MB的计算常量
	public final static long SIZE_MB = 1073741824;// 定义GB的计算常量
	public final static long SIZE_GB = 1099511627776L;// 定义TB的计算常量
	public final static long SIZE_TB = 1125899906842624L;// 定义PB的计算常量
	/**
	 * Number of decimal places kept, rounding half up, when convertSizeToString shows GB or TB.
	 */
	public static final int SACLE = 2;// 定义精度

	/**
	 * Encodes the bitmap as JPEG at quality 60 and returns the bytes; TakeScreen relies on this
	 * for screenshots.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		return baos.toByteArray();
	}

	// 位图存文件
	public static void Bitmap2File(Bitmap bitmap, String filename) {
		// Writes the bitmap as PNG, where the quality value is ignored because PNG is lossless;
		// any exception is swallowed, so the caller cannot tell whether the file was written.
		File myCaptureFile = new File(filename);
		try {
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 10, out)) {
				out.flush();
				out.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Log tag used by getUrlFileSize.
	 */
	static private final String tag = "FileUtil";

	/**
	 * Removes a file or an empty directory if one is present; the result of delete is ignored.
	 */
	static public void DelFile(File f) {
		if (f.exists()) {
			f.delete();
		}
	}

	static public void DelFile(String filename) {
		DelFile(new File(filename));
	}

	/**
	 * 删除目录
	 * 
	 * @param sPath
	 *            目录路径
	 * @param bDelSubDir
	 *            是否同时删除该目录本身
	 */
	public static boolean DeleteFile(String sPath, boolean bDelSubDir) {
		// Returns false when the path does not exist.
		boolean flag = false;
		File file = new File(sPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			File[] files = file.listFiles();
			// Children are removed before the directory itself, because a non-empty directory
			// can't be deleted. The first failed delete stops the walk and returns false. A regular
			// file has no children (files is null) and is deleted as the directory itself would be.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					if (!DeleteFile(files[i].getAbsolutePath(), true))
						return false;
				} else {
					if (!files[i].delete())
						return false;
				}
			}

			// A regular file passed with bDelSubDir false is not deleted, yet true is returned.
			if (bDelSubDir)
				return file.delete();
			else
				return true;
		}
	}

	static public boolean Exists(String filename) {
		return new File(filename).exists();
	}

	/*****
	 * 通过文件名在指定目录列表查找文件路径
	 * ****/
	public static String FindFilePath(List paths, String FileName) {
		// Tries each root in list order and returns the first non-empty result of getNamePath, or
		// an empty string when no root holds a matching name. The list must hold Strings, or the
		// cast fails during iteration.
		String lpszPath = "";
		for (String pathName : (List<String>) paths) {
			lpszPath = getNamePath(pathName, FileName);
			if (!lpszPath.equals(""))
				break;
		}
		return lpszPath;
	}

	public static String GetExtension(String filename) {

		if (filename != null && filename.length() > 0) {
			// Returns the text after the last dot, so "clip.mp4" gives "mp4"; with no dot
			// lastIndexOf is -1 and the whole name comes back, while null or empty input gives an
			// empty string.
			int dot = filename.lastIndexOf(".");
			return filename.substring(dot + 1);
		}
		return "";
	}

	static public String GetFileName(String filename) {
		// Keeps only what follows the last slash, so "/sdcard/a.mp4" gives "a.mp4"; a name without
		// any slash gives an empty string, not the name itself.
		if (filename.indexOf("/") != -1) {
			int pos = filename.lastIndexOf("/");
			return filename.substring(pos + 1);
		}
		return "";
	}

	/**
	 * Open a stream on a remote URL
	 * 
	 * @param remoteurl
	 *            The remote URL
	 * @return InputStream, or null if the response code is not 200
	 * @throws IOException
	 */
	public static InputStream GetUrlStream(String remoteurl) throws IOException {
		URL url = new URL(remoteurl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// Six-second connect timeout. Only status 200 yields the body stream; any other code, 206
		// included, returns null.
		conn.setConnectTimeout(6 * 1000);
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	static public boolean InitDirctory(String dir) {
		File bfile = new File(dir);
		// True only when the path was absent and mkdirs was called, whatever mkdirs itself
		// returned; false when a file or directory already exists there.
		if (bfile.exists() == false) {
			bfile.mkdirs();
			return true;
		}
		return false;

	}

	static public void OpenApk(String fileName, Context cxt) {
		// Hands the file to the system as a package archive through a file URI and an ACTION_VIEW
		// intent started from the given context.
		Uri uri = Uri.fromFile(new File(fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		cxt.startActivity(intent);
	}

	static public String ReadFile(String fileName) throws IOException {
		String tmp = "";
		String result = "";
		// Lines are joined without their line breaks, so a file with "a" and "b" on two lines
		// yields "ab".
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		while ((tmp = in.readLine()) != null) {
			result += tmp;
		}
		return result;
	}

	/***
	 * 读流式文件
	 ****/
	static public String ReadStreamFile(String fileName) {
		// Reads the whole file through its channel into one heap buffer and decodes it with the
		// platform default charset; on any failure the stack trace is printed and an empty string
		// is returned.
		FileInputStream file = null;
		FileChannel fc = null;
		String text = "";
		try {
			file = new FileInputStream(fileName);
			fc = file.getChannel();
			ByteBuffer bb = ByteBuffer.allocate((int) fc.size() + 1);
			fc.read(bb);
			bb.flip();
			text = new String(bb.array());
		} catch (Exception ex) {
			ex.printStackTrace();
			text = "";
		} finally {
			try {
				if (fc != null)
					fc.close();
				if (file != null)
					file.close();
			} catch (Exception ex) {

			}

		}
		return text;
	}

	static public void RelocateResource(ContextWrapper cw, String sFrom, String sTo, Boolean bSubFile) {
		// Copies the asset folder sFrom into the directory sTo, recursing into subfolders. Nothing
		// happens when bSubFile is false, and the same flag is passed on to each recursive call.
		if (!bSubFile)
			return;
		String fileNames[] = null;
		AssetManager asset = cw.getResources().getAssets();
		try {
			fileNames = asset.list(sFrom);
		} catch (IOException ex) {
			ex.printStackTrace();
			return;

		}
		// The target directory is created before any entry is copied into it.
		File f = new File(sTo);
		if (!f.exists()) {
			f.mkdirs();
		}

		for (int i = 0; i < fileNames.length; i++) {

			// Each entry has its own try block, so a failing asset is printed and the loop moves
			// on to the next one.
			try {
				String fileName = fileNames[i];
				Log.i("tag", "file" + fileName);
				// 名称含点的视为文件，否则视为目录
				if (fileName.contains(".")) {
					File outFile = new File(f, fileName);
					// An existing target file is deleted first, so every copy overwrites.
					if (outFile.exists()) {
						outFile.delete();
					}
					outFile.getParentFile().mkdirs();
					// Asset paths are joined with File.separator here and with "/" in the
					// recursive call; on Android both give the same path.
					InputStream in = cw.getAssets().open(sFrom + File.separator + fileName);
					OutputStream out = new FileOutputStream(outFile);

					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}

					in.close();
					out.close();
				} else {
					// 递归调用自身函数
					RelocateResource(cw, sFrom + "/" + fileName, sTo + "/" + fileName, bSubFile);
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * 写文件，追加
	 * 
	 * @param filename
	 *            文件完整路径
	 * @param msg
	 *            写入的字符串
	 */
	public static void SaveFile(String filename, String msg) {

		StringBuffer sb = new StringBuffer();
		sb.append(msg);
		try {
			// Opens the file in append mode, so repeated calls add to the end. A missing file is
			// created, but its directory must already exist.
			OutputStream output = new FileOutputStream(filename, true);
			PrintStream p = new PrintStream(output);
			p.print(sb.toString());
			output.close();

		} catch (java.io.FileNotFoundException e) {
			Log.e("FileSave:", e.getMessage());
		} catch (java.io.IOException e) {
			Log.e("FileSave:", e.getMessage());
		}
	}

	public static boolean SaveFileUTF8(String path, String message) {
		FileOutputStream outstr = null;
		boolean ret = false;
		try {
			// Overwrites any existing content, unlike SaveFile. Returns true only after the writer
			// and the stream both close without error; every failure leaves false.
			outstr = new FileOutputStream(path);

			Writer out = new OutputStreamWriter(outstr, "utf-8");

			out.write(message);

			out.close();
			outstr.close();
			ret = true;
		} catch (FileNotFoundException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		return ret;
	}

	/**
	 * 截屏
	 * 
	 * @param view
	 *            主视图
	 */
	static public byte[] TakeScreen(View view) {
		return Bitmap2Bytes(TakeScreenShot(view));
	}

	/**
	 * Turns on the view's drawing cache if needed, rebuilds it and returns the cached bitmap.
	 */
	public static Bitmap TakeScreenShot(View view) {
		if (view.isDrawingCacheEnabled() == false)
			view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();

	}

	/**
	 * Appends each segment in order as a child path, so ("/sdcard", "a", "b.txt") gives
	 * /sdcard/a/b.txt; with no segments the start is returned unchanged.
	 */
	public static File combineAsFile(File org, String... paths) {
		for (String path : paths) {
			org = new File(org, path);
		}

		return org;
	}

	public static File combineAsFile(String org, String... paths) {
		File orgFile = new File(org);

		return combineAsFile(orgFile, paths);
	}

	/**
	 * 将文件大小转化为字符串
	 * 
	 * @param size
	 * @return
	 */
	static public String convertSizeToString(long size) {
		String strSize = null;
		// Bytes, KB and MB use integer division, so 1536 gives "1KB". GB and TB use BigDecimal
		// with two decimals, so 3221225472 gives "3.00GB". A negative size matches no earlier
		// branch and ends in the TB branch.
		if (size >= 0 && size < SIZE_BT) {
			strSize = size + "B";
		} else if (size >= SIZE_BT && size < SIZE_KB) {
			strSize = size / SIZE_BT + "KB";
		} else if (size >= SIZE_KB && size < SIZE_MB) {
			strSize = size / SIZE_KB + "MB";
		} else if (size >= SIZE_MB && size < SIZE_GB) {
			BigDecimal divideResult = new BigDecimal(Double.valueOf(String.valueOf(size)).toString())
					.divide(new BigDecimal(Double.valueOf(String.valueOf(SIZE_MB)).toString()), SACLE, BigDecimal.ROUND_HALF_UP);
			strSize = divideResult + "GB";
		} else {
			BigDecimal divideResult = new BigDecimal(Double.valueOf(String.valueOf(size)).toString())
					.divide(new BigDecimal(Double.valueOf(String.valueOf(SIZE_GB)).toString()), SACLE, BigDecimal.ROUND_HALF_UP);
			strSize = divideResult + "TB";
		}

		return strSize;
	}

	/**
	 * 拷贝文件
	 * 
	 * @param in
	 * @param dstFile
	 * @throws IOException
	 */
	public static long copyFile(InputStream in, File dstFile) throws IOException {
		// Copies until read reports end of stream and returns the number of bytes written. Only
		// the output file is closed here; the input stays open for the caller to close. The
		// destination is overwritten, and its directory must already exist.
		int length = -1;
		long totalLength = 0;
		FileOutputStream out = new FileOutputStream(dstFile);
		try {
			final int BUF_SIZE = 1024;
			byte[] buffer = new byte[BUF_SIZE];
			while ((length = in.read(buffer)) >= 0) {
				out.write(buffer, 0, length);
				totalLength += length;
			}
			out.flush();
		} finally {
			out.close();
		}
		return totalLength;
	}

	/**
	 * 拷贝文件
	 * 
	 * @param srcFile
	 * @param dstFile
	 * @throws IOException
	 */
	public static void copyFile(File srcFile, File dstFile) throws IOException {
		// Fails early with an IOException naming the path when the source is missing; the input
		// stream is closed even if the copy throws.
		if (!srcFile.exists()) {
			throw new IOException("The source file not exist: " + srcFile.getAbsolutePath());
		}

		InputStream in = new FileInputStream(srcFile);
		try {
			copyFile(in, dstFile);
		} finally {
			in.close();
		}
	}

	/**
	 * 拷贝目录下的文件到指定目录
	 * 
	 * @param files
	 * @param dstDirectory
	 * @throws IOException
	 */
	public static void copyFiles(File[] files, String dstDirectory) throws IOException {
		String fileName = "";
		// Top-level files are written straight into dstDirectory, which must already exist; only
		// subdirectories are created along the way. An exception from any copy stops the whole
		// walk.
		for (File file : files) {
			fileName = file.getName();
			// Directories are copied recursively, everything else as a file.
			if (file.isDirectory()) {
				String fileSaveDir = dstDirectory + "/" + fileName;
				File f = new File(fileSaveDir);
				if (!f.exists()) {
					f.mkdirs();
				}
				copyFiles(file.listFiles(), fileSaveDir);
			} else {
				File outFile = new File(dstDirectory + "/" + fileName);
				copyFile(file, outFile);
			}

		}
	}

	/**
	 * @param srcBmp
	 *            - as background image
	 * @param dstBmp
	 *            - as foreground image
	 * @param baseX
	 *            - base x on background
	 * @param baseY
	 *            - base y on background
	 * @return bitmap - merged image
	 */
	public static Bitmap createBitmap(Bitmap srcBmp, Bitmap dstBmp, int baseX, int baseY) {
		Bitmap bmp = null;
		// Returns null when the background is null. The result has the background's size in
		// ARGB_4444, with the foreground drawn on top at (baseX, baseY); any part that falls
		// outside the background is cut off.
		if (srcBmp != null) {
			int srcW = srcBmp.getWidth();
			int srcH = srcBmp.getHeight();
			bmp = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_4444);
			Canvas cv = new Canvas(bmp);
			cv.drawBitmap(srcBmp, 0, 0, null);
			cv.drawBitmap(dstBmp, baseX, baseY, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		}
		return bmp;
	}

	public static Bitmap createVideoThumbnail(String filePath, VideoView mVV) throws IOException {
		Bitmap bitmap = null;
		// Checks that the file reports a numeric duration, then takes the sync frame nearest the
		// view's current position. A bad path, a missing duration (Integer.valueOf throws on null)
		// or any other runtime failure yields null, and the retriever is released in every case.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			String timeRadio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			Integer.valueOf(timeRadio);
			Log.i("TAG", "time = " + Long.parseLong(timeRadio) * 1000L);
			// 播放位置为毫秒，取帧时间为微秒
			bitmap = retriever.getFrameAtTime(mVV.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {

		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
			}
		}
		return bitmap;
	}

	/**
	 * @param filePath
	 *            外部存储下的目录路径
	 * @return 该目录下所有文件的路径列表，目录无法列出时返回 null
	 */
	public static List ergodic(String filePath) {

		// Resolves filePath under external storage. A missing directory is created with mkdir,
		// which makes only the last level, so its parent must already exist.
		String commonPath = Environment.getExternalStorageDirectory() + File.separator;// 公用的路径部分
		File fil = new File(commonPath + filePath);
		if (!fil.exists()) {
			fil.mkdir();
		}
		// Lists direct children only, without recursion; when listFiles returns null, the method
		// returns null rather than an empty list.
		File[] lf = new File(commonPath + filePath).listFiles();// 先列化出目录下的文件
	
		List<String> lsPath = new LinkedList<String>();

		if (lf != null) {
			for (File f : lf) {
				lsPath.add(f.getPath());
			}
			return lsPath;
		}
		return null;
	}

	/**
	 * Depth-first, case-insensitive search below strPath. A directory whose name matches is
	 * returned before its contents are searched, and the first match in listing order wins. An
	 * empty string means no match, or that strPath is not a directory.
	 */
	static private String getNamePath(String strPath, String FileName) {
		String lpszPath = "";
		File dir = new File(strPath);
		if ((dir.exists()) && (dir.isDirectory())) {
			File[] fileList = dir.listFiles();
			// A directory that cannot be listed (no read permission) is skipped.
			if (fileList == null)
				return lpszPath;
			for (File f : fileList) {
				if (f.isDirectory()) {
					if (f.getName().equalsIgnoreCase(FileName)) {
						return f.getAbsolutePath();
					}
					lpszPath = getNamePath(f.getAbsolutePath(), FileName);
					if (!lpszPath.equals(""))
						return lpszPath;
				} else if (f.getName().equalsIgnoreCase(FileName))
					return f.getAbsolutePath();
			}
		}
		return lpszPath;
	}

	public static String getTmpFileName(String filename) {
		// Zip names are returned unchanged and any other name gets ".bak" appended, so "song.mp3"
		// becomes "song.mp3.bak"; the check is case-sensitive, so "A.ZIP" also gets ".bak".
		String ext = GetExtension(filename);
		if (ext.equals("zip"))
			return filename;

		return filename + ".bak";
	}

	/**
	 * 获取网络文件URL文件大小
	 * 
	 * @param networkUrl
	 * @return 文件大小；响应码不小于400时返回 -2，出错时返回 -1
	 */
	public static long getUrlFileSize(String networkUrl) {
		URL url;
		long length = 0;
		try {
			url = new URL(networkUrl);
			HttpURLConnection urlConnection;
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(10000);
			urlConnection.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Linux: U; Android 2.3.4; zh-cn; Nexus S Build/GRJ22) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			urlConnection.connect();
			// A status of 400 or more gives -2. Otherwise the Content-Length is returned, which
			// HttpURLConnection reports as -1 when the header is missing or exceeds the int range;
			// that is the same value used for an I/O error.
			if (urlConnection.getResponseCode() >= 400) {
				length = -2;
			} else {
				length = urlConnection.getContentLength();
			}
		} catch (IOException e) {
			Log.e(tag, e.getMessage());
			length = -1;
		}
		return length;
	}

	/**
	 * Creates only the final directory level; a missing parent or an existing path leaves things
	 * as they are, and any failure is silent.
	 */
	public static void makeRootDirectory(String filePath) {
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
	 * Instance form of the thumbnail grab for a Uri opened through the context. There is no
	 * duration check: it takes the sync frame nearest the view's current position, returns null on
	 * failure and always releases the retriever.
	 */
	public Bitmap createVideoThumbnail(Context ctx, Uri uri, final VideoView mVV) throws IOException {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(ctx, uri);
			Log.d("createVideoThumbnail", "getCurrentPosition = " + mVV.getCurrentPosition());
			bitmap = retriever.getFrameAtTime(mVV.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException ex) {

		} catch (RuntimeException ex) {

		} finally {
			try {
				retriever.release();
			} catch (RuntimeException ex) {
			}
		}
		return bitmap;
	}
}
