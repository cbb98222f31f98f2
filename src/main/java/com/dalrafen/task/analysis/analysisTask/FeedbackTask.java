/*
 * Reports download progress of material files to the server by posting a JSON snapshot of its
 * resource list. DownloadTask builds one instance per material list and adds one TaskResource per
 * queued file; PostProcess then updates the resource named by the request's num and sends the
 * whole snapshot. The target URL is derived once in the constructor, and the one HttpClient is
 * reused for every post.
 */
package com.dalrafen.task.analysis.analysisTask;

import com.dalrafen.struct.DownInfo;
import com.dalrafen.util.DateUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackTask {
	public  String ID; 
	public  String Type; 
	public  String FeedbackTime;
	public  List<TaskResource> resources; 
	/**
	 * Starts true and latches to false after any non-200 reply or failed post; nothing sets it
	 * back.
	 */
	private boolean post_access = true;
	private String Url;
	private int num;
	private HttpClient httpClient;
	
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getFeedbackTime() {
		return FeedbackTime;
	}
	public void setFeedbackTime(String feedbackTime) {
		FeedbackTime = feedbackTime;
	}
	/**
	 * Created lazily, so callers always get a live list to add to.
	 */
	public List<TaskResource> getResources() {
		if (resources==null) {
			resources = new ArrayList<TaskResource>();
		}
		return resources;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	public boolean getPost_access(){
		return post_access;
	}
	public FeedbackTask(DownInfo request){
		this.setID(request.getTaskId());
		this.setType(request.getTaskType());
		this.setFeedbackTime(DateUtil.GetNowDay());
		Url = request.getRemoteUri()+"/TransferFeedback.aspx";
		num = request.getNum();
		if (this.getResources().size()!=0) {
			this.getResources().get(num).setSrc(request.getRemoteUri());
			this.getResources().get(num).setContentLength(request.getTotalSize());
		}
		HttpParams httpParameters = new BasicHttpParams();
		// Connect timeout 12 s and read timeout 8 s, given in milliseconds.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
		HttpConnectionParams.setSoTimeout(httpParameters, 8000);
		httpClient = new DefaultHttpClient(httpParameters);
	}
	
	/**
	 * Position and Current both get havesize, the bytes received so far. When the list is
	 * non-empty, num must index it or get() throws before anything is posted. The snapshot travels
	 * in a request header, not in the body.
	 */
	public void PostProcess(DownInfo request, long havesize){
		// The entry of the file being downloaded
		num = request.getNum();
		if (this.getResources().size()!=0) {
			this.getResources().get(num).setSrc(request.getRemoteUri());
			this.getResources().get(num).setContentLength(request.getTotalSize());
			this.getResources().get(num).setPosition(havesize);
			this.getResources().get(num).setCurrent(havesize);
		}
		HttpPost httpRequest = new HttpPost(Url);
		httpRequest.addHeader("Authorization", "Dispatcher");
		String jString = createInstanceJson();
		httpRequest.addHeader("FeedbackTask", jString);
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode()!=200) {
				post_access = false;
				LogUtils.e("StatusCode:"+httpResponse.getStatusLine().getStatusCode());
			}
			// Frees the client's one connection for the next post
			EntityUtils.consume(httpResponse.getEntity());
			
		} catch (Exception ex) {
			post_access = false;
			LogUtils.e("FeedbackTask", ex);
		}
	}
	/**
	 * resources is serialised by Gson into a string and stored as a string value, so the receiver
	 * sees it as escaped JSON text inside the object. Returns an empty string if building the
	 * object fails.
	 */
	private String createInstanceJson() {
		String json = "";
		try {
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ID", this.getID());
			jsonobject.put("Type", this.getType());
			jsonobject.put("FeedbackTime", this.getFeedbackTime());
			jsonobject.put("resources",new Gson().toJson(resources));
			json = jsonobject.toString();
		} catch (JSONException ex) {
			LogUtils.e("FeedbackTask", ex);
		}
		return json;
	}
	
}
