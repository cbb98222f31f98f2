/*
 * Holds one project's settings, schedule slots and items. The constructor's defaults, timeType
 * "default" and an empty enable time, make FutureProject use the single getProPlayTime slot and
 * add no Enable point. setItems resolves every item's files with this project's id, so
 * setProjectId must be called first.
 */
package com.dalrafen.player;

import java.util.ArrayList;
import java.util.List;

public class ProjectProperty {
	
	
	private boolean fIsEngross;
	private boolean fIsDefault;
	private String fProjectName;
	private String fProjectId;
	private String fTimeType;
	
	private String fBackgroudMusic;
	private String fstartTime;
	private String fdueTime;
	private String fEnableTime;
	
	private int fInteractTime;
	
	/**
	 * Slots for "week" and "day" schedules; starts empty.
	 */
	private List fProPlayTimes;

	/**
	 * Single slot used by any other time type; null until set.
	 */
	private ProjectPlayTime fProPlayTime;
	
	
	private int fPriority;
	
	/**
	 * Null until setItems.
	 */
	private List fItems;
	
	public ProjectProperty()
	{
		this.fIsEngross = false;
		this.fProjectName = "";
		this.fProjectId = "";
		this.fTimeType ="default";
		this.fIsDefault = true;
		this.fstartTime = "";
		this.fdueTime = "";
		this.fEnableTime ="";
		this.fProPlayTimes = new ArrayList();	
		this.fInteractTime = 15;
	}
	
	public void addPlayTime(ProjectPlayTime ppt)
	{
		// ProjectPlayTime does not override equals, so only the same instance counts as a
		// duplicate; two slots with equal values are both kept.
		if(!this.fProPlayTimes.contains(ppt))
		    this.fProPlayTimes.add(ppt);
	}
	
	public String getBackgroudMusic()
	{
		return this.fBackgroudMusic;
	}
	
	public String getDueTime() {
		return this.fdueTime;
	}
	
	public String getEnableTime()
	{
		return this.fEnableTime;
	}
	
	/**
	 * @return the fInteractTime
	 */
	public int getInteractTime() {
		return fInteractTime;
	}
	
	public boolean getIsDefault() {
		return this.fIsDefault;
	}
	
	public boolean getIsEngross() {
		return this.fIsEngross;
	}
	
	public List getItems() {
		return this.fItems;
	}
	
	public int getPriority() {
		return this.fPriority;
	}
	
	public ProjectPlayTime getProPlayTime() {
		return this.fProPlayTime;
	}
	
	public List getProPlayTimes()
	{
		return this.fProPlayTimes;
	}
	
	public String getProjectId() {
		return this.fProjectId;
	}
	
	public String getProjectName() {
		return this.fProjectName;
	}
	
	public String getStartTime()
	{
		return this.fstartTime;
	}
	
	public String getTimeType()
	{
		return this.fTimeType ;
	}
	
	public void setBackgroudMusic(String value)
	{
		this.fBackgroudMusic = value;
	}
	
	public void setDueTime(String dueTime) {
		this.fdueTime = dueTime;
	}
	
	public void setEnableTime(String enabletime)
	{
		this.fEnableTime = enabletime;
	}
	
	/**
	 * @param interactTime the fInteractTime to set
	 */
	public void setInteractTime(int interactTime) {
		this.fInteractTime = interactTime;
	}
	
	public void setIsDefault(boolean isDefault) {
		this.fIsDefault = isDefault;
	}
	
	public void setIsEngross(boolean isEngross) {
		this.fIsEngross = isEngross;
	}
	
	/**
	 * Runs each item's LoadInit with fProjectId and links it back here; the given list itself is
	 * stored.
	 */
	public void setItems(List items,String rootdir) {
		for(ProjectItem i : (List<ProjectItem>)items)
		{
			i.LoadInit(this.fProjectId,rootdir);
			i.setParent(this);
		}
		this.fItems = items;
	}
	
	/**
	 * A null priority throws NullPointerException when unboxed.
	 */
	public void setPriority(Integer priority)
	{
		this.fPriority = priority;
	}

	public void setProPlayTime(ProjectPlayTime proPlayTime) {
		this.fProPlayTime = proPlayTime;
	}
	
	public void setProjectId(String projectId) {
		this.fProjectId = projectId;
	}
	
	public void setProjectName(String projectName) {
		this.fProjectName = projectName;
	}
	
	public void setStartTime(String startTime)
	{
		this.fstartTime = startTime;
	}
	
	public void setTimeType(String timeType)
	{
		this.fTimeType = timeType;
	}

}
