/*
 * Holds a list of video file paths that starts empty and is filled in place through getVideoFiles.
 */
package com.dalrafen.player;

import java.util.ArrayList;
import java.util.List;

public class VideoWplProperty {
	
	private List fVideoFiles; //视频文件路径列表
	
	public VideoWplProperty() {
		this.fVideoFiles = new ArrayList();
	}
	
	public List getVideoFiles() {
		return this.fVideoFiles;
	}	
}
