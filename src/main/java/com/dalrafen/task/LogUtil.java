package com.dalrafen.task;

/**
 * This class is to make logcat log.
 */
public class LogUtil {

	/**
	 * It is recommended to get the LOGTAG with this method.
	 */
	public static String makeLogTag(Class c) {
		// Prefixes every tag, so filtering logcat on the prefix shows all of this client's output.
		return "dalrafen_XMPPServer_"+c.getSimpleName();
	}

}
