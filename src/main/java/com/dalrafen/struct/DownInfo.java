/*
 * Carries the state of one download: sizes, progress, speed and timing, remote and local
 * locations, checksum, response code, result and error. It also records the task the download
 * serves, through a FeedbackTask, a task type, a patch flag and the sender. All fields are private
 * plain values behind unchecked accessors, so they agree with each other only if callers keep them
 * that way.
 */
package com.dalrafen.struct;

import com.dalrafen.task.analysis.analysisTask.FeedbackTask;

public class DownInfo {
	private long totalSize = 0L;
	/**
	 * Capitalised unlike its neighbours and reached through getDownloadedSize and
	 * setDownloadedSize; nothing here keeps it at or below totalSize.
	 */
	private long DownloadedSize = 0L;
	/**
	 * Stored as given and never derived here from DownloadedSize and totalSize, so whoever updates
	 * the sizes must update this as well.
	 */
	private int progress = 0;
	private long speed = 0L;
	private long startTime = 0L;
	/**
	 * Defaults to 200, so an object that is never given a response code reads as HTTP OK.
	 */
	private int responseCode = 200;
	/**
	 * Stays false until setSuccess is called, so a new or unfinished download reads as failed.
	 */
	private boolean success = false;
	private boolean isShow = false;
	/**
	 * Null unless set through the one-argument constructor or setTaskId.
	 */
	private String taskId = null;
	private String fileName = null;
	private String remoteUri = null;
	private String localUri = null;
	private String title = null;
	private String mjson = null;
	private String md5 = null;
	/**
	 * Exposed as isOpen and setOpen rather than by the field name.
	 */
	private boolean isOpen=false;
	/**
	 * Null until setError is called; overTime starts at zero by the same default.
	 */
	private String error ;
	private long overTime;
	private boolean material = false;
	private int num = 0;
	/**
	 * Read through getFeddBackTask, whose spelling differs from setFeedBackTask.
	 */
	private FeedbackTask feedBackTask;
	private String taskType;
	private boolean isPatch = false;
	private String form;

	/**
	 * Leaves taskId and the other string fields null and every number at its declared starting
	 * value.
	 */
	public DownInfo() {
		super();
	}

	public DownInfo(String taskId) {
		super();
		this.taskId = taskId;
	}

	public long getDownloadedSize() {
		return DownloadedSize;
	}

	public String getError() {
		return error;
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUri() {
		return localUri;
	}

	public String getMd5() {
		return md5;
	}

	public String getMjson() {
		return mjson;
	}

	public long getOverTime() {
		return overTime;
	}

	public int getProgress() {
		return progress;
	}

	public String getRemoteUri() {
		return remoteUri;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public long getSpeed() {
		return speed;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getTaskId() {
		return taskId;
	}
	public String getTitle() {
		return title;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public boolean isShow() {
		return isShow;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setDownloadedSize(long downloadedSize) {
		DownloadedSize = downloadedSize;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMjson(String mjson) {
		this.mjson = mjson;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRemoteUri(String remoteUri) {
		this.remoteUri = remoteUri;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isMaterial() {
		return material;
	}

	public void setMaterial(boolean material) {
		this.material = material;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public FeedbackTask getFeddBackTask() {
		return feedBackTask;
	}

	public void setFeedBackTask(FeedbackTask feedBackTask) {
		this.feedBackTask = feedBackTask;
	}

	public String getTaskType() {
		return taskType;
	}

	public boolean getIsPatch() {
		return isPatch;
	}

	public void setIsPatch(boolean isPatch) {
		this.isPatch = isPatch;
	}

	/** The sender of the task this download belongs to, whom its report goes to. */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

}
