/*
 * Hosts a WebView for cloud login and device registration. onCreate loads m_url, which is the
 * intent's url extra or the default login page. When the client sees a load of DIRECT_URL,
 * handleRedirectUrl saves the token and starts a login thread whose result returns through
 * CallBack. Bundled pages call back into this activity through the bridge named Android, which is
 * added or removed by URL prefix before each load. saveDeviceName starts a RegUser registration
 * with a ten-second timeout. Worker threads reach the UI by posting to handler.
 */
package com.talrevan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalrafen.Data.ConnData;
import com.dalrafen.Data.LoginData;
import com.dalrafen.ebplayer.Framework.Data.Utility;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.BaseActivity;
import com.dalrafen.util.RegUser;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPConnection;

public class RegCloudActivity extends BaseActivity implements ITaskAnalysis.ICallBack {
	/**
	 * Loads whose URL starts with this prefix are parsed for token or error parameters instead of
	 * being displayed.
	 */
	public static final String DIRECT_URL = "http://www.cloud-portal.example/Weibo/oauth2.htm";
	public static final String tokenName = "file:///android_asset/innerweb/tokenName.htm";
	/**
	 * Loading this page through refresh also hides the refresh, register and info buttons.
	 */
	public static final String tokenInfo = "file:///android_asset/innerweb/tokenInfo.htm";
	WebView webView;
	ImageButton btnRegInfo;
	private ImageButton imgbtnRefresh, imgbtnReg, btnBack;
	LoginCloudThread loginCloud;

	/**
	 * Set by CallBack; RegTimeoutTask reads it from a timer thread to decide whether registration
	 * timed out.
	 */
	Boolean isReg = false;
	/**
	 * Created on the UI thread, so Runnables posted to it from worker threads run there.
	 */
	Handler handler = new Handler();
	private String remoteUrl = "http://user.cloud-portal.example/login.aspx";
	/**
	 * Page that refresh("") reloads; compared with LoginActivity.QQ_AOTH2_URL to choose the login
	 * type.
	 */
	String m_url = remoteUrl;
	/**
	 * Taken from the intent's name extra and copied into both LoginData objects this activity
	 * builds.
	 */
	String name = "";

	@JavascriptInterface
	public String getDeviceInfo() {
		String strDevice = "{\"playerid\":\""
				+ AppConfig.getInstance().getPlayerId() + "\",";
		strDevice += "\"xmppHost\":\""+AppConfig.getInstance().getXmppHost()+"\",";
		strDevice += "\"playername\":\""
				+ AppConfig.getInstance().getPlayerName() + "\",";
		strDevice += "\"access_name\":\""
				+ AppConfig.getInstance().getAccess_USERNAME() + "\",";
		strDevice += "\"apkversion\":\""+
		AppConfig.getInstance().getApkVersion()+"\",";
		strDevice += "\"authorized_title\":\""
				+ getResources().getText(R.string.authorized_title) + "\",";
		strDevice += "\"authorized_cloud_username\":\""
				+ getResources().getText(R.string.authorized_cloud_username)
				+ "\",";
		strDevice += "\"authorized_server_ip\":\""
				+ getResources().getText(R.string.authorized_server_ip) + "\",";
		strDevice += "\"authorized_device_name\":\""
				+ getResources().getText(R.string.authorized_device_name)
				+ "\",";
		strDevice += "\"authorized_device_id\":\""
				+ getResources().getText(R.string.authorized_device_id) + "\",";
		strDevice += "\"authorized_app_ver\":\""
			+ getResources().getText(R.string.authorized_app_ver) + "\"";
		strDevice += "}";
		return strDevice;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web);
		imgbtnRefresh = (ImageButton) this.findViewById(R.id.imgbtnRefresh);
		imgbtnReg = (ImageButton) this.findViewById(R.id.imgbtnReg);
		this.btnBack = (ImageButton) this.findViewById(R.id.btnBack);
		btnRegInfo = (ImageButton) this.findViewById(R.id.btnRegInfo);
		webView = (WebView) this.findViewById(R.id.my_webview);
		// 默认重定向
		webView.setWebViewClient(new DalrafenWebViewClient(this));
		// 绑定接口
		webView.addJavascriptInterface(this, "Android");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Form data and passwords are not stored and the cache is bypassed, so each login page is
		// fetched fresh.
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 清除cookies
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		
		Intent intent = this.getIntent();
		// A url extra replaces the login page and hides the register and info buttons.
		if (intent.getExtras() != null
				&& intent.getExtras().containsKey("url")) {
			m_url = intent.getStringExtra("url");
			imgbtnReg.setVisibility(View.GONE);
			btnRegInfo.setVisibility(View.GONE);
		}
		if (intent.getExtras() != null
				&& intent.getExtras().containsKey("name")) {
			name = intent.getStringExtra("name");
		}
		this.refresh(m_url);
		btnRegInfo.setOnClickListener(new RegInfoClickListener(this));
		imgbtnRefresh.setOnClickListener(new RefreshClickListener(this));
		this.btnBack.setOnClickListener(new BackClickListener(this));
	}

	/* 完成刷新，去除刷新动画 */
	final void completeRefresh() {
		if (imgbtnRefresh != null) {
			imgbtnRefresh.clearAnimation();
		}
	}


	/* 处理重定向URL */
	final void handleRedirectUrl(WebView view, String url) {
		// Utility.parseUrl turns the redirect parameters into a Bundle. Success means neither
		// error nor error_code is present; for example, u_id=7, username=a and access_token=t
		// saves those three values and starts login.
		Bundle values = Utility.parseUrl(url);
		String error = values.getString("error");
		String error_code = values.getString("error_code");
		Intent intent = new Intent();
		intent.putExtras(values);
		if (error == null && error_code == null) {
			String u_id = values.getString("u_id");
			String username = values.getString("username");
			String access_token =
					values.getString("access_token");
			AppConfig.getInstance().saveToken(u_id,
					username,
					access_token);//save token data
			LoginData loginData = new LoginData();
			// The first type value is used only when m_url equals LoginActivity.QQ_AOTH2_URL;
			// every other page, the default login page included, gets the second.
			if(m_url.equals(LoginActivity.QQ_AOTH2_URL))
				loginData.type = "qq";
			else loginData.type = "sina";
			loginData.userName = username;
			loginData.uid = u_id;
			loginData.token = access_token;
			loginData.xmppHost = AppConfig.getInstance().getCloudServerIP();
			loginData.name = name;
			CallLoginThread(loginData);
		} else {
			Toast.makeText(RegCloudActivity.this, "登陆失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 登陆授权云服务器
	private void CallLoginThread(LoginData loginData) {
		// The constructor and SetRegInfo both get the same data and this activity; the result
		// comes back through CallBack.
		loginCloud = new LoginCloudThread(loginData, this);
		loginCloud.SetRegInfo(loginData, this);
	}

	// 回调通知
	@Override
	public void CallBack(Object obj) {
		// The connection is checked only so an open one can be closed. On success the cloud IP
		// becomes the server IP, result code 0 is set and the activity finishes. A login thread
		// that is still alive is stopped in either case.
		ConnData ret = (ConnData) obj;
		XMPPConnection conn = ret.getConnection();
		final boolean bReg = ret.getIsOk();
		if (conn != null && conn.isConnected()) {
			conn.disconnect();
		}
		isReg = bReg;
		ShowUI(ret);
		if (isReg) {
			AppConfig.getInstance().setServerIP(AppConfig.getInstance().getCloudServerIP());
			this.setResult(0, getIntent());
			this.finish();
		}
		if(loginCloud!=null&&loginCloud.isAlive()){
			loginCloud.stopMe();
		}
	}

	// 更新UI
	void ShowUI(Boolean bReg) {
		// Called by RegTimeoutTask; the new thread posts ShowUiPostRunnable, which finishes the
		// activity only for true.
		Thread t = new Thread(new ShowUiRunnable(this,bReg));
		t.start();
	}

	// 更新UI
	private void ShowUI(ConnData connData) {
		// Nothing is shown when the result has no error message, even on success.
		if (connData.getErrorMsg() != null) {
			Boolean bIsOk = connData.getIsOk();
			String msg = connData.getErrorMsg();
			Thread t = new Thread(new ErrorUiRunnable(this,bIsOk,msg));
			t.start();
		}
	}

		/**
		 * 通知服务器加入用户
		 * @param name
		 */
		@JavascriptInterface
		public void saveDeviceName(String name){
			// Saves the new player name, then starts RegUser with the saved server IP, access
			// token and Build.SERIAL. After 10000 ms RegTimeoutTask stops the registration and
			// reports failure if isReg is still false.
			AppConfig.getInstance().SetPlayerName(name);
			String tokenserverip = AppConfig.getInstance().getServerIP();
			String tokenaccess = AppConfig.getInstance().getAccess_TOKEN();
			LoginData loginData = new LoginData();
			loginData.name = this.name;
			RegUser reg = new RegUser(name,"",Build.SERIAL ,tokenserverip,tokenaccess,loginData,this);
			reg.start();
			Timer timer = new Timer();
			TimerTask task = new RegTimeoutTask(this,reg,timer);
			timer.schedule(task, 10000);
		}

	/* 刷新页面 */
	@JavascriptInterface
	public void refresh(String url) {
		// Loading the blank page first keeps the animation running, because the client ignores
		// that page's finish; completeRefresh clears the animation when the real page finishes. An
		// empty url reloads m_url; refresh(tokenInfo) also hides three buttons before loading.
		webView.clearView();
		webView.loadUrl("about:blank");
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.refresh_rotate);
		imgbtnRefresh.startAnimation(animation);
		if(url.equals("")) {
			bindJavascriptInterface(this.m_url);
			webView.loadUrl(this.m_url);
		}
		else{
			if(url.equals(tokenInfo)){
				imgbtnRefresh.setVisibility(View.GONE);
				imgbtnReg.setVisibility(View.GONE);
				btnRegInfo.setVisibility(View.GONE);
			}
			bindJavascriptInterface(url);
			webView.loadUrl(url);
		}
	}

	/* 仅对本地页面开放接口 */
	@SuppressLint("NewApi")
	private void bindJavascriptInterface(String url) {
		// For example, the default remote login page loads with the bridge removed, while the
		// asset pages get it.
		if (url != null && url.startsWith("file:///android_asset/")) {
			webView.addJavascriptInterface(this, "Android");
		} else {
			webView.removeJavascriptInterface("Android");
		}
	}

	// 错误提示
	protected void errorInput(String msg) {
		// Reached from handler posts, so the toast is shown on the UI thread.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also clears the disk cache, not just memory.
		webView.clearCache(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	//退出登录
	@JavascriptInterface
	public void Logout(){
		// Callable from page script: it opens LoginActivity in a new task and closes this screen.
		Intent i = new Intent();
		i.setClass(this,LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
