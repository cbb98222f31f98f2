/*
 * Turns a project release description in JSON into a list of download jobs: one for the project's
 * zip archive and one for each video named in the video source list. The fields are set first, by
 * the JSON constructor or the setters. createDownList then picks a local folder, builds each
 * DownInfo with a small task JSON, and appends it to downlist, which getDownList hands out.
 */
package com.dalrafen.task.analysis.task;

import android.util.Log;

import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.util.AppConfig;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Release {
	public static final int PRO_DEFAULT = 1;

	public static final int PRO_INTERACTIVE = 2;

	private String ZipFileName;

	private String ProjectId;

	private String ProjectName;

	private String videosrc;

	private int ProType = PRO_DEFAULT;

	private String downServer;

	ArrayList downlist = new ArrayList();

	public Release() {

	}

	/**
	 * Keys are read in order and getString throws on a missing key. A failure therefore leaves
	 * that field and every later one null while earlier ones stay set, and the error is only
	 * printed. ProjectType is optional.
	 */
	public Release(String mjson) {
		try {
			JSONObject json = new JSONObject(mjson);
			setProjectId(json.getString("ProjectId"));
			setProjectName(json.getString("ProjectName"));
			setVideoSrc(json.getString("VideoSrc"));
			setZipFileName(json.getString("ZipFileName"));

			setDownServer(json.getString("Server"));

			if (json.has("ProjectType")) {
				setProType(json.getInt("ProjectType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Entries look like "name|md5"; the MD5 is the part after the '|'
	private String getVideoMD5(String videoName) {
		String[] md5Split = videoName.split("\\|");
		// For "clip.mp4|" followed by a 32-character hash, the hash is returned; a shorter second
		// part or no '|' gives an empty string.
		if (md5Split.length >= 2) {
			if (md5Split[1].length() >= 32)
				return md5Split[1];
		}
		return "";
	}

	// A project id names exactly one folder below the project directory
	private static boolean isSingleFolderName(String name) {
		// getName strips any parent path, so equality fails for names with a separator such as
		// "a/b"; "." and ".." are rejected separately because getName leaves them unchanged.
		return name != null && new File(name).getName().equals(name)
				&& !name.equals(".") && !name.equals("..");
	}

	public void createDownList(String taskid) {
		// An invalid id stops here, with nothing added to downlist.
		if (!isSingleFolderName(ProjectId)) {
			Log.w("tag", "invalid project id:" + ProjectId);
			return;
		}
		AppConfig.getInstance().initTF();
		List<String> downPath = null;
		if (ProType==PRO_INTERACTIVE) {
			downPath=AppConfig.getInstance().getActivePath();
		}else
		{

			downPath=AppConfig.getInstance().getProjectPath();
		}
		// When the lookup returns an empty string, the folder goes under the second download path
		// if there are two or more, otherwise under the first.
		String localPath= FileUtil.FindFilePath(AppConfig.getInstance().getProjectPath(),ProjectId);

		if(localPath.equals(""))
		{
			if(downPath.size()>1)
			{
				localPath=downPath.get(1)+"/"+ProjectId;
			}else
			{
				localPath=downPath.get(0)+"/"+ProjectId;
			}
		}
		Log.i("tag","loacl:"+localPath);
		String sTask = "{\"EB_TASK\":{\"TK_ID\":\"" + taskid
				+ "\",\"EB_TASK_PARAM\": {\"src\": \"" + ZipFileName + "\"}}}";

		DownInfo info = new DownInfo(taskid);
		info.setMjson(sTask);
		// The zip task JSON above was built before this trim, so it carries the full zip path
		// while the file name and title get only the part after the last '/'.
		this.ZipFileName = this.ZipFileName.substring(ZipFileName
				.lastIndexOf("/") + 1);
		info.setFileName(this.ZipFileName);
		info.setTitle(this.ZipFileName);
		info.setRemoteUri(getDownServer());
		info.setLocalUri(localPath);
		info.setShow(AppConfig.getInstance().isDebugEnabled());
		downlist.add(info);
		// Entries in videosrc are separated by '*'; empty ones, as from a trailing '*', are
		// skipped.
		String[] videos = videosrc.split("\\*");
		for (String vname : videos) {
			if(vname.equals(""))
				continue;
			String md5=getVideoMD5(vname);
			if(vname.indexOf('|')!=-1)
			{
				vname=vname.substring(0, vname.indexOf('|'));	
				}
			// The task JSON gets the still URL-encoded name without its hash.
			String sTaskVideo = "{\"EB_TASK\":{\"TK_ID\":\"" + taskid
					+ "\",\"EB_TASK_PARAM\": {\"src\": \"" + vname + "\"}}}";
			// Decoding can turn an encoded bar into a new '|', so the name is cut again.
			vname=URLDecoder.decode(vname);
			if(vname.indexOf('|')!=-1)
			{
			vname=vname.substring(0, vname.indexOf('|'));
			}
			// Two backslashes in a row become '/', then only the last segment is kept:
			// dir\\clip.mp4 becomes dir/clip.mp4 and then clip.mp4; a name with only single
			// backslashes is cut after the last one.
			String nvname = vname.replace("\\\\", "/");
			if (nvname.lastIndexOf('/') < 0)
				vname = nvname.substring(nvname.lastIndexOf('\\') + 1);
			else
				vname = nvname.substring(nvname.lastIndexOf('/') + 1);
			DownInfo infoVideo = new DownInfo(taskid);
			infoVideo.setMjson(sTaskVideo);
			infoVideo.setFileName(vname);
			infoVideo.setTitle(vname);
			infoVideo.setRemoteUri(downServer);
			// Videos go to a video subfolder of the project folder, each carrying its own MD5,
			// possibly empty.
			infoVideo.setLocalUri(localPath +"/video");
			infoVideo.setMd5(md5);
			infoVideo.setShow(AppConfig.getInstance().isDebugEnabled());

			downlist.add(infoVideo);
		}

	}

	/**
	 * Returns the live list, not a copy; repeated createDownList calls keep appending to it.
	 */
	public ArrayList getDownList() {
		return downlist;
	}

	/**
	 * Loopback hosts in the stored URL are replaced with the configured XMPP host, and the result
	 * is written back to the field.
	 */
	public String getDownServer() {
		String xmppip = AppConfig.getInstance().getXmppHost();
		this.downServer = this.downServer.replace("localhost", xmppip);
		this.downServer = this.downServer.replace("127.0.0.1", xmppip);
		return downServer;
	}

	public int getProType() {
		return ProType;
	}

	public String getProjectId() {
		return ProjectId;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public String getVideoSrc() {
		return videosrc;
	}

	public String getZipFileName() {
		return ZipFileName;
	}

	public void setDownServer(String downServer) {

		this.downServer = downServer;
	}

	/**
	 * Only PRO_INTERACTIVE is accepted; any other value leaves the current type unchanged.
	 */
	public void setProType(int proType) {
		if (proType == PRO_INTERACTIVE)
			this.ProType = PRO_INTERACTIVE;
	}

	public void setProjectId(String projectId) {
		this.ProjectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.ProjectName = projectName;
	}

	public void setVideoSrc(String videoSrc) {
		this.videosrc = videoSrc;
	}

	public void setZipFileName(String zipFileName) {
		this.ZipFileName = zipFileName;
	}

}
