/*
 * Describes one project release and turns it into the ordered list of files DownloadTask fetches.
 * The JSON constructor fills the fields, then createDownList(tkId) picks the local project folder
 * and queues the project zip first, the material list second if FileList was given, and each video
 * last. Remote addresses come from getDownServer(), which rewrites loopback hosts to the
 * configured web host in place. createDownList also shortens zipFileName to its last path segment,
 * so a second call sees the shortened name.
 */
package com.dalrafen.task.analysis.analysisTask;

import android.util.Log;

import com.dalrafen.struct.DownInfo;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.OSUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Release
{
	private String projectId;
	private String projectName;
	private String videosrc;
	private String zipFileName;
	private String downServer;
	private int ProType=PRO_DEFAULT;
	/**
	 * Returned by getDownList() as the live list, not a copy; DownloadTask reads entry 0 as the
	 * project zip.
	 */
	ArrayList<DownInfo> downlist = new ArrayList<DownInfo>();
	String material_json_path;
	public static final int PRO_DEFAULT = 1;
	public static final int PRO_INTERACTIVE = 2;
	public Release()
	{
		material_json_path = "";
	}
	/**
	 * The five keys ProjectId to Server are required; a missing one is logged and leaves it and
	 * every later field unset. ProjectType and FileList are optional.
	 */
	public Release(String param){
    	try {
    		JSONObject paramjson = new JSONObject(param);
			setProjectId(paramjson.getString("ProjectId"));
	    	setProjectName(paramjson.getString("ProjectName"));
	    	setVideoSrc(paramjson.getString("VideoSrc"));
	    	setZipFileName(paramjson.getString("ZipFileName"));
	    	setDownServer(paramjson.getString("Server"));
	    	if (paramjson.has("ProjectType")) {
	    		setProType(paramjson.getInt("ProjectType"));
			}
	    	if(paramjson.has("FileList")){
	    		setMaterial_json_path(paramjson.getString("FileList"));
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getProjectId()
	{
		return projectId;
	}
	public void setProjectId(String id)
	{
		projectId = id;
	}
	public String getProjectName()
	{
		return projectName;
	}
	public void setProjectName(String value)
	{
		projectName = value;
	}
	
	public String getVideoSrc()
	{
		return videosrc;
	}
	public void setVideoSrc(String value)
	{
		videosrc = value;
	}
	public String getZipFileName()
	{
		return zipFileName;
	}
	public void setZipFileName(String value)
	{
		zipFileName = value;
	}
	
	public String getMaterial_json_path() {
		return material_json_path;
	}
	public void setMaterial_json_path(String value) {
		material_json_path = value;
	}
	
	public String getDownServer()
	{
		String serverIp = AppConfig.getInstance().getWebHost();
		downServer = downServer.replace("localhost", serverIp);
		downServer = downServer.replace("127.0.0.1", serverIp);
		return downServer;
	}
	
	public void setDownServer(String value)
	{
		downServer = value;
	}

	public ArrayList<DownInfo> getDownList()
	{
		return downlist;
	}
	
	/**
	 * Takes the second '|'-separated part as the checksum only if it is at least as long as the
	 * 32-character sample string, otherwise returns ''; e.g. 'v.mp4|short' yields ''.
	 */
	private String getVideoMD5(String path) {
		String result="";
		int md5len = "FB314B28DFB62CE4F6D6994BF5B9FAB5".length();
		String[] list=path.split("\\|");
	
		if (list.length>=2) {
			if (list[1].length()>=md5len) {
				result = list[1];
			}
		}
		return result;
	}

	public void createDownList(String tkId)
	{
		// FindFilePath returns '' when the project is not found under the configured project
		// paths; only then is a folder chosen below.
		String proLocalFile = FileUtil.FindFilePath(AppConfig.getInstance()
				.getProjectPath(), projectId);
		List<String> mpaths = AppConfig.getInstance().getProjectPath();
		if (proLocalFile.equals("")){
			String path = AppConfig.getInstance().getStorageLocation();
			// With the configured storage present, projects go to <storage>/project/<id> and
			// interactive ones to <TF path>/web/<id>; otherwise to the first project path, or the
			// first active path for interactive projects.
			if (OSUtil.ExistsStorage(path)) {
				path = OSUtil.getStoragePath(path)+"/project";
				if (ProType == PRO_INTERACTIVE) {
					path = OSUtil.getTFPath()+"/web";
				}
				proLocalFile = path +"/"+ projectId;
			}
			else
			{
				if (ProType == PRO_INTERACTIVE) {
					mpaths = AppConfig.getInstance().getActivePath();
				}
				proLocalFile = mpaths.get(0) +"/"+ projectId;
			}
		}
		
		Log.i("tag", "loacl:" + proLocalFile);
		String mjson ="{\"EB_TASK\":{\"TK_ID\":\""+tkId+"\",\"EB_TASK_PARAM\": {\"src\": \""+zipFileName+"\"}}}";
		DownInfo downInfo = new DownInfo(tkId); 
		downInfo.setMjson(mjson);
		if (zipFileName.startsWith("http://")){
			downInfo.setRemoteUri(zipFileName);
		}
		else{
			downInfo.setRemoteUri(getDownServer());
		}
		zipFileName= zipFileName.substring(zipFileName.lastIndexOf("/")+1);	
		downInfo.setFileName(zipFileName);
		downInfo.setTitle(zipFileName);
		downInfo.setLocalUri(proLocalFile);
		downInfo.setShow(AppConfig.getInstance().isDebugEnabled());
		downlist.add(downInfo);
		AddMateral2DownList(tkId,proLocalFile);
		// VideoSrc holds '*'-separated entries, each a path optionally followed by '|' and a
		// checksum; empty entries are skipped.
		String[] videolists = videosrc.split("\\*");
		for (String video : videolists) {
			if (!video.equals("")) {
				String videofile = video;
				String md5 = getVideoMD5(videofile);
				if (videofile.indexOf('|') != -1)
					videofile = videofile.substring(0, videofile.indexOf('|'));
				String mjson1 = "{\"EB_TASK\":{\"TK_ID\":\"" + tkId
						+ "\",\"EB_TASK_PARAM\": {\"src\": \"" + videofile
						+ "\"}}}";
				// The mjson above keeps the undecoded name; the name is then URL-decoded and cut
				// at '|' again in case decoding produced one, e.g. 'clip%7Cx' decodes to 'clip|x'
				// and becomes 'clip'.
				videofile = URLDecoder.decode(videofile);
				if (videofile.indexOf('|') != -1)
					videofile = videofile.substring(0, videofile.indexOf('|'));
				// Turns each doubled backslash into '/'; the file name is the part after the last
				// '/', or after the last backslash when there is no '/'.
				videofile = videofile.replace("\\\\", "/");
				String fileName;
				if (videofile.lastIndexOf('/') < 0)
					fileName = videofile.substring(videofile.lastIndexOf('\\') + 1);
				else
					fileName = videofile.substring(videofile.lastIndexOf('/') + 1);
				DownInfo dInfo = new DownInfo(tkId); 
				dInfo.setMjson(mjson1);
				dInfo.setFileName(fileName);
				dInfo.setTitle(fileName);
				dInfo.setRemoteUri(getDownServer());								
				// Videos land in a video subfolder of the project folder.
				dInfo.setLocalUri(proLocalFile + "/video");
				dInfo.setMd5(md5);
				dInfo.setShow(AppConfig.getInstance().isDebugEnabled());
				downlist.add(dInfo);

			}
		}
		
	}

	private void AddMateral2DownList(String tkId,String proLocalFile) {
		if (material_json_path != null && !material_json_path.equals("")) {
			DownInfo materialInfo = new DownInfo(tkId);
			String mjson = "{\"EB_TASK\":{\"TK_ID\":\""+tkId+"\",\"EB_TASK_PARAM\": {\"src\": \""+material_json_path+"\"}}}";
			materialInfo.setMjson(mjson);
			String jsonFileName = material_json_path
					.substring(material_json_path.lastIndexOf("/") + 1);
			materialInfo.setFileName(jsonFileName);
			materialInfo.setTitle(jsonFileName);
			String remotePath;
			if (material_json_path.startsWith("http://")) {
				remotePath = material_json_path;
			} else {
				remotePath = getDownServer();
				remotePath = remotePath.substring(0, remotePath.lastIndexOf("//"));
				remotePath += material_json_path;
				
			}
			materialInfo.setRemoteUri(remotePath);
			materialInfo.setLocalUri(proLocalFile);
			materialInfo.setShow(AppConfig.getInstance().isDebugEnabled());
			downlist.add(materialInfo);
		}
	}

	/**
	 * Only PRO_INTERACTIVE is taken; any other value leaves the current type, which is PRO_DEFAULT
	 * unless already set to interactive.
	 */
	public void setProType(int state) {
		if (state == PRO_INTERACTIVE) {
			ProType = PRO_INTERACTIVE;
		}
	}

	public int getProType() {
		return ProType;
	}
}
