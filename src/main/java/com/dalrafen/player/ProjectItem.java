/*
 * Holds one task item of a project and, in LoadInit, resolves its files on disk. It reads the
 * item's HTML page and turns video playlist and PDF names found there into paths under the
 * project's video and pdf folders. ProjectItemHandler fills the raw fields from XML, then
 * ProjectProperty.setItems calls LoadInit with the project id and root directory.
 */
package com.dalrafen.player;

import android.util.Log;

import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.util.StringUtil;

import java.io.File;
import java.util.List;

public class ProjectItem {

	private static final String TAG = "ProjectItem";

	private String[] fvideofiles;
	private String fItemName;
	private String fpdffile;
	private String fHtml;
	private int fStayTime;
	private String fTaskType;
	private String fUrl;
	private String fvideofile;
	private int[] fpdfInfos;
	private int[] fVideoInfos;
	private ProjectProperty parent;
	/**
	 * Kept as text; "false" until a BackgroundMusic element sets it.
	 */
	private String backgroundMusicState;

	public ProjectItem() {
		fHtml = "";
		fvideofile = "";
		fpdffile = "";
		fUrl = "";
		backgroundMusicState = "false";
	}

	/**
	 * Does nothing when fUrl is empty. Otherwise fUrl is replaced by its full path, so a second
	 * call would prefix it again: rootdir "/sd", project "p1" and fUrl "a.html" give
	 * "/sd/p1/a.html".
	 */
	public void LoadInit(String projectId, String rootdir) {
		if (!fUrl.equals("")) {
			String path = rootdir + '/' + projectId + '/' + fUrl;
			fUrl = path;
			fHtml = FileUtil.ReadStreamFile(fUrl);

			if (!fHtml.equals("")) {
				// 视频
				fvideofile = StringUtil.GetVideoFile(fHtml);

				// Only the name after the last "/" is kept, then lower-cased and placed in the
				// video folder: "media/Intro.WPL" becomes "/sd/p1/video/intro.wpl".
				if (fvideofile.contains("/"))
					fvideofile = fvideofile.substring(fvideofile.lastIndexOf("/") + 1);

				if (!fvideofile.equals("")) {
					fVideoInfos = StringUtil.GetObjInfo(fHtml, "videoWplImg");
					fvideofile = fvideofile.toLowerCase();
					fvideofile = rootdir + '/' + projectId + '/' + "video" + '/' + fvideofile;

					VideoWplProperty wfs = null;
					try {
						wfs = SaxReadXml.ReadVideoWplItemXml(new File(fvideofile));
					} catch (Exception e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					}

					// If the playlist cannot be read, fvideofiles stays null; the PDF is still
					// read below.
					if (wfs != null) {
						// Each playlist entry is resolved against the same video folder, keeping
						// entry order.
						fvideofiles = new String[wfs.getVideoFiles().size()];

						int i = 0;
						for (String url : (List<String>) wfs.getVideoFiles()) {
							Log.d(TAG, "projectId:" + projectId + " path:" + url);
							String filePath = rootdir + '/' + projectId + '/' + "video" + '/' + url;
							fvideofiles[i++] = filePath;
						}
					}

				}

				// PDF
				fpdffile = StringUtil.GetPdfFile(fHtml);
				// fpdfInfos, like fVideoInfos above, is only set when a name was found; otherwise
				// it stays null.
				if (!fpdffile.equals("")) {
					fpdfInfos = StringUtil.GetPDFInfo(fHtml);
					fpdffile = rootdir + '/' + projectId + '/' + "pdf" + '/' + fpdffile;
				}
			}
		}
	}

	public String getBackgroundMusicState() {
		return backgroundMusicState;
	}

	public String getHtml() {
		return this.fHtml;
	}

	public String getItemName() {
		return this.fItemName;

	}

	public ProjectProperty getParent() {
		return this.parent;
	}

	public String getPdfFile() {
		return this.fpdffile;
	}

	public int[] getPdfInfos() {
		return this.fpdfInfos;
	}

	public int getStayTime() {
		return this.fStayTime;
	}

	public String getTaskType() {
		return this.fTaskType;
	}

	public String getUrl() {
		return this.fUrl;
	}

	/**
	 * Returns the resolved playlist entries, or null when no playlist was read; the playlist path
	 * itself comes from getVideoSettingFile.
	 */
	public String[] getVideoFile() {
		return fvideofiles;
	}

	public int[] getVideoInfos() {
		return this.fVideoInfos;
	}

	public String getVideoSettingFile() {
		return this.fvideofile;
	}

	public void setBackgroundMusicState(String backgroundMusicState) {
		this.backgroundMusicState = backgroundMusicState;
	}

	public void setHtml(String html) {
		this.fHtml = html;
	}

	public void setItemName(String itemName) {
		this.fItemName = itemName;
	}

	public void setParent(ProjectProperty parent) {
		this.parent = parent;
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

	public void setVideoFile(String videoFile) {
		this.fvideofile = videoFile;
	}

}
