/*
 * Static helpers for an Android player device. They run shell commands through NetADBUtil, either
 * plainly or as root, and check storage paths and free space. They also read device identifiers
 * from system services and from /proc and /sys files, test network state, and build JSON status
 * strings describing the player, its projects, its identity and its installed apps. The JSON
 * builders reuse the other helpers: getPlayerJson calls getlongSDCardSize for each configured
 * project path, and getPlayerInfoJson reads playing state from UpdateUI and embeds getRegJson and
 * getAppList. State is shared through the AppConfig, SettingProject and UpdateUI singletons;
 * getPlayerJson stores the merged project list in UpdateUI, and getPlayerInfoJson later prefers
 * that list over the defaults.
 */
package com.dalrafen.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.talrevan.EbApplication;
import com.talrevan.UpdateUI;
import com.dalrafen.Data.MyTaskData;
import com.dalrafen.Data.StreamPlayerData;
import com.dalrafen.doPlay.WorkInfo;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.player.SettingProject;
import com.dalrafen.video.VideoView;
import com.dalrafen.task.TaskField;

import io.vov.vitamio.widget.PlayVideoView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class OSUtil {
	public static final int NOTINSTALL = 0;
	public static final int INSTALLED = 1;
	public static final int OLDVERSION = 2;

	private static final String tag = "OSUtil";

	public static void OSPowerOn() {
	}

	public static void OSPowerOff() {
	}

	/**
	 * 是否打开了调试模式
	 * 
	 * @return
	 */
	public static Boolean IsDebug() {
		boolean result = false;
		// Runs netstat without root and searches its text. The trailing space in ":5555 " means a
		// longer port such as ":55550" does not match. Empty output gives false.
		String msg = getRunCmd("netstat");
		int findindex = msg.indexOf(":5555 ");
		if (findindex != -1) {
			result = true;
		}
		return result;
	}

	public static void KillMyPid(String packageName) {
		// Splits the ps listing on the package name, so every chunk except the last ends just
		// before one matching process name. Process names that merely start with the package name
		// also split. The pid is read from the tail of each chunk.
		String msg = getRunCmd("ps");
		String[] psMsgs = msg.split(packageName);
		String mPid = String.valueOf(android.os.Process.myPid());
		int icount = psMsgs.length;
		// Stops at icount - 1 because the last chunk is the text after the final match and holds
		// no pid.
		for (int i = 0; i < icount - 1; i++) {
			String tmp = psMsgs[i];
			// Relies on a newline before each match; the row prefix then looks like "\nuser  1234
			// ..." and yields "1234": cut at the first space, trim, then cut at the next space.
			String pid = tmp.substring(tmp.lastIndexOf("\n"));
			pid = pid.substring(pid.indexOf(" ")).trim();
			pid = pid.substring(0, pid.indexOf(" "));
			// Skips this process's own pid so the caller is not killed; every other matching
			// process gets a root kill.
			if (!mPid.equals(pid)) {
				RootCmd("kill " + pid);
			}
		}
	}

	/**
	 * 热启动
	 */
	public static void HotReboot() {
		// Goes through the root shell, like every RootCmd caller, using busybox killall on
		// system_server.
		RootCmd("busybox killall system_server");
	}

	/**
	 * 完全重启
	 */
	public static void Reboot() {
		RootCmd("reboot");
	}

	public static void RunReboot(Context context) {
		Log.d("REBOOTtest", "reboot");
		Intent intent = new Intent("android.intent.action.REBOOT");
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d("REBOOT", "reboot!!!!!");
		context.getApplicationContext().startActivity(intent);
	}

	/**
	 * 以Root身份执行Shell指令
	 * 
	 * @param cmd
	 */
	public static boolean RootCmd(String cmd) {
		// Default time is 60 * 100 = 6000, handed unchanged to NetADBUtil, which decides its unit.
		return RootCmd(cmd, 60 * 100);
	}

	/**
	 * 以Root身份执行Shell指令
	 * 
	 * @param cmd
	 * @param time
	 */
	public static boolean RootCmd(String cmd, int time) {
		// A fresh NetADBUtil is built on each call, so no connection state carries over between
		// commands.
		NetADBUtil netadb = new NetADBUtil();
		Log.i("tag", "cmd:" + cmd);
		return netadb.RootCmd(cmd, time);
	}

	/**
	 * 发送命令,等待执行结果,不以Root身份执行
	 * 
	 * @param cmd
	 * @return
	 */
	public static String getRunCmd(String cmd) {
		// Same 6000 default as RootCmd, but the command does not run as root and its output text
		// is returned.
		return getRunCmd(cmd, 60 * 100);
	}

	/**
	 * 发送命令,等待执行结果,不以Root身份执行
	 * 
	 * @param cmd
	 * @param timeout
	 * @return
	 */
	public static String getRunCmd(String cmd, int timeout) {
		NetADBUtil netadb = new NetADBUtil();
		return netadb.getRunCmd(cmd, timeout);
	}

	/**
	 * 保持ADB状态
	 * 
	 * @param cmd
	 * @param timeout
	 * @return
	 */
	public static String NormalCmd(String cmd, int timeout) {
		NetADBUtil netadb = new NetADBUtil();
		return netadb.NormalCmd(cmd, timeout);
	}

	/**
	 * 获得本地IP地址
	 * 
	 * @return
	 */
	public static String getLocalIPAddress() {
		// Concatenates every non-loopback address of every interface with no separator, IPv6
		// included. Two addresses therefore come back joined into one string. A SocketException or
		// having no addresses gives "".
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> netfaces = NetworkInterface
					.getNetworkInterfaces();
			while (netfaces.hasMoreElements()) {
				NetworkInterface nf = netfaces.nextElement();
				Enumeration<InetAddress> eaddresses = nf.getInetAddresses();
				while (eaddresses.hasMoreElements()) {
					InetAddress address = eaddresses.nextElement();
					if (!address.isLoopbackAddress()) {
						ipaddress += address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ipaddress;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStrDate() {
		// "hh" gives hours 01–12 and the pattern has no AM/PM field, so 13:05:09 prints as
		// 01:05:09.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String date = sDateFormat.format(curDate);
		return date;
	}

	/**
	 * 判断显示版本是否更新
	 * 
	 * @return
	 */
	public static boolean IsNewHardVer() {
		boolean result = false;
		int minVersion = 20130108;
		// Only a DISPLAY string that splits into exactly five space-separated tokens is
		// considered. The fourth token must parse as an int and be at least 20130108, so "a b c
		// 20130109 e" gives true. A non-numeric token is swallowed and gives false.
		String[] list = android.os.Build.DISPLAY.split(" ");
		if (list.length == 5) {
			try {
				int version = Integer.parseInt(list[3]); // 截取硬件版本号
				if (version >= minVersion) {
					result = true;
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}

	/**
	 * 判断是否国辉系统
	 * 
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isGuoHui() {
		boolean result = false;
		String de = android.os.Build.DEVICE;
		String md = android.os.Build.MODEL;
		// indexOf > 0 requires the marker after the first character, so "x-mbox" matches but a
		// DEVICE of exactly "-mbox" does not. MODEL is compared ignoring case.
		if (de.toLowerCase().indexOf("-mbox") > 0
				|| de.toLowerCase().indexOf("-lbox") > 0
				|| md.equalsIgnoreCase("SoftwinerEvb")
				|| md.equalsIgnoreCase("Allwinner")) {
			result = true;
		}
		return result;
	}

	/**
	 * EC85
	 * 
	 * @return
	 */
	public static boolean isEC85() {
		boolean result = false;
		// Exact DEVICE match, ignoring case.
		if (android.os.Build.DEVICE.equalsIgnoreCase("56iqDS")) {
			result = true;
		}
		return result;
	}

	/**
	 * 获取TF卡位置
	 * 
	 * @return
	 */
	@SuppressLint("SdCardPath")
	public static String getTFPath() {
		// /mnt/extsd wins over /mnt/sdcard/SD when both are readable. Only readability is tested,
		// not writability. "" means no card, and ExistsTF relies on that.
		return new File("/mnt/extsd").canRead() ? "/mnt/extsd" : new File(
				"/mnt/sdcard/SD").canRead() ? "/mnt/sdcard/SD" : "";
	}

	/**
	 * 获取可写的存储路径
	 * 
	 * @param storage
	 * @return
	 */
	public static String getStoragePath(String storage) {
		// Returns the path unchanged when it is writable, otherwise ""; ExistsStorage tests for
		// that "".
		return !new File(storage).canWrite() ? "" : storage;
	}

	/**
	 * 是否存在TF卡
	 * 
	 * @return
	 */
	public static boolean ExistsTF() {
		boolean result = false;
		if (!getTFPath().equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * 是否存在存储路径
	 * 
	 * @param storage
	 * @return
	 */
	public static boolean ExistsStorage(String storage) {
		boolean result = false;
		if (!getStoragePath(storage).equals("")) {
			result = true;
		}
		return result;
	}

	/**
	 * 删除一个产品
	 * 
	 * @param projectId
	 */
	public static synchronized void deleteProject(String projectId) {
		// Merges the project and active root lists and recursively deletes <root>/<projectId>
		// under each one. The method is synchronized on OSUtil, so it never overlaps
		// deleteALLProject.
		List<String> delpaths = new ArrayList<String>();
		List<String> paths = AppConfig.getInstance().getProjectPath();
		List<String> mpaths = AppConfig.getInstance().getActivePath();
		delpaths.addAll(paths);
		delpaths.addAll(mpaths);
		for (String mpath : delpaths) {
			FileUtil.DeleteFile(mpath + "/" + projectId, true);
		}
		try {
			// The one-second pause happens while the class lock is held, so a waiting deletion
			// starts at least a second later.
			Thread.sleep(1000);
		} catch (Exception ex) {

		}
	}

	/**
	 * 删除所有产品
	 */
	public static synchronized void deleteALLProject() {
		List<String> delpaths = new ArrayList<String>();
		List<String> paths = AppConfig.getInstance().getProjectPath();
		List<String> mpaths = AppConfig.getInstance().getActivePath();
		delpaths.addAll(paths);
		delpaths.addAll(mpaths);
		// DeleteAllFile also removes each root directory itself, not just its contents.
		for (String path : delpaths) {
			OSUtil.DeleteAllFile(path);
		}
	}

	/**
	 * 开始统计SD卡
	 * 
	 * @return
	 */
	public static String getSDCardSize(String pathParam) {
		// Returns formatted free space, for example 3,221,225,472 bytes giving "3,072MB" (shown
		// with grouping in an English locale). The mount check always looks at primary external
		// storage, even when pathParam names another path. An empty pathParam means the default
		// external directory.
		String result = "";
		String sds = Environment.getExternalStorageState();
		if (sds.equals(android.os.Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			if (!pathParam.equals("")) {
				file = new File(pathParam);
			}
			try {
				result = OSUtil.getSize(file, "sdCard");
				// Zero free space is reported as "", the same as no card. States other than
				// mounted or removed also leave "".
				if (result.equals("0"))
					result = "";
			} catch (Exception ex) {
				result = "";
			}
		} else if (sds.equals(android.os.Environment.MEDIA_REMOVED)) {
			result = "";
		}
		return result;
	}

	/**
	 * Returns {available bytes, total bytes}, or null when storage is not mounted or anything
	 * throws (StatFs rejects a bad path, for example). getPlayerJson skips null entries.
	 */
	public static long[] getlongSDCardSize(String pathParam) {
		long[] result = null;
		try {
			String sds = Environment.getExternalStorageState();
			if (sds.equals(android.os.Environment.MEDIA_MOUNTED)) {
				File file = Environment.getExternalStorageDirectory();
				if (!pathParam.equals("")) {
					file = new File(pathParam);
				}
				result = OSUtil.getSize(file);
			} else if (sds.equals(android.os.Environment.MEDIA_REMOVED)) {
				result = null;
			}
		} catch (Exception ex) {

		}
		return result;
	}

	private static long[] getSize(File file) {
		StatFs sf = new StatFs(file.getPath());
		// The int block values are widened to long before multiplying, so large cards do not
		// overflow int.
		long blockSize = sf.getBlockSize();
		long avaiableBlock = sf.getAvailableBlocks();

		long totalBlock = sf.getBlockCount();

		long[] result = { avaiableBlock * blockSize, totalBlock * blockSize };
		return result;
	}

	private static String getSize(File file, String msg) {
		StatFs sf = new StatFs(file.getPath());
		long blockSize = sf.getBlockSize();
		long avaiableBlock = sf.getAvailableBlocks();

		// Only available space is formatted here; total size is not used.
		String[] current = fileSize(avaiableBlock * blockSize);
		return current[0] + current[1];

	}

	/**
	 * 单位换算
	 * 
	 * @param size
	 * @return
	 */
	private static String[] fileSize(long size) {
		String str = "";

		// Divides at most twice with integer division, which truncates. 1536 gives "1" KB and
		// 5,000,000 gives 4882 KB, then "4" MB. Below 1024 no unit is added, and nothing goes past
		// MB, so 2 TB shows as "2,097,152MB".
		if (size >= 1024) {
			str = "KB";
			size /= 1024;
			if (size >= 1024) {
				str = "MB";
				size /= 1024;
			}
		}

		// Grouping follows the default locale's DecimalFormat symbols.
		DecimalFormat df = new DecimalFormat();
		df.setGroupingSize(3);
		String[] result = { df.format(size), str };
		return result;
	}

	/**
	 * 网络状态
	 * 
	 * @param fContext
	 * @return
	 */
	public static boolean isNetworkAvailable(Context fContext) {
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) fContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Any CONNECTED network counts, even one that is not the active network. That differs
			// from checkNetWorkStatus, which looks only at the active network.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public static int GetOSVersion() {
		// Parses the deprecated string form of the SDK level.
		int ver = Integer.valueOf(android.os.Build.VERSION.SDK);
		return ver;
	}

	/**
	 * 获取CPU序列号
	 * 
	 * @return
	 */
	public static String GetCPUSerial() {
		String cpuAddress = "";
		try {
			String result = loadFileAsString("/proc/cpuinfo");
			if (!result.equals("")) {
				// Skips the six letters of "Serial", then takes the text after the next colon,
				// trimmed, up to the end of the file. Any read failure leaves "".
				result = result.substring(result.indexOf("Serial") + 6,
						result.length());
				result = result.substring(result.indexOf(":") + 1,
						result.length()).trim();
				cpuAddress = result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cpuAddress;
	}

	/**
	 * 获取AndroidID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String androidId = "";
		if (androidId == "") {
			try {
				androidId += Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return androidId;
	}

	/**
	 * 获取UMengDeviceId
	 * 
	 * @param context
	 * @return
	 */
	public static String getUMengDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getMyDeviceID, there is no exception handling here, and a null id is returned as
		// is.
		String device_id = tm.getDeviceId();
		return device_id;
	}

	public static String getMACID(Context context) {
		String wifi = "";
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// The MAC comes from the current Wi-Fi connection info; null becomes "" so callers can
			// concatenate safely.
			wifi = wm.getConnectionInfo().getMacAddress();
			if (wifi == null) {
				wifi = "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return wifi;
	}

	/**
	 * 我的设备序列号
	 * 
	 * @param context
	 * @return
	 */
	public static String getMyDeviceID(Context context) {
		String telephonyDeviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyDeviceId = tm.getDeviceId();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (telephonyDeviceId == null) {
			telephonyDeviceId = "";
		}

		return telephonyDeviceId;
	}

	/**
	 * 获取包名
	 * 
	 * @param context
	 * @return
	 */
	public static String GetPackageName(ContextWrapper context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		String s = null;
		try {
			// GetPackageName returns null when the package is not found; GetPackageCode returns -1
			// in that case.
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		s = info.packageName;
		return s;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int GetPackageCode(ContextWrapper context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		int i = -1;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return i;
		}
		i = info.versionCode;
		return i;
	}

	/**
	 * 结束正在运行的应用的后台进程
	 * 
	 * @param fContext
	 */
	public static void ProssCloss(final Activity fContext) {
		// The work runs on a new thread so the caller returns at once. Every package of every
		// running process is passed to killBackgroundProcesses, this app included. Failures are
		// logged per package and the loop continues.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ActivityManager am = (ActivityManager) fContext
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> rapp = am
						.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo runInfo : rapp) {
					String[] pkg = runInfo.pkgList;
					if (pkg != null) {
						for (String string : pkg) {
							try {
								am.killBackgroundProcesses(string);
							} catch (Exception e) {
								Log.d(tag, e.getMessage());
							}
						}
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * 删除一个目录下面的所有文件
	 * 
	 * @param path
	 */
	public static void DeleteAllFile(String path) {
		File f = new File(path);
		if (f.isDirectory()) {
			// Depth-first: each child is emptied by the recursive call before its own delete,
			// because a directory must be empty to be removed.
			for (File file : f.listFiles()) {
				OSUtil.DeleteAllFile(file.toString());
				file.delete();
			}
		} else {
			f.delete();
		}
		// Removes the path itself last, so callers lose the directory too. For a plain file this
		// second delete just returns false.
		File fs = new File(path);
		fs.delete();
	}

	/**
	 * 判断当前可用的网络模式是否 已经开启
	 * 
	 * @return
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks only at the active network; null means nothing is active.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			result = true;
			Log.i(tag, "The net was connected");
		} else {
			result = false;
			Log.i(tag, "The net was bad!");
		}
		return result;
	}

	public static boolean IsOnlyRead() {
		boolean result = false;
		String cmd = "mount";
		String out = OSUtil.getRunCmd(cmd);
		if (out.indexOf("/mnt/sdcard ") != -1) {
			// Expects a "/mnt/sdcard " entry in the mount output. Taking the text up to the first
			// comma and its last space-separated token yields the first mount option. For example
			// "/mnt/sdcard vfat ro,dirsync" gives "ro", which means true.
			out = out.substring(out.indexOf("/mnt/sdcard "));
			String strs[] = out.substring(0, out.indexOf(",")).split(" ");
			if (strs[strs.length - 1].equals("ro")) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 开启SDCard的写权限
	 */
	public static void SdcardRW() {
		// Remounts a fixed block device read-write at /sdcard/ through the root shell.
		String cmd = "mount -t vfat -o remount,rw /dev/block/nandk /sdcard/";
		OSUtil.RootCmd(cmd);
	}

	/**
	 * 获取颜色
	 * 
	 * @param color
	 * @return
	 */
	public static int getColor(String color) {
		int realcolor = Color.BLACK;
		// Matches on suffix, not equality, so "darkred" gives RED. Checks run in order and a later
		// match overwrites an earlier one: "dkgray" first matches gray and then ends as DKGRAY. No
		// match keeps BLACK.
		if (color.endsWith("red")) {
			realcolor = Color.RED;
		}
		if (color.endsWith("blue")) {
			realcolor = Color.BLUE;
		}
		if (color.endsWith("black")) {
			realcolor = Color.BLACK;
		}
		if (color.endsWith("white")) {
			realcolor = Color.WHITE;
		}
		if (color.endsWith("green")) {
			realcolor = Color.GREEN;
		}
		if (color.endsWith("yellow")) {
			realcolor = Color.YELLOW;
		}
		if (color.endsWith("gray")) {
			realcolor = Color.GRAY;
		}
		if (color.endsWith("cyan")) {
			realcolor = Color.CYAN;
		}
		if (color.endsWith("dkgray")) {
			realcolor = Color.DKGRAY;
		}
		return realcolor;
	}

	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		List<PackageInfo> paklist = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// FLAG_SYSTEM is a single bit, so the AND is zero exactly when the package is not a
			// system app, and only such packages are kept.
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				apps.add(pak);
			}
		}
		return apps;
	}

	public static String getIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						// Addresses containing ':' are IPv6 and are skipped. The first other
						// non-loopback address in enumeration order is returned, and "" is
						// returned when there is none.
						if (inetAddress.getHostAddress().indexOf(":") != -1) {
							continue;
						} else {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("WifiPreference IpAddress", e.toString());
		}
		return "";
	}

	/**
	 * 判断是否安装了包名
	 * 
	 * @param mPName
	 * @param context
	 * @return
	 */
	public static boolean ExistsPackageName(String mPName, Context context) {
		boolean result = false;
		List<PackageInfo> pkgs = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		int ilen = mPName.length();
		for (PackageInfo pkg : pkgs) {
			String packageName = pkg.packageName;
			// The length check plus a full-length subSequence make this a case-insensitive
			// equality test, not a prefix test.
			if (packageName.length() == ilen) {
				if (packageName.subSequence(0, ilen).toString()
						.equalsIgnoreCase(mPName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public static String getMac() {
		// Returns the raw sysfs text untrimmed, or "" if the file cannot be read.
		return loadFileAsString("/sys/class/net/wlan0/address");
	}

	public static String getEMacID() {
		return loadFileAsString("/sys/class/net/eth0/address");
	}

	public static String loadFileAsString(String filePath) {
		// Reads the whole file in 1024-char chunks using the default charset. Any exception is
		// swallowed, returning whatever was read so far (often ""). The reader is always closed in
		// finally.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			char[] buf = new char[1024];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
			}
		} catch (Exception ex) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileData.toString();
	}

	public static String getNetworkInfos() {
		List<String> networkList = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface info = en.nextElement();
				if (info.isUp() && !info.toString().contains("127.0.0.1"))
					networkList.add(info.toString());
			}
		} catch (SocketException ex) {
		}
		return networkList.toString();
	}

	public static void SendFormatSdcard(ContextWrapper content) {
		// Only broadcasts the action with no extras; nothing is formatted in this method.
		String formatAction = "com.dalrafen.Broadcast.FORMAT_SDCARD";
		Intent mIntent = new Intent();
		mIntent.setAction(formatAction);
		content.sendBroadcast(mIntent);
	}

	/**
	 * 保存JSON 到文件
	 */
	public static void SaveData2File(MyTaskData fTaskData, String fileName,
			String content) {
		// Writes content to <root>/Resources/<fileName>, deleting any existing file first. The
		// directory is created when missing.
		String rootPath = AppConfig.getInstance().getRootPath();
		String path = rootPath + "/Resources";
		FileUtil.InitDirctory(path);
		path += "/" + fileName;
		if (FileUtil.Exists(path)) {
			FileUtil.DelFile(path);
		}
		FileUtil.SaveFileUTF8(path, content);
		// 将文件拷贝到TF卡的Resources
		if (OSUtil.ExistsTF()) {
			String mpath = OSUtil.getTFPath() + "/Resources";
			// getTFPath returns a path containing "extsd" only for /mnt/extsd, so the copy of all
			// local Resources files is never made to /mnt/sdcard/SD.
			if (mpath.indexOf("extsd") != -1) {
				File tfjs = new File(mpath);
				if (tfjs.exists()) {
					tfjs.delete();
				}
				try {
					FileUtil.copyFiles(
							(new File(rootPath + "/Resources")).listFiles(),
							mpath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// Reports done even when the TF copy threw, because the IOException is caught above.
		fTaskData.SendTaskInfo(TaskField.TaskStatus.done, "");
	}

	public static String getPlayerJson(String path) {
		// JSON is built by string concatenation, so values are not escaped. An empty path reports
		// every configured project root; otherwise only the given path is reported.
		String allJson = "{\"player\": {\"diskinfo\": [";
		// 传入""时查询所有SDCard
		if (path.equals("")) {
			List<String> pathList = AppConfig.getInstance().getProjectPath();
			String localPath;
			for (String mpath : pathList) {
				String oneJson = "";
				// Each project path must contain "sdcard" or "/project". "/mnt/sdcard/project"
				// becomes "/mnt/sdcard" and "/mnt/extsd/project" becomes "/mnt/extsd".
				if (mpath.contains("sdcard")) {
					localPath = mpath.substring(0,
							mpath.indexOf("sdcard") + 6);
				} else {
					localPath = mpath.substring(0, mpath.indexOf("/project"));
				}
				long[] mySdCardSize = OSUtil.getlongSDCardSize(localPath);
				if (mySdCardSize == null) {
					oneJson = "";
				} else {
					oneJson = "{\"path\":\"" + localPath
							+ "\",\"PY_DiskSpace\":\"" + mySdCardSize[0]
							+ "\",\"DiskSize\":\"" + mySdCardSize[1] + "\"},";
				}
				allJson += oneJson;
			}
			// Every disk entry ends in a comma; this strips the final one and closes the diskinfo
			// array and the player object.
			if (allJson.lastIndexOf(",") > 0) {
				allJson = allJson.substring(0, allJson.lastIndexOf(","));
			}
			allJson += "]}";
		} else {
			long[] sdCardSize = OSUtil.getlongSDCardSize(path);
			if (sdCardSize != null) {
				allJson = "{\"player\":{\"diskinfo\": [";
				allJson += "{\"path\":\"" + path + "\",\"PY_DiskSpace\":\""
						+ sdCardSize[0] + "\",\"DiskSize\":\"" + sdCardSize[1]
						+ "\"}]}";
			} else {
				allJson += "]}";
			}
		}
		// 处理播放列表
		List<ProjectProperty> allPropertys = null;
		try {
			// Active properties are appended to the default list, and the merged list is saved in
			// UpdateUI, where getPlayerInfoJson reads it first. If this fails before assignment,
			// the method returns "".
			allPropertys = SettingProject.getInstance().getDefaultProperties();
			List<ProjectProperty> activeList = SettingProject.getInstance()
					.getActiveProperties();
			allPropertys.addAll(activeList);
			UpdateUI.getInstance().setProList(allPropertys);
		} catch (Exception ex) {
			Log.e("OSUtil", "getPlayerInfoJson");
			ex.printStackTrace();
		}
		if (allPropertys != null) {
			StringBuilder jsons = new StringBuilder();
			jsons.append(",\"project\":[");
			for (ProjectProperty obj : allPropertys) {
				jsons.append("{\"projectid\":\"" + obj.getProjectId() + "\",");
				jsons.append("\"projectName\":\"" + obj.getProjectName()
						+ "\"},");
			}
			// The trailing comma is removed only when at least one project was written, so an
			// empty list keeps its "[".
			if (allPropertys.size() > 0) {
				jsons.delete(jsons.length() - 1, jsons.length());
			}
			jsons.append("]");
			// The final brace closes the outer object, which leaves "project" as a sibling of
			// "player".
			allJson += jsons.toString() + "}";
			System.out.println(allJson);
			return allJson;
		} else {
			return "";
		}
	}

	/**
	 * 获取注册信息
	 * 
	 * @param context
	 * @param ID
	 * @return
	 */
	public static String getRegJson(Context context, String ID) {
		// JSONObject escapes the values. Any exception while collecting them returns "" instead of
		// a partial object.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("playerid", ID);
			jsonObject.put("cpuserial", OSUtil.GetCPUSerial());
			jsonObject.put("androidid", OSUtil.getDeviceId(context));
			jsonObject.put("deviceid", OSUtil.getMyDeviceID(context));
			jsonObject.put("serail", android.os.Build.SERIAL);
			jsonObject.put("macid", OSUtil.getMACID(context));
			jsonObject.put("mac", getMac());
			jsonObject.put("emacid", getEMacID());
			jsonObject.put("model", android.os.Build.MODEL);
			jsonObject.put("system_version", android.os.Build.VERSION.RELEASE);
			jsonObject.put("fingerprint", android.os.Build.FINGERPRINT);
			jsonObject.put("defparam", AppConfig.getInstance().getEbanswerDefParam());
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return jsonObject == null ? "" : jsonObject.toString();
	}

	/**
	 * 生成播放器信息JSON
	 * 
	 * @param cxt
	 * @return
	 */
	public static String getPlayerInfoJson(Context cxt) {
		StringBuilder json = new StringBuilder();
		UpdateUI updateUI = UpdateUI.getInstance();
		List<ProjectProperty> allPropertys = null;
		try {
			// Prefers the list cached by getPlayerJson and falls back to the default properties.
			// With neither, "" is returned.
			if (UpdateUI.getInstance().getProList() != null) {
				allPropertys = UpdateUI.getInstance().getProList();
			} else {
				allPropertys = SettingProject.getInstance()
						.getDefaultProperties();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (allPropertys == null) {
			return "";
		}
		json.append("{\"player\":");
		json.append("{");// 基本开始与结束，player:{},
		json.append("\"PY_ID\":\"" + AppConfig.getInstance().getPlayerId()
				+ "\",");
		json.append("\"PY_NAME\":\"" + AppConfig.getInstance().getPlayerName()
				+ "\",");
		json.append("\"PY_WIDTH\":\"" + AppConfig.getInstance().getWidth()
				+ "\",");
		json.append("\"PY_HEIGHT\":\"" + AppConfig.getInstance().getHeight()
				+ "\",");
		json.append("\"PY_VERSION\":\""
				+ AppConfig.getInstance().getApkVersion() + "\",");
		json.append("\"PY_IP\":\"" + OSUtil.getNetworkInfos() + "\",");
		json.append("\"PY_NETWORK_TYPE\":\""
				+ NetTool.getNetworkType(EbApplication.getInstance()) + "\",");
		json.append("\"PY_OS_DISPLAY\":\"" + android.os.Build.DISPLAY + "\",");
		json.append("\"PY_MAC\":\""
				+ AppConfig.getInstance().getLocalMacAddress() + "\",");

		if (updateUI != null) {
			WorkInfo mworkInfo = updateUI.getWorkInfo();
			ProjectItem mitem = mworkInfo.getProjectItem();
			StringBuilder mplayJson = new StringBuilder();
			mplayJson.append("\"playing\":");
			// The playing block has its own try, so a missing current item does not stop the rest
			// of the JSON.
			try {
				mplayJson.append("{\"projectid\":\""
						+ mitem.getParent().getProjectId() + "\",");
				mplayJson.append("\"ItemName\":\"" + mitem.getItemName()
						+ "\",");
				mplayJson.append("\"TimeType\":\""
						+ mitem.getParent().getTimeType() + "\",");
				mplayJson.append("\"StayTime\":\"" + mitem.getStayTime()
						+ "\",");
				mplayJson.append("\"PlayTime\":\"" + mworkInfo.getPlayTime()
						+ "\" ");
				mplayJson.append("}");
				mplayJson.append(",");
			} catch (Exception ex) {
				mplayJson.append("null,");
			}
			json.append(mplayJson.toString());
			json.append("\"project\":[");
			for (ProjectProperty obj : allPropertys) {
				json.append("{\"projectid\":\"" + obj.getProjectId() + "\",");
				json.append("\"projectName\":\"" + obj.getProjectName()
						+ "\"},");
			}
			// Drops the last project's trailing comma only when there is one, as in getPlayerJson.
			if (allPropertys.size() > 0) {
				json.delete(json.length() - 1, json.length());
			}
			json.append("],");
			// The identity is embedded as a raw JSON object rather than a quoted string, so
			// getRegJson's "" would leave an empty value here.
			String mjson = OSUtil.getRegJson(
					AppConfig.getInstance().getContext(),
					AppConfig.getInstance().getPlayerId());
			json.append("\"identity\":" + mjson + ",");
			// 处理已安装的非系统应用
			List<PackageInfo> appList = OSUtil.getAllApps(cxt);
			// applist is written last with no trailing comma. The two braces that follow close the
			// inner and outer objects.
			String jsonData = getAppList(appList);
			json.append(jsonData);
			// 结尾
			json.append("}");
			json.append("}");
			return json.toString();
		} else {
			return "";
		}
	}

	/**
	 * 生成应用列表JSON
	 * 
	 * @param appList
	 * @return
	 */
	private static String getAppList(List<PackageInfo> appList) {
		// The caller supplies the "applist" key's position; the trailing comma is removed only for
		// a non-empty list. A null versionName is written as the text null inside quotes.
		StringBuilder json = new StringBuilder();
		json.append("\"applist\":[");
		PackageInfo pinfo;
		for (int i = 0; i < appList.size(); i++) {
			pinfo = appList.get(i);
			json.append("{\"versionCode\":\"" + pinfo.versionCode + "\",");
			json.append("\"versionName\":\"" + pinfo.versionName + "\",");
			json.append("\"packageName\":\"" + pinfo.packageName + "\"},");
		}
		if (appList.size() > 0) {
			json.delete(json.length() - 1, json.length());
		}
		json.append("]");
		return json.toString();
	}

	/**
	 * 生成屏幕截图
	 * 
	 * @param act
	 * @param videoview
	 * @param vitamioview
	 * @return
	 */
	public static byte[] getScreen(Activity act, VideoView videoview,
			PlayVideoView vitamioview) {
		try {
			// Captures the window's decor view and scales it to the configured player width and
			// height. It is JPEG-compressed at quality 50; that buffer is the result only when
			// nothing is playing.
			View full = act.getWindow().getDecorView();
			Bitmap map = FileUtil.TakeScreenShot(full);
			map = Bitmap.createScaledBitmap(map, AppConfig.getInstance()
					.getWidth(), AppConfig.getInstance().getHeight(), true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			map.compress(Bitmap.CompressFormat.JPEG, 50, baos); // 节省数据量
			full.setDrawingCacheEnabled(false);

			// videoParam[0] and [1] give the size the frame is scaled to; [2] and [3] give where
			// it is drawn onto the capture.
			int[] videoParam = UpdateUI.getInstance().getCurVideoInfos(); // 当前播放的视频
			String videoPath = UpdateUI.getInstance().getCurVideoFile();
			StreamPlayerData m_streamData = UpdateUI.getInstance()
					.getStreamData();// 串流数据
			if (videoPath.equals("") && m_streamData == null) {
				return baos.toByteArray();
			}
			// 截取图片
			if (!videoPath.equals("")) {
				FileUtil fileUtil = new FileUtil();
				// 要保存的视频 图像
				Bitmap videoBitmap = fileUtil.createVideoThumbnail(act,
						Uri.parse(videoPath), videoview);
				if (videoBitmap != null && videoBitmap.getWidth() > 0) {
					Bitmap bvideoBitmap = Bitmap.createScaledBitmap(
							videoBitmap, videoParam[0], videoParam[1], true);
					// The scaled frame is composited onto the capture and then recycled. When
					// video or stream data exists, the composite is converted by
					// FileUtil.Bitmap2Bytes rather than the JPEG buffer above.
					map = FileUtil.createBitmap(map, bvideoBitmap,
							videoParam[2], videoParam[3]);
					if (!bvideoBitmap.isRecycled()) {
						bvideoBitmap.recycle();
					}
				}
			}
			// 串流图片
			if (m_streamData != null) {
				// The stream frame comes from the stream view and is scaled and placed using the
				// stream data's width, height, x and y.
				Bitmap videoBitmap = vitamioview.getCurrentFrame();
				if (videoBitmap != null) {
					videoBitmap = Bitmap.createScaledBitmap(videoBitmap,
							m_streamData.width, m_streamData.height, true);
					map = FileUtil.createBitmap(map, videoBitmap,
							m_streamData.x, m_streamData.y);
					if (!videoBitmap.isRecycled()) {
						videoBitmap.recycle();
					}
				}
			}
			return FileUtil.Bitmap2Bytes(map);
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Throwable omm) {
			omm.printStackTrace();
		}
		return null;
	}

	/**
	 * 是否为3G 模式
	 * 
	 * @return
	 */
	public static Boolean is3G() {
		ConnectivityManager connectMgr = (ConnectivityManager) EbApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info == null)
			return false;
		// Any mobile network type counts, whatever its generation; no active network gives false.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		} else {
			return false;
		}
	}

	public static String getprop(String key, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			// Calls the hidden static SystemProperties.get(key, "unknown") by reflection; the
			// receiver argument is ignored for a static method. A missing property therefore gives
			// "unknown", and defaultValue survives only when the reflection itself fails.
			value = (String) (get.invoke(c, key, "unknown"));
		} catch (Exception e) {
			Log.d(tag, "get property error, " + e.getMessage());
		}
		Log.d(tag, "get property, " + key + " = " + value);
		return value;
	}

}
