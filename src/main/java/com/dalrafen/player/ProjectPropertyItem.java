/*
 * Holds one begin and end date and time as plain strings, plus an insert flag, behind getters and
 * setters.
 */
package com.dalrafen.player;

public class ProjectPropertyItem {
	
	private String fBeginDate;
	private String fEndDate;
	private String fBeginTime;
	private String fEndTime;
	private boolean fIsInsert;
	
	
	/**
	 * Dates and times start as empty strings rather than null, so callers can compare them
	 * directly; the insert flag starts false by the boolean default.
	 */
	public ProjectPropertyItem() {
		this.fBeginDate = "";
		this.fEndDate = "";
		this.fBeginTime = "";
		this.fEndTime = "";
	}
	
	public String getBeginDate() {
		return this.fBeginDate;
	}
	
	public String getBeginTime() {
		return this.fBeginTime;
	}
	
	public String getEndDate() {
		return this.fEndDate;
	}
	
	public String getEndTime() {
		return this.fEndTime;
	}
	
	public boolean getIsInsert() {
		return this.fIsInsert;
	}
	
	public void setBeginDate(String beginDate) {
		this.fBeginDate = beginDate;
	}
	
	public void setBeginTime(String beginTime) {
		this.fBeginTime = beginTime;
	}
	
	public void setEndDate(String endDate) {
		this.fEndDate = endDate;
	}
	
	public void setEndTime(String endTime) {
		this.fEndTime = endTime;
	}
	
	public void setIsInsert(boolean isInsert) {
		this.fIsInsert = isInsert;
	}
}
