/*
 * Static helpers for a player device. They read device identifiers and network addresses, probe
 * storage and installed apps, run shell commands through NetADBUtil, delete or save project files,
 * and build the hand-written JSON-like status strings the player reports. getPlayerJson and
 * getPlayerInfoJson assemble their text from getlongSDCardSize, getNetworkInfos, getAllApps and
 * getAppList. The delete and save methods report completion through MyTaskData.SendTaskInfo only
 * after their file work is finished. No state is kept between calls, and deleteALLProject and
 * deleteProject are both synchronized on the class, so they never run at the same time.
 */
package com.dalrafen.ebplayer.Framework.Data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.doPlay.WorkInfo;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.player.SettingProject;
import com.dalrafen.Data.MyTaskData;
import com.dalrafen.task.TaskField.TaskStatus;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.NetADBUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class OSUtil {
	public static final int NOTINSTALL = 0; //未安装
	public static final int INSTALLED = 1; //已安装、不需更新｛相同版本号｝
	public static final int OLDVERSION =2; //已安装、但需更新｛不同版本号｝
	
	private final static String tag = "OSUtil";
	/**
	 * 获取当前按年月日条件下的系统时间
	 * @return String
	 */
	public static String getStrDate(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
		Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间   
		return formatter.format(curDate); 
	}
	/**
	 * 返回应用版本号
	 * @param pkg
	 */
	public static int GetPackageCode(ContextWrapper pkg ) {
		// The version code is that of the calling app's own package; -1 comes back only when the
		// package manager throws NameNotFoundException for it.
		int ver = -1;
		PackageManager pm = pkg.getPackageManager();
		PackageInfo pi = null;
		try { pi = pm.getPackageInfo(pkg.getPackageName(), 0); } catch (NameNotFoundException e) { return ver; }
		ver = pi.versionCode;
		return ver;
	}
	
	/**
	 * Looks up the caller's own package and returns its packageName, or null when the lookup
	 * throws NameNotFoundException.
	 */
	public static String GetPackageName(ContextWrapper pkg ) {
		String packageName = null;
		PackageManager pm = pkg.getPackageManager();
		PackageInfo pi = null;
		
		try { 
			pi = pm.getPackageInfo(pkg.getPackageName(), 0); 
		} catch (NameNotFoundException e) { 
			return packageName;
		}
		packageName = pi.packageName;
		return packageName;
	}
	
	/**
	 * Reads /proc/cpuinfo and finds the first "Serial" label, then the colon after it; everything
	 * after that colon, to the end of the file text, is kept and trimmed. When the file cannot be
	 * read, loadFileAsString gives "" and the result is "".
	 */
	public static String GetCPUSerial()
	{
		String str = ""; String strCPU = "";
		try {
			str = loadFileAsString("/proc/cpuinfo");
			if(!str.equals("")) {
				strCPU = str.substring(str.indexOf("Serial")+6,str.length());
				strCPU = strCPU.substring(strCPU.indexOf(":")+1,strCPU.length()).trim();
			}
		} catch (Exception ex){ ex.printStackTrace(); }
		return strCPU;
	}
	
	/**
	 * Scans every installed package, including ones flagged by GET_UNINSTALLED_PACKAGES, and
	 * compares names case-insensitively. The length check only skips names that cannot match
	 * before the equalsIgnoreCase call.
	 */
	public static boolean ExistsPackageName(String strPackName, Context context)
	{
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageMaps = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for(PackageInfo p:packageMaps)
		{
			final String packname = p.packageName;
			int packlen = packname.length();
			if(packlen != strPackName.length()) continue;
			if(packname.equalsIgnoreCase(strPackName)) return true;
		}
		return false;
	}
	
	/**
	 * Returns at once and does the work on a new thread: for every package of every running app
	 * process, it asks ActivityManager to kill that package's background processes. A failure for
	 * one package is logged, and the loop goes on.
	 */
	public static void ProssCloss(final Activity activity)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
				// 获得运行时环境每个活动进程
				List<RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
				// 根据进程的信息获取PACKAGENAME
				for (RunningAppProcessInfo appProcess : list) {
					String[] pkgList = appProcess.pkgList;
					if (pkgList != null) {
						for (String pkgName : pkgList) {
							try {
								activityManager.killBackgroundProcesses(pkgName);
							} catch (Exception e) {
								Log.d("OSUtil", e.getMessage());
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Reads the whole file as characters in 1024-char chunks. Any error while opening or reading
	 * is swallowed, so a missing file gives "" and a read that fails midway gives the text read so
	 * far. The reader is closed in finally either way.
	 */
	public static String loadFileAsString(String filename) {
		final int BUFLEN = 1024;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer(1000);
		try {
			br = new BufferedReader(new FileReader(filename));
			char[] buffer = new char[BUFLEN];
			int read;
			while ((read = br.read(buffer)) != -1)
				sb.append(String.valueOf(buffer, 0, read));
		} catch (Exception ignored) {
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

    /**
     * Build.VERSION.SDK is a string, so it is parsed, for example "17" becomes 17.
     */
    public static int GetOSVersion() { return Integer.valueOf(android.os.Build.VERSION.SDK); }
	/**
	 * Both MAC getters return the raw sysfs file text, keeping any trailing newline (wlan0 for
	 * getMac, eth0 for getEMacID), or "" when that interface's file cannot be read.
	 */
	public static String getMac(){ return OSUtil.loadFileAsString("/sys/class/net/wlan0/address"); }
	public static String getEMacID(){ return OSUtil.loadFileAsString("/sys/class/net/eth0/address"); }
	
	/* 删除数据文件 */
	public static void DeleteAllFile(String ulr){
	    // Deletes recursively: for a directory, each child is deleted by a recursive call and then
	    // removed, and the directory itself comes last. A plain file is deleted directly. The
	    // results of delete() are not checked.
	    File objfile = new File(ulr);
	    if(objfile.isDirectory()){
	        File allfile[] = objfile.listFiles();
	        for(File e:allfile){
	            DeleteAllFile(e.toString());
	            e.delete();
	        }
	    }
	    else objfile.delete();
	    objfile.delete();
	}
	
	/**
	 * True only when an active network exists and reports itself connected; the outcome is also
	 * logged under the class tag.
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean result;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo  = cm.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()){ result = true; Log.i(tag, "The net was connected"); }
		else { result = false; Log.i(tag, "The net was bad!"); }
		return result;
	}
	 
	/**
	 * Returns Settings.Secure ANDROID_ID. The "" + prefix turns a null result into the text
	 * "null", while an exception leaves the value "".
	 */
	public static String getDeviceId(Context context) {
		String id = "";
		if (id == ""){ try { id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); } catch (Exception e) { e.printStackTrace(); } }
		return id;
	}
	
	/**
	 * Returns the telephony device id, or "" when the call returns null or throws, for example
	 * with no telephony service or without permission.
	 */
	public static String getMyDeviceID(Context context){
		String s = null;
		try { 
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			s = tm.getDeviceId();
		} catch (Exception e) { e.printStackTrace(); } 
		if (s == null) s = "";
		return s;
	}

	public static String getIp() {
		String cmdip = null;
		String localhostip = null;
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				// The inner loop breaks after setting cmdip, and this check then stops the outer
				// loop too.
				if (cmdip != null) break;
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isSiteLocalAddress() && !inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) { 
						cmdip = inetAddress.getHostAddress(); break; 
					} else if (inetAddress.isSiteLocalAddress() && !inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") ==-1) {
						localhostip = inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) { e.printStackTrace();} 
		if(cmdip == null || "".equals(cmdip)) return localhostip;
		return cmdip;
	}

	
	/**
	 * A TF card counts as present whenever getTFPath finds a readable mount point.
	 */
	public static boolean ExistsTF(){ return !getTFPath().equals(""); }
	/**
	 * Checks /mnt/extsd first, then /mnt/sdcard/SD, and returns the first readable one, else "".
	 */
	public static String getTFPath(){
		File f = new File("/mnt/extsd");
		if(f.canRead())	return "/mnt/extsd";
		else{
			f = new File("/mnt/sdcard/SD");
			if(f.canRead()) return "/mnt/sdcard/SD";
		}
		return "";
	}
	
	/** 获取WIFI MAC地址 */
	public static String getMACID(Context context) {
		// Returns the Wi-Fi MAC reported by WifiManager, or "" when the call throws or reports
		// null.
		String macid = "";
		try {
			WifiManager wMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo   wInfo = wMan.getConnectionInfo();
	        macid = wInfo.getMacAddress();
		} catch (Exception e) { e.printStackTrace(); }
		if(macid != null) return macid;
		macid = "";
	    return macid;
	}
	
	/**
	 * Uses a default timeout of 6000, passed unchanged to NetADBUtil.
	 */
	public static boolean RootCmd(String cmd) { return RootCmd(cmd,6000); }
	public static boolean RootCmd(String cmd,int timeout){
		NetADBUtil util = new NetADBUtil();
		// Logs under the literal tag "tag", not the class tag. The boolean returned comes straight
		// from a fresh NetADBUtil's RootCmd.
		Log.i("tag", "cmd:" + cmd);
		return  util.RootCmd(cmd,timeout); 
	}
	
    /**
     * Writes the command and then "exit" to the stdin of a su shell; the trailing exit is what
     * lets waitFor return. The result is always true, whether or not su or the command succeeded.
     */
    public static boolean RootCmdTest(String cmd) {
        Process process = null; DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n"); os.flush(); process.waitFor();
        } catch (Exception e) { Log.d(tag, e.getMessage()); e.printStackTrace();        
        } finally { try { if (os != null) os.close(); process.destroy(); } catch (Exception ex) { } } 
        return true;
    }
	/**
	 * Splits Build.DISPLAY on single spaces and needs exactly five words, the fourth of which must
	 * parse as an integer not below the threshold here. Four words, or a non-numeric fourth word,
	 * give false.
	 */
	public static boolean IsNewHardVer() {
		String str[] = Build.DISPLAY.split(" ");
		if(str.length != 5) return false;
		try{
			int nVer = Integer.parseInt(str[3]);
			if(nVer >= 20130108) return true;
		}catch (Exception e) { } 
		
		return false;
	}

	public static Boolean IsDebug(){
		// The search text is ":5555 " with a trailing space, so a port such as 55550 does not
		// match.
		return getRunCmd("netstat").indexOf(":5555 ") != -1;
	}
	
	public static String NormalCmd(String cmd,int timeout){
		NetADBUtil util = new NetADBUtil(); 
		return  util.NormalCmd(cmd,timeout);
	}

	/**
	 * Same default timeout of 6000 as RootCmd.
	 */
	public static String getRunCmd(String cmd) {return getRunCmd(cmd,6000); }
	public static String getRunCmd(String cmd,int timeout){
		NetADBUtil util = new NetADBUtil();  
		return  util.getRunCmd(cmd,timeout);
	}
	
	/**
	 * SdcardRW, HotReboot and Reboot each run one fixed command through RootCmd and ignore its
	 * boolean result.
	 */
	public static void SdcardRW(){ RootCmd("mount -t vfat -o remount,rw /dev/block/nandk /sdcard/"); }
    public static void HotReboot() { RootCmd("busybox killall system_server"); }
    public static void Reboot() { RootCmd("reboot"); }
    /** 发送清除数据广播 */
    public static void SendFormatSdcard(ContextWrapper pkg ){
        // Sends a broadcast with a custom action and returns without waiting; any clearing is done
        // by whatever receives it.
        Intent intent = new Intent();
        intent.setAction("com.dalrafen.Broadcast.FORMAT_SDCARD");
        pkg.sendBroadcast(intent);
    }
    public static synchronized void deleteALLProject(MyTaskData data){
        // Project and active paths are both deleted whole. Only after that is getPlayerJson("")
        // called, so the disk sizes in the reply reflect the freed space.
        List<String> paths = new ArrayList<String>();
        paths.addAll(AppConfig.getInstance().getProjectPath());
        paths.addAll(AppConfig.getInstance().getActivePath());
        for (String path : paths) DeleteAllFile(path);
        data.SendTaskInfo(TaskStatus.done, getPlayerJson("")); // 消息返回成功
    }
	public static synchronized void deleteProject(MyTaskData data, String projectId){
        List<String> paths = new ArrayList<String>();
        paths.addAll(AppConfig.getInstance().getProjectPath());
        paths.addAll(AppConfig.getInstance().getActivePath());
        for (String path : paths) {
        	String dir = path + "/" + projectId;
        	// Only <base>/<projectId> is removed. An id such as "../x" resolves beside the base,
        	// and an empty id resolves to the base itself; isInsideDir rejects both, so nothing is
        	// deleted for them.
        	if (!isInsideDir(path, dir)) continue;
        	FileUtil.DeleteFile(dir, true);
        }
        
        data.SendTaskInfo(TaskStatus.done, getPlayerJson("")); // 消息返回成功
	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved first. A separator is added to
	 * the base before startsWith, so /a/bc is not inside /a/b, and the base is not inside itself.
	 * An IOException counts as outside.
	 */
	private static boolean isInsideDir(String base, String target) {
		try {
			String b = new File(base).getCanonicalPath();
			String t = new File(target).getCanonicalPath();
			return t.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Keys are written unquoted and values quoted, giving text like
	 * {playerid:"…",cpuserial:"…",…}. Values are inserted exactly as the getters return them, and
	 * any exception while gathering them returns "".
	 */
	public static String getRegJson(Context context) {
		StringBuilder buildJson = new StringBuilder(1024);
		try {
			buildJson.append("{")
			.append("playerid:\"" + AppConfig.getInstance().getPlayerId() + "\",")
			.append("cpuserial:\"" + OSUtil.GetCPUSerial() + "\",")
			.append("androidid:\"" + getDeviceId(context) + "\",")
			.append("deviceid:\"" + getMyDeviceID(context) + "\",")
			.append("serail:\"" + android.os.Build.SERIAL + "\",")
			.append("macid:\"" + getMACID(context) + "\",")
			.append("mac:\"" + OSUtil.getMac() + "\",")
			.append("emacid:\"" + OSUtil.getEMacID() + "\"")
			.append("}");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return buildJson.toString();
	}
	
	/**
	 * Builds {"player":{"diskinfo":[…]}} with available and total bytes for each disk. An empty
	 * argument derives one disk root from each configured project path; otherwise only the given
	 * path is reported.
	 */
	public static String getPlayerJson(String sdcard){
		getIp();

		StringBuilder buildJson = null;
		String json = "{\"player\": {\"diskinfo\": [";
		String tmp = null;
		if(sdcard.equals("")){
			// "/mnt/extsd/project"
			List<String> paths = AppConfig.getInstance().getProjectPath();
			// A path containing "sdcard" is cut just after that word, for example
			// /mnt/sdcard/project becomes /mnt/sdcard. Any other path is cut before "/project",
			// for example /mnt/extsd/project becomes /mnt/extsd.
			for (String path : paths) {
				if (path.contains("sdcard"))
					sdcard = path.substring(0, path.indexOf("sdcard") + "sdcard".length());
				else
					sdcard = path.substring(0, path.indexOf("/project"));
				long[] rz = getlongSDCardSize(sdcard);
				
				// Resetting tmp to "" instead of leaving it null is what keeps the closing branch
				// below active after a failed lookup.
				if(rz == null){ tmp = ""; continue; }
				
				// Example entry: {"path":"/mnt/extsd","PY_DiskSpace":"1024","DiskSize":"4096"},
				// with available bytes first and total bytes second, as getSize returns them.
				tmp = "{\"path\":\"" + sdcard + "\",\"PY_DiskSpace\":\"" + rz[0] + "\",\"DiskSize\":\"" + rz[1] + "\"},";
				json += tmp;
			}
			if(tmp != null){
				// The trailing comma after the last disk entry is cut off before the array is
				// closed. tmp stays null only when the path list is empty, and then an empty
				// string is returned. If every size lookup failed, there is no entry and no comma,
				// and the array stays empty.
				if (json.endsWith(",")) json = json.substring(0, json.lastIndexOf(","));
				json += "]}}";
			}else return "";
			return json;
		}
		long[] rz = getlongSDCardSize(sdcard);
		String s = "{\"player\":{\"diskinfo\": [";
		if(rz != null){
			// The builder repeats the opening text, so s is replaced whole whenever a size exists.
			buildJson = new StringBuilder("{\"player\":{\"diskinfo\": [");
			buildJson.append("{")
               .append("\"path\":\"" + sdcard + "\",")
               .append("\"PY_DiskSpace\":\"" + rz[0] + "\",")
               .append("\"DiskSize\":\"" + rz[1] + "\"")
               .append("}");
			s = buildJson.toString();
		}

		// When the size lookup returns null, the disk list stays empty.
		s += "]}}";
		return s;
	}
	/**
	 * Takes the project list held by UpdateUI and falls back to SettingProject's defaults; with no
	 * list it returns "". The text has an unquoted player key, then quoted identity fields, the
	 * playing item, the project list and the app list.
	 */
	public static String getPlayerInfoJson(Context context){
		StringBuilder buildJson = new StringBuilder();
		UpdateUI uui = UpdateUI.getInstance();
		List<ProjectProperty> list = null;
		try {
			if(UpdateUI.getInstance().getProList() != null) list = UpdateUI.getInstance().getProList();
			else list = SettingProject.getInstance().getDefaultProperties();
		} catch (Exception e) {
			Log.e(tag, "getPlayerInfoJson");
			e.printStackTrace();
		}
		if(list == null) return "";
		
		buildJson.append("{player:"); buildJson.append("{") // PY_Width,PY_Height
				 .append("\"PY_ID\":\"" + AppConfig.getInstance().getPlayerId() + "\",")
				 .append("\"PY_NAME\":\"" + AppConfig.getInstance().getPlayerName() + "\",")
				 .append("\"PY_WIDTH\":\"" + AppConfig.getInstance().getWidth() + "\",")
				 .append("\"PY_HEIGHT\":\"" + AppConfig.getInstance().getHeight() + "\",")
				 .append("\"PY_VERSION\":\"" + AppConfig.getInstance().getApkVersion() + "\",")
				 .append("\"PY_IP\":\"" + getNetworkInfos() + "\",")
				 .append("\"PY_OS_DISPLAY\":\"" + android.os.Build.DISPLAY + "\",")
				 .append("\"PY_MAC\":\"" + AppConfig.getInstance().getLocalMacAddress() + "\",");
	
		if (uui != null) {
			StringBuilder jsb = new StringBuilder();
			WorkInfo wi = uui.getWorkInfo();
			// item is null while nothing plays (UpdateUI always holds a WorkInfo); the exception
			// this causes is caught below and written as "playing":null.
			ProjectItem item = wi.getProjectItem();
			// The playing entry is written as an object with a trailing comma, so the project
			// array can follow straight after it.
			jsb.append("\"playing\":");
			try {
				jsb.append("{\"projectid\":\"" + item.getParent().getProjectId()+ "\",");
				jsb.append("\"ItemName\":\"" + item.getItemName() + "\",");
				jsb.append("\"TimeType\":\"" + item.getParent().getTimeType() + "\",");
				jsb.append("\"StayTime\":\"" + item.getStayTime() + "\",");
				jsb.append("\"PlayTime\":\"" + wi.getPlayTime() + "\" ");
				jsb.append("}");
				jsb.append(",");
				buildJson.append(jsb.toString());
			} catch (Exception e) {	
				jsb.append("null,"); buildJson.append(jsb.toString());
			}
			
			buildJson.append("\"project\":[");
			for (ProjectProperty projectProperty : list) {
				buildJson.append("{\"projectid\":\"" + projectProperty.getProjectId() + "\",")
						 .append("\"projectName\":\"" + projectProperty.getProjectName() + "\"},");
			}
			// Each project object ends with a comma, and the last one is removed when the list is
			// non-empty, so an empty list yields [].
			if(list.size() > 0 ) buildJson.delete(buildJson.length()-1, buildJson.length());
			buildJson.append("],");
			
			// Only non-system apps are listed. getAppList returns a fragment starting with
			// "applist":, which completes the player object before the two closing braces.
			List<PackageInfo> appinfos = getAllApps(context);
			buildJson.append(getAppList(appinfos));
			buildJson.append("}"); buildJson.append("}");
			return buildJson.toString();
		}
		return "";
	}
	
	public static void SetTime(long milli){
		// Acts only when ShellInterface.isSuAvailable() is true. It widens /dev/alarm's mode
		// around SystemClock.setCurrentTimeMillis and then sets it to 664; otherwise nothing
		// happens and no error is reported.
		if (ShellInterface.isSuAvailable()) {
			ShellInterface.runCommand("chmod 666 /dev/alarm");
			SystemClock.setCurrentTimeMillis(milli);
			ShellInterface.runCommand("chmod 664 /dev/alarm");				
		}	
	}

	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();		
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> paklist = pManager.getInstalledPackages(0);
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			//判断是否为非系统预装的应用程序
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				//customs applications
				apps.add(pak);
			}
		}
		return apps;
	}
	
	/**
	 * Returns a fragment, not a full object:
	 * "applist":[{"versionCode":"…","versionName":"…","packageName":"…"},…]. The comma after the
	 * last entry is removed, and an empty list gives "applist":[].
	 */
	private static String getAppList(List<PackageInfo> list) {
		StringBuilder res = new StringBuilder();
		res.append("\"applist\":[");
		PackageInfo pak;
		for (int i = 0; i < list.size(); i++) {
			pak = list.get(i);
			res.append("{\"versionCode\":\"" + pak.versionCode + "\",");
			res.append("\"versionName\":\"" + pak.versionName + "\",");
			res.append("\"packageName\":\"" + pak.packageName + "\"},");
		}
		if(list.size() > 0) res.delete(res.length()-1, res.length());
		res.append("]");
		return res.toString();
	}

	/** 按颜色名称后缀返回颜色值，后面的判断优先，默认黑色 */
	public static int getColor(String colorName) {
		// Since "dkgray" also ends with "gray", it is tested last so that it maps to DKGRAY.
		// Examples: "lightred" gives RED, "xgray" gives GRAY, "purple" gives BLACK. Matching is
		// case-sensitive, so "Red" gives BLACK.
		int color = colorName.endsWith("red") ? Color.RED : Color.BLACK;
		if (colorName.endsWith("blue")) color = Color.BLUE;
		if (colorName.endsWith("black")) color = Color.BLACK;
		if (colorName.endsWith("white")) color = Color.WHITE;
		if (colorName.endsWith("green")) color = Color.GREEN;
		if (colorName.endsWith("yellow")) color = Color.YELLOW;
		if (colorName.endsWith("gray")) color = Color.GRAY;
		if (colorName.endsWith("cyan")) color = Color.CYAN;
		if (colorName.endsWith("dkgray")) color = Color.DKGRAY;
		return color;
	}
	
	/**
	 * Unlike checkNetWorkStatus, which looks only at the active network, this returns true if any
	 * network known to ConnectivityManager is CONNECTED. A null manager or array gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) return false;
		else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info == null) return false;
			else {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}
    
    /**
     * Joins every non-loopback address of every interface, IPv6 included, with no separator, so
     * two addresses come out as one run-on string. Returns "" when there are none.
     */
    public static String getLocalIPAddress() {  
    	String hostIP = "";
    	try {  
    		Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();  
    		InetAddress ia = null;  
    		while (nis.hasMoreElements()) {  
    			NetworkInterface ni = nis.nextElement();  
    			Enumeration<InetAddress> ias = ni.getInetAddresses();  
    			while (ias.hasMoreElements()) {  
    				ia = ias.nextElement();  
    				if (!ia.isLoopbackAddress()) hostIP += ia.getHostAddress();  
    			}  
    		}  
    	} catch (SocketException e) { e.printStackTrace(); } return hostIP;
	}
    
	/**
	 * Finds the first "/mnt/sdcard " in the mount output and keeps the text up to the next comma.
	 * It then tests whether the last word is "ro": "/mnt/sdcard vfat ro,relatime" gives "ro" and
	 * so true. Empty output gives false.
	 */
	public static boolean IsOnlyRead() {
		String str = getRunCmd("mount");
		String okstr = "";
		if(!str.equals("")){
			str = str.substring(str.indexOf("/mnt/sdcard "));
			okstr = str.substring(0,str.indexOf(","));
			String temp[] = okstr.split(" ");
			okstr = temp[temp.length-1];
			if(okstr.equals("ro")) return true;
		}
		return false;
	}
	/**
	 * Collects toString() of each interface that is up and whose text lacks 127.0.0.1. It returns
	 * the List's own bracketed, comma-separated text, "[]" when none match; on SocketException,
	 * the entries gathered so far are kept.
	 */
	public static String getNetworkInfos() {
		List<String> list = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				if (intf.isUp() && !intf.toString().contains("127.0.0.1"))
					list.add(intf.toString());
			}
		} catch (SocketException ignored) {}
		return list.toString();
	}
	/**
	 * Returns {available, total} in bytes, or null when storage is not mounted or StatFs fails.
	 * The mount check is on primary external storage even when another path is given, so
	 * /mnt/extsd is measured only while primary storage is MEDIA_MOUNTED.
	 */
	public static long[] getlongSDCardSize(String SDCardPath) {
		long[] size = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (!SDCardPath.equals(""))	sdcardDir = new File(SDCardPath);
			try {
				size = getSize(sdcardDir);
			} catch (Exception ignored) {
			}
		} else if (state.equals(Environment.MEDIA_REMOVED)) {
		}
		return size;
	}

	public static String getSDCardSize(String SDCardPath) {
		// Returns available space as text such as "122MB". A zero result, any failure, or any
		// storage state other than mounted gives "".
		String size = "";
		/*
		 * Environment 类是一个公共类，主要用于设置或获取系统环境变量
		 * 下面的小例子就是通过Environment类的getExternalStorageState()
		 * 方法获取扩展存储设备（例SDCard）的当前状态，如果当前状态与常量Environment.MEDIA_MOUNTED
		 * (常量表示扩展设备是存在并且拥有读/写权限)相等则可以进行存储操作，否则不能进行数据的存取操作
		 */
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (!SDCardPath.equals(""))	sdcardDir = new File(SDCardPath);
			try {
				size = getSize(sdcardDir, "sdCard");
				if (size.equals("0")) size = "";
			} catch (Exception ignored) { size = ""; }

		} else if (state.equals(Environment.MEDIA_REMOVED)) { size = ""; }
		return size;
	}
	// 返回 {可用空间, 总空间}，单位字节
	private static long[] getSize(File f) {
		StatFs statfs = new StatFs(f.getPath());
		// get block size in bytes
		long block = statfs.getBlockSize();

		// getBlockSize is widened to long on assignment, so these products use long arithmetic.
		// For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int overflow.
		long space = statfs.getAvailableBlocks() * block;
		long size = block * statfs.getBlockCount();
		return new long[] { space, size };
	}
	//返回包含size 和单位的String数组，形如：{"122","MB"} 
	private static String[] fileSize(long size){
		// Divides by 1024 at most twice with integer division, so the unit tops out at MB and
		// fractions are dropped. For example, 1536 gives {"1","KB"}, 3,000,000 gives 2929 and then
		// {"2","MB"}, and values under 1024 keep an empty unit.
		String unit = "";
		if(size >= 1024) { unit = "KB"; size /= 1024; }
		if(size >= 1024) { unit = "MB"; size /= 1024; }
		DecimalFormat df = new DecimalFormat();
		df.setGroupingSize(3);
		return new String[]{df.format(size),unit};
	}
	private static String getSize(File f, String sdcardFlag) {
		StatFs statfs = new StatFs(f.getPath());
		// get block size in bytes
		long block = statfs.getBlockSize();

		// Only available space is formatted; the number and unit are joined with no space, for
		// example "2MB".
		long space = statfs.getAvailableBlocks() * block;

		String[] fileSize = fileSize(space);
		return fileSize[0]+fileSize[1];
	}
	
	 public static void RunReboot(Context c) {
		 	Log.d("REBOOTtest","reboot");
		 	Intent intent = new Intent("android.intent.action.REBOOT");
		 	// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
		 	// application context, not from an Activity.
		 	intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		 	Log.d("REBOOT","reboot!!!!!");
		 	c.getApplicationContext().startActivity(intent);
		 }
	 public static void OSPowerOn(){
		 
	 }
	 public static void OSPowerOff(){
	 }
	/**
	* 判断是否是该型号的机顶盒
	*/
	public static boolean isGuoHui(){
		// True when the model matches one fixed name or the device matches either of two fixed
		// names, all compared case-insensitively.
		String devName = android.os.Build.DEVICE;
		String devMode = android.os.Build.MODEL;
		boolean flag =  devMode.equalsIgnoreCase("SoftwinerEvb")
		|| devName.equalsIgnoreCase("apollo-mbox101") || devName.equalsIgnoreCase("apollo-lbox102");
		return flag;
	}
	
	 /**
	  * Writes text as UTF-8 to <root>/Resources/<filename>, replacing any existing file. A name
	  * that resolves outside Resources, such as "../x", makes the method return without reporting
	  * to data. With a TF card present and a second project path containing "extsd", the file is
	  * also copied to <tf root>/Resources, and then done is reported with an empty payload.
	  */
	 public static void SaveData2File(MyTaskData data, String filename,String text)
	 {
		String dir = AppConfig.getInstance().getRootPath() + "/Resources";
	 	FileUtil.InitDirctory(dir);
	 	String dir_path = dir + "/" + filename;
	 	if(!isInsideDir(dir, dir_path)) return;
	 	if(FileUtil.Exists(dir_path)) FileUtil.DelFile(dir_path);
	 	FileUtil.SaveFileUTF8(dir_path, text);
	 	//复制到SD卡中
	 	List<String> paths = AppConfig.getInstance().getProjectPath();
	 	String tfpath = null;
	 	if(ExistsTF() && paths.size() > 1){
	 		tfpath = paths.get(1);
	 		if(tfpath.indexOf("extsd") != -1){
	 			//去掉尾部/project
	 			tfpath = tfpath.substring(0, tfpath.length() - "/project".length());
	 			File srcFile = new File(dir_path);
		 		File tfFile = new File(tfpath + "/Resources");
		 		if(tfFile.exists()) tfFile.delete();
				try {
					FileUtil.copyFile(srcFile, tfFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
	 		}
	 	}
		data.SendTaskInfo(TaskStatus.done, ""); // 消息返回成功
	 }
	 
	 public static void KillMyPid(String process){
			String str = getRunCmd("ps");
			// The process text is used as a regex by split, so each piece before a match ends on
			// the line naming that process. The final piece is never a process line, which is why
			// the loop stops at count-1.
			String pieces[] = str.split(process);
			//排除自己的进程
			int pid = android.os.Process.myPid();
			String mypid = String.valueOf(pid);
			String pidText = null;
			for(int i = 0,count = pieces.length;i < count-1; i++){
				str = pieces[i];
				// From the final line, skips the first column up to a space and takes the next
				// word as the pid. For example, "u0_a12 1234 100 …" gives 1234; this app's own pid
				// is never killed.
				str = str.substring(str.lastIndexOf("\n"));
				pidText = str.substring(str.indexOf(" "));
				pidText = pidText.trim();
				pidText = pidText.substring(0,pidText.indexOf(" "));
				
				if(!mypid.equals(pidText)){
					RootCmd("kill " + pidText);
				}
			}
		}
	 
}
