/*
 * Looks for a newer player APK on the configured server and, when it finds one, queues its
 * download. A connectivity callback starts run() on a worker thread through ThreadUtil. The state
 * flag limits this to one check per connected period until a disconnect clears it. run() builds
 * the descriptor URL, and UpdateVersion fetches and parses it through the inner UpdateInfo. It
 * then compares the VersionCode with the installed version using CheckVersion and, when the remote
 * version is newer, hands a DownInfo to LoadTaskManager as an UpdateAPKTask.
 */
package com.dalrafen.ebplayer.Framework.Data.autoUpdate;

import com.talrevan.ThreadUtil;
import com.talrevan.UpdateUI;
import com.dalrafen.ebplayer.Framework.Data.ConnectivityReceiver;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.analysis.LoadTaskManager;
import com.dalrafen.task.analysis.task.UpdateAPKTask;
import com.dalrafen.util.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateWork implements ConnectivityReceiver.IConnect, Runnable {
	Thread thread = null;
	private boolean state = false;
	private UpdateUI updateUI;
	
	public UpdateWork(UpdateUI updateUI)
	{
		this.updateUI = updateUI;
	}

	/**
	 * Compares dot-separated numeric versions part by part from the left, and the first part that
	 * differs decides; returns true only when the target is strictly newer. For example "1.2.10"
	 * against "1.2.9" reaches 10 > 9 and returns true, while "1.3" against "1.3.1" stops after the
	 * target's two equal parts and returns false.
	 */
	public static boolean CheckVersion(String targetVersion, String currentVersion)
	{
		int itargetVersion;
		int icurrentVersion;
		boolean flag = false;
		String target[], current[];
		// An empty target, which UpdateInfo keeps when the descriptor gave no VersionCode or could
		// not be read, means no update.
		if(!targetVersion.equals(""))
		{
			target = targetVersion.split("\\.");
			current = currentVersion.split("\\.");
			try
			{
				for(int k = 0; k < target.length; k ++)
				{
					itargetVersion = Integer.parseInt(target[k]);
					// a part the installed version lacks counts as 0
					icurrentVersion = k < current.length ? Integer.parseInt(current[k]) : 0;
					if(itargetVersion < icurrentVersion)
					{
						break;
					}
					if(itargetVersion > icurrentVersion)
					{
						flag = true;
						break;
					}
				}
			}catch(Exception e)
			{
				// A non-numeric part throws before flag is set, so the result is then false.
				e.printStackTrace();
			}	
		}
		return flag;
	}

	private String getUrl() {
		StringBuilder strbul = new StringBuilder();
		strbul.append(AppConfig.getInstance().getUrlFullName());
		strbul.append("/UpdatePlayer/");
		strbul.append("EAutoUpdate.xml");
		
		return strbul.toString();
	}
	
	// if connected ,start thread to download
	@Override
	public void OnConnected() {
		// While the flag is true, a further OnConnected starts nothing.
		if (state == false) {
			ThreadUtil.executeMore(this);
			state = true;
		}
	}

	// if connect close , reset state
	@Override
	public void OnDisConnected() {
		state = false;
	}

	/**
	 * Returns true when a newer version was found and its download task was started, false
	 * otherwise. The UpdateInfo constructor makes a blocking HTTP request, which is why this is
	 * reached from run() on a worker thread.
	 */
	public boolean UpdateVersion(String furl) {
		boolean bflage = true;
		UpdateInfo updateInfo = new UpdateInfo(furl);
		String version = updateInfo.getVersionCode();
		if (CheckVersion(version, AppConfig.getInstance()
				.getApkVersion())) {
			String url;
			// Without a URLAddress, the APK is taken from the same UpdatePlayer folder as the
			// descriptor, under FileName, which defaults to "ebplayer.apk".
			if (updateInfo.getUrlAddreass().equals("")) {
				StringBuilder strbul = new StringBuilder();
				strbul.append(AppConfig.getInstance().getUrlFullName());
				strbul.append("/UpdatePlayer/");
				strbul.append(updateInfo.getFileName());
				url = strbul.toString();
			} else {
				url = updateInfo.getUrlAddreass();
			}
			
			DownInfo down = new DownInfo();
			// The local name embeds the version, e.g. VersionCode "1.2.10" gives
			// "ebplayer1.2.10.apk".
			down.setFileName("ebplayer"+version+".apk");
			down.setTitle(version);
			down.setRemoteUri(url);
			down.setLocalUri(AppConfig.getInstance().getRootPath());
			down.setOpen(true);
			down.setShow(true);
			
			UpdateAPKTask apk  = new UpdateAPKTask(down);
			LoadTaskManager.getIntance().start("updateApk", apk);
		} else {
			bflage = false;
		}
		return bflage;
	}

	@Override
	public void run() {
		UpdateVersion(getUrl());
	}
	
	// return current state
	@Override
	public boolean isConnect() {
		return state;
	}

	/**
	 * Holds the fields read from the update descriptor; any failure leaves the defaults set at the
	 * start of the constructor, with isError still true.
	 */
	class UpdateInfo {
		String versionCode;
		String versionName;
		String urlAddress;
		String fileName;
		Boolean isError;

		public UpdateInfo(String uri) {
			versionCode = "";
			versionName = "";
			urlAddress = "";
			fileName = "ebplayer.apk";
			isError = true;
			
			HttpGet get = new HttpGet(uri);
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(get);
				// Only a 200 response is parsed; any other status keeps the defaults.
				if (response.getStatusLine().getStatusCode() == 200) {
					String updateInfo = EntityUtils.toString(response.getEntity());
					InputStream is = new ByteArrayInputStream(updateInfo.getBytes());
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					// refuse DTDs so the remote file cannot pull in external entities
					try {
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
					}
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document doc = db.parse(is);
					is.close();

					// Only the first AutoUpdater element is read, and only its direct children.
					NodeList infoList = doc.getElementsByTagName("AutoUpdater");
					if (infoList.getLength() == 0) {
						return;
					}

					Node xmlNode = infoList.item(0);
					Node xmlChild = xmlNode.getFirstChild();
					while (xmlChild != null) {
						// Children with no child nodes, such as whitespace text between elements
						// or empty tags, are skipped so that getFirstChild() is not null. Names
						// match case-insensitively, and a repeated tag overwrites the earlier
						// value.
						if (xmlChild.getChildNodes().getLength() != 0) {
							if (xmlChild.getNodeName().equalsIgnoreCase("VersionCode"))
								versionCode = xmlChild.getFirstChild().getNodeValue();
							if (xmlChild.getNodeName().equalsIgnoreCase("VersionName"))
								versionName = xmlChild.getFirstChild().getNodeValue();
							if (xmlChild.getNodeName().equalsIgnoreCase("URLAddress"))
								urlAddress = xmlChild.getFirstChild().getNodeValue();
							if (xmlChild.getNodeName().equalsIgnoreCase("FileName"))
								fileName = xmlChild.getFirstChild().getNodeValue();
						}
						xmlChild = xmlChild.getNextSibling();
					}
					
					isError = false;
				}
			} catch (ClientProtocolException e) {
			} catch (IOException | ParserConfigurationException | SAXException e) {
			}
			catch (Exception e) {
			}
		}

		public String getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}

		public String getUrlAddreass() {
			return urlAddress;
		}

		public String getFileName() {
			return fileName;
		}

		public Boolean getIsError() {
			return isError;
		}
	}
}
