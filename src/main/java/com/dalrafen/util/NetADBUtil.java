package com.dalrafen.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * 执行Shell指令: 以Root身份 (su -c) 或普通身份 (sh -c), 最多等待 timeout 毫秒
 */
public class NetADBUtil {

	private static final String TAG = "NetADBUtil";

	public boolean RootCmd(String cmd, int timeout) {
		return run(new String[] { "su", "-c", cmd }, timeout) != null;
	}

	public String getRunCmd(String cmd, int timeout) {
		String out = run(new String[] { "sh", "-c", cmd }, timeout);
		return out == null ? "" : out;
	}

	public String NormalCmd(String cmd, int timeout) {
		return getRunCmd(cmd, timeout);
	}

	/** 返回命令的输出, 命令失败或超时时返回 null */
	private String run(String[] command, int timeout) {
		Process process = null;
		try {
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			process.getOutputStream().close();
			if (!process.waitFor(timeout, TimeUnit.MILLISECONDS))
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return process.exitValue() == 0 ? out.toString() : null;
		} catch (Exception e) {
			Log.w(TAG, "cmd failed: " + command[2], e);
			return null;
		} finally {
			if (process != null)
				process.destroy();
		}
	}
}
