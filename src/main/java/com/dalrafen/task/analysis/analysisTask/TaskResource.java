/*
 * Progress record for one material file, serialised by Gson inside FeedbackTask's snapshot;
 * PostProcess fills Src and ContentLength from the request and sets Position and Current to the
 * bytes received so far.
 */
package com.dalrafen.task.analysis.analysisTask;

public class TaskResource {
	public String Src;
	public long Position;
	public long ContentLength;
	public long Current;
	public String getSrc() {
		return Src;
	}
	public void setSrc(String src) {
		Src = src;
	}
	public long getPosition() {
		return Position;
	}
	public void setPosition(long position) {
		Position = position;
	}
	public long getContentLength() {
		return ContentLength;
	}
	public void setContentLength(long contentLength) {
		ContentLength = contentLength;
	}
	public long getCurrent() {
		return Current;
	}
	public void setCurrent(long current) {
		Current = current;
	}
}
