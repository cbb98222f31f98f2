/*
 * Holds one time point: an id, a programme id, a time string, and a State that can change.
 * SchduleTimerTask compares the time in miniFormat and treats State.Now as due at once.
 */
package com.dalrafen.doPlay;

/**
 * 节目播放的时间点
 *
 */
public class ScheduleTime {

	private int id;
	private String projectId;
	private String time;
	private State state;

	public ScheduleTime(int id,String projectId,String time,State state){
		this.id=id;
		this.projectId=projectId;
		this.time=time;
		this.state=state;
	}
	
	public int getId() {
		return id;
	}
	
	public String getProjectId() {
		return projectId;
	}
	public State getState() {
		return state;
	}
	public String getTime() {
		return time;
	}
	public void setState(State state) {
		this.state = state;
	}

	public enum State {
	   Begin,End,Enable,Out,Now;
	}
	
}
