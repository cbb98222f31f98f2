/*
 * Holds one play slot as four strings. In FutureProject, day schedules test now against the begin
 * and end dates, and week schedules compare the begin date with today's weekday. The times become
 * Begin and End points.
 */
package com.dalrafen.player;

public class ProjectPlayTime {
	private String fBeginDate;
	private String fBeginTime;
	private String fEndDate;
	private String fEndTime;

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

}
