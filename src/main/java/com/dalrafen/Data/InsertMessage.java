/*
 * A plain data holder for one overlay text message. It stores the text, its size, scroll speed,
 * foreground and background colours as strings, opacity, a dock value and an end time, and
 * toString prints every field on one line.
 */
package com.dalrafen.Data;

public class InsertMessage {
	private int _id;
	private int size;
	private String message;
	private double speed;
	private String color;
	private String backColor;
	private float opacity;
	private int dock;
	private long endTime;

	public InsertMessage() {
	}

	/**
	 * Sets every field except _id, which stays 0 until set_id is called. No argument is checked,
	 * so null colours or a negative size are stored as given.
	 */
	public InsertMessage(int size, String message, double speed, String color,
			String backColor, float opacity, int dock, long endTime) {
		this.size = size;
		this.message = message;
		this.speed = speed;
		this.color = color;
		this.backColor = backColor;
		this.opacity = opacity;
		this.dock = dock;
		this.endTime = endTime;
	}

	public String getBackColor() {
		return backColor;
	}

	public String getColor() {
		return color;
	}

	public int getDock() {
		return dock;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getMessage() {
		return message;
	}

	public float getOpacity() {
		return opacity;
	}

	public int getSize() {
		return size;
	}

	public double getSpeed() {
		return speed;
	}

	public int get_id() {
		return _id;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDock(int dock) {
		this.dock = dock;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * The label printed is "Message", not the class name, and _id comes first so a log line can be
	 * matched to its stored record.
	 */
	@Override
	public String toString() {
		return "Message [_id=" + _id + ", size=" + size + ", message="
				+ message + ", speed=" + speed + ", color=" + color
				+ ", backColor=" + backColor + ", opacity=" + opacity
				+ ", dock=" + dock + ", endTime=" + endTime + "]";
	}

}
