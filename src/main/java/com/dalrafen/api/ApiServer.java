/*
 * Serves a small HTTP API on port 8888 that lists programs, reports the playing item, switches
 * playback, sets volume, registers a server, posts scrolling messages and sends a reboot
 * broadcast. serve sends GET requests to RoteGet, which splits the path on '/' and dispatches on
 * segment values, falling back to asset pages under api/. Program data and playback state are read
 * from and written to the shared UpdateUI, which Init must set together with the Context before
 * start. JSON replies are wrapped as a JavaScript call when a callback parameter is present.
 */
package com.dalrafen.api;

import android.content.Context;
import android.content.Intent;

import com.talrevan.UpdateUI;
import com.dalrafen.Data.ConnData;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.RegUser;

import org.jivesoftware.smack.XMPPConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class ApiServer extends NanoHTTPD {

	private static final String tag = "ApiServer";
	private static final String url404 = "/404.html";
	UpdateUI updateUI;
	private Context context;
	/**
	 * Monitor on which a request thread waits while the registration callback, run on another
	 * thread, signals that it has finished.
	 */
	public Object lock = new Object();

	public ApiServer() throws IOException {
		// 初始化端口8888,如果端口冲突，可以修改其他端口
		super(8888);
	}

	/**
	 * 播放指定项目
	 * 
	 * @param proId
	 * @param itemName
	 */
	private void Play(String proId, String itemName) {
		// The API-run flag is set as soon as a project id matches, even if no item later matches.
		ProjectProperty pro = null;
		List<ProjectProperty> pros = getAllProList();
		for (ProjectProperty p : pros) {
			if (p.getProjectId().equals(proId)) {
				updateUI.setIsApiRun(true);
				pro = p;
				break;
			}
		}
		if (pro != null) {
			// With a name, the first item whose name matches in any case becomes current, and an
			// unmatched name changes nothing. With an empty name, the first item is chosen; an
			// empty item list makes get(0) throw, and serve turns that into a params error reply.
			if (!itemName.equals("")) {
				List<ProjectItem> items = pro.getItems();
				for (ProjectItem item : items) {
					if (item.getItemName().equalsIgnoreCase(itemName)) {
						this.updateUI.getWorkInfo().setProjectProperty(pro);
						this.updateUI.getWorkInfo().setProjectItem(item);
						this.updateUI.UpdateWeb();
						break;
					}
				}
			} else {
				this.updateUI.getWorkInfo().setProjectProperty(pro);
				this.updateUI.getWorkInfo().setProjectItem((ProjectItem) pro.getItems().get(0));
				this.updateUI.UpdateWeb();
			}
		}
	}

	/**
	 * 解析uri ,Get
	 */
	private Response RoteGet(String uri, Method method, Map<String, String> header, Map<String, String> parms, Map<String, String> files) {
		Response res = null;
		// The leading '/' makes segment 0 empty: '/api/action/play/12/Intro' splits to ['', 'api',
		// 'action', 'play', '12', 'Intro'], so len is 6. A bare '/' gives len 0 because split
		// drops trailing empty strings.
		String[] uris = uri.split("/");
		int len = uris.length;
		if (len == 0) {
			return getDefaultWeb();
		} else {
			String lastStr = uris[len - 1];
			// A last segment ending in ico, jpg, png or js, in any case, is served straight from
			// assets before any route is checked.
			String ext = FileUtil.GetExtension(lastStr);
			if (!ext.equals("")) {
				if (ext.equalsIgnoreCase("ico") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png")) {
					res = getImgSource(uri);
					return res;
				}
				if (ext.equalsIgnoreCase("js")) {
					res = getJsSource(uri);
					return res;
				}
			}
			// Program routes only test segments 3 and 4, so '/api/x/programs/list' matches because
			// uris[3] is 'programs'.
			if (len > 4 && uris[3].equalsIgnoreCase("programs")) {
				if (uris[4].equalsIgnoreCase("list")) {
					String json = this.getProListJson();
					if (parms.containsKey("callback")) {
						json = parms.get("callback") + "(" + json + ");";
						res = newFixedLengthResponse(Response.Status.OK, "text/javascript; charset=UTF-8", json);
						res.addHeader("Connection", "close");
					} else {
						res = newFixedLengthResponse(Response.Status.OK, "text/json;charset=UTF-8", json);
						res.addHeader("Connection", "close");
					}
					return res;
				} else if (uris[4].equalsIgnoreCase("nowlist")) {
					String json = this.getNowInfoJson();
					res = newFixedLengthResponse(Response.Status.OK, "text/json;charset=UTF-8", json);
					res.addHeader("Connection", "close");
					return res;
				}
			}
			if (len > 1 && uris[1].equalsIgnoreCase("api")) {
				if (len > 2 && uris[2].equalsIgnoreCase("test")) {
					res = newFixedLengthResponse(Response.Status.OK, "text/plain", "ok");
					res.addHeader("Connection", "close");
					return res;
				}
				if (len > 2 && uris[2].equalsIgnoreCase("server")) {
					// Runs RegUser on its own thread, then blocks this request thread until the
					// callback notifies or 10 seconds pass. The reply is the success flag as text.
					String ip = parms.get("ip");
					String name = parms.get("name");
					// Reset first, so a timeout or a non-ConnData result is reported as false.
					updateUI.success = false;
					String accessToken = AppConfig.getInstance().getAccess_TOKEN();
					RegUser regThread = new RegUser(name, "", "", ip, accessToken, null, new ITaskAnalysis.ICallBack() {

						@Override
						public void CallBack(Object obj) {
							if (obj instanceof ConnData) {
								ConnData conn = (ConnData) obj;
								XMPPConnection con = conn.getConnection();
								if (con != null && con.isConnected()) {
									// The returned connection is closed whatever the outcome; only
									// its isOk flag is kept.
									con.disconnect();
								}
								boolean isok = conn.getIsOk();
								if (isok) {
									UpdateUI.getInstance().AddXMPPServer();
									updateUI.success = true;
								} else {
									updateUI.success = false;
								}
							}
							synchronized (lock) {
								lock.notify();
							}
						}
					});
					regThread.start();
					try {
						// 最多等待注册回调10秒
						synchronized (lock) {
							lock.wait(10000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					res = newFixedLengthResponse(Response.Status.OK, "text/plain", String.valueOf(updateUI.success));
					res.addHeader("Connection", "close");
					return res;
				}
				if (len > 2 && uris[2].equalsIgnoreCase("action")) {
					if (len > 3 && uris[3].equalsIgnoreCase("play")) {
						if (len > 4) {
							// For '/api/action/play/12', proId is '12' and itemName is empty, so
							// the first item is chosen. The reply is ok even when nothing matched.
							String proId = uris[4];
							String itemName = len > 5 ? uris[5] : "";
							Play(proId, itemName);
							String json = "[{result:\"ok\"}]";
							return getJsonRes(json, parms);
						}
					}
					// Reboot only sends the broadcast and then falls through, so the request ends
					// with the 404 page.
					if (len > 3 && uris[3].equalsIgnoreCase("reboot")) {
						Intent intent = new Intent();
						intent.setAction("com.dalrafen.Broadcast.APP_REBOOT");
						intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
						context.sendBroadcast(intent);
					}
					if (len > 3 && uris[3].equalsIgnoreCase("volume")) {
						if (len > 4) {
							String volume = uris[4];
							this.updateUI.setAudioValue(volume);
							String json = "[{result:\"ok\"}]";
							return getJsonRes(json, parms);
						}
					}
					if (len > 3 && uris[3].equalsIgnoreCase("InsertMessage")) {
						if (parms.containsKey("msg")) {
							String msg = parms.get("msg");
							// When the InsertMessage plugin exists, the message is broadcast as a
							// task JSON with fixed styling. Otherwise it goes to the scrolling
							// message display.
							if (AppConfig.getInstance().existTaskPlugin("InsertMessage")) {
								// Backslashes are escaped before quotes so that the backslashes
								// added for quotes are not doubled: say "hi" becomes say \"hi\".
								String escapedMsg = msg.replace("\\", "\\\\").replace("\"", "\\\"");
								StringBuilder json = new StringBuilder();
								json.append("{");
								json.append("\"TK_ID\":\"8888\"").append(",");
								json.append("\"TK_TYPE\":\"InsertMessage\"").append(",");
								json.append("\"EB_TASK_PARAM\":").append("{");
								json.append("\"Speed\":\"Normal\"").append(",");
								json.append("\"Message\":\"").append(escapedMsg).append("\"").append(",");
								json.append("\"FontName\":\"宋体\"").append(",");
								json.append("\"FontSize\":\"").append("32").append("\"").append(",");
								json.append("\"FontColor\":\"").append("FF0000").append("\"").append(",");
								json.append("\"Dock\":\"2\"").append(",");
								// StayTime is 24 * 3600 = 86400, written as a quoted string.
								json.append("\"StayTime\":\"").append(24 * 3600).append("\"").append(",");
								json.append("\"Opacity\":\"1\"").append(",");
								json.append("\"Append\":\"False\"").append(",");
								json.append("\"BackGroundColor\":\"FFFFFF\"");
								json.append("}").append("}");
								Intent intent = new Intent("com.dalrafen.Broadcast.APP_TASK");
								intent.putExtra("json", json.toString());
								context.sendBroadcast(intent);
							} else {
								updateUI.UpdateScrollMessage(msg, "");
							}
							return getJsonRes("[{result:\"ok\"}]", parms);
						}
					}
				}
			}
		}
		// Any unmatched GET falls through to the 404 asset page, which is sent with status OK.
		return getHtmlSource(url404);
	}

	/**
	 * 获取全部节目信息
	 */
	private List<ProjectProperty> getAllProList() {
		// Without UpdateUI an empty list is returned, so Play finds nothing.
		if (updateUI != null) {
			return updateUI.getProList();
		}
		return new ArrayList<ProjectProperty>();

	}

	/**
	 * 默认加载的页面，api的首页
	 */
	private Response getDefaultWeb() {
		return getHtmlSource("/api.html");
	}

	/**
	 * 查询HTML页面<br/>
	 * 注意路径起始写 / ,相对路径内容在asset/api/内
	 * 
	 * @param url
	 *            路径以/开始 内容asset/制定目录
	 * @return 返回页面信息
	 */
	private Response getHtmlSource(String url) {
		InputStream stream = null;
		try {
			// The asset path is 'api' plus the url, so '/404.html' opens 'api/404.html'. If the
			// asset is missing, stream stays null and is still handed to the response.
			stream = context.getAssets().open("api" + url);
		} catch (IOException e) {
		}
		return newChunkedResponse(Response.Status.OK, "text/html", stream);
	}

	/**
	 * 查询ICO/JPG/PNG图片<br/>
	 * 注意路径起始写 / ,相对路径内容在asset/api/内
	 * 
	 * @param url
	 *            路径以/开始 内容asset/制定目录
	 * @return 返回页面信息
	 */
	private Response getImgSource(String url) {
		InputStream stream = null;
		try {
			stream = context.getAssets().open("api" + url);
		} catch (IOException e) {
		}
		// All three image extensions are sent as image/png.
		return newChunkedResponse(Response.Status.OK, "image/png", stream);
	}

	/**
	 * 查询JS脚本<br/>
	 * 注意路径起始写 / ,相对路径内容在asset/api/内
	 * 
	 * @param url
	 *            路径以/开始 内容asset/制定目录
	 * @return 返回页面信息
	 */
	private Response getJsSource(String url) {
		InputStream stream = null;
		try {
			stream = context.getAssets().open("api" + url);
		} catch (IOException e) {
		}
		return newChunkedResponse(Response.Status.OK, "text/javascript; charset=UTF-8", stream);
	}

	/**
	 * 处理json查询 如果有callback参数 返回JavaScript
	 * 
	 * @param params
	 *            源json数据
	 * @param parms
	 *            参数列表
	 * @return 返回结果
	 */
	private Response getJsonRes(String params, Map<String, String> parms) {
		Response res;
		// With callback=cb the body becomes 'cb([...]);' typed as JavaScript; otherwise the JSON
		// is sent unchanged.
		if (parms.containsKey("callback")) {
			String json = parms.get("callback") + "(" + params + ");";
			res = newFixedLengthResponse(Response.Status.OK, "text/javascript; charset=UTF-8", json);
			res.addHeader("Connection", "close");
		} else {
			res = newFixedLengthResponse(Response.Status.OK, "text/json;charset=UTF-8", params);
			res.addHeader("Connection", "close");
		}
		return res;
	}

	/**
	 * 返回当前播放的项目信息
	 */
	private String getNowInfoJson() {
		String result = "";
		try {
			// Builds {"content":[{ProjectId, ProjectName, Scene:{ItemName}}]} for the current
			// item. Any exception, such as a missing current item, leaves the result as an empty
			// string.
			String json = "{\"content\":" + "[";
			if (updateUI != null) {
				ProjectItem item = updateUI.getWorkInfo().getProjectItem();
				json += "{\"ProjectId\": \"" + item.getParent().getProjectId() + "\",";
				json += "\"ProjectName\": \"" + item.getParent().getProjectName() + "\",";
				json += "\"Scene\":{";
				String items = "";
				items += "\"ItemName\":\"" + item.getItemName() + "\"";
				json += items;
				json += "}}";
			}
			json += "]";

			result = json + "}";
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 获取所有的节目列表
	 */
	private String getProListJson() {
		// Each project's items become repeated ItemName keys inside one Scene object, and trailing
		// commas are removed by cutting off the last character.
		String json = "{\"content\":" + "[";
		if (updateUI != null) {
			List<ProjectProperty> pros = updateUI.getProList();
			for (ProjectProperty pro : pros) {
				json += "{\"ProjectId\": \"" + pro.getProjectId() + "\",";
				json += "\"ProjectName\": \"" + pro.getProjectName() + "\",";
				json += "\"Scene\":{";
				String items = "";
				for (ProjectItem item : (List<ProjectItem>) pro.getItems()) {
					items += "\"ItemName\":\"" + item.getItemName() + "\",";
				}
				// This cut needs at least one item; with none, substring(0, -1) throws and the GET
				// gets the params error reply.
				items = items.substring(0, items.length() - 1);
				json += items;
				json += "}},";
			}
			if (pros.size() > 0) {
				// Removes the comma after the last project. The cut is skipped for an empty list
				// so that the '[' stays.
				json = json.substring(0, json.length() - 1);
			}
		}
		json += "]";
		json += "}";
		return json;
	}

	/**
	 * Must run before start, because RoteGet and the asset readers use both fields.
	 */
	public void Init(Context context, UpdateUI updateUI) {
		this.updateUI = updateUI;
		this.context = context;
	}

	@Override
	public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parms, Map<String, String> files) {
		Response res = null;
		System.out.println(method + " '" + uri + "' ");
		// An exception from any GET route becomes a plain 'params error' reply with status OK.
		if (method == Method.GET) {
			try {
				res = RoteGet(uri, method, header, parms, files);
			} catch (Exception ex) {
				res = newFixedLengthResponse(Response.Status.OK, "text/plain", "params error");
				res.addHeader("Connection", "close");
				ex.printStackTrace();
			}
		} else {
			// POST and OPTIONS only echo the msg parameter for '/api/post/InsertMessage'. Every
			// other non-GET request gets the 404 page.
			if (method == Method.POST || method == Method.OPTIONS) {
				String[] uris = uri.split("/");
				int len = uris.length;
				if (len > 1 && uris[1].equalsIgnoreCase("api")) {
					if (len > 2 && uris[2].equalsIgnoreCase("post")) {
						if (len > 3 && uris[3].equalsIgnoreCase("InsertMessage")) {
							if (parms.containsKey("msg")) {
								String msg = parms.get("msg");
								return newFixedLengthResponse(Response.Status.OK, "text/plain", msg);
							}
						}
					}
				}
			}
			res = getHtmlSource(url404);
		}
		return res;
	}

}
