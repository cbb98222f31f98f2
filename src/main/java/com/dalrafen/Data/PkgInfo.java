package com.dalrafen.Data;

import android.content.pm.PackageInfo;

public class PkgInfo extends PackageInfo {
	private String taskName="";
	private PackageInfo pkg;
	private boolean action=false;	
	public void setTaskName(String taskName) {
		this.taskName=taskName;
	}	
	public String getTaskName() {
		return taskName;
	}	
	public void setPkg(PackageInfo pkg) {
		this.pkg = pkg;
	}
	public PackageInfo getPkg() {
		return pkg;
	}
	public void setAction(boolean action) {
		this.action=action;
	}
	public boolean getAction() {
		return  action;
	}
}
