package com.dalrafen.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a playback item for AIDL calls. writeToParcel writes ten strings and one int
 * in a fixed order. readFromParcel, used by the Parcel constructor that CREATOR calls, reads them
 * back in the same order. Any field added or moved must change both methods the same way.
 */
public class ProjectItem implements Parcelable {

	private String fProjectName;
	private String fProjectId;
	private String fBackgroudMusic;
	private String fBackgroudMusicState;
	private String fTaskType;
	private String fUrl;
	private int fStayTime;
	private String fItemName;
	private String fHtml;
	private String fvideofile;
	private String jsonData;

	/**
	 * Every string starts as "" rather than null, the stay time is 15, and the music state is the
	 * string "false", not a boolean.
	 */
	public ProjectItem() {
		fProjectName = "";
		fProjectId = "";
		fBackgroudMusic = "";
		fTaskType = "";
		fUrl = "";
		fStayTime = 15;
		fItemName = "";
		fHtml = "";
		fvideofile = "";
		jsonData = "";
		fBackgroudMusicState = "false";
	}

	/**
	 * Only CREATOR uses this, to rebuild an item on the receiving side.
	 */
	ProjectItem(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getBackgroudMusic() {
		return fBackgroudMusic;
	}
	public String getBackgroudMusicState() {
		return fBackgroudMusicState;
	}

	public String getHtml() {
		return fHtml;
	}

	public String getItemName() {
		return fItemName;
	}

	public String getJsonData() {
		return jsonData;
	}

	public String getProjectId() {
		return fProjectId;
	}

	public String getProjectName() {
		return fProjectName;
	}

	public int getStayTime() {
		return fStayTime;
	}

	public String getTaskType() {
		return fTaskType;
	}

	public String getUrl() {
		return fUrl;
	}

	public String getVideofile() {
		return fvideofile;
	}

	/**
	 * The order must match writeToParcel exactly: project name, project ID, music, task type, URL,
	 * stay time (int), item name, HTML, video file, JSON, music state. Swapping two reads would
	 * silently put values into the wrong fields.
	 */
	public void readFromParcel(Parcel in) {
		fProjectName = in.readString();
		fProjectId = in.readString();
		fBackgroudMusic = in.readString();
		fTaskType = in.readString();
		fUrl = in.readString();
		fStayTime = in.readInt();
		fItemName = in.readString();
		fHtml = in.readString();
		fvideofile = in.readString();
		jsonData = in.readString();
		fBackgroudMusicState = in.readString();
	}

	public void setBackgroudMusic(String backgroudMusic) {
		fBackgroudMusic = backgroudMusic;
	}

	public void setBackgroudMusicState(String backgroudMusicState) {
		fBackgroudMusicState = backgroudMusicState;
	}
	public void setHtml(String html) {
		fHtml = html;
	}

	public void setItemName(String itemName) {
		fItemName = itemName;
	}

	public void setJsonData(String json) {
		this.jsonData = json;
	}

	public void setProjectId(String projectId) {
		this.fProjectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.fProjectName = projectName;
	}

	public void setStayTime(int stayTime) {
		this.fStayTime = stayTime;
	}

	public void setTaskType(String taskType) {
		this.fTaskType = taskType;
	}

	public void setUrl(String url) {
		this.fUrl = url;
	}

	public void setVideofile(String videofile) {
		this.fvideofile = videofile;
	}

	/**
	 * flags is ignored; every field is written the same way for each call.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fProjectName);
		dest.writeString(fProjectId);
		dest.writeString(fBackgroudMusic);
		dest.writeString(fTaskType);
		dest.writeString(fUrl);
		dest.writeInt(fStayTime);
		dest.writeString(fItemName);
		dest.writeString(fHtml);
		dest.writeString(fvideofile);
		dest.writeString(jsonData);
		dest.writeString(fBackgroudMusicState);
	}

	/**
	 * Raw Creator type; createFromParcel delegates to the Parcel constructor, and newArray returns
	 * an array of nulls of the given size.
	 */
	public static final Creator CREATOR = new Creator() {
		public ProjectItem createFromParcel(Parcel in) {
			return new ProjectItem(in);
		}

		public ProjectItem[] newArray(int size) {
			return new ProjectItem[size];
		}
	};

}
