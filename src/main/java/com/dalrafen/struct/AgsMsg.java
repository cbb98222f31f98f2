package com.dalrafen.struct;

/**
 * A debug message for the UI (MainActivity shows it as a toast when debug is on).
 */
public class AgsMsg {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
