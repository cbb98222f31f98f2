/*
 * Checks a server XML manifest for a newer player APK and, if one exists, starts its download.
 * OnConnected submits this Runnable to ThreadUtil once per connection and raises state, and
 * OnDisConnected lowers it so the next connection triggers another check. run builds the manifest
 * URL from the configured server address, and UpdateInfo fetches and parses it inside its
 * constructor. CheckVersion compares the versions, then UpdateVersion picks a patch or full-file
 * URL and passes a DownInfo to LoadTaskManager. When the fetch or parse fails, the version code
 * stays empty, so CheckVersion returns false and nothing is downloaded.
 */
package com.dalrafen.autoUpdate;

import com.talrevan.EbApplication;
import com.talrevan.ThreadUtil;
import com.talrevan.UpdateUI;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.ebplayer.Framework.Data.ConnectivityReceiver;
import com.dalrafen.task.analysis.LoadTaskManager;
import com.dalrafen.task.analysis.analysisTask.UpdateAPKTask;
import com.dalrafen.util.AppConfig;

import io.vov.vitamio.utils.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateWork implements Runnable, ConnectivityReceiver.IConnect {
	/**
	 * True once a check was scheduled for the current connection; isConnect reports it.
	 */
	private  boolean state = false;
	private UpdateUI updateUI;
	Thread t = null;

	public UpdateWork(UpdateUI updateUI) {
		this.updateUI = updateUI;
	}

	@Override
	public void run() {
		UpdateVersion(getUrl());
	}

	@Override
	public void OnConnected() {
		// Repeated connect callbacks while already connected schedule no further checks.
		if (!state) {
			ThreadUtil.executeMore(this);
			state = true;
		}
	}

	@Override
	public void OnDisConnected() {
		state = false;
	}

	private String getUrl() {
		return AppConfig.getInstance().getUrlFullName() + "/UpdatePlayer/EAutoUpdate.xml";
	}

	/**
	 * Returns true when the server version is newer and a download task was started, and false
	 * otherwise, including after a failed fetch.
	 */
	public boolean UpdateVersion(String serXml) {
		boolean result=true;
		UpdateInfo updateInfo = new UpdateInfo(serXml);
		String serVer = updateInfo.getVersionCode();
		String locVer = AppConfig.getInstance().getApkVersion();
		if (CheckVersion(serVer, locVer)) {
			DownInfo downInfo=new DownInfo();
			String serApkUrl;
			// An empty URLAddress means files come from the server's UpdatePlayer directory; a
			// non-empty one is used as the complete download URL.
			if (updateInfo.getUrlAddreass().equals("")) {
				String host_web=AppConfig.getInstance().getUrlFullName() + "/UpdatePlayer/";
				
				// The patch path is set only when the manifest has a patch item for the installed
				// version, so an empty path means the full file.
				if ((updateInfo.getPatchPath() != null) & (!updateInfo.getPatchPath().isEmpty())) {
					String mApp_path = EbApplication.getInstance()
							.getApplicationContext().getPackageResourcePath();
					String mApp_MD5 = "";
					try {
						mApp_MD5 = MD5Util.getFileMD5String(new File(mApp_path));
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The patch is chosen only if the installed APK's MD5 matches the manifest's
					// md5 attribute, compared case-insensitively; otherwise the full file is
					// downloaded.
					if (updateInfo.getOldAppMD5().equalsIgnoreCase(mApp_MD5)) {
						serApkUrl=host_web + updateInfo.getPatchPath();
						downInfo.setIsPatch(true);
					}else {
						serApkUrl=host_web + updateInfo.getFileName();
					}
				}else {
					serApkUrl=host_web + updateInfo.getFileName();
				}
			} else {
				serApkUrl = updateInfo.getUrlAddreass();
			}

			// The saved name embeds the server version, for example serVer "2.1.0" gives
			// "ebplayer-2.1.0.apk", even when a patch is downloaded.
			downInfo.setFileName("ebplayer-"+serVer+".apk");
			downInfo.setTitle(serVer);
			downInfo.setRemoteUri(serApkUrl);
			downInfo.setLocalUri(AppConfig.getInstance().getRootPath());
			downInfo.setOpen(true);
			downInfo.setShow(true);
			UpdateAPKTask loadtask = new UpdateAPKTask(downInfo);
			LoadTaskManager.getIntance().start("updateApk", loadtask);
		} else {
			result=false;
		}
		return result;
	}

	/**
	 * Compares dot-separated numeric parts left to right, and the first differing part decides:
	 * "1.2.10" against "1.2.9" gives true at the third part, since 10 > 9. Equal versions, or a
	 * server version that is a prefix of the local one ("1.3" against "1.3.5"), fall out of the
	 * loop and give false.
	 */
	public static boolean CheckVersion(String serverVer, String localVer) {
		boolean result = false;
		if (!serverVer.equals("")) {
			String[] serLists = serverVer.split("\\.");
			String[] locLists = localVer.split("\\.");
			int iNum = 0;
			// A non-numeric part, or a server version with more parts than the local one ("1.3.1"
			// against "1.3" reads past index 1), throws; the exception is swallowed and the result
			// is false.
			try {
				while (iNum < serLists.length) {
					if (Integer.parseInt(serLists[iNum]) < Integer.parseInt(locLists[iNum]))
						return false;
					if (Integer.parseInt(serLists[iNum]) > Integer.parseInt(locLists[iNum]))
						return true;
					iNum++;
				}
			} catch (Exception ex) {
				
			}
		}
		return result;
	}
	
	@Override
	public boolean isConnect() {
		return state;
	}

	/**
	 * Fields keep their defaults unless parsing reaches them; isError turns false only after the
	 * first AutoUpdater element has been fully walked.
	 */
	private class UpdateInfo {
		String versionCode = "";
		String versionName = "";
		String urlAddress = "";
		String fileName = "ebplayer.apk";
		Boolean isError = true;
		String patch_path = "";
		String oldApp_md5="";

		public UpdateInfo(String serXml) {
			// The blocking HTTP request runs in the constructor, on whichever thread calls
			// UpdateVersion.
			HttpGet hg = new HttpGet(serXml);

			HttpClient client = new DefaultHttpClient();
			// Every exception is swallowed, so a failure keeps the fields already read, or their
			// defaults.
			try {
				HttpResponse hr = client.execute(hg);
				// A status other than 200 leaves every field at its default.
				if (hr.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String responseString = EntityUtils.toString(hr
							.getEntity());

					InputStream is = new ByteArrayInputStream(responseString
							.getBytes());
					DocumentBuilderFactory factory = null;
					DocumentBuilder builder = null;
					Document document=null;
					factory = DocumentBuilderFactory.newInstance();
					// Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
					try {
						factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {
						
					}
					factory.setExpandEntityReferences(false);
					builder = factory.newDocumentBuilder();
					document = builder.parse(is);
					is.close();
					// Only the first AutoUpdater element is read, and only its direct children are
					// scanned.
					NodeList upxml = document.getElementsByTagName("AutoUpdater");
					if (upxml.getLength() != 0) {
						
						for (Node node = upxml.item(0).getFirstChild(); node != null; node = node
								.getNextSibling()) {
							// Nodes with no children, such as whitespace text or empty elements,
							// are skipped, so getFirstChild below returns a node.
							if (node.getChildNodes().getLength() == 0) {
								continue;
							}
							if (node.getNodeName().equalsIgnoreCase(
									"VersionCode")) {
								versionCode = node.getFirstChild()
										.getNodeValue();
							}
							if (node.getNodeName().equalsIgnoreCase(
									"VersionName")) {
								versionName = node.getFirstChild()
										.getNodeValue();
							}
							if (node.getNodeName().equalsIgnoreCase(
									"URLAddress")) {
								urlAddress = node.getFirstChild().getNodeValue();
							}
							if (node.getNodeName().equalsIgnoreCase("FileName")) {
								fileName = node.getFirstChild().getNodeValue();
							}
							// An item with id "patch" whose old_version equals the installed
							// version gives the path from its first File child plus its md5
							// attribute. A missing id, old_version or md5 attribute throws, and
							// parsing stops in the outer catch.
							if (node.getNodeName().equalsIgnoreCase("item")) {
								String localVersion = AppConfig.getInstance().getApkVersion();
								NamedNodeMap attrib = node.getAttributes();
								if(attrib.getNamedItem("id").getNodeValue().equals("patch"))
								{
									if(attrib.getNamedItem("old_version").getNodeValue().equals(localVersion)){	
										NodeList patch_nodes=node.getChildNodes();
										for(int i=0;i<patch_nodes.getLength();i++){
											if (patch_nodes.item(i).getNodeName().equalsIgnoreCase("File")) {
												patch_path = patch_nodes.item(i).getFirstChild().getNodeValue();
												oldApp_md5=attrib.getNamedItem("md5").getNodeValue();
												
												break;
											}
										}
									}
								}
							}
						}
						isError = false;
					}
				}
			} catch (ClientProtocolException e) {
				
			} catch (IOException e) {
				
			} catch (ParserConfigurationException e) {
				
			} catch (SAXException e) {
				
			} catch (Exception e) {
				
			}
		}

		public String getVersionCode() {
			return versionCode;
		}
		public String getOldAppMD5(){
			return oldApp_md5;
		}
		public String getUrlAddreass() {
			return urlAddress;
		}

		public String getFileName() {
			return fileName;
		}
		public String getPatchPath(){
			return patch_path;
		}	
	}
}
