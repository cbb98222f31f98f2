/*
 * Static helpers built on ActivityManager and PackageManager. They check whether a service class
 * is among the running services or a class is the top activity of the front task, test whether a
 * package is installed, kill a package's background processes and then the calling process, and
 * launch a package's launcher activity. Each method takes the caller's Context and keeps no state
 * between calls.
 */
package com.dalrafen.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class PackageUtils {

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceExisted(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Integer.MAX_VALUE asks for every running service the system will report. The loop
		// compares only the component's class name, not the app package it belongs to.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				return true;
			}
		}
		return false;
	}

	public static boolean isServiceRuning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		if (!(serviceList.size() > 0)) {
			return false;
		}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static boolean isTopActivy(Context context, String cmdName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is requested. Its top activity's class name is compared with
		// cmdName, and a null or empty list gives false.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		String cmdName2 = null;
		if (runningTaskInfos != null && runningTaskInfos.size() > 0)
			cmdName2 = runningTaskInfos.get(0).topActivity.getClassName();

		if (cmdName2 == null) {
			return false;
		} else {
			return cmdName2.equals(cmdName);
		}
	}

	/** * 判断手机中是否存在指定包名的程序 */
	public static Boolean isinstallSoftware(Context context, String packageName) {
		if ((packageName == null) || ("".equals(packageName)))
			return false;

		Boolean ishave = false;
		final PackageManager packageManager = context.getPackageManager();
		try {
			// Flags 0 asks for basic package info. An unknown package throws
			// NameNotFoundException, which is printed and leaves the result false.
			ishave = packageManager.getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ishave;
	}
	
	

	public static void killProcess(Context context,String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// 在版本2.2以后，杀死后台进程。在版本2.2以前，重启过程。
		if (Build.VERSION.SDK_INT > 7) {
			activityManager.killBackgroundProcesses(packageName);
		} else {
			activityManager.restartPackage(packageName);
		}
		// After the target package is handled, the calling app's own process is killed, so caller
		// code after this call does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 启动指定包名的程序 */
	public static void openapp(Context context, String packageName) {
		// Delegates with an empty string, so the launched app always receives a "data" extra.
		openapp(context, packageName, "");
	}

	/** 启动指定包名的程序, data 作为 extra "data" 传入 */
	public static void openapp(Context context, String packageName, String data) {
		// A null launch intent means the package has no launcher activity or is not installed, and
		// nothing starts. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null)
			return;
		intent.putExtra("data", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
