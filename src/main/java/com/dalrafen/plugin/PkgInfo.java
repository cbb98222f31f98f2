/*
 * Holds an installed package's info together with a task name and an action flag; it extends
 * PackageInfo but also wraps a separate PackageInfo reached through getPkg.
 */
package com.dalrafen.plugin;

import android.content.pm.PackageInfo;

public class PkgInfo extends PackageInfo {
	private PackageInfo pkg;
	/**
	 * Starts as an empty string rather than null, so callers can compare it without a null check.
	 */
	private String taskName = "";
	private boolean action = false;

	public boolean getAction() {
		return action;
	}

	public PackageInfo getPkg() {
		return pkg;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setAction(boolean action) {
		this.action = action;
	}

	public void setPkg(PackageInfo pkg) {
		this.pkg = pkg;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

}
