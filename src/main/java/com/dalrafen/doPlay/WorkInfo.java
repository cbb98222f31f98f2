/*
 * Holds the project item and property currently in use plus a last-run time string; setting the
 * item also stamps playTime with the current time in DateUtil.format, so getPlayTime tells when
 * the item was last set.
 */
package com.dalrafen.doPlay;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;

public class WorkInfo 
{
	private String         lastRunTime = "";
	private ProjectProperty property   = null;
	private ProjectItem item = null;
	private String playTime = "";

	/**
	 * playTime is left as it is here, so getPlayTime still returns the stamp from the last
	 * setProjectItem.
	 */
	public void Clear() {
		lastRunTime = "";
		property    = null;
		item = null;
		
	}
	
	public String getLastRunTimer() {
		return lastRunTime;
	}

	public String getPlayTime() {
		return playTime;
	}

	public synchronized ProjectItem getProjectItem() {
		return item;
	}

	public synchronized ProjectProperty getProjectProperty() {
		return property;
	}

	public void setLastRunTimer(String lastRunTimer) {
		this.lastRunTime = lastRunTimer;
	}
	
	public synchronized void setProjectItem(ProjectItem item) {
		this.item = item;
		playTime = DateUtil.GetNowDay(DateUtil.format);
	}

	public synchronized void setProjectProperty(ProjectProperty property) {
		this.property = property;
	}
}
