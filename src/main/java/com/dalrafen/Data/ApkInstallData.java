/*
 * Holds the data for an APK install request: a download URL, a package name and a task JSON
 * string, with plain getters and setters.
 */
package com.dalrafen.Data;

import com.dalrafen.util.AppConfig;

public class ApkInstallData {
	private String apkUrl;
	private String packageName;
	private String taskJson;

	public String getApkUrl() {
		return apkUrl;
	}

	public String getDownServer() {
		String host=AppConfig.getInstance().getXmppHost();
		apkUrl=apkUrl.replace("localhost", host);
		apkUrl=apkUrl.replace("127.0.0.1", host);
		return apkUrl;
	}

	public String getPackAgeName() {
		return packageName;
	}

	public String getTaskJson() {
		return taskJson;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setPackAgeName(String pName) {
		this.packageName = pName;
	}

	public void setTaskJson(String json) {
		this.taskJson = json;
	}
}
