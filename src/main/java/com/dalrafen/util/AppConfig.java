/*
 * Keeps the app's settings in one lazily created singleton that reads and writes a private
 * SharedPreferences file, with defaults from a bundled properties asset. Init fills host, key and
 * port values, taking stored preferences first and the asset second, and writes them back with
 * device details. It then imports registration data from a JSON file on external storage and
 * reconciles it with an appconfig.js file under the root folder. The user-related setters commit
 * to the preferences and rewrite appconfig.js, so the script file and the preferences hold the
 * same player id, name and host. Project paths, plugin entries and the active list live only in
 * memory.
 */
package com.dalrafen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.talrevan.EbApplication;
import com.talrevan.ThreadUtil;
import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.plugin.PkgInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.melrodex.core.utils.AndroidVersion;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {
	private final String tag = "AppConfig";
	private Properties props;
	private static AppConfig fInstance;
	/**
	 * Replaced as a whole by setActiveList; it starts empty.
	 */
	private List activeList = new ArrayList();
	private Context context;
	private SharedPreferences sharedPrefs;
	/**
	 * Filled by Init; webHost and xmppHost take the stored preference when it is non-empty and
	 * fall back to the asset otherwise.
	 */
	private String webHost = "", apiKey = "", xmppHost = "", xmppPort = "";
	/**
	 * Default screen size until setAndroid_height and setAndroid_width run; getHeight and getWidth
	 * read these fields, not the preferences.
	 */
	private int android_height = 800;
	private int android_width = 480;
	private String android_model = "";
	private String android_version = "";
	private String fLocalIP = "";
	private List activePaths;
	/**
	 * Computed per instance when the singleton is built, so a change of storage directory
	 * afterwards is not picked up.
	 */
	String rootPath = Environment.getExternalStorageDirectory() + "/dalrafen";
	private String fProjectPath = rootPath + "/project";
	private String factivePath = rootPath + "/web";
	/**
	 * Index 0 is always the project folder on primary storage; initTF appends the TF card project
	 * folder and removes index 1 when no card is present.
	 */
	private List paths;
	private String apk_version = "";// app版本
	private boolean enableDebug = false;
	private boolean enableInTfcard = false;
	private List plugins;// 存储应用
	private List cloudHostList = new ArrayList();// 云端地址列表
	private boolean isAlreadySyncCloud = false;// 默认为未同步
	public ScreenUtils screenUtils;

	/**
	 * The order matters: paths must already hold the primary project folder before initTF scans it
	 * for the TF card entry.
	 */
	private AppConfig() {
		context = EbApplication.getInstance();
		sharedPrefs = context.getSharedPreferences("dalrafen_preferences",
				Context.MODE_PRIVATE);
		activePaths = new ArrayList();
		activePaths.add(factivePath);
		plugins = new ArrayList();
		paths = new ArrayList();
		paths.add(fProjectPath);
		initTF();
	}

	/**
	 * Returns the installed versionName, or an empty string when the package lookup fails.
	 */
	public static String GetlocalVersion(Context ctx) {
		String version = "";

		PackageManager manager = ctx.getPackageManager();

		try {
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);

			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return version;
	}

	/**
	 * Builds the instance on the first call; every later call returns that same object.
	 */
	public static AppConfig getInstance() {
		if (fInstance == null) {
			fInstance = new AppConfig();
		}
		return fInstance;
	}

	/**
	 * Reads the asset again on each call; a missing or unreadable file is logged and an empty
	 * Properties is returned, so every lookup falls to its default.
	 */
	private Properties loadProperties() {
		Properties properties = new Properties();
		try {
			properties.load(this.context.getAssets().open(
					"dalrafen.properties"));
		} catch (Exception e) {
			Log.e("AppConfig", "Could not find the properties file.",
					e);
		}
		return properties;
	}

	/**
	 * SetUser with empty strings clears the user keys and rewrites appconfig.js with empty values,
	 * which the last step then deletes; the separate weibo preferences file is wiped and showNew
	 * is forced to false.
	 */
	public void CleanAppConfig() {
		SharedPreferences sp = this.context
				.getSharedPreferences("com_weibo_sdk_android",
						Context.MODE_PRIVATE);
		SetUser("", "", "", "", "");
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("showNew", false);
		localEditor.commit();
		SharedPreferences.Editor spEdit = sp.edit();
		spEdit.clear();
		spEdit.commit();
		File cfgFile = new File(this.rootPath + "/appconfig.js");
		FileUtil.DelFile(cfgFile);
	}

	/**
	 * Maps the JSON keys case-insensitively: xmppHost goes to both XMPP_HOST and WEB_HOST,
	 * playerId to both XMPP_USERNAME and PLAYER_ID, playerName to PLAYER_NAME; other keys are
	 * ignored. A missing file returns true with nothing done, while a read or parse failure
	 * returns false before the file is deleted.
	 */
	public boolean File2Reg(String path) {
		boolean result = true;
		boolean b = FileUtil.Exists(path);
		try {
			if (b) {
				String str = FileUtil.ReadFile(path);
				JSONObject json = new JSONObject(str);
				Iterator keys = json.keys();
				SharedPreferences.Editor localEditor = this.sharedPrefs.edit();

				while (keys.hasNext()) {
					String key = keys.next().toString();
					if (key.equalsIgnoreCase("xmppHost")) {
						localEditor.putString("XMPP_HOST",
								json.getString(key));
						localEditor.putString("WEB_HOST",
								json.getString(key));
					} else if (key.equalsIgnoreCase("playerId")) {
						localEditor.putString("XMPP_USERNAME",
								json.getString(key));
						localEditor.putString("PLAYER_ID",
								json.getString(key));
					} else if (key.equalsIgnoreCase("playerName")) {
						localEditor.putString("PLAYER_NAME",
								json.getString(key));
					}
				}
				localEditor.commit();
				// The file is deleted only after the commit, so its values are imported once and a
				// later Init does not overwrite newer settings.
				FileUtil.DelFile(path);
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * Must run before values that depend on the asset, such as API_KEY and XMPP_PORT, are present
	 * in the preferences; getCloudServerIP reads the asset itself.
	 */
	public void Init() {
		this.props = loadProperties();

		this.webHost = this.sharedPrefs.getString("WEB_HOST", "");
		if (this.webHost.equals("")) {
			this.webHost = this.props.getProperty("webHost", "");
		}

		this.xmppHost = this.sharedPrefs.getString("XMPP_HOST", "");
		if (this.xmppHost.equals("")) {
			this.xmppHost = this.props.getProperty("xmppHost", "");
		}

		// The port defaults to 5222 and is stored as an int, unlike WEB_PORT, which is kept as a
		// string.
		this.xmppPort = this.props.getProperty("xmppPort", "5222");
		this.apiKey = this.props.getProperty("apiKey", "");
		this.android_model = android.os.Build.MODEL;

		this.android_version = android.os.Build.VERSION.RELEASE;
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("WEB_HOST", this.webHost);
		localEditor.putString("API_KEY", this.apiKey);
		localEditor.putString("XMPP_HOST", this.xmppHost);
		localEditor.putInt("XMPP_PORT", Integer.parseInt(this.xmppPort));
		// The ANDORID_ spelling is also used by setAndroid_height and setAndroid_width; readers
		// must use it exactly.
		localEditor.putString("ANDORID_MODEL", this.android_model);
		localEditor.putString("ANDORID_VERSION", this.android_version);
		localEditor.putString("ROOT_PATH", this.rootPath);

		// DATE_PRE is refreshed only while the clock year compares above 2011; getNow falls back
		// to it when the clock is below that.
		String nowDate = DateUtil.GetNowDay();
		String YName = nowDate.subSequence(0, 4).toString();
		if (DateUtil.compareYear(YName, "2011") > 0) {
			localEditor.putString("DATE_PRE", nowDate);
		}
		localEditor.commit();

		this.fLocalIP = OSUtil.getLocalIPAddress();
		String jsCfgPath = this.rootPath + "/appconfig.js";
		String configPath = Environment.getExternalStorageDirectory().getPath()
				+ "/config.json";
		// Importing config.json first lets a freshly provisioned player id reach the appconfig.js
		// checks below.
		File2Reg(configPath);
		// 读取配置文件注册数据
		String PlayerId = this.getPlayerId();
		// With no script file, one is written only when a player id is already stored.
		if (!FileUtil.Exists(jsCfgPath)) {
			if (!(PlayerId.equals(""))) {
				SaveJsCfg(PlayerId, this.getPlayerName(), this.getXmppHost());
			}
		} else {
			// Reading the file also pushes its id, name and host into the preferences through
			// SetUser.
			ArrayList lst = this.readJsCfg2Data(jsCfgPath);
			if (lst == null) {
				if (!(PlayerId.equals(""))) {
					SaveJsCfg(PlayerId, this.getPlayerName(), this.getXmppHost());
				}
			} else {
				if (lst.size() == 2 && lst.get(2).equals("")) {
					FileUtil.DelFile(new File(jsCfgPath));
				}

				// PlayerId was captured before the file was read, so this runs when no id was
				// stored beforehand and repeats the import from the file.
				if (PlayerId.equals("")) {
					lst = this.readJsCfg2Data(jsCfgPath);
				}
			}
		}
	}

	/**
	 * Returns true only on the first call after the flag was reset, because it flips showNew to
	 * false at once; CleanAppConfig also sets it to false.
	 */
	public boolean IsShowNew(Context context) {
		if (sharedPrefs == null) {
			sharedPrefs = context.getSharedPreferences("dalrafen_preferences",
					Context.MODE_PRIVATE);
		}
		boolean b = sharedPrefs.getBoolean("showNew", true);
		if (b) {
			SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
			localEditor.putBoolean("showNew", false);
			localEditor.commit();
		}
		return b;
	}

	/**
	 * PLAYER_ID and XMPP_HOST stay, so isRegist can still report true after this.
	 */
	public void RemoveUserKey() {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.remove("XMPP_USERNAME");
		localEditor.remove("XMPP_PASSWORD");
		localEditor.commit();
	}

	public void RunAdbDebug() {
		// Uses the cached flag, which only isDebugEnabled and setDebugEnabled update.
		if (enableDebug) {
			Log.i(this.tag, "Root             dir: " + Environment.getRootDirectory());
			Log.i(this.tag, "Data             dir: " + Environment.getDataDirectory());
			Log.i(this.tag, "External storage dir: " + Environment.getExternalStorageDirectory());
			Log.i(this.tag, "Files            dir: " + context.getFilesDir().getAbsolutePath());
			Log.i(this.tag, "Cache            dir: " + context.getCacheDir().getAbsolutePath());
			Log.i(this.tag, "VERSION     : " + AndroidVersion.VERSION);
			Log.i(this.tag, "BOARD       : " + Build.BOARD);
			Log.i(this.tag, "BRAND       : " + Build.BRAND);
			Log.i(this.tag, "DEVICE      : " + Build.DEVICE);
			Log.i(this.tag, "DISPLAY     : " + Build.DISPLAY);
			Log.i(this.tag, "FINGERPRINT : " + Build.FINGERPRINT);
			Log.i(this.tag, "ID          : " + Build.ID);
			Log.i(this.tag, "MODEL       : " + Build.MODEL);
			Log.i(this.tag, "PRODUCT     : " + Build.PRODUCT);
		}
	}

	/**
	 * The values are concatenated without escaping; readJsCfg2Data parses this text back by
	 * cutting out the braces, and the org.json parser accepts the unquoted keys.
	 */
	public void SaveJsCfg(String PlayerId, String PlayerName, String xmppHost) {
		String strD = "var appconfig = {PlayerId:\"" + PlayerId
				+ "\",PlayerName:\"" + PlayerName + "\", xmppHost:\"" + xmppHost
				+ "\"};";
		String path = this.rootPath + "/appconfig.js";
		if (FileUtil.Exists(path)) {
			FileUtil.DelFile(new File(path));
		}
		FileUtil.SaveFileUTF8(path, strD);
	}

	/**
	 * Rewrites appconfig.js with the new name and the stored id and host, so the file and the
	 * preferences agree.
	 */
	public void SetPlayerName(String name) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("PLAYER_NAME", name);
		localEditor.commit();
		SaveJsCfg(this.getPlayerId(), name, this.getXmppHost());
	}

	/**
	 * The player id is stored both as XMPP_USERNAME and as PLAYER_ID, and sellerName becomes
	 * PLAYER_NAME.
	 */
	public void SetUser(String xmppHost, String sellerName,
			String xmppPassword, String PlayerId, String webHost) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("XMPP_HOST", xmppHost);
		localEditor.putString("XMPP_USERNAME", PlayerId);
		localEditor.putString("XMPP_PASSWORD", xmppPassword);
		localEditor.putString("PLAYER_ID", PlayerId);
		localEditor.putString("PLAYER_NAME", sellerName);
		localEditor.putString("WEB_HOST", webHost);
		localEditor.commit();

		SaveJsCfg(PlayerId, sellerName, xmppHost);
	}

	public void SetWebApplicationPath(String path) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("WEB_APPLICATION_PATH", path);
		localEditor.commit();
	}

	/**
	 * Writes the same WEB_HOST key as setWebHost.
	 */
	public void SetWebHost(String host) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("WEB_HOST", host);
		localEditor.commit();
	}

	public void SetWebPort(String port) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("WEB_PORT", port);
		localEditor.commit();
	}

	/**
	 * Returns the action flag of the first entry whose task name matches case-insensitively, or
	 * false when none does; every element must be a PkgInfo.
	 */
	public boolean existTaskPlugin(String TaskName) {
		boolean b = false;
		Iterator iterator = this.plugins.iterator();
		while (iterator.hasNext()) {
			PkgInfo pkg = (PkgInfo) iterator.next();
			if (pkg.getTaskName().equalsIgnoreCase(TaskName)) {
				b = pkg.getAction();
				return b;
			}
		}
		return b;
	}

	public String getAccess_TOKEN() {
		return this.sharedPrefs.getString("ACCESS_TOKEN", "");

	}

	public String getAccess_USERNAME() {
		return this.sharedPrefs.getString("ACCESS_USERNAME", "");

	}

	public List getActiveList() {
		return this.activeList;
	}

	public List getActivePath() {
		return activePaths;
	}

	public String getApkVersion() {
		return this.sharedPrefs.getString("APK_VERSION", "");
	}

	public boolean getAutoStart() {
		return this.sharedPrefs.getBoolean("AutoStart", true);
	}

	public boolean getCleanProEnabled() {
		return this.sharedPrefs.getBoolean("ENABLE_CLEAN_PRO", true);
	}

	/**
	 * Reads the asset afresh instead of using the props that Init loaded.
	 */
	public String getCloudServerIP() {
		return loadProperties().getProperty("cloudHost", "cloud-server.example");
	}

	public List getColudHostList() {
		return this.cloudHostList;
	}

	public Context getContext() {
		return this.context;
	}

	public String getDatePre() {
		return this.sharedPrefs.getString("DATE_PRE", "");
	}

	public String getEbanswerDefParam() {
		return this.sharedPrefs.getString("DALRAFEN_DEF_PARAM", "");
	}

	public boolean getEnableReciveUdp() {
		return this.sharedPrefs.getBoolean("ENABLE_RECIVE_UDP_REG", true);
	}

	public boolean getEnableSerialPort() {
		return this.sharedPrefs.getBoolean("enable_serial_port", false);
	}

	public boolean getHardWare() {
		return this.sharedPrefs.getBoolean("enable_hardware", false);
	}

	public int getHeight() {
		return this.android_height;
	}

	/**
	 * Refreshes the cached field from the preferences, defaulting to true.
	 */
	public boolean getInTfcardEnabled() {
		this.enableInTfcard = this.sharedPrefs.getBoolean("ENABLE_IN_TFCARD",
				true);
		return this.enableInTfcard;
	}

	public boolean getIsFirstLaunch() {
		return this.sharedPrefs.getBoolean("IsFirstLaunch", true);
	}

	public boolean getIsNeedSyncCloud() {
		return false;
	}

	/**
	 * Compares the installed versionName with the stored APK_VERSION, then stores the installed
	 * one. For example, stored "1.0" and installed "1.1" returns true once; the next call sees
	 * "1.1" on both sides and returns false.
	 */
	public boolean getIsUpdateApp() {
		this.apk_version = GetlocalVersion(this.context);
		String newver = this.apk_version;
		String localver = this.getApkVersion();
		boolean isUpdate = false;

		if (!newver.equals(localver)) {
			isUpdate = true;
		}
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("APK_VERSION", this.apk_version);
		localEditor.commit();

		return isUpdate;
	}

	public String getLocalIP() {
		return this.fLocalIP;
	}

	public String getLocalMacAddress() {
		String s = "";
		// Without a context the result stays an empty string.
		if (this.context != null) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			s = info.getMacAddress();
		}
		return s;
	}

	/**
	 * Starts from the stored server date. When that is empty, or its first seven characters match
	 * those of the clock time, the clock time is used if its year compares above 2011, and
	 * otherwise DATE_PRE or the built-in default is used. For example, with an empty server date
	 * and a correct clock, this returns the clock time.
	 */
	public String getNow() {
		String now = DateUtil.GetNowDay();
		String serverDate = AppConfig.getInstance().getServerDate();
		String ret = serverDate;
		if (serverDate.equals("") || now.subSequence(0, 7).equals(serverDate.subSequence(0, 7))) {
			String YName = now.subSequence(0, 4).toString();
			if (DateUtil.compareYear(YName, "2011") > 0) {
				ret = now;
			} else {
				String datePre = AppConfig.getInstance().getDatePre();
				if (datePre.equals("")) {
					datePre = "2012-01-01 08:00:00";
				}
				ret = datePre;
			}
		}
		return ret;
	}

	public String getPlayerId() {
		return this.sharedPrefs.getString("PLAYER_ID", "");
	}

	public String getPlayerName() {
		return this.sharedPrefs.getString("PLAYER_NAME", "");
	}

	public List getPlugins() {
		return this.plugins;
	}

	public List<String> getProjectPath() {
		return paths;
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getScreen() {
		return this.sharedPrefs.getString("setscreen", "landscape");
	}

	public boolean getSdcardScanFinished() {
		return this.sharedPrefs.getBoolean("SDCARD_FINISHED", false);
	}

	public String getServerDate() {
		return this.sharedPrefs.getString("DATE_SERVER", "");
	}

	public String getServerIP() {
		return this.sharedPrefs.getString("XMPP_HOST", "");
	}

	/**
	 * Replaces the cached preferences with the same-named file opened through the given context.
	 */
	public SharedPreferences getSharedPreferences(Context context) {
		this.sharedPrefs = context.getSharedPreferences(
				"dalrafen_preferences", Context.MODE_PRIVATE);
		return this.sharedPrefs;
	}

	public SharedPreferences getSharedPrefs() {
		return this.sharedPrefs;
	}

	public String getStorageLocation() {
		return this.sharedPrefs.getString("STORAGE_LOCATION", "");
	}

	public boolean getStartHolder() {
		return this.sharedPrefs.getBoolean("StartHolder", true);
	}

	public String getUrlFullName() {
		String host = getWebHost();
		String webApplicationPath = getWebApplicationPath();
		if (webApplicationPath.equals(""))
			webApplicationPath = "webedit";
		String port = getWebPort();
		if (!port.equals(""))
			port = ":" + port;
		if (host.toLowerCase(Locale.US).contains("http://"))
			return host + port + "/" + webApplicationPath + "/";
		return "http://" + host + port + "/" + webApplicationPath + "/";
	}

	public boolean getVideoHardWare() {
		return this.sharedPrefs.getBoolean("enable_videohardware", false);
	}

	public String getWebApplicationPath() {
		return this.sharedPrefs.getString("WEB_APPLICATION_PATH", "");
	}

	public String getWebHost() {
		return this.sharedPrefs.getString("WEB_HOST", "");
	}

	public String getWebPort() {
		return this.sharedPrefs.getString("WEB_PORT", "");
	}

	public int getWidth() {
		return this.android_width;
	}

	public String getXmppHost() {
		return this.sharedPrefs.getString("XMPP_HOST", "");

	}

	/**
	 * The do-while loop walks paths: if the TF project folder is found, nothing changes. If the
	 * list runs out, the folder is appended and created, and the weather images may be copied.
	 * Without a card, the second entry is dropped.
	 */
	public void initTF() {
		if (OSUtil.ExistsTF()) {
			String fpath = OSUtil.getTFPath() + "/project";
			Iterator iterator = this.paths.iterator();
			do {
				if (!iterator.hasNext()) {
					this.paths.add(fpath);
					File projectDir = new File(fpath);
					if (!(projectDir.exists())) {
						projectDir.mkdirs();
					}

					File tfFile = new File("/mnt/extsd/weatherImg");
					if (FileUtil.Exists(rootPath + "/weatherImg")
							&& !(tfFile.exists()) && !setTFimage) {
						setTFimage = true;
						ThreadUtil.executeMore(new Runnable() {

							@Override
							public void run() {
								try {

									FileUtil.copyFiles(new File(rootPath
											+ "/weatherImg").listFiles(),
											"/mnt/extsd/weatherImg");
								} catch (IOException e) {
									e.printStackTrace();
								}
								setTFimage = false;
							}
						});
					}
					return;
				}
			} while (!(fpath.equals(iterator.next())));
			return;
		} else if (this.paths.size() > 1) {
			this.paths.remove(1);
		}
	}

	/**
	 * Refreshes the cached flag that RunAdbDebug reads.
	 */
	public boolean isDebugEnabled() {
		this.enableDebug = this.sharedPrefs.getBoolean("ENABLE_DEBUG", false);
		return this.enableDebug;
	}

	/**
	 * Counts as registered only when both the player id and the XMPP host are non-blank after
	 * trimming.
	 */
	public boolean isRegist() {
		String id = this.getPlayerId();
		String xmpp = this.getXmppHost();
		boolean bl = !(id.trim().equals("")) && !(xmpp.trim().equals(""));
		return bl;
	}

	boolean setTFimage = false;
	public boolean updateupp = false;

	/**
	 * 从 appconfig.js 读取注册信息
	 */
	protected ArrayList readJsCfg2Data(String path) {
		// Takes the text from the first "{" to the last "}", wraps it in brackets and parses the
		// first element. A file without braces yields an empty list and is kept. A missing key or
		// a parse error deletes the file, and so does an empty xmppHost. Otherwise SetUser stores
		// the host as both XMPP and web host, keeps the stored password and rewrites the file, and
		// the list holds id, name and host.
		ArrayList lst = new ArrayList();
		try {
			String ss = "";
			String str = FileUtil.ReadFile(path);
			if (!(str.equals("")) && str.indexOf("{") != -1
					&& str.indexOf("}") != -1) {
				str = (str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1));
				ss = "[" + str + "]";
				JSONArray jsonObjs = new JSONArray(ss);
				JSONObject jsonO = jsonObjs.getJSONObject(0);
				String PlayerId = jsonO.getString("PlayerId");
				String PlayerName = jsonO.getString("PlayerName");
				String xmppHost = jsonO.getString("xmppHost");
				if (xmppHost.equals("")) {
					FileUtil.DelFile(path);
				} else {
					this.SetUser(xmppHost, PlayerName, this.sharedPrefs.getString("XMPP_PASSWORD", ""), PlayerId, xmppHost);
					lst.add(PlayerId);
					lst.add(PlayerName);
					lst.add(xmppHost);
				}
			}
		} catch (Exception e) {
			FileUtil.DelFile(path);
		}
		return lst;
	}

	public void saveToken(String access_uid, String access_username,
			String access_token) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("ACCESS_UID", access_uid);
		localEditor.putString("ACCESS_USERNAME", access_username);
		localEditor.putString("ACCESS_TOKEN", access_token);
		localEditor.commit();
	}

	public void setActiveList(List list) {
		// The old list is emptied before the swap, so callers still holding it see it empty.
		this.activeList.clear();
		this.activeList = list;
	}

	/**
	 * Updates the value getHeight returns and persists it under ANDORID_HEIGHT.
	 */
	public void setAndroid_height(int android_height) {
		this.android_height = android_height;
		sharedPrefs.edit().putInt("ANDORID_HEIGHT", android_height).commit();
	}

	public void setAndroid_width(int android_width) {
		this.android_width = android_width;
		sharedPrefs.edit().putInt("ANDORID_WIDTH", android_width).commit();
	}

	public void setAutoStart(boolean autoStart) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("AutoStart", autoStart);
		localEditor.commit();
	}

	public void setCleanProEnabled(boolean b) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("ENABLE_CLEAN_PRO", b);
		localEditor.commit();
	}

	public void setDebugEnabled(boolean enabled) {
		this.enableDebug = enabled;
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("ENABLE_DEBUG", this.enableDebug);
		localEditor.commit();
		// Re-reads the committed flag before RunAdbDebug uses it.
		this.enableDebug = this.sharedPrefs.getBoolean("ENABLE_DEBUG", false);
		RunAdbDebug();
	}

	public void setEnableReciveUdp(boolean enabled) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("ENABLE_RECIVE_UDP_REG", enabled);
		localEditor.commit();
	}

	public void setEnableSerialPort(boolean enabled) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("enable_serial_port", enabled);
		localEditor.commit();
	}

	public void setHardWare(boolean enabled) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("enable_hardware", enabled);
		localEditor.commit();
	}

	public void setInTfcardEnabled(boolean enabled) {
		this.enableInTfcard = enabled;
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("ENABLE_IN_TFCARD", this.enableInTfcard);
		localEditor.commit();
	}

	public void setIsAlreadSyncCloud(boolean b) {
		this.isAlreadySyncCloud = b;
	}

	public void setIsFirstLaunch(boolean isFirstLaunch) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("IsFirstLaunch", isFirstLaunch);
		localEditor.commit();
	}

	public void setPlugins(List list) {
		this.plugins = list;
	}

	/**
	 * Updates every plugin whose package name matches case-insensitively, not just the first.
	 */
	public void setPluginsAction(String pkgName, boolean b) {
		Iterator iterator = this.plugins.iterator();
		while (iterator.hasNext()) {
			PkgInfo pkg = (PkgInfo) iterator.next();
			if (pkg.getPkg().packageName.equalsIgnoreCase(pkgName)) {
				pkg.setAction(b);
			}
		}
	}

	public void setSdcardScanFinished(boolean b) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putBoolean("SDCARD_FINISHED", b);
		localEditor.commit();
	}

	public void setServerDate(String date) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("DATE_SERVER", date);
		localEditor.commit();
	}

	/**
	 * XMPP_HOST is also what getServerIP, getXmppHost and isRegist read.
	 */
	public void setServerIP(String ip) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("XMPP_HOST", ip);
		localEditor.commit();
	}

	public void setWebHost(String host) {
		SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
		localEditor.putString("WEB_HOST", host);
		localEditor.commit();
	}

}
