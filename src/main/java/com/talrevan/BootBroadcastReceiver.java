/*
 * Reacts to the boot-completed broadcast. If the "AutoStart" preference allows it, a background
 * thread waits for external storage to report a size and then opens MainActivity. The activity is
 * opened even if storage never shows up.
 */
package com.talrevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dalrafen.ebplayer.Framework.Data.OSUtil;

import java.io.DataOutputStream;

public class BootBroadcastReceiver extends BroadcastReceiver {

	static final String tag = "BootBroadcastReceiver";
	static final String ACTION = "android.intent.action.BOOT_COMPLETED";

	/**
	 * Writes the command and then "exit" to an "su" shell process and waits for it to finish.
	 * Every exception is swallowed, so the result is always 0.
	 */
	public final int exec_Cmd(String command) {
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(su.getOutputStream());
			os.writeBytes(command + "\n");
			os.flush();
			os.writeBytes("exit\n");
			os.flush();
			su.waitFor();
		} catch (Exception e) {

		}
		return 0;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"dalrafen_preferences",
					Context.MODE_PRIVATE);
			// A missing preference counts as enabled, so a fresh install auto-starts.
			boolean autoStart = sharedPreferences.getBoolean("AutoStart", true);
			if (autoStart) {
				new Thread() {
					@Override
					public void run() {
						try {
							sleep(1000);
							int t = 5;
							// Up to 5 checks with a 5 s sleep after each empty result, so the
							// activity opens at most about 26 s after boot (1 s + 5 × 5 s).
							while (t > 0) {
								final String strSDCardSize = OSUtil
										.getSDCardSize(Environment
												.getExternalStorageDirectory()
												.getAbsolutePath());
								t--;
								if (strSDCardSize.equals("")) {// 说明没有识别到外部存储，等待5s
									sleep(5000);
								} else {// 已经获取到了sdcard 大小，可以退出了
									break;
								}
							}
						} catch (InterruptedException e) {
						}
						// Reached after a break, after the retries run out, or after an interrupt,
						// so the launch happens whether or not storage was found.
						Intent it = new Intent(context, MainActivity.class);
						// Needed because a receiver's context is not an Activity.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("from", tag);
						context.startActivity(it);
					}
				}.start();
			}
		}
	}
}
